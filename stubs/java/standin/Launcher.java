// Stand-in host launcher: loads the @Mod classes on the classpath the way the mod loader does, then data and configs.
package standin;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryManager;
import net.minecraft.tags.TagData;

public final class Launcher {
    private static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    /** Vanilla holder classes whose static initialisers register the vanilla content. */
    private static final String[] VANILLA = {
        "net.minecraft.world.level.block.Blocks",
        "net.minecraft.world.item.Items",
        "net.minecraft.sounds.SoundEvents",
        "net.minecraft.core.particles.ParticleTypes",
        "net.minecraft.world.effect.MobEffects",
        "net.minecraft.world.entity.ai.attributes.Attributes",
        "net.minecraft.world.entity.EntityType",
        "net.minecraft.world.item.crafting.RecipeType",
        "net.minecraft.world.item.crafting.RecipeSerializer",
        "net.minecraft.world.inventory.MenuType",
    };
    private static final List<LoadedMod> MODS = new ArrayList<>();
    private static final RecipeManager RECIPES = new RecipeManager();
    private static boolean loaded;

    private Launcher() {
    }

    /** A constructed mod: its id, main class instance and mod event bus. */
    public record LoadedMod(String id, Object instance, IEventBus bus) {
    }

    /** Starts the host (mods, server level, player, client) and prints what loaded; "gametest" runs the game tests. */
    public static void main(String[] args) {
        Host host = Host.get();
        host.tick(20);
        System.out.println("Server: " + host.level.m_46472_().m_135782_() + " at game time " + host.level.m_46467_()
                + ", players " + host.players().stream().map(p -> p.getScoreboardName()).toList()
                + "; client player " + host.localPlayer().getScoreboardName() + " (entity " + host.localPlayer().m_19879_() + ")");
        if (Arrays.asList(args).contains("gametest")) {
            int failed = GameTestRunner.runAll();
            if (failed > 0) {
                throw new IllegalStateException(failed + " game tests failed");
            }
        }
    }

    /** The recipes read from data/<ns>/recipes at load, handed to the server. */
    public static RecipeManager recipes() {
        return RECIPES;
    }

    public static Path gameDir() {
        return Path.of(System.getProperty("standin.gameDir", "run"));
    }

    public static synchronized List<LoadedMod> mods() {
        return List.copyOf(MODS);
    }

    /** Posts an event on every mod bus (as the loader does for mod-bus events). */
    public static void postToModBuses(Event event) {
        for (LoadedMod mod : mods()) {
            mod.bus().post(event);
            // Each mod's enqueued work runs right after that mod's handler, one mod at a time,
            // unlike Forge, which dispatches setup events to mods in parallel and runs the
            // enqueued work afterwards.
            if (event instanceof ParallelDispatchEvent dispatch) {
                dispatch.runEnqueuedWork();
            }
        }
    }

    /** Loads with the mods named in the system property standin.disabledMods (comma separated) left out. */
    public static void load() {
        load(Arrays.stream(System.getProperty("standin.disabledMods", "").split(","))
                .map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toSet()));
    }

    public static synchronized void load(Collection<String> disabledMods) {
        if (loaded) {
            return;
        }
        loaded = true;
        ClassLoader loader = Classpath.loader();
        for (String name : VANILLA) {
            forName(name, true, loader);
        }

        // Mods are constructed in alphabetical id order from this TreeMap, unlike Forge, which
        // sorts mods by their declared dependencies.
        Map<String, Class<?>> modClasses = new TreeMap<>();
        List<Class<?>> subscribers = new ArrayList<>();
        // Mod and subscriber classes are found by searching raw class bytes for the annotation
        // descriptors rather than by Forge's bytecode scan, and a false match is dropped when
        // getAnnotation gives null.
        for (String resource : Classpath.list("")) {
            if (!resource.endsWith(".class") || resource.endsWith("module-info.class")) {
                continue;
            }
            byte[] bytes = Classpath.read(resource);
            String text = bytes == null ? "" : new String(bytes, StandardCharsets.ISO_8859_1);
            boolean isMod = text.contains(MOD_DESC);
            boolean isSubscriber = text.contains(SUBSCRIBER_DESC);
            if (!isMod && !isSubscriber) {
                continue;
            }
            Class<?> type = forName(resource.substring(0, resource.length() - 6).replace('/', '.'), false, loader);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && !disabledMods.contains(mod.value())) {
                modClasses.put(mod.value(), type);
            }
            if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                subscribers.add(type);
            }
        }
        modClasses.keySet().forEach(ModList.get()::add);

        for (Map.Entry<String, Class<?>> entry : modClasses.entrySet()) {
            String id = entry.getKey();
            IEventBus bus = new EventBus(id);
            FMLJavaModLoadingContext.begin(bus);
            ModLoadingContext.get().setActiveNamespace(id);
            Object instance = construct(entry.getValue(), bus);
            MODS.add(new LoadedMod(id, instance, bus));
            for (Class<?> subscriber : subscribers) {
                Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
                // Only subscribers whose value lists Dist.CLIENT are registered, as Forge does on
                // a client; one whose owner resolves to the empty string matches no mod and is
                // never registered.
                if (ownerOf(subscriber, annotation, modClasses).equals(id) && Arrays.asList(annotation.value()).contains(Dist.CLIENT)) {
                    (annotation.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS).register(subscriber);
                }
            }
        }
        ModLoadingContext.get().setActiveNamespace("minecraft");

        Map<String, Map<String, List<Object>>> registered = new LinkedHashMap<>();
        for (ForgeRegistry<?> registry : RegistryManager.all()) {
            for (LoadedMod mod : mods()) {
                List<ResourceLocation> before = new ArrayList<>(registry.getKeys());
                mod.bus().post(new RegisterEvent(registry));
                List<Object> added = new ArrayList<>(registry.getKeys());
                added.removeAll(before);
                if (!added.isEmpty()) {
                    registered.computeIfAbsent(mod.id(), k -> new LinkedHashMap<>())
                            .put(registry.getRegistryKey().m_135782_().toString(), added);
                }
            }
        }

        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            // Server configs are skipped and never loaded by this code, unlike Forge, which loads
            // them per world when a server starts; common and client configs are read from
            // gameDir/config.
            if (config.getType() != ModConfig.Type.SERVER) {
                config.getSpec().load(gameDir().resolve("config").resolve(config.getFileName()));
            }
        }
        postToModBuses(new RegisterCapabilitiesEvent());
        postToModBuses(new FMLCommonSetupEvent());
        Minecraft mc = Minecraft.m_91087_();
        postPerMod(() -> new RegisterKeyMappingsEvent(mc.f_91066_), "key mappings",
                () -> mc.f_91066_.keyMappings.stream().map(k -> (Object) k.getName()).toList(), registered);
        postPerMod(() -> new RegisterGuiOverlaysEvent(mc.gui.overlays), "HUD overlays",
                () -> List.copyOf(mc.gui.overlays.keySet()), registered);
        postPerMod(FMLClientSetupEvent::new, "menu screens", () -> ForgeRegistries.MENU_TYPES.getEntries().stream()
                .filter(e -> MenuScreens.isRegistered(e.getValue())).map(e -> (Object) e.getKey().m_135782_()).toList(), registered);
        postPerMod(() -> new EntityRenderersEvent.RegisterLayerDefinitions(mc.entityModels), "model layers",
                () -> List.copyOf(mc.entityModels.layers.keySet()), registered);
        postPerMod(() -> new EntityRenderersEvent.AddLayers(mc.playerRenderers, mc.entityModels), "player render layers",
                () -> mc.playerRenderers.entrySet().stream().flatMap(e -> e.getValue().layers.stream()
                        .map(layer -> (Object) (e.getKey() + ":" + layer.getClass().getSimpleName()))).toList(), registered);
        TagData.load();
        RECIPES.loadFromClasspath();

        report(registered);
    }

    /** Posts a client event on each mod bus in turn and records what each mod added to the given state. */
    private static void postPerMod(Supplier<Event> event, String label, Supplier<List<Object>> state,
                                   Map<String, Map<String, List<Object>>> registered) {
        for (LoadedMod mod : mods()) {
            List<Object> before = state.get();
            Event posted = event.get();
            mod.bus().post(posted);
            if (posted instanceof ParallelDispatchEvent dispatch) {
                dispatch.runEnqueuedWork();
            }
            List<Object> added = new ArrayList<>(state.get());
            added.removeAll(before);
            if (!added.isEmpty()) {
                registered.computeIfAbsent(mod.id(), k -> new LinkedHashMap<>()).put(label, added);
            }
        }
    }

    private static String ownerOf(Class<?> subscriber, Mod.EventBusSubscriber annotation, Map<String, Class<?>> modClasses) {
        // Without an explicit modid, the owner is the first mod in id order whose main class
        // package prefixes the subscriber's name, unlike Forge, which uses the mod that owns the
        // scanned file.
        if (!annotation.modid().isEmpty()) {
            return annotation.modid();
        }
        for (Map.Entry<String, Class<?>> mod : modClasses.entrySet()) {
            if (subscriber.getName().startsWith(mod.getValue().getPackageName() + ".")) {
                return mod.getKey();
            }
        }
        return "";
    }

    private static Object construct(Class<?> type, IEventBus bus) {
        try {
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0] == IEventBus.class) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(bus);
                }
            }
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod " + type.getName() + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod " + type.getName() + " has no usable constructor", e);
        }
    }

    private static Class<?> forName(String name, boolean initialize, ClassLoader loader) {
        try {
            return Class.forName(name, initialize, loader);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Missing class " + name, e);
        }
    }

    private static void report(Map<String, Map<String, List<Object>>> registered) {
        for (LoadedMod mod : mods()) {
            System.out.println("Loaded mod " + mod.id() + " (" + mod.instance().getClass().getName() + ")");
            registered.getOrDefault(mod.id(), Map.of()).forEach((registry, ids) ->
                    System.out.println("  " + registry + " (" + ids.size() + "): " + ids));
            for (SimpleChannel channel : NetworkRegistry.channels()) {
                if (channel.getName().m_135827_().equals(mod.id())) {
                    List<String> names = channel.getMessageTypes().stream().map(Class::getSimpleName).toList();
                    System.out.println("  channel " + channel.getName() + " (" + names.size() + "): " + names);
                }
            }
            for (ModConfig config : ModLoadingContext.get().getConfigs()) {
                if (config.getModId().equals(mod.id())) {
                    System.out.println("  config " + config.getType() + ": " + config.getFileName()
                            + " (" + config.getSpec().getValues().size() + " values)");
                }
            }
        }
        Set<String> ids = ModList.get().getModIds();
        System.out.println("Mods: " + ids + "; tags loaded: " + TagData.size() + "; recipes loaded: " + RECIPES.m_44051_().size());
    }
}
