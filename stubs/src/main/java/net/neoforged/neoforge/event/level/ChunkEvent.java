// Stand-in for NeoForge.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;

public abstract class ChunkEvent extends LevelEvent {
    private final ChunkAccess chunk;

    protected ChunkEvent(LevelChunk chunk) {
        super(chunk.getLevel());
        this.chunk = chunk;
    }

    public ChunkAccess getChunk() {
        return chunk;
    }

    public static class Load extends ChunkEvent {
        public Load(LevelChunk chunk) {
            super(chunk);
        }
    }
}
