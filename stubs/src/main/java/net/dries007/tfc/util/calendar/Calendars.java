// Stand-in for TerraFirmaCraft.
package net.dries007.tfc.util.calendar;

public final class Calendars {
    public static final Calendar SERVER = new Calendar();
    /** In single player the client's calendar reads the server's clock. */
    public static final Calendar CLIENT = SERVER;

    private Calendars() {}
}
