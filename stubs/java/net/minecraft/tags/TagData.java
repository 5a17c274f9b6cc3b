// Stand-in host store for tags: reads data/<ns>/tags/<registry>s/<path>.json from the classpath.
package net.minecraft.tags;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import standin.Classpath;

public final class TagData {
    private static final Pattern TAG_FILE = Pattern.compile("data/([^/]+)/tags/([^/]+)/(.+)\\.json");
    private static final Map<String, Set<ResourceLocation>> TAGS = new HashMap<>();
    private static boolean loaded;

    private TagData() {
    }

    public static synchronized void load() {
        Map<String, Set<String>> raw = new HashMap<>();
        for (String name : Classpath.list("data/")) {
            Matcher m = TAG_FILE.matcher(name);
            if (!m.matches()) {
                continue;
            }
            Set<String> values = new LinkedHashSet<>();
            for (byte[] bytes : Classpath.readAll(name)) {
                JsonObject json = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
                if (json.has("replace") && json.get("replace").getAsBoolean()) {
                    values.clear();
                }
                for (JsonElement value : json.getAsJsonArray("values")) {
                    values.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                }
            }
            raw.put(m.group(2) + "|" + new ResourceLocation(m.group(1), m.group(3)), values);
        }
        TAGS.clear();
        for (String key : raw.keySet()) {
            Set<ResourceLocation> ids = new LinkedHashSet<>();
            resolve(key, raw, ids, new HashSet<>());
            TAGS.put(key, ids);
        }
        loaded = true;
    }

    private static void resolve(String key, Map<String, Set<String>> raw, Set<ResourceLocation> out, Set<String> seen) {
        // A reference cycle or a reference to a tag with no file is silently skipped here, whereas
        // Minecraft's tag loader reports such a tag as unresolved and does not load it.
        if (!seen.add(key) || !raw.containsKey(key)) {
            return;
        }
        String folder = key.substring(0, key.indexOf('|'));
        for (String value : raw.get(key)) {
            if (value.startsWith("#")) {
                resolve(folder + "|" + new ResourceLocation(value.substring(1)), raw, out, seen);
            } else {
                out.add(new ResourceLocation(value));
            }
        }
    }

    public static synchronized boolean contains(TagKey<?> tag, ResourceLocation id) {
        if (!loaded) {
            load();
        }
        Set<ResourceLocation> ids = TAGS.get(tag.registry().m_135782_().m_135815_() + "s|" + tag.location());
        return ids != null && ids.contains(id);
    }

    public static synchronized int size() {
        return TAGS.size();
    }
}
