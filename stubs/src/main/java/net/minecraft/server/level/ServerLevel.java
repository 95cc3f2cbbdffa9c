// Stand-in for Minecraft.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import standin.Output;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, RandomSource.create(dimension.location().hashCode()), new HashMap<>(), new ArrayList<>());
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    @Override
    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    @Override
    public long getGameTime() {
        return server.getGameTime();
    }

    @Override
    protected void chunkLoaded(LevelChunk chunk) {
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk));
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> players() {
        return (List<ServerPlayer>) super.players();
    }

    /** Block entity tickers, then entities, as the game ticks a level. */
    public void tick() {
        // Block entities tick before entities here; the game's ServerLevel ticks its entities
        // first and its block entities after.
        for (LevelChunk chunk : List.copyOf(chunks.values())) {
            for (BlockEntity be : List.copyOf(chunk.getBlockEntities().values())) {
                if (be.isRemoved()) continue;
                BlockState state = getBlockState(be.getBlockPos());
                if (!be.getType().isValid(state)) continue;
                tickBlockEntity((EntityBlock) state.getBlock(), state, be);
            }
        }
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isRemoved()) continue;
            entity.tick();
            // Only the Post events are posted; NeoForge also posts EntityTickEvent.Pre and
            // PlayerTickEvent.Pre around the tick.
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
            if (entity instanceof Player player) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        entities.removeIf(Entity::isRemoved);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntity(EntityBlock block, BlockState state, BlockEntity be) {
        BlockEntityTicker ticker = block.getTicker(this, state, be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }

    /** Moves an entity here from its level, as a teleport does. */
    public void addDuringTeleport(Entity entity) {
        ((ServerLevel) entity.level()).entities.remove(entity);
        entities.add(entity);
        entity.setLevel(this);
    }

    /** Saves every block entity and loads it again, chunk by chunk, as leaving and rejoining a world does. */
    public void saveAndReloadChunks() {
        for (LevelChunk chunk : chunks.values()) {
            List<CompoundTag> saved = chunk.getBlockEntities().values().stream().map(be -> be.saveWithFullMetadata(registryAccess())).toList();
            List.copyOf(chunk.getBlockEntities().keySet()).forEach(chunk::removeBlockEntity);
            for (CompoundTag tag : saved) {
                BlockPos pos = new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z"));
                BlockEntity be = BlockEntity.loadStatic(pos, chunk.getBlockState(pos), tag, registryAccess());
                if (be != null) chunk.setBlockEntity(be);
            }
            chunkLoaded(chunk);
        }
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        Output.line(String.format("[particles] %s x%d at %.2f %.2f %.2f", BuiltInRegistries.PARTICLE_TYPE.getKey(type.getType()), count, x, y, z));
        // Returns the requested count, where the game returns how many players the particles were
        // sent to.
        return count;
    }

    @Override
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Output.line(String.format("[sound] %s at %.1f %.1f %.1f", sound.getLocation(), x, y, z));
    }

    /** The server sends no particles of its own. */
    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    @Override
    public void destroyEffects(BlockPos pos, BlockState state) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft != null && minecraft.level != null) minecraft.particleEngine.destroy(pos, state);
    }

    public void logExplosion(Explosion explosion) {
        Output.line(String.format("[explosion] at %.2f %.2f %.2f power %.2f, %d blocks", explosion.center().x, explosion.center().y,
            explosion.center().z, explosion.radius(), explosion.getToBlow().size()));
    }
}
