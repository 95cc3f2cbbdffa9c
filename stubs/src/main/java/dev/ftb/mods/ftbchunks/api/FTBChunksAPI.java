// Stand-in for FTB Chunks.
package dev.ftb.mods.ftbchunks.api;

public final class FTBChunksAPI {
    private static API instance;

    private FTBChunksAPI() {}

    public static API api() {
        return instance;
    }

    /** Called by FTB Chunks when it loads. */
    public static void setInstance(API api) {
        instance = api;
    }

    public interface API {
        boolean isManagerLoaded();

        ClaimedChunkManager getManager();
    }
}
