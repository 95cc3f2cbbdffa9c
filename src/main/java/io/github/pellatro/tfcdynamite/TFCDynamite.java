/*
 * Entry point of the mod: NeoForge builds this @Mod class once at load and passes in the mod
 * container, the mod event bus and the physical side. The constructor registers the config, hands
 * each deferred registry to the mod bus, subscribes the static event handler classes to the game
 * bus, and adds config, capability and data-generation listeners. Client-only listeners are added
 * only when running on the client. Two static helpers build namespaced resource locations and
 * translation keys from the mod id.
 */
package io.github.pellatro.tfcdynamite;

import com.mojang.logging.LogUtils;

import io.github.pellatro.tfcdynamite.client.ClientSetup;
import io.github.pellatro.tfcdynamite.client.ModFluidExtensions;
import io.github.pellatro.tfcdynamite.client.RubbleClientExtensions;
import io.github.pellatro.tfcdynamite.client.particle.ModParticles;
import io.github.pellatro.tfcdynamite.command.TFCDynamiteCommands;
import io.github.pellatro.tfcdynamite.common.advancement.ModTriggers;
import io.github.pellatro.tfcdynamite.common.block.ModBlocks;
import io.github.pellatro.tfcdynamite.common.block.QuarryBlastHelper;
import io.github.pellatro.tfcdynamite.common.block.QuarryRubbleBlock;
import io.github.pellatro.tfcdynamite.common.blockentity.ModBlockEntities;
import io.github.pellatro.tfcdynamite.common.event.BarrelDangerEventHandler;
import io.github.pellatro.tfcdynamite.common.event.DangerEventHandler;
import io.github.pellatro.tfcdynamite.common.event.DrinkingDangerEventHandler;
import io.github.pellatro.tfcdynamite.common.event.ExpiryEventHandler;
import io.github.pellatro.tfcdynamite.common.event.LearningModeManager;
import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;
import io.github.pellatro.tfcdynamite.creative.ModCreativeTab;
import io.github.pellatro.tfcdynamite.datagen.RubbleAssetGenerator;
import io.github.pellatro.tfcdynamite.fluid.ModFluidCapabilities;
import io.github.pellatro.tfcdynamite.fluid.ModFluids;
import io.github.pellatro.tfcdynamite.item.ModDataComponents;
import io.github.pellatro.tfcdynamite.item.ModItems;
import io.github.pellatro.tfcdynamite.sound.ModSounds;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;

import org.slf4j.Logger;

@Mod(TFCDynamite.MOD_ID)
public final class TFCDynamite {

    public static final Logger LOGGER = LogUtils.getLogger();
    public static final String MOD_ID = "tfc_dynamite";

    public TFCDynamite(ModContainer modContainer, IEventBus modBus, Dist dist) {
        LOGGER.info("TFC Dynamite loaded");
        TFCDynamiteConfig.register(modContainer);

        ModSounds.SOUND_EVENTS.register(modBus);
        ModParticles.PARTICLE_TYPES.register(modBus);
        // Registering a Class, not an instance, subscribes its static @SubscribeEvent methods to
        // the game bus rather than the mod bus.
        NeoForge.EVENT_BUS.register(QuarryBlastHelper.class);
        ModTriggers.TRIGGERS.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        ModBlockEntities.BLOCK_ENTITY_TYPES.register(modBus);
        ModDataComponents.DATA_COMPONENTS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModCreativeTab.TABS.register(modBus);
        NeoForge.EVENT_BUS.register(QuarryRubbleBlock.class);
        NeoForge.EVENT_BUS.register(ExpiryEventHandler.class);
        NeoForge.EVENT_BUS.register(DangerEventHandler.class);
        NeoForge.EVENT_BUS.register(LearningModeManager.class);
        NeoForge.EVENT_BUS.register(BarrelDangerEventHandler.class);
        NeoForge.EVENT_BUS.register(DrinkingDangerEventHandler.class);
        NeoForge.EVENT_BUS.register(TFCDynamiteCommands.class);
        // Initial load and later reloads both go to the same handler, so DangerEventHandler sees
        // config values on first load and again after each reload.
        modBus.addListener((ModConfigEvent.Loading event) -> DangerEventHandler.onConfigReload(event));
        modBus.addListener((ModConfigEvent.Reloading event) -> DangerEventHandler.onConfigReload(event));
        ModFluids.FLUID_TYPES.register(modBus);
        ModFluids.FLUIDS.register(modBus);
        ModFluids.BUCKET_ITEMS.register(modBus);
        // The event type is inferred from the parameter of ModFluidCapabilities.register.
        modBus.addListener(ModFluidCapabilities::register);
        // The rubble asset provider is added during data generation and is enabled only when
        // client data is requested.
        modBus.addListener((GatherDataEvent event) ->
            event.getGenerator().addProvider(event.includeClient(), RubbleAssetGenerator::new));
        // These listeners reference client rendering classes, so they are attached only on the
        // physical client and a dedicated server never registers them.
        if (dist.isClient()) {
            modBus.addListener(ModFluidExtensions::register);
            modBus.addListener(RubbleClientExtensions::register);
            modBus.addListener(ClientSetup::registerItemColors);
            modBus.addListener(ClientSetup::registerRenderers);
            modBus.addListener(ClientSetup::registerParticleProviders);
        }
    }

    /**
     * Builds an id in the mod namespace; for example, location("quarry_rubble") gives
     * tfc_dynamite:quarry_rubble.
     */
    public static ResourceLocation location(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * Prefixes the key with the mod id and a dot; for example, lang("foo") returns
     * "tfc_dynamite.foo".
     */
    public static String lang(String langKey) {
        return MOD_ID + "." + langKey;
    }
}
