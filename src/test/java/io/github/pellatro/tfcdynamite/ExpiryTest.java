/*
 * Checks the crafted_at stamp that explosive items carry, what happens to stamped stacks as the
 * TFC calendar moves on, and the expiry tooltip. emptyHandsMidMonth() runs before every test: it
 * empties the inventory and moves the calendar to 48,000 ticks into a month, then lets 20 ticks
 * pass. Stamps are compared with the month start taken from Calendars.SERVER, and time is moved
 * forward with the calendar command.
 */
package io.github.pellatro.tfcdynamite;

import static io.github.pellatro.tfcdynamite.TestGame.GAME;
import static io.github.pellatro.tfcdynamite.TestGame.lines;
import static io.github.pellatro.tfcdynamite.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import io.github.pellatro.tfcdynamite.common.event.DangerEventHandler;
import io.github.pellatro.tfcdynamite.item.ModDataComponents;
import io.github.pellatro.tfcdynamite.item.ModItems;

import java.util.List;

import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Crafting stamps, expiry in the inventory, and the expiry tooltips. */
class ExpiryTest {
    /**
     * A stamp is the tick count rounded down to a multiple of this value.
     */
    private static final long MONTH = 192_000;

    /** An empty inventory, at the start of a calendar month, a little way into it. */
    @BeforeEach
    void emptyHandsMidMonth() {
        DangerEventHandler.wipeInventory(GAME.player);
        // Example: at tick 500,000, 500,000 % 192,000 is 116,000. The calendar advances 76,000
        // plus 48,000 to 624,000, which is 48,000 past the month start at 576,000.
        Calendars.SERVER.advance(MONTH - Calendars.SERVER.getTicks() % MONTH + 48_000);
        run("tp 8000 64 0", "tick 20");
    }

    private static List<String> tooltip(String item) {
        return run("hand " + item, "tooltip");
    }

    @Test
    void craftingStampsTheMonthAndKeepsAnEarlierStamp() {
        // Integer division followed by multiplication floors the current tick to the start of its
        // month.
        long monthStart = Calendars.SERVER.getTicks() / MONTH * MONTH;
        run("craft tfc_dynamite:stable_dynamite_stick 2");
        assertEquals(monthStart, GAME.player.getInventory().items.get(0).get(ModDataComponents.CRAFTED_AT.get()));
        ItemStack stamped = new ItemStack(ModItems.STABLE_COMPOUND.get());
        stamped.set(ModDataComponents.CRAFTED_AT.get(), 5L);
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(GAME.player, stamped));
        // Posting the crafted event by hand on a stack already stamped 5 keeps the 5 and does not
        // restamp it.
        assertEquals(5L, stamped.get(ModDataComponents.CRAFTED_AT.get()));
        run("give tfc_dynamite:reinforced_compound", "tick 20");
        // A given item, not crafted, is also stamped within 20 ticks in the inventory.
        assertEquals(monthStart, GAME.player.getInventory().items.get(1).get(ModDataComponents.CRAFTED_AT.get()));
    }

    @Test
    void oldStacksTurnCrudeAndOldNitroglycerinUnstable() {
        run("give tfc_dynamite:stable_dynamite_stick 3", "give tfc_dynamite:reinforced_compound 2", "give tfc_dynamite:nitroglycerin_bucket",
            "tick 80");
        // Reads the bucket's stamp so that the line for the turned bucket can be checked to carry
        // the same value.
        Long bucketStamp = GAME.player.getInventory().items.get(2).get(ModDataComponents.CRAFTED_AT.get());
        run("calendar 8", "tick 80");
        assertEquals(ModItems.STABLE_DYNAMITE_STICK.get(), GAME.player.getInventory().items.get(0).getItem());
        // After calendar 8 the sticks are still stable, but the bucket has become unstable
        // nitroglycerin and keeps its stamp.
        assertEquals("[inv] slot 2: 1 tfc_dynamite:unstable_nitroglycerin_bucket {tfc_dynamite:crafted_at=" + bucketStamp + "}",
            lines(run("inv"), "[inv] slot 2").get(0));
        run("calendar 88", "tick 20");
        // After calendar 88 more, both sticks and compounds have turned crude; only the first two
        // slot lines are checked.
        assertEquals(List.of("[inv] slot 0: 3 tfc_dynamite:crude_dynamite_stick", "[inv] slot 1: 2 tfc_dynamite:crude_compound"),
            lines(run("inv"), "[inv] slot").subList(0, 2));
    }

    @Test
    void tooltipsTellTimeLeftInColour() {
        run("give tfc_dynamite:stable_dynamite_stick", "tick 20");
        // The time left counts down in months and then days, with the colour going from green to
        // yellow to red as the calendar moves 56, then 34 more.
        assertEquals(List.of("[tooltip] Stable Dynamite Stick", "[tooltip] Becomes unstable in 11 months (green)"), run("tooltip"));
        run("calendar 56");
        assertEquals("[tooltip] Becomes unstable in 4 months (yellow)", run("tooltip").get(1));
        run("calendar 34");
        assertEquals("[tooltip] Becomes unstable in 3 days (red)", run("tooltip").get(1));
        run("calendar 10");
        // After 10 more, the expiry line is gone and only the name line is left.
        assertEquals(List.of("[tooltip] Stable Dynamite Stick"), run("tooltip"));
        assertEquals("[tooltip] Extremely unstable (red)", tooltip("tfc_dynamite:crude_compound").get(1));
        assertEquals(List.of("[tooltip] Stable Dynamite Compound"), tooltip("tfc_dynamite:stable_compound"));
        // Crude compound and unstable nitroglycerin show "Extremely unstable" in red, while a
        // stable compound shows no second line.
        assertEquals("[tooltip] Extremely unstable (red)", tooltip("tfc_dynamite:unstable_nitroglycerin_bucket").get(1));
        assertEquals("[tooltip] Press with an empty hand to set off linked dynamite (gray)", tooltip("tfc_dynamite:plunger").get(1));
        // A nitroglycerin bucket held for 80 ticks shows 7 days left, in green.
        assertEquals("[tooltip] Becomes unstable in 7 days (green)",
            run("hand tfc_dynamite:nitroglycerin_bucket", "tick 80", "tooltip").get(1));
    }
}
