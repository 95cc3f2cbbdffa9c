package io.github.pellatro.tfcdynamite.common.block;

import io.github.pellatro.tfcdynamite.TFCDynamite;
import io.github.pellatro.tfcdynamite.common.blockentity.QuarryRubbleBlockEntity;
import io.github.pellatro.tfcdynamite.compat.FtbChunksCompat;
import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Handles the quarry blast mechanic: substitutes stone and ore blocks with rubble,
 * then schedules their reversion after a configurable number of game ticks.
 *
 * <h3>Block classification</h3>
 * <ul>
 *   <li><b>Stone</b> ({@link Tags.Blocks#STONES}) - replaced with rubble only if
 *       {@link ModBlocks#getRubbleForBlock} returns a rubble variant.</li>
 *   <li><b>Ores</b> ({@link Tags.Blocks#ORES}) - same treatment.</li>
 * </ul>
 *
 */
public final class QuarryBlastHelper {

    private QuarryBlastHelper() {}

    // -------------------------------------------------------------------------
    // Block-classification tags
    // -------------------------------------------------------------------------

    private static final Random RNG = new Random();

    /**
     * Blocks in this tag are skipped by quarry blasts and stripped from every other server-side
     * explosion.
     */
    private static final TagKey<Block> BLAST_IMMUNE =
            TagKey.create(Registries.BLOCK, TFCDynamite.location("quarry_blast_immune"));

    /** Stone blocks that may be replaced with rubble. */
    private static final TagKey<Block> STONE = Tags.Blocks.STONES;

    /** Ore blocks. */
    private static final TagKey<Block> ORES = Tags.Blocks.ORES;

    // -------------------------------------------------------------------------
    // Pending revert queue
    // -------------------------------------------------------------------------

    private static final class PendingRevert {
        final ServerLevel level;
        final BlockPos pos;
        /** Game-time at which the revert should fire. */
        final long revertAtTick;

        PendingRevert(ServerLevel level, BlockPos pos, long revertAtTick) {
            this.level = level;
            this.pos = pos;
            this.revertAtTick = revertAtTick;
        }
    }

    /** Queue of rubble blocks waiting to be reverted. */
    private static final List<PendingRevert> REVERT_QUEUE = new ArrayList<>();

    /**
     * Shared position-to-level map, keyed with the level's dimension. Written here
     * ({@link #placeRubble}) and cleared in {@link #revertRubble}. A {@link ConcurrentHashMap}
     * ensures safe cross-thread reads without synchronised blocks on the revert queue.
     */
    public static final ConcurrentHashMap<GlobalPos, ServerLevel> RUBBLE_POSITIONS =
            new ConcurrentHashMap<>();

    /** Fires each level tick; polls the delayed-blast and revert queues. */
    @SubscribeEvent
    public static void onServerTick(LevelTickEvent.Post event) {
        // The isClientSide test and the ServerLevel check both must pass before any queue is
        // touched.
        if (event.getLevel().isClientSide()) return;
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        long currentGameTime = serverLevel.getGameTime();
        // Blasts are polled before reverts. A blast fired this tick with revertTicks 0 and no
        // stagger therefore has its rubble reverted in the same tick.
        pollBlastQueue(serverLevel, currentGameTime);
        synchronized (REVERT_QUEUE) {
            // Returning inside the synchronized block releases the lock. The blast queue has
            // already been polled by this point.
            if (REVERT_QUEUE.isEmpty()) return;
            Iterator<PendingRevert> it = REVERT_QUEUE.iterator();
            while (it.hasNext()) {
                PendingRevert pending = it.next();
                // Only fire reverts that belong to THIS level and are due.
                if (pending.level != serverLevel || currentGameTime < pending.revertAtTick) continue;
                TFCDynamite.LOGGER.debug("QuarryBlastHelper: revert queue firing for {} at gameTime={}",
                        pending.pos, currentGameTime);
                revertRubble(pending.level, pending.pos);
                it.remove();
            }
        }
    }

    // -------------------------------------------------------------------------
    // Main entry point
    // -------------------------------------------------------------------------

    /**
     * Applies the quarry blast effect at the given position, immediately or after
     * {@code delayTicks} game ticks.
     *
     * <p>Iterates over a sphere of blocks within {@code power} blocks of centre,
     * replacing stone and ore blocks with rubble and scheduling their reversion after
     * {@code revertTicks} game ticks.
     */
    public static void applyQuarryBlast(Level level, double cx, double cy, double cz, float power, int revertTicks, int delayTicks,
                                        @Nullable UUID placerUUID) {
        if (level.isClientSide()) return;
        if (!(level instanceof ServerLevel serverLevel)) return;

        long fireAtGameTime = serverLevel.getGameTime() + delayTicks;
        // A delay of zero or less fires at once, so fireAtGameTime is used only on the delayed
        // path.
        if (delayTicks <= 0) {
            processBlast(serverLevel, cx, cy, cz, power, revertTicks, placerUUID);
        } else {
            scheduleDelayedBlast(serverLevel, cx, cy, cz, power, revertTicks, fireAtGameTime, placerUUID);
        }
    }

    // -------------------------------------------------------------------------
    // Delayed blast queue
    // -------------------------------------------------------------------------

    private static final class PendingBlast {
        final ServerLevel level;
        final double cx, cy, cz;
        final float power;
        final int revertTicks;
        final long fireAtGameTime;
        /** UUID of the player who placed the dynamite, or {@code null} if unknown. */
        @Nullable final UUID placerUUID;

        PendingBlast(ServerLevel level, double cx, double cy, double cz,
                     float power, int revertTicks, long fireAtGameTime,
                     @Nullable UUID placerUUID) {
            this.level = level; this.cx = cx; this.cy = cy; this.cz = cz;
            this.power = power; this.revertTicks = revertTicks;
            this.fireAtGameTime = fireAtGameTime;
            this.placerUUID = placerUUID;
        }
    }

    /**
     * Guarded by its own monitor. Entries live only in this list and nothing here saves them.
     */
    private static final List<PendingBlast> BLAST_QUEUE = new ArrayList<>();

    private static void scheduleDelayedBlast(ServerLevel level, double cx, double cy, double cz,
                                              float power, int revertTicks, long fireAtGameTime,
                                              @Nullable UUID placerUUID) {
        synchronized (BLAST_QUEUE) {
            BLAST_QUEUE.add(new PendingBlast(level, cx, cy, cz, power, revertTicks, fireAtGameTime, placerUUID));
        }
    }

    private static void pollBlastQueue(ServerLevel serverLevel, long gameTime) {
        if (BLAST_QUEUE.isEmpty()) return;
        synchronized (BLAST_QUEUE) {
            Iterator<PendingBlast> it = BLAST_QUEUE.iterator();
            while (it.hasNext()) {
                PendingBlast b = it.next();
                if (b.level != serverLevel || gameTime < b.fireAtGameTime) continue;
                // processBlast takes the REVERT_QUEUE lock while BLAST_QUEUE is held. Any code
                // that nests these locks must take BLAST_QUEUE first.
                processBlast(b.level, b.cx, b.cy, b.cz, b.power, b.revertTicks, b.placerUUID);
                it.remove();
            }
        }
    }

    private static void processBlast(ServerLevel level, double cx, double cy, double cz, float power, int revertTicks,
                                      @Nullable UUID placerUUID) {
        // Rounding up makes the scanned cube cover the whole sphere. For example, power 2.5 gives
        // radius 3, a 7x7x7 cube that the distance test then trims.
        int radius = (int) Math.ceil(power);
        BlockPos centre = BlockPos.containing(cx, cy, cz);

        // Sound
        level.playSound(null, cx, cy, cz, SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 4.0F, 0.7F + level.random.nextFloat() * 0.3F);

        // Damage nearby players
        ExplosionHelper.hurtNearbyPlayers(level, cx, cy, cz, power);

        // The base is taken once per blast, so all rubble from one blast reverts between base and
        // base + staggerWindowTicks. With revertTicks 100 and a window of 20, that is 100 to 120
        // ticks after the blast.
        long baseRevertTime = level.getGameTime() + revertTicks;
        int staggerWindowTicks = TFCDynamiteConfig.SERVER.quarry.staggerWindowTicks.get();

        for (BlockPos pos : BlockPos.betweenClosed(
                centre.offset(-radius, -radius, -radius),
                centre.offset( radius,  radius,  radius))) {

            // Skip blocks outside the power sphere
            double dx = pos.getX() + 0.5 - cx;
            // Distance is measured from block centres (+0.5). A block whose centre is exactly
            // power away still counts, because only strictly greater distances are skipped.
            double dy = pos.getY() + 0.5 - cy;
            double dz = pos.getZ() + 0.5 - cz;
            if (dx * dx + dy * dy + dz * dz > power * power) continue;

            BlockState state = level.getBlockState(pos);
            if (state.isAir()) continue;

            // Blast-immune blocks are left untouched
            if (state.is(BLAST_IMMUNE)) {
                TFCDynamite.LOGGER.info("QuarryBlastHelper: skipping blast-immune block at {}", pos);
                continue;
            }

            // Respect FTB Chunk ownership borders (dynamite-only check)
            if (!FtbChunksCompat.canExplode(level, pos.immutable(), placerUUID)) {
                TFCDynamite.LOGGER.debug("QuarryBlastHelper: skipping claimed block at {}", pos);
                continue;
            }

            if (state.is(STONE) || state.is(ORES)) {
                QuarryRubbleBlock rubble = ModBlocks.getRubbleForBlock(state);
                if (rubble != null) {
                    long staggeredRevertTime = baseRevertTime
                            + RNG.nextInt(staggerWindowTicks + 1);
                    // The immutable copy matters here because the position becomes a map key and a
                    // queue entry that outlive the loop.
                    placeRubble(level, pos.immutable(), state, rubble, staggeredRevertTime);
                    continue;
                } else {
                    TFCDynamite.LOGGER.debug("QuarryBlastHelper: no rubble variant for {}, destroying",
                            BuiltInRegistries.BLOCK.getKey(state.getBlock()));
                }
            }

            // All other blocks are destroyed with drops.
            level.destroyBlock(pos, true);
        }
    }

    private static void placeRubble(ServerLevel level, BlockPos pos, BlockState originalState,
                                    QuarryRubbleBlock rubble, long revertAtGameTime) {
        // The rubble block must be set before its block entity is looked up. The original state is
        // passed in because the world no longer holds it.
        level.setBlock(pos, rubble.defaultBlockState(), Block.UPDATE_ALL);

        // Ask the chunk directly so the block entity is created immediately if missing.
        BlockEntity be = null;
        if (level.getChunk(pos) instanceof LevelChunk chunk) {
            be = chunk.getBlockEntity(pos, LevelChunk.EntityCreationType.IMMEDIATE);
        }
        // This falls back to the level lookup when the chunk is not a LevelChunk or returns no
        // entity.
        if (be == null) be = level.getBlockEntity(pos);

        if (be instanceof QuarryRubbleBlockEntity rubbleBE) {
            rubbleBE.setOriginalState(originalState);
        } else {
            TFCDynamite.LOGGER.warn("QuarryBlastHelper: missing QuarryRubbleBlockEntity at {}", pos);
        }
        // The position is tracked even when the block entity is missing, so revertAll still
        // reaches it.
        RUBBLE_POSITIONS.put(GlobalPos.of(level.dimension(), pos), level);

        TFCDynamite.LOGGER.debug("QuarryBlastHelper: placed rubble_{} at {} revertAt={}",
                rubble.getStoneType(), pos, revertAtGameTime);

        synchronized (REVERT_QUEUE) {
            REVERT_QUEUE.add(new PendingRevert(level, pos, revertAtGameTime));
        }
    }

    // -------------------------------------------------------------------------
    // Revert
    // -------------------------------------------------------------------------

    /**
     * Reverts a single rubble block back to its original state.
     * Safe to call from any server-thread context.
     */
    public static void revertRubble(ServerLevel level, BlockPos pos) {
        BlockState current = level.getBlockState(pos);
        // If the block is no longer rubble, only the tracking entry is dropped and the world is
        // left unchanged.
        if (!(current.getBlock() instanceof QuarryRubbleBlock)) {
            RUBBLE_POSITIONS.remove(GlobalPos.of(level.dimension(), pos));
            return;
        }
        QuarryRubbleBlock.revert(level, pos);
        RUBBLE_POSITIONS.remove(GlobalPos.of(level.dimension(), pos));
    }

    /**
     * Reverts all tracked rubble blocks of the given level immediately (of every level if
     * {@code level} is null) and drops the level's queued reverts and delayed blasts.
     *
     * @param level the server level to use for block updates
     */
    public static void revertAll(ServerLevel level) {
        // Revert all rubble positions that belong to this level.
        for (GlobalPos key : Set.copyOf(RUBBLE_POSITIONS.keySet())) {
            ServerLevel rubbleLevel = RUBBLE_POSITIONS.get(key);
            // A null level matches every tracked position.
            if (rubbleLevel == level || level == null) {
                revertRubble(rubbleLevel != null ? rubbleLevel : level, key.pos());
            }
        }
        synchronized (REVERT_QUEUE) {
            // With a null level no queue entry matches, so queued reverts stay. They later reach
            // revertRubble, find no rubble and only clear tracking.
            REVERT_QUEUE.removeIf(p -> p.level == level);
        }
        synchronized (BLAST_QUEUE) {
            BLAST_QUEUE.removeIf(b -> b.level == level);
        }
    }

    // -------------------------------------------------------------------------
    // Environmental explosion protection
    // -------------------------------------------------------------------------

    /**
     * Strips blast-immune blocks from any {@link ExplosionEvent.Detonate} that fires in a server
     * {@link Level}.
     */
    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        // Removing a position from the affected list keeps this explosion from breaking that
        // block.
        event.getAffectedBlocks().removeIf(pos -> {
            BlockState state = serverLevel.getBlockState(pos);
            if (state.is(BLAST_IMMUNE)) {
                TFCDynamite.LOGGER.debug(
                        "QuarryBlastHelper: protecting blast-immune block at {} from explosion", pos);
                return true;
            }
            return false;
        });
    }
}
