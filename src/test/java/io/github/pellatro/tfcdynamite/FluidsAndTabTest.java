/*
 * Checks the mod's fluids, buckets, creative tab and data run in a game started once for the
 * class. Some checks read the registries directly; others send console lines through run and
 * compare what the game printed. The fluid test walks every entry of ModFluids.fluidTints, so each
 * tinted fluid gets the same checks on its source, flowing form, bucket and client colours. The
 * tab and data-run tests compare exact text: the tab's line count and order, and the JSON written
 * to a fresh temporary folder.
 */
package io.github.pellatro.tfcdynamite;

import static io.github.pellatro.tfcdynamite.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.github.pellatro.tfcdynamite.fluid.ModFluids;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The fluids and their buckets, the bucket colours, the creative tab, and the rubble assets' data run. */
class FluidsAndTabTest {
    /**
     * Calling run with no lines only makes the JVM load TestGame, whose static block starts the
     * game, so the registries are filled before any test reads them.
     */
    @BeforeAll
    static void startTheGame() {
        TestGame.run();
    }

    @Test
    void eachFluidHasItsTypeFormsAndAStackOfOneBucket() {
        // Keys are fluid type holders and values are their tints, so a fluid missing from this map
        // gets none of these checks.
        ModFluids.fluidTints().forEach((type, tint) -> {
            String name = type.getId().getPath();
            // The type's registry path names the source fluid; the cast throws if that id holds
            // anything but a BaseFlowingFluid.
            var source = (BaseFlowingFluid) BuiltInRegistries.FLUID.get(TFCDynamite.location(name));
            assertEquals(type.get(), source.getFluidType());
            // The flowing form is found under the same path plus "_flowing" and must share the
            // source's fluid type.
            assertEquals(type.get(), ((BaseFlowingFluid) BuiltInRegistries.FLUID.get(TFCDynamite.location(name + "_flowing"))).getFluidType());
            var bucket = BuiltInRegistries.ITEM.get(TFCDynamite.location(name + "_bucket"));
            // A full bucket must not stack, and crafting with it leaves an empty vanilla bucket
            // behind.
            assertEquals(1, bucket.getDefaultMaxStackSize());
            assertEquals(Items.BUCKET, bucket.getCraftingRemainingItem());
            IClientFluidTypeExtensions client = IClientFluidTypeExtensions.of(type.get());
            // The client side reuses vanilla water textures, and the int tint from the map prints
            // in decimal through string concatenation.
            assertEquals("minecraft:block/water_still minecraft:block/water_flow " + tint,
                client.getStillTexture() + " " + client.getFlowingTexture() + " " + client.getTintColor());
            // Layers 0 and 2 of the held bucket print -1, meaning no tint; layer 1 prints the
            // fluid tint with alpha forced to FF, so a tint of 0x336699 shows as "[tint]
            // 0xFF336699".
            assertEquals(List.of("[tint] -1", String.format("[tint] 0x%08X", tint | 0xFF000000), "[tint] -1"),
                run("hand " + BuiltInRegistries.ITEM.getKey(bucket), "tint 0", "tint 1", "tint 2"));
        });
    }

    @Test
    void nitroglycerinBucketsHoldAThousandMillibucketsAndEmptyIntoABucket() {
        // The fluid handler comes from an ItemStack capability, so it acts on that one stack.
        IFluidHandlerItem handler = new ItemStack(ModFluids.NITROGLYCERIN_BUCKET.get()).getCapability(Capabilities.FluidHandler.ITEM);
        assertEquals("1000 mB tfc_dynamite:nitroglycerin", handler.getFluidInTank(0).toString());
        // Draining the full 1000 mB with EXECUTE, not SIMULATE, changes the container, so the
        // handler's stack becomes an empty bucket.
        handler.drain(1000, IFluidHandler.FluidAction.EXECUTE);
        assertEquals(Items.BUCKET, handler.getContainer().getItem());
        assertEquals("1000 mB tfc_dynamite:unstable_nitroglycerin", new ItemStack(ModFluids.UNSTABLE_NITROGLYCERIN_BUCKET.get())
            .getCapability(Capabilities.FluidHandler.ITEM).getFluidInTank(0).toString());
        // The glycerol bucket is expected to expose no item fluid handler at all, unlike the two
        // nitroglycerin buckets.
        assertNull(new ItemStack(ModFluids.GLYCEROL_BUCKET.get()).getCapability(Capabilities.FluidHandler.ITEM));
    }

    @Test
    void theCreativeTabListsTheModsItemsInItsOrder() {
        // The "tab" line prints one header with the tab title and icon, then one line per listed
        // stack.
        List<String> tab = run("tab");
        assertEquals("[tab] TFC Dynamite, icon 1 tfc_dynamite:reinforced_dynamite_stick", tab.get(0));
        // 25 lines are the header plus 24 items, so index 1 is the first item and index 24 the
        // last.
        assertEquals(25, tab.size());
        assertEquals("[tab] 1 tfc_dynamite:sulfuric_acid_bucket", tab.get(1));
        assertEquals("[tab] 1 tfc_dynamite:clay_powder", tab.get(8));
        assertEquals("[tab] 1 tfc_dynamite:fuse_observer", tab.get(24));
    }

    @Test
    void theDataRunWritesEachRubbleBlocksAssets() throws Exception {
        // A fresh temporary folder per run keeps files from earlier runs from passing the reads
        // below.
        Path out = Files.createTempDirectory("datagen");
        // The data run prints only the name of the one provider it ran.
        assertEquals(List.of("[datagen] TFC Dynamite Rubble Assets"), run("datagen " + out));
        Path assets = out.resolve("assets/tfc_dynamite");
        // The expected JSON uses two-space indents and "\n" line ends, so any change in the
        // writer's formatting fails this comparison.
        assertEquals("{\n  \"variants\": {\n    \"\": {\n      \"model\": \"tfc_dynamite:block/rubble_granite\"\n    }\n  }\n}",
            Files.readString(assets.resolve("blockstates/rubble_granite.json")));
        // The block model only names the custom tfc_dynamite:rubble loader and holds no textures
        // itself.
        assertEquals("{\n  \"loader\": \"tfc_dynamite:rubble\"\n}", Files.readString(assets.resolve("models/block/rubble_granite.json")));
        assertEquals("{\n  \"parent\": \"minecraft:block/cube_all\",\n  \"textures\": {\n    \"all\": \"tfc:block/rock/cobblestone/granite\"\n  }\n}",
            Files.readString(assets.resolve("models/item/rubble_granite.json")));
        // Tuff's item texture comes from the dfc namespace under rock/cobble, not tfc under
        // rock/cobblestone, so textures are not all built from one pattern.
        assertEquals("{\n  \"parent\": \"minecraft:block/cube_all\",\n  \"textures\": {\n    \"all\": \"dfc:block/rock/cobble/tuff\"\n  }\n}",
            Files.readString(assets.resolve("models/item/rubble_tuff.json")));
    }
}
