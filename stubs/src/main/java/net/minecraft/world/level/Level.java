// Stand-in for Minecraft.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/** A dimension: its chunks and entities, with the game's block update rules. */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    private static final Direction[] UPDATE_SHAPE_ORDER = {Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.DOWN, Direction.UP};

    public final boolean isClientSide;
    public final RandomSource random;
    protected final ResourceKey<Level> dimension;
    protected final Map<Long, LevelChunk> chunks;
    protected final List<Entity> entities;
    /** While an item is used: the states it replaced, by position, for the place events posted after. */
    @Nullable public Map<BlockPos, BlockState> capturedBlockSnapshots;

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, RandomSource random,
                    Map<Long, LevelChunk> chunks, List<Entity> entities) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.random = random;
        this.chunks = chunks;
        this.entities = entities;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Nullable
    public abstract MinecraftServer getServer();

    public abstract RegistryAccess registryAccess();

    public abstract long getGameTime();

    public DamageSources damageSources() {
        return new DamageSources(registryAccess());
    }

    // ── chunks and blocks ───────────────────────────────────────────────────

    public LevelChunk getChunkAt(BlockPos pos) {
        long key = ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4);
        LevelChunk chunk = chunks.get(key);
        // A missing chunk is made empty on the spot and kept, where the game would load or
        // generate it.
        if (chunk == null) {
            chunk = new LevelChunk(this, new ChunkPos(pos));
            chunks.put(key, chunk);
            chunkLoaded(chunk);
        }
        return chunk;
    }

    /** A new chunk came into the level. */
    protected void chunkLoaded(LevelChunk chunk) {
    }

    public ChunkAccess getChunk(BlockPos pos) {
        return getChunkAt(pos);
    }

    public boolean isLoaded(BlockPos pos) {
        return chunks.containsKey(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4));
    }

    public Map<Long, LevelChunk> getChunks() {
        return chunks;
    }

    /** The live entity list, which the client level shares. */
    public List<Entity> getEntityList() {
        return entities;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = chunks.get(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4));
        // Unloaded chunks read as air without being made; the game's server loads the chunk to
        // answer.
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        if (!isLoaded(pos)) return null;
        // Unloaded chunks give null here, and the client asks with CHECK where the game uses
        // IMMEDIATE on both sides.
        return getChunkAt(pos).getBlockEntity(pos, isClientSide ? LevelChunk.EntityCreationType.CHECK : LevelChunk.EntityCreationType.IMMEDIATE);
    }

    public void removeBlockEntity(BlockPos pos) {
        getChunkAt(pos).removeBlockEntity(pos);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    /** Flag 1 updates neighbours, flag 16 skips shape updates, flag 64 marks a move. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        // Flag 2, which in the game sends the change to clients, has no effect here.
        BlockState old = getChunkAt(pos).setBlockState(pos, state, (flags & 64) != 0);
        if (old == null) return false;
        // Capture keeps only the first old state per position, and the updates below still run at
        // once; NeoForge records every change and holds neighbour updates back while capturing.
        if (capturedBlockSnapshots != null) capturedBlockSnapshots.putIfAbsent(pos, old);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, old.getBlock());
        if ((flags & 16) == 0 && recursionLeft > 0) {
            for (Direction dir : UPDATE_SHAPE_ORDER) {
                BlockPos neighborPos = pos.relative(dir);
                BlockState neighbor = getBlockState(neighborPos);
                BlockState updated = neighbor.updateShape(dir.getOpposite(), state, this, neighborPos, pos);
                Block.updateOrDestroy(neighbor, updated, this, neighborPos, flags & -34);
            }
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL | (isMoving ? 64 : 0));
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, null);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        destroyEffects(pos, state);
        if (dropBlock) Block.dropResources(state, this, pos, getBlockEntity(pos), entity, ItemStack.EMPTY);
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
    }

    /** The break particles players see; the client level shows them. */
    public void destroyEffects(BlockPos pos, BlockState state) {
    }

    /** The game sends changed blocks to clients; the stand-in's client reads the same world. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        if (NeoForge.EVENT_BUS.post(new BlockEvent.NeighborNotifyEvent(this, pos, getBlockState(pos),
                EnumSet.allOf(Direction.class), false)).isCanceled()) return;
        for (Direction dir : UPDATE_SHAPE_ORDER) {
            BlockPos neighborPos = pos.relative(dir);
            // Neighbours are told at once and recursively with no depth cap, where the game queues
            // these updates and stops past a chain limit.
            getBlockState(neighborPos).handleNeighborChanged(this, neighborPos, block, pos, false);
        }
    }

    // ── redstone ─────────────────────────────────────────────────────────────

    public int getSignal(BlockPos pos, Direction direction) {
        return getBlockState(pos).getSignal(this, pos, direction);
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction dir : Direction.values()) {
            if (getSignal(pos.relative(dir), dir) > 0) return true;
        }
        return false;
    }

    // ── entities ─────────────────────────────────────────────────────────────

    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        // Nothing stops the same entity being added twice here, where the game's server refuses a
        // duplicate UUID.
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box)) found.add(e);
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntities(null, box).stream().filter(type::isInstance).map(type::cast).toList();
    }

    public List<Entity> getAllEntities() {
        return entities.stream().filter(e -> !e.isRemoved()).toList();
    }

    public List<? extends Player> players() {
        return getAllEntities().stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
    }

    /** The nearest player within distance (any distance when negative); creative ones left out if asked. */
    @Nullable
    public Player getNearestPlayer(double x, double y, double z, double distance, boolean excludeCreative) {
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (Player p : players()) {
            if (excludeCreative && p.getAbilities().instabuild) continue;
            double d = p.distanceToSqr(x, y, z);
            if ((distance < 0 || d < distance * distance) && d < best) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    // ── effects ──────────────────────────────────────────────────────────────

    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, boolean fire,
                             ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius, fire, interaction);
        // No ExplosionEvent.Start is posted first, so no handler can cancel the explosion as it
        // can in NeoForge.
        explosion.explode();
        explosion.finalizeExplosion();
        return explosion;
    }

    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public abstract void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound,
                                   SoundSource source, float volume, float pitch);

    public abstract void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz);
}
