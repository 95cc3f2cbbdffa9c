package io.github.pellatro.tfcdynamite.common.block;

import io.github.pellatro.tfcdynamite.TFCDynamite;
import io.github.pellatro.tfcdynamite.compat.FtbChunksCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Fires TNT-style explosions from custom dynamite blocks.
 *
 * <p>Explosions wait here as {@link TickTask}s for their server tick, then players nearby are
 * damaged with the {@code tfc_dynamite:blast} damage type.  Drop-explosions add their
 * target blocks to the affected list on detonation and emit a smoke column.  When a placer
 * is known, affected blocks are filtered through FTB Chunks claim protection.
 */
public final class ExplosionHelper {

    private ExplosionHelper() {}

    /**
     * Packed {@link BlockPos} longs of drop-explosions currently firing.
     * Value is a counter: each drop-explosion increments it before exploding and the
     * {@link ExplosionEvent.Detonate} handler decrements it.
     */
    private static final ConcurrentHashMap<Long, Integer> PENDING_DROP_EXPLOSIONS = new ConcurrentHashMap<>();

    /**
     * Placer UUID for every position currently exploding.
     * Present only when the caller supplied a {@code placerUUID}.
     */
    private static final ConcurrentHashMap<Long, UUID> PENDING_PLACER_UUIDS = new ConcurrentHashMap<>();

    /**
     * Scheduled explosions by server. A server runs the tasks it is told of whenever it has time,
     * whatever tick they name, so they wait here for {@link #onServerTick}.
     */
    private static final Map<MinecraftServer, List<TickTask>> SCHEDULED = new WeakHashMap<>();

    /** Registers the {@link SubscribeEvent} handlers of this class on the game event bus. */
    static {
        // Handlers exist only once this class has loaded. Every explosion scheduled here loads it
        // first, so they are always registered before such a blast fires.
        NeoForge.EVENT_BUS.register(ExplosionHelper.class);
    }

    /**
     * The {@code tfc_dynamite:blast} damage type used for player damage; resolved to a
     * holder from the level's registry on each use.
     */
    private static final ResourceKey<DamageType> BLAST_DAMAGE_KEY =
            ResourceKey.create(Registries.DAMAGE_TYPE, TFCDynamite.location("blast"));

    /** Explosion power at which a player at the centre takes 20 damage. */
    private static final float LETHAL_POWER = 4.0f;

    /** Radius (blocks) of guaranteed 100% exposure — covers close-range point-blank deaths. */
    private static final double BLAST_INNER_RADIUS = 2.0;

    /** Number of smoke "puffs" stacked in the column after a drop-explosion. */
    private static final int SMOKE_PUFF_COUNT = 7;
    /** Base upward velocity for the first smoke puff (blocks/tick). */
    private static final double SMOKE_BASE_VY = 0.18;
    /** Horizontal drift velocity range — gives a slight outward billowing feel. */
    private static final double SMOKE_HORIZ_DRIFT = 0.02;
    /** Horizontal position spread of each puff's spawn point (blocks). */
    private static final double SMOKE_SPAWN_SPREAD = 0.1;
    /** Particles per smoke puff burst. */
    private static final int PARTICLES_PER_PUFF = 12;
    /**
     * Vertical velocity increment between successive puffs. Increases the spread between each level
     * of the smoke column.
     */
    private static final double SMOKE_VY_STEP = 0.04;

    // ── Scheduling ────────────────────────────────────────────────────────────────

    /**
     * Schedules a TNT-style explosion on the server thread.
     *
     * @param level      the level; does nothing on the client
     * @param x          explosion centre X
     * @param y          explosion centre Y
     * @param z          explosion centre Z
     * @param power      explosion power
     * @param fire       whether the explosion starts fires
     * @param delayTicks delay in server ticks
     * @param placerUUID the player who placed the charge, or {@code null}; when non-null,
     *                   claim protection is applied in {@link #onExplosionDetonate}
     */
    public static void scheduleExplosion(Level level, double x, double y, double z, float power, boolean fire,
            int delayTicks, @Nullable UUID placerUUID) {
        if (level.isClientSide()) {
            return;
        }
        // Only server levels reach this point, so the cast holds on the logical server.
        MinecraftServer server = ((ServerLevelAccessor) level).getLevel().getServer();
        if (server == null) {
            return;
        }
        // The tick is relative to the current server tick count.
        SCHEDULED.computeIfAbsent(server, s -> new ArrayList<>()).add(new TickTask(server.getTickCount() + delayTicks, () -> {
            // Floor, not a plain int cast: x = -3.5 must give -4, not -3. The key has to match the
            // one onExplosionDetonate builds from the explosion centre.
            long key = BlockPos.asLong((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
            if (placerUUID != null) {
                // The UUID is present only while explode() runs, because the Detonate event fires
                // inside it. The finally removes it even if explode throws.
                PENDING_PLACER_UUIDS.put(key, placerUUID);
            }
            try {
                level.explode(null, x, y, z, power, fire, Level.ExplosionInteraction.TNT);
            } finally {
                PENDING_PLACER_UUIDS.remove(key);
            }
            // Player damage runs after the UUID is removed, so it is never filtered by claims.
            hurtNearbyPlayers(level, x, y, z, power);
        }));
    }

    /**
     * Schedules a <em>drop-explosion</em>: like {@link #scheduleExplosion}, but the position is
     * registered in {@link #PENDING_DROP_EXPLOSIONS} while it explodes and a smoke column is
     * spawned afterwards.
     *
     * @param level      the level; does nothing on the client
     * @param x          explosion centre X
     * @param y          explosion centre Y
     * @param z          explosion centre Z
     * @param power      explosion power
     * @param fire       whether the explosion starts fires
     * @param delayTicks delay in server ticks
     * @param placerUUID same semantics as {@link #scheduleExplosion}
     */
    public static void scheduleExplosionWithDrops(Level level, double x, double y, double z, float power, boolean fire,
            int delayTicks, @Nullable UUID placerUUID) {
        if (level.isClientSide()) {
            return;
        }
        MinecraftServer server = ((ServerLevelAccessor) level).getLevel().getServer();
        if (server == null) {
            return;
        }
        SCHEDULED.computeIfAbsent(server, s -> new ArrayList<>()).add(new TickTask(server.getTickCount() + delayTicks, () -> {
            long key = BlockPos.asLong((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
            // Counts rather than flags, so the same key can be entered more than once at a time.
            PENDING_DROP_EXPLOSIONS.merge(key, 1, Integer::sum);
            if (placerUUID != null) {
                PENDING_PLACER_UUIDS.put(key, placerUUID);
            }
            try {
                level.explode(null, x, y, z, power, fire, Level.ExplosionInteraction.TNT);
            } finally {
                // Clears the entry if the Detonate handler did not, e.g. when no Detonate event
                // fired, so no key lingers.
                PENDING_DROP_EXPLOSIONS.computeIfPresent(key,
                        (k, count) -> count <= 1 ? null : count - 1);
                PENDING_PLACER_UUIDS.remove(key);
            }
            hurtNearbyPlayers(level, x, y, z, power);
            if (level instanceof ServerLevel serverLevel) {
                spawnExplosionSmoke(serverLevel, x, y, z);
            }
        }));
    }

    /** Runs the scheduled explosions whose tick has come, in the order they were scheduled. */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        List<TickTask> tasks = SCHEDULED.getOrDefault(event.getServer(), List.of());
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).getTick() <= event.getServer().getTickCount()) tasks.remove(i--).run();
        }
    }

    // ── Player damage ─────────────────────────────────────────────────────────────

    /**
     * Deals {@code tfc_dynamite:blast} damage to every non-invulnerable {@link Player} within
     * twice the explosion power of the centre.  Damage is full within
     * {@link #BLAST_INNER_RADIUS} and falls off quadratically beyond it; hits below half a
     * point are skipped.
     */
    static void hurtNearbyPlayers(Level level, double cx, double cy, double cz, float power) {
        DamageSource source;
        // If the damage type is missing from the registry, only this extra damage is skipped. The
        // vanilla damage from level.explode still applies.
        try {
            source = new DamageSource(
                level.registryAccess()
                     .registryOrThrow(Registries.DAMAGE_TYPE)
                     .getHolderOrThrow(BLAST_DAMAGE_KEY));
        } catch (Exception e) {
            TFCDynamite.LOGGER.error(
                "ExplosionHelper: tfc_dynamite:blast damage type not found — player damage skipped", e);
            return;
        }
        float maxDamage = (power / LETHAL_POWER) * 20f;
        // The box half-size is twice the power, but reach is only power + 2. For example, power 4
        // gives maxDamage 20; at 4 blocks t = 1 - 2/4 = 0.5 and damage = 20 * 0.25 = 5; at 6
        // blocks damage is 0.
        double r = power * 2.0;
        AABB bb = new AABB(
            cx - r, cy - r, cz - r, cx + r, cy + r, cz + r);
        Vec3 center = new Vec3(cx, cy, cz);

        for (Player player : level.getEntitiesOfClass(Player.class, bb)) {
            // Players with invulnerable abilities, such as creative mode, take no blast damage.
            if (player.getAbilities().invulnerable) continue;
            double dist = player.position().distanceTo(center);
            float exposure;
            if (dist <= BLAST_INNER_RADIUS) {
                exposure = 1.0f;  // full damage within the inner radius
            } else {
                float t = (float) Math.max(0, 1.0 - (dist - BLAST_INNER_RADIUS) / power);
                exposure = t * t;
            }
            float dmg = maxDamage * exposure;
            if (dmg < 0.5f) continue;
            player.hurt(source, dmg);
        }
    }

    // ── Particle helpers ──────────────────────────────────────────────────────────

    /**
     * Emits a rising smoke column at the explosion centre.
     *
     * <p>Each puff rises {@link #SMOKE_VY_STEP} faster than the previous one so the puffs
     * separate vertically.
     */
    private static void spawnExplosionSmoke(ServerLevel level, double x, double y, double z) {
        RandomSource rand = level.getRandom();
        for (int puff = 0; puff < SMOKE_PUFF_COUNT; puff++) {
            double spawnX = x + (rand.nextDouble() - 0.5) * SMOKE_SPAWN_SPREAD * 2.0;
            double spawnZ = z + (rand.nextDouble() - 0.5) * SMOKE_SPAWN_SPREAD * 2.0;
            // The last puff (index 6) gets 0.18 + 0.24 = 0.42, plus up to 0.05 random.
            double vy = SMOKE_BASE_VY + puff * SMOKE_VY_STEP + rand.nextDouble() * 0.05;
            double vx = (rand.nextDouble() - 0.5) * SMOKE_HORIZ_DRIFT;
            double vz = (rand.nextDouble() - 0.5) * SMOKE_HORIZ_DRIFT;
            // With a count above zero, the three values after the count act as per-axis random
            // spread, and the last as speed.
            level.sendParticles(ParticleTypes.LARGE_SMOKE, spawnX, y + 0.5, spawnZ, PARTICLES_PER_PUFF, vx, vy, vz, 0.3);
            level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, spawnX, y + 0.5, spawnZ, 1, vx, vy * 0.4, vz, 0.1);
            level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, spawnX, y + 1.5, spawnZ, 6, vx, vy * 1.2, vz, 0.2);
        }
    }

    // ── Detonation handling ───────────────────────────────────────────────────────

    /**
     * For explosions scheduled here: drop-explosions add their target blocks to the affected
     * list, and affected blocks that FTB Chunks forbids the placer to explode are removed.
     */
    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        Explosion explosion = event.getExplosion();
        Vec3 pos = explosion.center();
        // Must round exactly as the scheduling methods do, or the lookups miss.
        long key = BlockPos.asLong((int) Math.floor(pos.x), (int) Math.floor(pos.y), (int) Math.floor(pos.z));
        boolean[] found = {false};
        // The array lets the lambda report back. A match here means this detonation is one of the
        // queued drop-explosions.
        PENDING_DROP_EXPLOSIONS.compute(key, (k, count) -> {
            if (count == null) {
                return null;
            }
            found[0] = true;
            return count <= 1 ? null : count - 1;
        });
        if (found[0]) {
            event.getAffectedBlocks().addAll(event.getExplosion().getToBlow());
        }
        // Explosions not scheduled here, or scheduled without a placer and not as drop-explosions,
        // are left untouched.
        if (!PENDING_PLACER_UUIDS.containsKey(key) && !found[0]) {
            return;
        }
        // Can be null for a drop-explosion scheduled without a placer; it is passed to the claim
        // check as is.
        UUID placerUUID = PENDING_PLACER_UUIDS.get(key);
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            event.getAffectedBlocks()
                    .removeIf(blockPos -> !FtbChunksCompat.canExplode(serverLevel, blockPos, placerUUID));
        }
    }
}
