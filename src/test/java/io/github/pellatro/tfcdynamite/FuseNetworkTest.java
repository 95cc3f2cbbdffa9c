/*
 * Drives fuse cords, plungers and fuse observers with console lines sent as the player, then
 * checks the messages, block states, block-entity links and explosion lines that come back. Each
 * test builds on its own x range, from 3000 to 3600, because all share one running game. A link
 * takes two clicks with a cord in hand: the first stores the end on the held stack, and the second
 * makes the link and uses up one cord. Expected timings: a charge lit by a pressed plunger goes
 * off within 30 ticks, while a firestarter fuse runs 80.
 */
package io.github.pellatro.tfcdynamite;

import static io.github.pellatro.tfcdynamite.DynamiteTest.ground;
import static io.github.pellatro.tfcdynamite.TestGame.GAME;
import static io.github.pellatro.tfcdynamite.TestGame.advanced;
import static io.github.pellatro.tfcdynamite.TestGame.entity;
import static io.github.pellatro.tfcdynamite.TestGame.explosions;
import static io.github.pellatro.tfcdynamite.TestGame.lines;
import static io.github.pellatro.tfcdynamite.TestGame.run;
import static io.github.pellatro.tfcdynamite.TestGame.state;
import static io.github.pellatro.tfcdynamite.TestGame.withConfig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.pellatro.tfcdynamite.common.blockentity.FuseObserverBlockEntity;
import io.github.pellatro.tfcdynamite.common.blockentity.PlacedDynamiteBlockEntity;
import io.github.pellatro.tfcdynamite.item.ModDataComponents;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

/** Fuse cords, the plunger, chained charges and the fuse observer. */
class FuseNetworkTest {
    /**
     * Every test places this block id as its charge, in the default state.
     */
    private static final String STABLE = "tfc_dynamite:stable_dynamite";

    /**
     * Charges always sit at y 64, z 0 here; the generic cast in entity only fails where the result
     * is used as another type.
     */
    private static PlacedDynamiteBlockEntity charge(int x) {
        return entity(x, 64, 0);
    }

    /**
     * The first end of a link lives as a data component on the cord stack in the main hand, so
     * swapping the held item drops that state.
     */
    private static boolean firstEndStored() {
        return GAME.player.getMainHandItem().has(ModDataComponents.FUSE_CORD_FIRST_END.get());
    }

    @Test
    void aCordLinksTwoNodesAndIsUsedUp() {
        ground(3000);
        // Three cords go in the hand so that the inventory count after linking shows exactly one
        // was spent.
        List<String> out = run("setblock 3000 64 0 " + STABLE, "setblock 3003 64 0 " + STABLE, "hand tfc_dynamite:fuse_cord 3",
            "use 3000 64 0 up");
        assertEquals(List.of("[actionbar] §aDynamite block selected. Right-click another fuse node to link it."), out);
        assertTrue(firstEndStored());
        out = run("use 3003 64 0 up", "inv");
        // Advancement lines are filtered out because their timing in the output is not fixed; the
        // advancement itself is checked below.
        assertEquals(List.of("[actionbar] §aLinked dynamite ↔ dynamite (3.0 blocks).", "[inv] slot 0: 2 tfc_dynamite:fuse_cord"),
            out.stream().filter(l -> !l.startsWith("[advancement]")).toList());
        // The link is stored on both block entities, each pointing at the other.
        assertEquals(List.of(new BlockPos(3003, 64, 0)), charge(3000).getLinkedPositions());
        assertEquals(List.of(new BlockPos(3000, 64, 0)), charge(3003).getLinkedPositions());
        assertTrue(advanced("fuse_cord_linked"));
        // Removing one end clears the link on the surviving charge too.
        run("setblock 3003 64 0 minecraft:air");
        assertEquals(List.of(), charge(3000).getLinkedPositions());
    }

    @Test
    void badLinksAreRefusedAndClearTheFirstEnd() {
        ground(3100);
        // Two charges share a side at z 0 and z 1, a raised charge sits 17 blocks out on stone,
        // and two plungers stand between them.
        run("setblock 3100 64 0 " + STABLE, "setblock 3100 64 1 " + STABLE, "setblock 3117 64 0 minecraft:stone",
            "setblock 3117 65 0 " + STABLE, "setblock 3102 64 0 tfc_dynamite:plunger", "setblock 3104 64 0 tfc_dynamite:plunger",
            "hand tfc_dynamite:fuse_cord 5");
        assertRefused("§cCannot link a block to itself. First end cleared.", "use 3100 64 0 up", "use 3100 64 0 up");
        // The ends are 17 apart in x and 1 in y, about 17.03, printed as 17.0, which is over the
        // default limit of 16.
        assertRefused("§cToo far apart (17.0 blocks, max 16). First end cleared.", "use 3100 64 0 up", "use 3117 65 0 up");
        // This message lacks "First end cleared.", yet assertRefused still requires the end to be
        // cleared.
        assertRefused("§cTwo plungers cannot be linked directly.", "use 3102 64 0 up", "use 3104 64 0 up");
        // The end selected first is removed before the second click, so the stored first end no
        // longer points at a fuse node.
        assertRefused("§cThe first block is gone or not a valid fuse node. First end cleared.",
            "use 3100 64 1 up", "setblock 3100 64 1 minecraft:air", "use 3100 64 0 up");
        run("use 3100 64 0 up", "use 3102 64 0 up");
        assertRefused("§cThese two blocks are already linked.", "use 3100 64 0 up", "use 3102 64 0 up");
        // The first end is picked in the overworld and the second click lands in the nether at the
        // same coordinates; the last teleport returns the player to the overworld.
        assertRefused("§cThe first end is in another dimension. First end cleared.", "use 3100 64 0 up",
            "tp 3100 70 0 minecraft:the_nether", "setblock 3100 64 0 " + STABLE, "use 3100 64 0 up", "tp 3140 64 0 minecraft:overworld");
        // Five cords minus the one good link leaves four, so refused clicks spend nothing.
        assertEquals(List.of("[inv] slot 0: 4 tfc_dynamite:fuse_cord"), lines(run("inv"), "[inv]"));
    }

    /**
     * Only red action-bar lines are kept, so each refused case must print exactly one, and the
     * stored first end must be gone afterwards.
     */
    private static void assertRefused(String message, String... lines) {
        List<String> out = lines(run(lines), "[actionbar] §c");
        assertEquals(List.of("[actionbar] " + message), out);
        assertTrue(!firstEndStored());
    }

    @Test
    void plungersStandOnlyOnSturdyTopsAndFallWithTheirSupport() {
        ground(3200);
        // Using the north face of the stone targets z 1, a side face, and places nothing; using
        // the top of the ground places the plunger at z 0.
        run("hand tfc_dynamite:plunger 2", "setblock 3200 64 2 minecraft:stone", "use 3200 64 2 north", "use 3200 63 0 up");
        assertEquals("minecraft:air", state(3200, 64, 1));
        assertEquals("tfc_dynamite:plunger[pressed=false]", state(3200, 64, 0));
        // Removing the block under the plunger makes it drop, and its link on the charge goes with
        // it.
        run("setblock 3203 64 0 " + STABLE, "hand tfc_dynamite:fuse_cord", "use 3200 64 0 up", "use 3203 64 0 up",
            "setblock 3200 63 0 minecraft:air");
        assertEquals("minecraft:air", state(3200, 64, 0));
        assertEquals(List.of(), charge(3203).getLinkedPositions());
    }

    @Test
    void pressingThePlungerBurnsItsCordsFastThenSaysWhenNothingIsLeft() {
        ground(3300);
        // With no links, pressing gives this message, and no later state is checked for it.
        assertEquals(List.of("[actionbar] §cNo dynamite connected."),
            run("setblock 3300 64 0 tfc_dynamite:plunger", "hand empty", "use 3300 64 0 up"));
        run("setblock 3303 64 0 " + STABLE, "hand tfc_dynamite:fuse_cord", "use 3300 64 0 up", "use 3303 64 0 up", "hand empty");
        List<String> out = run("use 3300 64 0 up");
        // Pressing with links plays the piston sound at the plunger's block centre.
        assertEquals(List.of("[sound] minecraft:block.piston.extend at 3300.5 64.5 0.5"), out);
        assertEquals("tfc_dynamite:plunger[pressed=true]", state(3300, 64, 0));
        assertEquals(PlacedDynamiteBlockEntity.FuseState.CORD_BURNING, charge(3303).getFuseState());
        // After 15 ticks the cord has burnt and the link list is empty; the explosion lands within
        // the next 15.
        run("tick 15");
        assertEquals(List.of(), charge(3303).getLinkedPositions());
        assertEquals(List.of("3303.50 64.50 0.50 power 4.00"), explosions(run("tick 15")));
        // The setblock lines put a fresh plunger and an observer in place; removing the observer
        // after linking leaves the plunger with only a gone target.
        run("setblock 3300 64 0 tfc_dynamite:plunger", "setblock 3303 64 0 tfc_dynamite:fuse_observer", "hand tfc_dynamite:fuse_cord",
            "use 3300 64 0 up", "use 3303 64 0 up", "setblock 3303 64 0 minecraft:air", "hand empty");
        // In that case the yellow "already detonated" message appears rather than "No dynamite
        // connected", and the plunger still turns pressed.
        assertEquals(List.of("[actionbar] §eAll linked dynamite has already detonated."), lines(run("use 3300 64 0 up"), "[actionbar]"));
        assertEquals("tfc_dynamite:plunger[pressed=true]", state(3300, 64, 0));
    }

    @Test
    void aManualCordBurnsAsLongAsTheFuseThatLitItAndBreaksBothEnds() {
        ground(3400);
        run("setblock 3400 64 0 " + STABLE, "setblock 3403 64 0 " + STABLE, "hand tfc_dynamite:fuse_cord",
            "use 3400 64 0 up", "use 3403 64 0 up", "hand tfc:firestarter", "use 3400 64 0 up");
        // Right after lighting, the far charge's cord leg takes the firestarter fuse's 80 ticks.
        assertEquals(80, charge(3403).getMaxFuseTicks());
        assertEquals(List.of("3400.50 64.50 0.50 power 4.00"), explosions(run("tick 80")));
        assertEquals(List.of(), charge(3403).getLinkedPositions());
        // After the first blast the link is gone and the far charge runs its own 80-tick fuse, so
        // the two explosions are 80 ticks apart, 160 in all.
        assertEquals(PlacedDynamiteBlockEntity.FuseState.FUSE_BURNING, charge(3403).getFuseState());
        assertEquals(80, charge(3403).getMaxFuseTicks());
        assertEquals(List.of("3403.50 64.50 0.50 power 4.00"), explosions(run("tick 80")));
    }

    @Test
    void anObserverLightsOnARisingRedstoneEdgeAndPulsesAfterItsFuse() throws Exception {
        ground(3500);
        // The redstone block goes beside the observer after the link, giving it a rising edge from
        // unpowered.
        run("setblock 3500 64 0 tfc_dynamite:fuse_observer", "setblock 3503 64 0 " + STABLE, "hand tfc_dynamite:fuse_cord",
            "use 3500 64 0 up", "use 3503 64 0 up", "setblock 3499 64 0 minecraft:redstone_block");
        // The observer lights at once but does not yet output power.
        assertEquals("tfc_dynamite:fuse_observer[lit=true,powered=false]", state(3500, 64, 0));
        run("tick 15");
        // After 15 ticks it puts out a pulse and lights the cord to the charge.
        assertEquals("tfc_dynamite:fuse_observer[lit=false,powered=true]", state(3500, 64, 0));
        assertEquals(PlacedDynamiteBlockEntity.FuseState.CORD_BURNING, charge(3503).getFuseState());
        run("tick 10");
        // The pulse ends 10 ticks later.
        assertEquals("tfc_dynamite:fuse_observer[lit=false,powered=false]", state(3500, 64, 0));
        // The charge, lit at tick 15, goes off by tick 45, within the 30 ticks a plunger's cord
        // takes.
        assertEquals(List.of("3503.50 64.50 0.50 power 4.00"), explosions(run("tick 20")));
    }

    @Test
    void anObserverWithoutPreservedChainSpeedSlowsTheChainBeyondIt() throws Exception {
        // withConfig only swaps text, so the default file must contain "preserve_chain_speed =
        // true" for this change to take effect.
        withConfig("preserve_chain_speed = true", "preserve_chain_speed = false", () -> {
            ground(3600);
            run("setblock 3600 64 0 tfc_dynamite:plunger", "setblock 3603 64 0 tfc_dynamite:fuse_observer",
                "setblock 3606 64 0 " + STABLE, "hand tfc_dynamite:fuse_cord 2", "use 3600 64 0 up", "use 3603 64 0 up",
                "use 3603 64 0 up", "use 3606 64 0 up", "hand empty", "use 3600 64 0 up");
            FuseObserverBlockEntity observer = entity(3603, 64, 0);
            assertEquals(FuseObserverBlockEntity.FuseState.CORD_BURNING, observer.getFuseState());
            run("tick 15");
            // The observer's own fuse was 15 ticks, and the charge past it is not marked as chain.
            assertEquals(15, observer.getMaxFuseTicks());
            assertTrue(!charge(3606).isChain());
            run("tick 15");
            // Beyond the observer, the charge falls back to the ordinary 80-tick fuse rather than
            // the fast chain timing.
            assertEquals(80, charge(3606).getMaxFuseTicks());
            assertEquals(List.of("3606.50 64.50 0.50 power 4.00"), explosions(run("tick 80")));
        });
    }
}
