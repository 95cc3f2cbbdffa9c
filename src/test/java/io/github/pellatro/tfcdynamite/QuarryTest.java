/*
 * Lights quarry charges on a granite slab and checks which blocks turn into rubble, what that
 * rubble remembers, when it reverts, what it drops and how it collapses. Each test uses its own x
 * range from 5000 to 5500 in the shared game. blast builds the site and lights the charge; tests
 * then advance time with tick lines, and the charge is expected to have gone off after tick 80.
 * Rubble positions are also tracked in QuarryBlastHelper.RUBBLE_POSITIONS, keyed by dimension and
 * position, and reverting or breaking a rubble block removes its key.
 */
package io.github.pellatro.tfcdynamite;

import static io.github.pellatro.tfcdynamite.TestGame.GAME;
import static io.github.pellatro.tfcdynamite.TestGame.advanced;
import static io.github.pellatro.tfcdynamite.TestGame.entity;
import static io.github.pellatro.tfcdynamite.TestGame.lines;
import static io.github.pellatro.tfcdynamite.TestGame.run;
import static io.github.pellatro.tfcdynamite.TestGame.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.pellatro.tfcdynamite.common.block.QuarryBlastHelper;
import io.github.pellatro.tfcdynamite.common.blockentity.PlacedQuarryDynamiteBlockEntity;
import io.github.pellatro.tfcdynamite.common.blockentity.QuarryRubbleBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.level.Level;
import standin.Console;

import org.junit.jupiter.api.Test;

/** Quarry blasts, rubble and its reverts, drops and collapses. */
class QuarryTest {
    private static final String GRANITE = "tfc:rock/raw/granite";
    private static final String RUBBLE = "tfc_dynamite:rubble_granite";

    /** Granite from y 56 to 63 around x, a charge lit on it, and the player two blocks beside it. */
    private static void blast(int x, String charge, int revertTicks) {
        // The granite is 11 by 8 by 11 blocks and the space above is cleared to y 70, so nothing
        // from an earlier test is inside the blast.
        run("fill " + (x - 5) + " 56 -5 " + (x + 5) + " 63 5 " + GRANITE, "fill " + (x - 5) + " 64 -5 " + (x + 5) + " 70 5 minecraft:air",
            "setblock " + x + " 64 0 " + charge, "tp " + (x + 2) + " 64 0", "hand tfc:firestarter", "use " + x + " 64 0 up", "hand empty");
        // The lit charge keeps its block entity, so revert ticks can be set after lighting; blast
        // sets it before any tick runs.
        PlacedQuarryDynamiteBlockEntity be = entity(x, 64, 0);
        be.setRevertTicks(revertTicks);
        // Health goes back to 20 so that the health read after the blast measures this blast
        // alone.
        GAME.player.setHealth(20);
    }

    private static QuarryRubbleBlockEntity rubble(int x, int y, int z) {
        return entity(x, y, z);
    }

    @Test
    void aQuarryBlastTurnsRockIntoRubbleThatKeepsIt() {
        blast(5000, "tfc_dynamite:reinforced_quarry_dynamite", 600);
        // Ore, bedrock and vanilla stone replace three granite neighbours to show how each kind
        // reacts.
        run("setblock 5000 63 1 tfc:ore/normal_native_copper/granite", "setblock 4999 63 0 minecraft:bedrock",
            "setblock 5000 63 -1 minecraft:stone");
        run("tick 80");
        assertEquals(RUBBLE, state(5000, 63, 0));
        assertEquals(GRANITE, rubble(5000, 63, 0).getOriginalState().toString());
        assertEquals("tfc:ore/normal_native_copper/granite", rubble(5000, 63, 1).getOriginalState().toString());
        assertEquals("minecraft:bedrock", state(4999, 63, 0));
        // Vanilla stone is destroyed outright rather than turned into rubble, and bedrock stays as
        // it was.
        assertEquals("minecraft:air", state(5000, 63, -1));
        // y 59 lies four blocks under the blasted layer and out of reach.
        assertEquals(GRANITE, state(5000, 59, 0));
        // The player two blocks away drops from 20 to 5 health, taking 15 damage.
        assertEquals(5f, GAME.player.getHealth());
        assertTrue(advanced("quarry_detonated"));
    }

    @Test
    void rubbleRevertsAfterItsTicksWithinTheStaggerWindow() {
        blast(5100, "tfc_dynamite:stable_quarry_dynamite", 20);
        // The first 80 ticks cover the fuse, so the 19 after it fall short of the 20 revert ticks.
        run("tick 80", "tick 19");
        assertEquals(RUBBLE, state(5100, 63, 0));
        // By 80 ticks after the blast the rubble has reverted, so a revert may come up to 60 ticks
        // after its own count.
        run("tick 61");
        assertEquals(GRANITE, state(5100, 63, 0));
        assertFalse(QuarryBlastHelper.RUBBLE_POSITIONS.containsKey(GlobalPos.of(Level.OVERWORLD, new BlockPos(5100, 63, 0))));
    }

    @Test
    void loggingOutRevertsAllRubbleButWhatWasBroken() {
        blast(5200, "tfc_dynamite:stable_quarry_dynamite", 600);
        // One rubble block is broken before logout; logout then reverts the rest.
        run("tick 80", "hand minecraft:iron_pickaxe", "break 5200 63 1", "logout");
        assertEquals(GRANITE, state(5200, 63, 0));
        assertEquals("minecraft:air", state(5200, 63, 1));
        // The broken block stays air and its key leaves the map, so it is not restored later.
        assertFalse(QuarryBlastHelper.RUBBLE_POSITIONS.containsKey(GlobalPos.of(Level.OVERWORLD, new BlockPos(5200, 63, 1))));
    }

    @Test
    void onlyARubbleToolGetsDropsAndBreaksAtOnce() {
        run("fill 5300 63 0 5304 63 0 " + RUBBLE);
        for (int x = 5300; x <= 5304; x++) {
            // The originals run raw, ore, hardened, cobble and raw from x 5300 to 5304.
            String original = x == 5301 ? "tfc:ore/normal_native_copper/granite" : x == 5302 ? "tfc:rock/hardened/granite"
                : x == 5303 ? "tfc:rock/cobble/granite" : GRANITE;
            rubble(x, 63, 0).setOriginalState(Console.state(original));
        }
        run("tp 5302 64 2", "hand minecraft:iron_pickaxe");
        for (int x = 5300; x <= 5303; x++) run("break " + x + " 63 0");
        // Each item line is cut to the count and id between the first quote and "'/".
        List<String> items = lines(run("entities"), "[entity] ItemEntity").stream()
            .filter(l -> l.contains("x=530")).map(l -> l.substring(l.indexOf('\'') + 1, l.indexOf("'/"))).toList();
        // Raw and cobble give either of two drops, so only membership is checked; the ore gives
        // its ore item.
        assertTrue(List.of("1 tfc:rock/cobble/granite", "1 tfc:rock/raw/granite").contains(items.get(0)), items.toString());
        assertEquals("1 tfc:ore/normal_native_copper", items.get(1));
        assertTrue(List.of("1 tfc:rock/cobble/granite", "1 tfc:rock/raw/granite").contains(items.get(2)), items.toString());
        // Four breaks give three drops, so one of the four originals drops nothing.
        assertEquals(3, items.size());
        run("hand empty", "break 5304 63 0");
        // Breaking by hand adds no item, and the count stays at three.
        assertEquals(3, lines(run("entities"), "[entity] ItemEntity").stream().filter(l -> l.contains("x=530")).count());
    }

    @Test
    void removingRubbleCanCollapseTheRubbleAboveWhichLandsAsCobble() {
        run("fill 5400 60 0 5400 63 0 minecraft:stone", "hand minecraft:iron_pickaxe", "tp 5404 64 0");
        // Collapse is random, so the two-block stack is rebuilt and its lower block broken up to
        // 200 times, until the cell at y 64 holds cobble.
        for (int attempt = 0; attempt < 200 && !state(5400, 64, 0).equals("tfc:rock/cobble/granite"); attempt++) {
            run("setblock 5400 64 0 " + RUBBLE, "setblock 5400 65 0 " + RUBBLE);
            // The upper rubble needs an original state, since the cobble it lands as follows its
            // rock.
            rubble(5400, 65, 0).setOriginalState(Console.state(GRANITE));
            run("break 5400 64 0", "tick 2");
        }
        assertEquals("tfc:rock/cobble/granite", state(5400, 64, 0));
        // The upper block fell, so y 65 is left empty.
        assertEquals("minecraft:air", state(5400, 65, 0));
    }

    @Test
    void cappedQuarryChargesTunnelThroughTheTickQueue() {
        // Blockstate properties in the setblock string place the charge embedded with a large cap.
        blast(5500, "tfc_dynamite:stable_quarry_dynamite[placement=embedded,cap=large]", 600);
        run("tick 80");
        assertEquals(RUBBLE, state(5500, 63, 0));
        // Right after the blast only the top layer is rubble; deeper blocks follow two ticks
        // apart, first down to y 61, then to y 58.
        assertEquals(GRANITE, state(5500, 61, 0));
        run("tick 2");
        assertEquals(RUBBLE, state(5500, 61, 0));
        assertEquals(GRANITE, state(5500, 58, 0));
        run("tick 2");
        assertEquals(RUBBLE, state(5500, 58, 0));
    }
}
