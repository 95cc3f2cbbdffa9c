package io.github.pellatro.tfcdynamite;

import static io.github.pellatro.tfcdynamite.TestGame.run;
import static io.github.pellatro.tfcdynamite.TestGame.state;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Blasts in claimed chunks: who placed the charge and what the owning team allows. */
class ClaimTest {
    /**
     * Claims the chunk at chunkX (z 0) as told, sets a charge on stone at its middle, placed by the
     * player or by no one, lights it and lets it blow; returns the stone below the charge.
     */
    private static String blastIn(int chunkX, String claim, boolean placedByPlayer, String charge) {
        int x = chunkX * 16 + 8;
        run("fill " + (x - 6) + " 60 2 " + (x + 6) + " 63 14 tfc:rock/raw/granite", "tp " + x + " 64 40");
        if (claim != null) run("claim " + chunkX + " 0 " + claim);
        run(placedByPlayer ? "hand " + charge + "_stick" : "setblock " + x + " 64 8 " + charge,
            placedByPlayer ? "use " + x + " 63 8 up" : "tick", "hand tfc:firestarter", "use " + x + " 64 8 up", "tick 80");
        return state(x, 63, 8);
    }

    @Test
    void aPlayersChargeBreaksBlocksUnlessTheClaimSaysNo() {
        assertEquals("minecraft:air", blastIn(400, null, true, "tfc_dynamite:stable_dynamite"));
        assertEquals("minecraft:air", blastIn(402, "explosions member", true, "tfc_dynamite:stable_dynamite"));
    }

    @Test
    void claimsStopBlastsOfStrangersUnknownPlacersAndForbiddingTeams() {
        assertEquals("tfc:rock/raw/granite", blastIn(404, "noexplosions member", true, "tfc_dynamite:stable_dynamite"));
        assertEquals("tfc:rock/raw/granite", blastIn(406, "explosions stranger", true, "tfc_dynamite:stable_dynamite"));
        assertEquals("tfc:rock/raw/granite", blastIn(408, "explosions member", false, "tfc_dynamite:stable_dynamite"));
        assertEquals("tfc:rock/raw/granite", blastIn(410, "explosions stranger", true, "tfc_dynamite:stable_quarry_dynamite"));
        assertEquals("tfc_dynamite:rubble_granite", blastIn(412, "explosions member", true, "tfc_dynamite:stable_quarry_dynamite"));
    }
}
