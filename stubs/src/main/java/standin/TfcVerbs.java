// Stand-in game: the console verbs of the TerraFirmaCraft stand-in.
package standin;

import java.util.Map;

import net.dries007.tfc.util.calendar.Calendar;
import net.dries007.tfc.util.calendar.Calendars;

public final class TfcVerbs {
    private TfcVerbs() {}

    public static void register(Map<String, Console.Verb> verbs) {
        // calendar DAYS: skips the calendar ahead
        verbs.put("calendar", (g, a) -> {
            int days = Integer.parseInt(a[1]);
            Calendars.SERVER.advance(days * Calendar.TICKS_IN_DAY);
            Output.line("[calendar] " + days + " days later: " + Calendars.SERVER.getTicks() + " ticks");
        });
    }
}
