// Stand-in for Minecraft's RecipeManager: recipes read from data/<ns>/recipes/*.json on the classpath.
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);

    private final Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();

    public static Recipe<?> fromJson(ResourceLocation id, JsonObject json) {
        String type = json.has("type") ? json.get("type").getAsString() : "";
        RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(type));
        if (serializer == null) {
            throw new JsonSyntaxException("Invalid or unsupported recipe type '" + type + "'");
        }
        return serializer.m_6729_(id, json);
    }

    /**
     * This reads every data folder on the classpath directly, not through a resource reload.
     * Unlike Forge's manager, it neither skips recipe ids whose path starts with an underscore nor
     * checks forge:conditions before parsing.
     */
    public void loadFromClasspath() {
        byName.clear();
        try {
            Enumeration<URL> roots = RecipeManager.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                loadRoot(roots.nextElement().toURI());
            }
        } catch (IOException | URISyntaxException e) {
            LOGGER.error("Couldn't scan the classpath for recipes", e);
        }
        LOGGER.info("Loaded {} recipes", byName.size());
    }

    private void loadRoot(URI uri) throws IOException {
        if ("jar".equals(uri.getScheme())) {
            FileSystem fileSystem;
            try {
                fileSystem = FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                fileSystem = FileSystems.getFileSystem(uri);
            }
            loadData(fileSystem.provider().getPath(uri));
        } else {
            loadData(Path.of(uri));
        }
    }

    private void loadData(Path data) throws IOException {
        List<Path> namespaces;
        try (Stream<Path> list = Files.list(data)) {
            namespaces = list.sorted().toList();
        }
        for (Path namespace : namespaces) {
            Path recipes = namespace.resolve("recipes");
            if (!Files.isDirectory(recipes)) {
                continue;
            }
            List<Path> files;
            try (Stream<Path> walk = Files.walk(recipes)) {
                files = walk.filter(p -> p.toString().endsWith(".json")).sorted().toList();
            }
            for (Path file : files) {
                String path = recipes.relativize(file).toString().replace('\\', '/');
                ResourceLocation id = new ResourceLocation(namespace.getFileName().toString().replace("/", ""),
                        path.substring(0, path.length() - ".json".length()));
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    byName.put(id, fromJson(id, JsonParser.parseReader(reader).getAsJsonObject()));
                } catch (RuntimeException e) {
                    LOGGER.warn("Parsing error loading recipe {}: {}", id, e.getMessage());
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) { // getRecipeFor
        for (Recipe<?> recipe : byName.values()) {
            if (recipe.m_6671_() == type && ((T) recipe).m_5818_(container, level)) {
                return Optional.of((T) recipe);
            }
        }
        return Optional.empty();
    }

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) { // byKey
        return Optional.ofNullable(byName.get(id));
    }

    public Collection<Recipe<?>> m_44051_() { // getRecipes
        return Collections.unmodifiableCollection(byName.values());
    }
}
