// Stand-in for Minecraft.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.util.*;

public final class Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String text;
    private final Object[] args;
    private final boolean literal;

    private Component(String text, Object[] args, boolean literal) {
        this.text = text;
        this.args = args;
        this.literal = literal;
    }

    public static void loadLanguage(String modId) {
        InputStreamReader in = new InputStreamReader(Component.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json"));
        JsonParser.parseReader(in).getAsJsonObject().entrySet().forEach(entry -> LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args, false);
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], true);
    }

    public String getString() {
        if (literal) {
            return text;
        }
        Object[] resolved = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        // Formats with String.format; Minecraft's own translation parser accepts only %s, %n$s and
        // %%.
        return String.format(Locale.ROOT, LANGUAGE.getOrDefault(text, text), resolved);
    }
}
