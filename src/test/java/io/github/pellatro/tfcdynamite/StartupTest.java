/*
 * Checks right after startup that the mod's blocks, items, fluids and block entity types are in
 * the game registries, that a freshly set charge prints its default state and data, and that the
 * config file is written with defaults and read again on reload. Every id goes through
 * TFCDynamite.location, so all of them sit under the mod's namespace.
 */
package io.github.pellatro.tfcdynamite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.pellatro.tfcdynamite.common.block.ModBlocks;
import io.github.pellatro.tfcdynamite.common.block.StableDynamiteBlock;
import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;
import io.github.pellatro.tfcdynamite.fluid.ModFluids;
import io.github.pellatro.tfcdynamite.item.DynamiteStickItem;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BucketItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartupTest {
    /**
     * Calling run with no lines only loads TestGame, whose static block starts the game before any
     * test runs.
     */
    @BeforeAll
    static void startTheGame() {
        TestGame.run();
    }

    private static ResourceLocation id(String path) {
        return TFCDynamite.location(path);
    }

    @Test
    void gameStartsWithEveryPartRegistered() {
        assertInstanceOf(StableDynamiteBlock.class, BuiltInRegistries.BLOCK.get(id("stable_dynamite")));
        assertInstanceOf(DynamiteStickItem.class, BuiltInRegistries.ITEM.get(id("stable_dynamite_stick")));
        // Each key of RUBBLE_BLOCKS is a stone name whose block must be registered as rubble_ plus
        // that name.
        ModBlocks.RUBBLE_BLOCKS.keySet().forEach(stone ->
            assertTrue(BuiltInRegistries.BLOCK.containsKey(id("rubble_" + stone)), stone));
        // 26 stone names are expected, so adding or dropping a rock type changes this count.
        assertEquals(26, ModBlocks.RUBBLE_BLOCKS.size());
        for (String fluid : List.of("sulfuric_acid", "nitric_acid", "mixed_acid", "crude_niter_solution", "glycerol",
                "unstable_nitroglycerin", "nitroglycerin")) {
            // Each of the seven fluids needs both a BucketItem and a flowing form.
            assertInstanceOf(BucketItem.class, BuiltInRegistries.ITEM.get(id(fluid + "_bucket")), fluid);
            assertTrue(BuiltInRegistries.FLUID.containsKey(id(fluid + "_flowing")), fluid);
        }
        for (String type : List.of("crude_dynamite", "stable_quarry_dynamite", "quarry_rubble", "plunger", "fuse_observer")) {
            assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(id(type)), type);
        }
        // The bucket's content field must be the registered nitroglycerin source fluid itself.
        assertEquals(ModFluids.NITROGLYCERIN.get(), ((BucketItem) ModFluids.NITROGLYCERIN_BUCKET.get()).content);
    }

    @Test
    void placedChargeShowsItsStateAndData() {
        List<String> out = TestGame.run("setblock 0 64 0 tfc_dynamite:stable_dynamite", "block 0 64 0");
        // A new charge stands upright and exposed, unlit, without a cap and holding one stick; its
        // entity is idle with zero fuse ticks and in blast mode.
        assertEquals(List.of("[block] tfc_dynamite:stable_dynamite[facing=up,placement=exposed,lit=false,cap=none,count=1]"
            + " {FuseState:\"IDLE\",FuseTicks:0,MaxFuseTicks:0,IsChain:0b,Mode:\"blast\"}"), out);
        // The spot is set back to air so that later tests in the same game find it empty.
        TestGame.run("setblock 0 64 0 minecraft:air");
    }

    @Test
    void configIsWrittenWithDefaultsAndReadBackOnReload() throws Exception {
        // Startup writes the config file into the game's temporary folder with its defaults.
        Path file = TestGame.DIR.resolve("config/tfc_dynamite-common.toml");
        assertTrue(Files.readString(file).contains("max_link_distance = 16"));
        assertEquals(16, TFCDynamiteConfig.SERVER.fuseCord.maxLinkDistance.get());
        // Inside withConfig the value reads 20 after the reload; the file and value are put back
        // afterwards.
        TestGame.withConfig("max_link_distance = 16", "max_link_distance = 20", () ->
            assertEquals(20, TFCDynamiteConfig.SERVER.fuseCord.maxLinkDistance.get()));
    }
}
