/*
 * Checks placed dynamite through test-game commands. It covers placement from the clicked face,
 * bundles of up to seven sticks, blasting caps, the ways of lighting a charge, fuse times, blast
 * power and position, and what sets off an idle charge. ground() builds a stone floor with air
 * above it at each test's own x and is also used by ClientTest and DangerTest. Results are read
 * from block-state strings, inventory lines and explosion lines.
 */
package io.github.pellatro.tfcdynamite;

import static io.github.pellatro.tfcdynamite.TestGame.explosions;
import static io.github.pellatro.tfcdynamite.TestGame.lines;
import static io.github.pellatro.tfcdynamite.TestGame.run;
import static io.github.pellatro.tfcdynamite.TestGame.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Placing, bundles, caps, lighting and detonation; each test in its own stretch of the overworld. */
class DynamiteTest {
    private static final String STABLE = "tfc_dynamite:stable_dynamite";

    /** A floor of stone, nothing above it, and the player standing well away from it. */
    static void ground(int x) {
        // Makes a 13 by 13 floor of stone from y 60 to 63 and clears the air from 64 to 70. It
        // leaves the player 40 blocks east, empty-handed and not sneaking, so that uses act with
        // no held item and without sneak.
        run("fill " + (x - 6) + " 60 -6 " + (x + 6) + " 63 6 minecraft:stone",
            "fill " + (x - 6) + " 64 -6 " + (x + 6) + " 70 6 minecraft:air", "tp " + (x + 40) + " 64 0", "hand empty", "sneak off");
    }

    @Test
    void placingFollowsTheClickedFaceAndSneakingAndUsesOneStick() {
        ground(1000);
        List<String> out = run("setblock 1000 64 2 minecraft:stone", "hand tfc_dynamite:stable_dynamite_stick 4",
            "use 1000 63 0 up", "sneak on", "use 1000 64 2 north", "sneak off", "use 1000 62 0 up", "use 1000 90 0 up", "inv");
        assertEquals(STABLE + "[facing=up,placement=exposed,lit=false,cap=none,count=1]", state(1000, 64, 0));
        assertEquals(STABLE + "[facing=north,placement=embedded,lit=false,cap=none,count=1]", state(1000, 64, 1));
        assertEquals("minecraft:stone", state(1000, 63, 0));
        assertEquals("minecraft:air", state(1000, 91, 0));
        // Two sticks are left, one for each charge placed.
        assertEquals(List.of("[inv] slot 0: 2 tfc_dynamite:stable_dynamite_stick"), lines(out, "[inv]"));
    }

    @Test
    void bundlesGrowToSevenAndSplitByHand() {
        ground(1100);
        run("hand tfc_dynamite:stable_dynamite_stick 9", "use 1100 63 0 up");
        // One stick was placed by the first use; six of these seven uses fill the bundle to 7 and
        // the last is refused, so 9 minus 7 leaves 2.
        for (int i = 0; i < 7; i++) run("use 1100 64 0 up");
        assertTrue(state(1100, 64, 0).endsWith("count=7]"));
        assertEquals(List.of("[inv] slot 0: 2 tfc_dynamite:stable_dynamite_stick"), lines(run("inv"), "[inv]"));
        List<String> out = run("hand empty", "use 1100 64 0 up", "entities");
        assertTrue(state(1100, 64, 0).endsWith("count=6]"));
        // An empty hand takes one stick back out, as an item entity at the block centre x 1100.5,
        // leaving 6.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[entity] ItemEntity['1 tfc_dynamite:stable_dynamite_stick'") && l.contains("x=1100.5")));
        run("setblock 1100 64 0 " + STABLE, "use 1100 64 0 up");
        // An empty-hand use on a single uncapped stick leaves it at count 1.
        assertTrue(state(1100, 64, 0).endsWith("count=1]"));
    }

    @Test
    void capsFitSingleStableChargesAndToggle() {
        ground(1200);
        run("setblock 1200 64 0 " + STABLE, "setblock 1202 64 0 tfc_dynamite:crude_dynamite",
            "setblock 1204 64 0 " + STABLE + "[count=2]", "hand tfc_dynamite:blasting_cap 3",
            "use 1200 64 0 up", "use 1202 64 0 up", "use 1204 64 0 up");
        // Of three caps, only the single stable stick takes one, showing cap=large.
        assertEquals(STABLE + "[facing=up,placement=embedded,lit=false,cap=large,count=1]", state(1200, 64, 0));
        assertTrue(state(1202, 64, 0).contains("cap=none"));
        assertTrue(state(1204, 64, 0).contains("cap=none"));
        // The crude charge and the two-stick bundle stay at cap=none, so only one cap is used.
        assertEquals(List.of("[inv] slot 0: 2 tfc_dynamite:blasting_cap"), lines(run("inv"), "[inv]"));
        run("hand empty", "use 1200 64 0 up");
        // Empty-hand uses flip a fitted cap between large and small.
        assertTrue(state(1200, 64, 0).contains("cap=small"));
        run("use 1200 64 0 up");
        assertTrue(state(1200, 64, 0).contains("cap=large"));
    }

    @Test
    void eachKindOfFireStarterLightsAndPaysItsWay() {
        ground(1300);
        run("setblock 1300 64 0 " + STABLE, "setblock 1302 64 0 " + STABLE, "setblock 1304 64 0 " + STABLE,
            "hand tfc:firestarter", "use 1300 64 0 up");
        List<String> out = run("inv");
        // A firestarter lights the charge in one use and takes 1 damage.
        assertTrue(out.get(0).endsWith("tfc:firestarter damage 1"), out.toString());
        out = run("hand minecraft:fire_charge 2", "use 1302 64 0 up", "inv");
        // A fire charge plays the flint and steel sound and the fuse hiss, and one of the two
        // charges is used up.
        assertEquals(List.of("[sound] minecraft:item.flintandsteel.use at 1302.5 64.5 0.5", "[sound] tfc_dynamite:fuse_hiss at 1302.5 64.5 0.5",
            "[inv] slot 0: 1 minecraft:fire_charge"), out);
        out = run("hand minecraft:flint_and_steel", "use 1304 64 0 up", "use 1304 64 0 up", "inv");
        // Flint and steel used twice on one charge takes only 1 damage in all.
        assertEquals(List.of("[inv] slot 0: 1 minecraft:flint_and_steel damage 1"), lines(out, "[inv]"));
        for (int x : new int[] {1300, 1302, 1304}) assertTrue(state(x, 64, 0).contains("lit=true"), "" + x);
        // Lets the three 80-tick fuses run out.
        run("tick 100");
    }

    @Test
    void fusesBurnTheirTiersTicksThenBlowWithTheConfiguredPower() {
        ground(1400);
        run("setblock 1400 64 0 tfc_dynamite:crude_dynamite", "setblock 1404 64 0 " + STABLE + "[count=2]",
            "hand tfc:firestarter", "use 1400 64 0 up", "use 1404 64 0 up");
        assertEquals(List.of(), explosions(run("tick 39")));
        // The crude charge blows after exactly 40 ticks, at power 3.
        assertEquals(List.of("1400.50 64.50 0.50 power 3.00"), explosions(run("tick 1")));
        assertEquals(List.of(), explosions(run("tick 39")));
        // The stable bundle lit in the same run blows 40 ticks later, at 80, with power 8, which
        // is 4 for each of its two sticks.
        assertEquals(List.of("1404.50 64.50 0.50 power 8.00"), explosions(run("tick 1")));
    }

    @Test
    void embeddedChargesBlowInsideTheirSupportDeeperPerStick() {
        ground(1500);
        run("setblock 1500 64 2 minecraft:stone", "setblock 1500 64 1 " + STABLE + "[facing=north,placement=embedded,count=2]",
            "hand tfc:firestarter", "use 1500 64 1 north");
        // Embedded facing north against the stone at z 2, the two-stick charge blows at z 3.60.
        // That is 2.1 blocks past its centre at 1.5 and inside the support, at power 32.
        assertEquals(List.of("1500.50 64.50 3.60 power 32.00"), explosions(run("tick 80")));
        ground(1600);
        run("setblock 1600 64 0 tfc_dynamite:reinforced_dynamite[placement=embedded]", "hand tfc:firestarter", "use 1600 64 0 up");
        // The embedded reinforced charge faces up by default and blows at y 63.00, 1.5 blocks
        // below its centre at 64.5, with power 25.
        assertEquals(List.of("1600.50 63.00 0.50 power 25.00"), explosions(run("tick 80")));
    }

    @Test
    void cappedChargesDriveTunnelChainsDownwardAcrossTicks() {
        ground(1700);
        run("setblock 1700 64 0 " + STABLE + "[placement=embedded,cap=large]", "setblock 1720 64 0 " + STABLE + "[placement=embedded,cap=small]",
            "hand tfc:firestarter", "use 1700 64 0 up", "use 1720 64 0 up", "tick 79");
        // Both capped charges blow at 80 ticks: the large cap at the centre with power 6, the
        // small cap at the offset point 1720.90 with power 2.
        assertEquals(List.of("1700.50 64.50 0.50 power 6.00", "1720.90 64.90 0.90 power 2.00"), explosions(run("tick 1")));
        // After that, each cap blasts further down every two ticks: the large one 3 blocks at a
        // time, the small one 2 blocks at a time.
        assertEquals(List.of("1700.50 61.50 0.50 power 17.00", "1720.90 62.90 0.90 power 8.00"), explosions(run("tick 2")));
        // The large-cap chain ends after three blasts of 6, 17 and 12.
        assertEquals(List.of("1700.50 58.50 0.50 power 12.00", "1720.90 60.90 0.90 power 8.00"), explosions(run("tick 2")));
        assertEquals(List.of("1720.90 58.90 0.90 power 8.00"), explosions(run("tick 2")));
        // The small-cap chain runs five blasts: 2, 8, 8, 8 and 7, reaching y 56.90.
        assertEquals(List.of("1720.90 56.90 0.90 power 7.00"), explosions(run("tick 2")));
    }

    @Test
    void chargesGoOffWhenTheirSupportGoesOrABlastReachesThem() {
        ground(1800);
        run("setblock 1800 64 0 " + STABLE, "setblock 1800 63 0 minecraft:air");
        // Removing the stone under an idle charge sets it off on the next tick.
        assertEquals(List.of("1800.50 64.50 0.50 power 4.00"), explosions(run("tick")));
        ground(1900);
        run("setblock 1900 64 0 " + STABLE, "setblock 1902 64 0 " + STABLE, "hand tfc:firestarter", "use 1900 64 0 up", "tick 79");
        // Only 1900 is lit; 1902, two blocks away, goes off in the same tick as the first blast.
        assertEquals(List.of("1900.50 64.50 0.50 power 4.00", "1902.50 64.50 0.50 power 4.00"), explosions(run("tick")));
    }

    @Test
    void blastsBelowTheChainThresholdLeaveIdleChargesIdle() {
        ground(1950);
        List<String> out = run("setblock 1950 64 0 " + STABLE, "explode 1951.5 64.5 0.5 1.0", "tick 5");
        assertEquals(List.of("1951.50 64.50 0.50 power 1.00"), explosions(out));
        // A power 1 blast one block away leaves the idle charge in place.
        assertTrue(state(1950, 64, 0).startsWith(STABLE), state(1950, 64, 0));
    }

    @Test
    void blastImmuneBlocksSurviveAndPlacedChargesLightFromFire() {
        ground(2000);
        run("setblock 2000 64 0 minecraft:bedrock", "explode 2000 65 0 3");
        // A power 3 blast above bedrock leaves the bedrock standing but breaks the floor stone
        // beside it.
        assertEquals("minecraft:bedrock", state(2000, 64, 0));
        assertEquals("minecraft:air", state(2000, 63, 1));
        run("hand tfc_dynamite:stable_dynamite_stick", "use 2004 63 0 up", "setblock 2005 64 0 minecraft:fire");
        // A stick placed on the floor is lit by fire placed beside it in the same run.
        assertTrue(state(2004, 64, 0).contains("lit=true"));
        // It blows after the 80-tick stable fuse.
        assertEquals(List.of("2004.50 64.50 0.50 power 4.00"), explosions(run("tick 80")));
    }
}
