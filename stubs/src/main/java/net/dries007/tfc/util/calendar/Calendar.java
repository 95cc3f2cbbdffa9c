// Stand-in for TerraFirmaCraft: the calendar, one clock of ticks; days of 24000 ticks, months of 8 days.
package net.dries007.tfc.util.calendar;

public class Calendar {
    public static final long TICKS_IN_DAY = 24000;
    /** TerraFirmaCraft's default month length. */
    public static final int DAYS_IN_MONTH = 8;

    /** The calendar tick at which a new world starts. */
    private static final long START = 5 * DAYS_IN_MONTH * TICKS_IN_DAY;

    private long ticks;

    /** Ticks played so far. */
    public long getTicks() {
        return ticks;
    }

    public long getCalendarTicksInMonth() {
        return DAYS_IN_MONTH * TICKS_IN_DAY;
    }

    /** The calendar tick at a played tick: the calendar starts some months in and then runs one to one with play. */
    public long getFixedCalendarTicksFromTick(long tick) {
        return START + tick;
    }

    /** Moves the clock on: a tick per server tick, or days at once when time is skipped. */
    public void advance(long ticks) {
        this.ticks += ticks;
    }
}
