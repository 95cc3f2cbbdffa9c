// Stand-in for Minecraft.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/** The client's view of a level: the game sends it the server's world, the stand-in's reads the same chunks and entities. */
public class ClientLevel extends Level {
    private final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        super(serverLevel.dimension(), true, RandomSource.create(~serverLevel.dimension().location().hashCode()),
            serverLevel.getChunks(), serverLevel.getEntityList());
        this.serverLevel = serverLevel;
    }

    @Nullable
    @Override
    public MinecraftServer getServer() {
        return null;
    }

    @Override
    public RegistryAccess registryAccess() {
        return serverLevel.registryAccess();
    }

    @Override
    public long getGameTime() {
        return serverLevel.getGameTime();
    }

    /** Sounds are heard, not shown; the server's are printed. */
    @Override
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // The game passes particles through the level renderer, which drops any more than 32
        // blocks from the camera or cut by the particles setting; this stub creates every one.
        Minecraft.getInstance().particleEngine.createParticle(particle, x, y, z, dx, dy, dz);
    }

    /** Block.animateTick for every non-air block within 16 blocks (the game picks random positions within 16 and 32). */
    public void animateTick(int posX, int posY, int posZ) {
        for (LevelChunk chunk : List.copyOf(chunks.values())) {
            for (Map.Entry<BlockPos, BlockState> entry : List.copyOf(chunk.getBlockStates().entrySet())) {
                BlockPos pos = entry.getKey();
                if (Math.abs(pos.getX() - posX) <= 16 && Math.abs(pos.getY() - posY) <= 16 && Math.abs(pos.getZ() - posZ) <= 16) {
                    entry.getValue().getBlock().animateTick(entry.getValue(), this, pos, random);
                }
            }
        }
    }
}
