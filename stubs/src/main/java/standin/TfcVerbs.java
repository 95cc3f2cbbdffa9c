// Stand-in game: the console verbs of the TerraFirmaCraft stand-in.
package standin;

import java.util.Map;

import net.dries007.tfc.util.calendar.Calendar;
import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;

public final class TfcVerbs {
    private static final TagKey<Fluid> USABLE_IN_JUG = TagKey.create(Registries.FLUID, ResourceLocation.fromNamespaceAndPath("tfc", "usable_in_jug"));

    private TfcVerbs() {}

    public static void register(Map<String, Console.Verb> verbs) {
        // calendar DAYS: skips the calendar ahead
        verbs.put("calendar", (g, a) -> {
            int days = Integer.parseInt(a[1]);
            Calendars.SERVER.advance(days * Calendar.TICKS_IN_DAY);
            Output.line("[calendar] " + days + " days later: " + Calendars.SERVER.getTicks() + " ticks");
        });
    }

    /**
     * Whether TerraFirmaCraft's jug lets a player drink the fluid: the jug may hold it (fluid tag
     * tfc:usable_in_jug) and a data file data/NS/tfc/drinkable/NAME.json names it as its ingredient.
     */
    static boolean drinkableFromJug(ResourceLocation fluid) {
        return USABLE_IN_JUG.contains(fluid) && Resources.list("data", ".json").stream()
            .filter(e -> e.path().matches("data/[^/]+/tfc/drinkable/[^/]+\\.json"))
            .anyMatch(e -> fluid.toString().equals(e.json().getAsJsonObject().getAsJsonObject("ingredient").get("fluid").getAsString()));
    }
}
