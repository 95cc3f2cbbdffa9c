// Stand-in for NeoForge: finds the mods on the class path and runs their loading as the game does.
package net.neoforged.fml;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import standin.Resources;

public final class ModLoader {
    private static Path configDir;

    private ModLoader() {}

    /**
     * Constructs every mod named by a META-INF/neoforge.mods.toml, then posts the registry,
     * config and capability events on their buses.
     */
    public static void load(Dist dist, Path configDirectory) throws Exception {
        configDir = configDirectory;
        Bootstrap.bootStrap();
        for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            Config toml = new TomlParser().parse(url);
            for (Config mod : toml.<List<Config>>get("mods")) {
                String modId = mod.get("modId");
                IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
                ModContainer container = new ModContainer(modId, bus);
                ModList.get().mods.put(modId, container);
                construct(findModClass(url, modId), container, bus, dist);
            }
        }
        List<Registry<?>> order = new ArrayList<>(List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.FLUID,
            NeoForgeRegistries.FLUID_TYPES, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE));
        BuiltInRegistries.REGISTRY.values().stream().filter(r -> !order.contains(r)).forEach(order::add);
        for (Registry<?> registry : order) postModBusEvent(new RegisterEvent(registry.key(), registry));
        for (ModContainer mod : ModList.get().getMods()) {
            // Every config type is loaded at startup in this stub, server configs included, unlike
            // NeoForge, which loads server configs only when a server starts.
            for (ModConfig config : mod.getConfigs()) {
                config.load(configDir);
                mod.getEventBus().post(new ModConfigEvent.Loading(config));
            }
        }
        postModBusEvent(new RegisterCapabilitiesEvent());
        if (dist.isClient()) {
            postModBusEvent(new RegisterClientExtensionsEvent());
            postModBusEvent(new EntityRenderersEvent.RegisterRenderers());
            postModBusEvent(new RegisterParticleProvidersEvent());
            postModBusEvent(new RegisterColorHandlersEvent.Item());
        }
    }

    /** Reads every mod's config files again, as the game does when a file changes. */
    public static void reloadConfigs() {
        for (ModContainer mod : ModList.get().getMods()) {
            for (ModConfig config : mod.getConfigs()) {
                config.load(configDir);
                mod.getEventBus().post(new ModConfigEvent.Reloading(config));
            }
        }
    }

    /** Posts the event on every mod's bus, in load order. */
    public static <T extends Event & IModBusEvent> void postModBusEvent(T event) {
        for (ModContainer mod : ModList.get().getMods()) mod.getEventBus().post(event);
    }

    /** The class annotated @Mod(modId) in the class path root that holds the mods.toml. */
    private static Class<?> findModClass(URL modsToml, String modId) throws Exception {
        Path root = Resources.rootOf(modsToml, "META-INF/neoforge.mods.toml");
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1)
                        .contains("Lnet/neoforged/fml/common/Mod;")) continue;
                String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, ModLoader.class.getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) return type;
            }
        }
        throw new IllegalStateException("No @Mod(\"" + modId + "\") class beside " + modsToml);
    }

    /** Calls the mod's constructor with the arguments it asks for, out of container, bus and side. */
    private static void construct(Class<?> type, ModContainer container, IEventBus bus, Dist dist) throws Exception {
        // The first public constructor is used, and any parameter that is neither ModContainer nor
        // IEventBus gets the Dist, unlike NeoForge, which requires exactly one public constructor
        // and rejects unsupported parameter types.
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] args = new Object[constructor.getParameterCount()];
        Class<?>[] params = constructor.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            args[i] = params[i] == ModContainer.class ? container : params[i] == IEventBus.class ? bus : dist;
        }
        constructor.newInstance(args);
    }
}
