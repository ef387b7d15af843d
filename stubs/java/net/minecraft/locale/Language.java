/*
 * Stand-in for Minecraft 1.19.2's Language (the game cannot be had here): en_us.json of the game
 * and of each loaded mod, read from the class path.
 */
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> ENTRIES = new HashMap<>();

    private Language() {
    }

    static {
        load("minecraft");
    }

    /**
     * Only en_us.json is read here, from the class path, whatever language is chosen, and an
     * unreadable file throws; the game reads the chosen language from resource packs and skips bad
     * files with a warning.
     */
    public static void load(String namespace) {
        try {
            Enumeration<URL> files = Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream();
                     Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    Map<String, String> entries = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
                    ENTRIES.putAll(entries);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the " + namespace + " language file", e);
        }
    }

    public static String get(String key) {
        return ENTRIES.getOrDefault(key, key);
    }
}
