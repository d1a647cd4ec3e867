// Stand-in for Minecraft.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.locale.Language;

public final class Component {
    private final String text;
    private final Object[] args;
    private final boolean literal;

    private Component(String text, Object[] args, boolean literal) {
        this.text = text;
        this.args = args;
        this.literal = literal;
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
        return String.format(Locale.ROOT, Language.getOrDefault(text), resolved);
    }

    @Override
    public String toString() {
        return getString();
    }
}
