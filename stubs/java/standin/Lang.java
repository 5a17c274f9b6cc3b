// Stand-in host language: translation keys resolved from every assets/<ns>/lang/en_us.json on the classpath.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class Lang {
    private static Map<String, String> table;

    private Lang() {
    }

    public static synchronized String translate(String key) {
        if (table == null) {
            Map<String, String> loaded = new HashMap<>();
            // Only en_us files are read, unlike Minecraft, which layers the selected language over
            // en_us.
            for (String name : Classpath.list("assets/")) {
                if (name.endsWith("/lang/en_us.json")) {
                    for (byte[] bytes : Classpath.readAll(name)) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8))
                                .getAsJsonObject().entrySet()) {
                            loaded.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            }
            table = loaded;
        }
        return table.getOrDefault(key, key);
    }

    public static synchronized boolean has(String key) {
        translate(key);
        return table.containsKey(key);
    }
}
