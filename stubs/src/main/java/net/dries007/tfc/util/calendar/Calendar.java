// Stand-in for TerraFirmaCraft: the calendar, one clock of ticks; days of 24000 ticks, months of 8 days.
package net.dries007.tfc.util.calendar;

public class Calendar {
    public static final long TICKS_IN_DAY = 24000;
    /** TerraFirmaCraft's default month length. */
    public static final int DAYS_IN_MONTH = 8;

    private long ticks;

    /** Ticks played so far. */
    public long getTicks() {
        return ticks;
    }

    public long getCalendarTicksInMonth() {
        return DAYS_IN_MONTH * TICKS_IN_DAY;
    }

    /** Calendar ticks in a span of played ticks: at the default day length the calendar runs one to one with them. */
    public long getFixedCalendarTicksFromTick(long tick) {
        return tick;
    }

    /** Moves the clock on: a tick per server tick, or days at once when time is skipped. */
    public void advance(long ticks) {
        this.ticks += ticks;
    }
}
