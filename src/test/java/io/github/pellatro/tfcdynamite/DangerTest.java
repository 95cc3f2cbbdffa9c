/*
 * Checks the danger system through DangerEventHandler and test-game commands. It covers how
 * carried items set the player's hazard tier and blast power, which triggers detonate each tier,
 * what a detonation does, and the learning-mode prompt with its /tfcd confirm and cancel commands.
 * freshPlayer() runs before every test and resets the player on the floor at 4000. A detonation is
 * recognised by its death message appearing as a whole line in the output.
 */
package io.github.pellatro.tfcdynamite;

import static io.github.pellatro.tfcdynamite.DynamiteTest.ground;
import static io.github.pellatro.tfcdynamite.TestGame.GAME;
import static io.github.pellatro.tfcdynamite.TestGame.advanced;
import static io.github.pellatro.tfcdynamite.TestGame.explosions;
import static io.github.pellatro.tfcdynamite.TestGame.lines;
import static io.github.pellatro.tfcdynamite.TestGame.run;
import static io.github.pellatro.tfcdynamite.TestGame.withConfig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.pellatro.tfcdynamite.common.event.DangerEventHandler;
import io.github.pellatro.tfcdynamite.common.event.DangerEventHandler.HazardTier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The danger system: hazard tiers, the triggers, detonation, learning mode and drinking nitroglycerin. */
class DangerTest {
    /**
     * The death line printed on a detonation; output lines are compared with it exactly.
     */
    private static final String DETONATION = "[death] Player was blown up by the explosives they carried";

    /** An empty-handed, unhurt player on fresh ground, nothing burning, sprinting or ridden. */
    @BeforeEach
    void freshPlayer() {
        // The inventory is wiped first, and then burning, sprinting and riding are turned off with
        // one tick, so nothing left from the last test sets off the next test's items.
        DangerEventHandler.wipeInventory(GAME.player);
        run("burn off", "sprint off", "ride off", "tick");
        ground(4000);
        run("tp 4000 64 0");
        // Back to 20 health, undoing any damage from earlier hurt commands.
        GAME.player.setHealth(20);
    }

    private static HazardTier tier() {
        return DangerEventHandler.getHazardTier(GAME.player);
    }

    @Test
    void hazardTierAndPowerCountEverySlotAndUnstableWins() {
        assertEquals(HazardTier.NONE, tier());
        run("give tfc_dynamite:stable_dynamite_stick 2", "give tfc_dynamite:stable_compound 3");
        // Two sticks and three stable compounds give the tier STABLE.
        assertEquals(HazardTier.STABLE, tier());
        // Their power adds up to 11.
        assertEquals(11f, DangerEventHandler.calculateInventoryPower(GAME.player));
        // Items in a curio slot count as well: a crude compound raises the tier to SENSITIVE and
        // the power to 12.
        run("curio tfc_dynamite:crude_compound");
        assertEquals(HazardTier.SENSITIVE, tier());
        assertEquals(12f, DangerEventHandler.calculateInventoryPower(GAME.player));
        // An unstable nitroglycerin bucket outranks everything else and gives UNSTABLE with power
        // 16.
        run("give tfc_dynamite:unstable_nitroglycerin_bucket");
        assertEquals(HazardTier.UNSTABLE, tier());
        assertEquals(16f, DangerEventHandler.calculateInventoryPower(GAME.player));
        DangerEventHandler.wipeInventory(GAME.player);
        run("give tfc_dynamite:crude_compound");
        // A crude compound on its own gives power 4.
        assertEquals(4f, DangerEventHandler.calculateInventoryPower(GAME.player));
    }

    @Test
    void aDetonationWipesKillsAndExplodesWithTheInventorysPower() {
        // Three sticks plus a compound in a curio slot, burning for one tick, make a detonation.
        List<String> out = run("give tfc_dynamite:stable_dynamite_stick 3", "curio tfc_dynamite:stable_compound", "burn on", "tick");
        assertTrue(out.contains(DETONATION), out.toString());
        assertTrue(advanced("inventory_explosion_death"));
        assertEquals(List.of(), lines(run("inv"), "[inv]"));
        // The player dies, the advancement is granted and the inventory is emptied. A single blast
        // of power 13 goes off at the player's exact position rather than a block centre.
        assertEquals(List.of("4000.00 64.00 0.00 power 13.00"), explosions(out));
    }

    @Test
    void stableAmmoGoesOffOnlyFromFireDamageAndBlasts() {
        // With only a stable stick, riding, sprinting, a 10 block fall and fall damage over 50
        // ticks set nothing off, and the tier stays STABLE.
        run("give tfc_dynamite:stable_dynamite_stick", "ride on", "sprint on", "fall 10", "hurt minecraft:fall 1", "tick 50");
        assertEquals(HazardTier.STABLE, tier());
        run("ride off", "sprint off");
        // Cactus damage does detonate. Because a detonation wipes the inventory, each later
        // trigger gives a fresh stick first.
        assertEquals(List.of(DETONATION), lines(run("hurt minecraft:cactus 1", "tick"), "[death]"));
        run("give tfc_dynamite:stable_dynamite_stick", "setblock 4002 64 0 minecraft:fire");
        // Fire in the block next to the player sets the stick off on the next tick.
        assertTrue(run("tick").contains(DETONATION));
        // The fire is removed so that only the blast can act on the next stick.
        run("tick", "setblock 4002 64 0 minecraft:air", "give tfc_dynamite:stable_dynamite_stick");
        // A power 1 blast six blocks away detonates the carried stick at once, with no tick
        // needed.
        assertTrue(run("explode 4006 64 0 1").contains(DETONATION));
    }

    @Test
    void sensitiveAmmoAlsoGoesOffRidingSprintingAndFalling() {
        run("give tfc_dynamite:crude_dynamite_stick", "ride on");
        // A crude stick goes off from riding within one tick.
        assertTrue(run("tick").contains(DETONATION));
        run("tick", "ride off", "give tfc_dynamite:crude_dynamite_stick", "sprint on", "tick 38");
        // 38 ticks of sprinting, then one tick of stopping, restarts the count: 39 more ticks of
        // sprinting pass quietly.
        assertTrue(run("sprint off", "tick", "sprint on", "tick 39").stream().noneMatch(DETONATION::equals));
        // The 40th tick of unbroken sprinting detonates.
        assertTrue(run("tick").contains(DETONATION));
        run("sprint off", "tick", "give tfc_dynamite:crude_dynamite_stick", "fall 3");
        // A 3.5 block fall detonates a crude stick.
        assertTrue(run("fall 3.5").contains(DETONATION));
    }

    @Test
    void droppedAmmoGoesOffInLavaOrBesideFire() {
        run("hand tfc_dynamite:stable_dynamite_stick", "tp 4003 64 0", "drop", "setblock 4003 64 1 minecraft:fire", "tp 4000 64 4");
        // A dropped stick goes off at its own position within 5 ticks of fire being set beside it,
        // at power 4.
        assertEquals(List.of("4003.00 64.00 0.00 power 4.00"), explosions(run("tick 5")));
        run("hand tfc_dynamite:stable_dynamite_stick", "tp 3998 64 0", "setblock 3998 64 0 minecraft:lava", "drop", "tp 4000 64 4");
        // A stick dropped into lava goes off on the next tick.
        assertEquals(List.of("3998.00 64.00 0.00 power 4.00"), explosions(run("tick")));
    }

    @Test
    void learningModeAsksFirstThenConfirmsCancelsOrTimesOut() throws Exception {
        // Runs the body with the config's learning_mode_enabled changed from false to true.
        withConfig("learning_mode_enabled = false", "learning_mode_enabled = true", () -> {
            // With no prompt open, confirm has nothing to act on.
            assertEquals(List.of("[chat] No pending detonation."), run("/tfcd confirm"));
            List<String> prompt = run("give tfc_dynamite:stable_dynamite_stick", "hurt minecraft:cactus 1");
            // In learning mode the first trigger only asks: it names the damage type and offers
            // Yes and No, with a 10 second timeout.
            assertEquals(List.of("[chat] [TFC Dynamite] taking cactus damage will detonate your explosives!",
                "[chat] [Yes] [No]  (auto-cancels in 10s)"), prompt);
            run("give tfc_dynamite:stable_dynamite_stick 2", "hurt minecraft:cactus 1", "hand empty");
            // More sticks and a second hit come before confirm, which then detonates.
            List<String> out = run("/tfcd confirm");
            assertEquals("[chat] Confirmed. Detonating.", out.get(0));
            assertTrue(out.contains(DETONATION));
            run("tick 2", "give tfc_dynamite:stable_dynamite_stick", "hurt minecraft:cactus 1");
            // Cancel closes a fresh prompt, and a second cancel finds no prompt open.
            assertEquals(List.of("[chat] Detonation cancelled."), run("/tfcd cancel"));
            assertEquals(List.of("[chat] No pending detonation."), run("/tfcd cancel"));
            run("hurt minecraft:cactus 1", "tick 199");
            // 10 seconds is 200 ticks: 199 ticks pass silently, and the 200th cancels the prompt.
            assertEquals(List.of("[chat] Detonation prompt timed out - cancelled."), lines(run("tick"), "[chat]"));
            run("hurt minecraft:cactus 1", "logout");
            // Logging out leaves no prompt to confirm.
            assertEquals(List.of("[chat] No pending detonation."), run("/tfcd confirm"));
        });
    }

    @Test
    void excludedDamageTypesFollowTheConfigFile() throws Exception {
        // Replaces the excluded damage types fall, drown and blast with cactus alone.
        withConfig("\"fall\", \"drown\", \"blast\"", "\"cactus\"", () -> {
            run("give tfc_dynamite:stable_dynamite_stick");
            assertTrue(run("hurt minecraft:cactus 1").stream().noneMatch(DETONATION::equals));
            // With that list, cactus damage no longer detonates, but fall damage now does.
            assertTrue(run("hurt minecraft:fall 1").contains(DETONATION));
        });
    }

    @Test
    void theCommandIsForPlayersOnly() {
        // A source with no player makes the command fail with a syntax exception.
        assertThrows(CommandSyntaxException.class, () ->
            GAME.server.getCommands().getDispatcher().execute("tfcd confirm", new CommandSourceStack(null)));
    }

    @Test
    void drinkingNitroglycerinIsAMistake() {
        List<String> out = run("hand tfc_dynamite:nitroglycerin_bucket", "drink");
        assertEquals("[chat] That was a mistake.", out.get(0));
        assertTrue(advanced("drank_nitroglycerin"));
        // Drinking stable nitroglycerin prints the message first, then grants the advancement and
        // detonates the player.
        assertTrue(out.contains(DETONATION));
    }
}
