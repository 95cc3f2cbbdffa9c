/*
 * Checks nitroglycerin barrels by driving the game through TestGame.run command strings and
 * reading back block states, the barrel's fluid tank and the explosion lines in the command
 * output. barrel() gives each test its barrels at their own x coordinates, from 7000 upward, so
 * all the tests work in separate stretches of one shared world. Explosion lines are compared as
 * text: the blast centre and then its power, which is 4 per bucket of nitroglycerin.
 */
package io.github.pellatro.tfcdynamite;

import static io.github.pellatro.tfcdynamite.TestGame.entity;
import static io.github.pellatro.tfcdynamite.TestGame.explosions;
import static io.github.pellatro.tfcdynamite.TestGame.run;
import static io.github.pellatro.tfcdynamite.TestGame.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.dries007.tfc.common.blockentities.BarrelBlockEntity;

import org.junit.jupiter.api.Test;

/** Nitroglycerin barrels: opening, pouring, fire, timers, blasts and reloading the world. */
class BarrelTest {
    /**
     * Used both to place barrels and as the prefix of expected block-state strings such as BARREL
     * + "[sealed=true]".
     */
    private static final String BARREL = "tfc:wood/barrel/oak";

    /** A barrel on stone at (x, 64, 0) with the buckets of that nitroglycerin poured in, and the player away. */
    private static void barrel(int x, String nitroglycerin, int buckets) {
        // Lays a 5 by 5 stone floor at y 63 and clears three layers of air above it, so a barrel
        // at a reused x starts with the same surroundings; the player is then moved 30 blocks east
        // of the barrel.
        run("fill " + (x - 2) + " 63 -2 " + (x + 2) + " 63 2 minecraft:stone", "fill " + (x - 2) + " 64 -2 " + (x + 2) + " 66 2 minecraft:air",
            "setblock " + x + " 64 0 " + BARREL, "tp " + (x + 30) + " 64 0");
        // Each bucket is one use of a filled bucket on the barrel's top face; two buckets hold
        // 2000 mB, which blows at power 8 instead of 4.
        for (int i = 0; i < buckets; i++) run("hand tfc_dynamite:" + nitroglycerin + "_bucket", "use " + x + " 64 0 up");
        // Empties the hand so that later "use" commands act on the barrel with nothing held.
        run("hand empty");
    }

    private static String fluid(int x) {
        // Casts the block entity at (x, 64, 0) to a barrel and reads tank 0 as text, such as "1000
        // mB tfc_dynamite:nitroglycerin".
        BarrelBlockEntity barrel = entity(x, 64, 0);
        return barrel.getInventory().getFluidInTank(0).toString();
    }

    @Test
    void openingUnstableNitroglycerinOrPuttingAnythingInSetsItOff() {
        barrel(7000, "unstable_nitroglycerin", 1);
        // The first empty-hand use seals the barrel with no blast.
        run("use 7000 64 0 up");
        assertEquals(BARREL + "[sealed=true]", state(7000, 64, 0));
        // The second use opens it again, and with unstable nitroglycerin inside, the barrel blows
        // on the next tick at power 4.
        assertEquals(List.of("7000.50 64.50 0.50 power 4.00"), explosions(run("use 7000 64 0 up", "tick")));
        barrel(7020, "unstable_nitroglycerin", 1);
        // Using the open barrel while holding stone also sets off unstable nitroglycerin.
        assertEquals(List.of("7020.50 64.50 0.50 power 4.00"), explosions(run("hand minecraft:stone", "use 7020 64 0 up", "tick")));
    }

    @Test
    void pouredNitroglycerinIsKnownFromTheNextTickAndFireSetsItOff() {
        barrel(7040, "nitroglycerin", 1);
        assertEquals("1000 mB tfc_dynamite:nitroglycerin", fluid(7040));
        // Fire placed straight after pouring gives no blast, even though it stays for a tick; lava
        // placed after that tick then sets the barrel off.
        assertEquals(List.of(), explosions(run("setblock 7041 64 0 minecraft:fire", "tick", "setblock 7041 64 0 minecraft:air")));
        assertEquals(List.of("7040.50 64.50 0.50 power 4.00"), explosions(run("setblock 7041 64 0 minecraft:lava", "tick")));
        barrel(7060, "nitroglycerin", 1);
        // With a tick allowed to pass first, a campfire placed directly on top of the barrel sets
        // it off on the following tick.
        assertEquals(List.of("7060.50 64.50 0.50 power 4.00"), explosions(run("tick", "setblock 7060 65 0 minecraft:campfire", "tick")));
    }

    @Test
    void anOpenUnstableBarrelGoesOffAfterItsTimeUnlessSealedAndAReloadRestartsTheClock() {
        barrel(7080, "unstable_nitroglycerin", 1);
        barrel(7100, "unstable_nitroglycerin", 1);
        // Both barrels are open through two relogs with 400 ticks after each, so 400 ticks have
        // passed since the last relog.
        run("relog", "tick 400", "relog", "tick 400");
        // Seals 7100 before its time is up.
        run("use 7100 64 0 up");
        // The open 7080 is still intact 500 ticks after the last relog.
        assertEquals(List.of(), explosions(run("tick 100")));
        // 7080 blows within the next 300 ticks, while the sealed 7100 stays unbroken.
        assertEquals(List.of("7080.50 64.50 0.50 power 4.00"), explosions(run("tick 300")));
        assertEquals(BARREL + "[sealed=true]", state(7100, 64, 0));
        barrel(7200, "unstable_nitroglycerin", 1);
        // A barrel with no relog goes off within 800 ticks; contains is used because other blasts
        // may appear in the same output.
        assertTrue(explosions(run("tick 800")).contains("7200.50 64.50 0.50 power 4.00"));
        run("tp 0 64 0 minecraft:the_nether");
        // The same is checked in the nether, this time with a relog just before the 800 ticks.
        barrel(7240, "unstable_nitroglycerin", 1);
        assertTrue(explosions(run("relog", "tick 800")).contains("7240.50 64.50 0.50 power 4.00"));
        // Puts the player back in the overworld, where the other tests build.
        run("tp 0 64 0 minecraft:overworld");
    }

    @Test
    void openStableNitroglycerinTurnsUnstableAfterItsDaysUnlessSealed() {
        barrel(7120, "nitroglycerin", 1);
        barrel(7140, "nitroglycerin", 1);
        // 7120 stays open throughout. 7140 is sealed for 80 ticks and opened again before the
        // one-step calendar jump, and unlike 7120 it is still stable 80 ticks later.
        run("tick 80", "use 7140 64 0 up", "tick 80", "use 7140 64 0 up", "calendar 1", "tick 80");
        assertEquals("1000 mB tfc_dynamite:unstable_nitroglycerin", fluid(7120));
        assertEquals("1000 mB tfc_dynamite:nitroglycerin", fluid(7140));
        barrel(7220, "nitroglycerin", 1);
        // The lava beside 7220 blows the barrel up. A fresh barrel is then poured at the same spot
        // after the calendar jump.
        run("tick 80", "setblock 7221 64 0 minecraft:lava", "tick", "calendar 1");
        barrel(7220, "nitroglycerin", 1);
        run("tick 80");
        // The new barrel is still stable 80 ticks later.
        assertEquals("1000 mB tfc_dynamite:nitroglycerin", fluid(7220));
    }

    @Test
    void nearbyBlastsAndChunkLoadsReachBarrelsAndCharges() {
        barrel(7160, "nitroglycerin", 2);
        // Two buckets give power 8; a power 1 blast six blocks away sets the barrel off.
        assertTrue(explosions(run("tick", "explode 7166 64 0 1", "tick")).contains("7160.50 64.50 0.50 power 8.00"));
        run("setblock 7180 64 0 tfc_dynamite:stable_dynamite", "setblock 7180 63 0 minecraft:stone", "setblock 7181 64 0 minecraft:fire");
        // Fire beside a charge placed in the same run has not lit it.
        assertTrue(state(7180, 64, 0).contains("lit=false"));
        run("setblock 7181 64 0 minecraft:air", "relog", "setblock 7181 64 0 minecraft:fire");
        // After the fire is removed, a relog happens and the fire is placed again, the charge is
        // lit.
        assertTrue(state(7180, 64, 0).contains("lit=true"));
        // 80 ticks is a stable charge's whole fuse, as DynamiteTest shows, so the lit charge has
        // gone off before the test ends.
        run("tick 80");
    }
}
