// Stand-in for Minecraft.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> STRINGS = new HashMap<>();

    public static void load(String modId) {
        try (InputStream in = Language.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json")) {
            if (in != null) {
                JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(entry -> STRINGS.put(entry.getKey(), entry.getValue().getAsString()));
            }
        } catch (IOException failure) {
            throw new IllegalStateException(failure);
        }
    }

    public static String getOrDefault(String key) {
        return STRINGS.getOrDefault(key, key);
    }
}
