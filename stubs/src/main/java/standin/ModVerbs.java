// Stand-in game: console verbs for the stand-in Curios and FTB Chunks.
package standin;

import java.util.Map;
import java.util.Set;

import dev.ftb.mods.ftbchunks.api.ChunkTeamData;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import top.theillusivec4.curios.api.CuriosCapability;

final class ModVerbs {
    private ModVerbs() {}

    static void register(Map<String, Console.Verb> verbs) {
        verbs.put("curio", (g, a) -> {
            IItemHandlerModifiable curios = curios(g);
            for (int i = 0; i < curios.getSlots(); i++) {
                if (curios.getStackInSlot(i).isEmpty()) {
                    curios.setStackInSlot(i, Console.stack(a));
                    return;
                }
            }
            throw new IllegalStateException("every curio slot is full");
        });
        Console.Verb inv = verbs.get("inv");
        // Wraps whatever verb is already stored under inv, so that verb must be registered before
        // this method runs; if it is missing, inv is null and running the new verb throws.
        verbs.put("inv", (g, a) -> {
            inv.run(g, a);
            for (int i = 0; i < curios(g).getSlots(); i++) Console.printSlot("curio " + i, curios(g).getStackInSlot(i));
        });
        verbs.put("claim", (g, a) -> {
            if (!a[3].matches("(no)?explosions") || !a[4].matches("member|stranger")) throw new IllegalArgumentException("claim X Z explosions|noexplosions member|stranger");
            boolean explosions = a[3].equals("explosions"), member = a[4].equals("member");
            ChunkDimPos pos = new ChunkDimPos(g.player.level().dimension(), Integer.parseInt(a[1]), Integer.parseInt(a[2]));
            FTBChunksAPI.api().getManager().claim(pos, new ChunkTeamData(member ? Set.of(g.player.getUUID()) : Set.of(), explosions));
            Output.line("[claim] chunk " + pos.x() + " " + pos.z() + " in " + pos.dimension().location() + ": explosions "
                + (explosions ? "allowed" : "denied") + ", player is " + (member ? "a member" : "a stranger"));
        });
    }

    private static IItemHandlerModifiable curios(Game game) {
        return CuriosCapability.INVENTORY.getCapability(game.player, null).getEquippedCurios();
    }
}
