package io.github.pellatro.tfcdynamite.common.event;

import io.github.pellatro.tfcdynamite.TFCDynamite;
import io.github.pellatro.tfcdynamite.common.advancement.InventoryExplosionDeathTrigger;
import io.github.pellatro.tfcdynamite.common.block.ExplosionHelper;
import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;
import io.github.pellatro.tfcdynamite.fluid.ModFluids;
import io.github.pellatro.tfcdynamite.item.ModItems;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

/**
 * Handles all explosive-carrying danger: automatic detonation triggers for
 * players and dropped items, and the inventory explosion on detonation.
 */
public class DangerEventHandler {
    /**
     * Tracks how many consecutive ticks each player has been sprinting.
     * Used to implement the sprint-detonation grace period for sensitive ammo.
     */
    private static final Map<UUID, Integer> SPRINT_TICKS = new ConcurrentHashMap<>();

    /** Custom DamageType key used when dynamite causes a self-inflicted detonation. */
    private static final ResourceKey<DamageType> DYNAMITE_DAMAGE =
            ResourceKey.create(Registries.DAMAGE_TYPE,
                    TFCDynamite.location("dynamite"));

    /**
     * Re-entrancy guard for the self-inflicted detonation damage.
     * Set to true while {@link #executeDetonation} calls {@code player.hurt()} so
     * {@link #onLivingHurt} doesn't intercept the detonation hit itself and cause
     * a double-trigger loop (detonation -> hurt event -> trigger -> detonation -> ...).
     */
    private static boolean detonating = false;

    /**
     * Mirror of {@code SERVER.danger.excludedDamagePaths} stored as a plain
     * {@link Set} so the hot-path damage handler can do a lookup
     * without reading the config value each time.
     * Rebuilt by {@link #onConfigReload}; volatile ensures visibility across threads.
     * Entries are raw damage-type paths e.g. {@code "fall"}, {@code "anvil"}.
     */
    private static volatile Set<String> cachedExcludedPaths = new HashSet<>();

    /**
     * Minimum fall distance (in blocks) required to trigger a detonation from falling.
     * Falls of this distance or less never trigger a detonation.
     */
    private static final float FALL_DAMAGE_THRESHOLD = 3.0f;

    // Event-bus lifecycle

    /**
     * Rebuilds {@link #cachedExcludedPaths} whenever the config file is loaded
     * or reloaded so hot-path lookups never hit the config object directly.
     */
    public static void onConfigReload(ModConfigEvent event) {
        // ModConfigEvent fires for every mod's configs, so anything outside this mod id is
        // ignored.
        if (!event.getConfig().getModId().equals("tfc_dynamite")) return;
        // A new set is built and swapped in whole rather than edited in place, so a reader sees
        // either the old set or the new one. Until the first load the set is empty and no damage
        // type is excluded.
        cachedExcludedPaths = buildExcludedPaths();
        TFCDynamite.LOGGER.debug("DangerEventHandler: excluded damage paths reloaded -> {}", cachedExcludedPaths);
    }

    private static Set<String> buildExcludedPaths() {
        // A HashSet gives constant-time lookups, and duplicate config entries collapse into one.
        return new HashSet<>(TFCDynamiteConfig.SERVER.danger.excludedDamagePaths.get());
    }

    /**
     * The four ammo danger tiers. The tier determines exactly which death
     * trigger a carrying player may fall victim to.
     *
     * <table border="1">
     *   <tr><th>Tier</th><th>Examples</th><th>Detonation triggers</th></tr>
     *   <tr><td>NONE</td><td>—</td><td>Nothing</td></tr>
     *   <tr>
     *     <td>STABLE</td>
     *     <td>Stable/Reinforced Compound &amp; Dynamite Sticks,
     *         Stable/Reinforced Quarry Dynamite Sticks</td>
     *     <td>Fire/Lava, Damage, Blast Radius</td>
     *   </tr>
     *   <tr>
     *     <td>SENSITIVE</td>
     *     <td>Crude Compound, Crude Dynamite, Half-Stable Dynamite, Nitroglycerin</td>
     *     <td>Fire/Lava, Damage, Riding, Sprint, Fall, Blast Radius</td>
     *   </tr>
     *   <tr>
     *     <td>UNSTABLE</td>
     *     <td>Unstable Nitroglycerin</td>
     *     <td>None — player is safe from all auto-detonation triggers</td>
     *   </tr>
     * </table>
     */
    public enum HazardTier {
        /** No ammo detected — no possible detonation risk apart from explicit manual triggers. */
        NONE,
        /** Triggers Fire/Lava, Damage and Blast Radius explosions. */
        STABLE,
        /** Triggers Fire, Damage, Riding, Sprint, Fall and Blast Radius explosions. */
        SENSITIVE,
        /** Exempt from all auto-trigger events. */
        UNSTABLE
    }

    // Auto-detonation triggers

    /**
     * Fire-detonation trigger with two independent checks, run every server tick
     * for each player:
     * <ol>
     *   <li><b>Status fire</b> ({@link Player#isOnFire()}) — the entity itself is
     *       already burning (e.g. set alight by a torch or fire block).</li>
     *   <li><b>Proximity fire</b> — a fire block (vanilla or modded) exists
     *       within a configurable radius of the player's floor position.</li>
     * </ol>
     * If either check passes and the player's hazard tier is
     * {@link HazardTier#SENSITIVE} or {@link HazardTier#STABLE}, detonation fires.
     * <p>
     * Tick handler that checks for fire-proximity detonation triggers. Also
     * implements the sensitive-ammo sprint grace period: a player must sprint
     * for at least {@code TFCDynamiteConfig.danger_sprintThresholdTicks}
     * consecutive ticks before the sprint-detonation fires.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Client-side player ticks are ignored, so every trigger acts only on the server.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        HazardTier hazard = getHazardTier(player);

        // Nothing hazardous carried
        if (hazard == HazardTier.NONE) return;

        // Stable and Sensitive BOTH detonate on Fire
        if (hazard == HazardTier.SENSITIVE || hazard == HazardTier.STABLE) {
            // Fire is tested before riding and sprinting, and each earlier trigger returns, so
            // this handler starts at most one detonation per player per tick.
            if (player.isOnFire() || isFireNearby(player)) {
                triggerDetonate(player, hazard, "fire");
                return;
            }
        }

        // Sensitive-only triggers: riding and sprinting
        if (hazard == HazardTier.SENSITIVE) {
            // Riding trigger — detonates immediately on mount
            if (player.isPassenger()) {
                triggerDetonate(player, hazard, "riding");
                return;
            }

            // Sprint trigger
            if (player.isSprinting()) {
                // merge starts a missing counter at 1 and adds 1 on each consecutive sprinting
                // tick. With a threshold of 20, detonation happens on the 20th tick; a threshold
                // of 1 or less fires on the first.
                int ticks = SPRINT_TICKS.merge(player.getUUID(), 1, Integer::sum);
                int threshold = TFCDynamiteConfig.SERVER.danger.sprintThresholdTicks.get();
                if (ticks >= threshold) {
                    // The counter is removed before detonating, so a player who survives, for
                    // example through Learning Mode, counts again from zero.
                    SPRINT_TICKS.remove(player.getUUID());
                    triggerDetonate(player, hazard, "sprint");
                }
            } else {
                // A single non-sprinting tick resets the grace period entirely; the count does not
                // decay gradually.
                SPRINT_TICKS.remove(player.getUUID());
            }
        }
    }

    /**
     * Detonates the inventory of sensitive and stable ammo carriers when they
     * take damage, unless the damage type is excluded by config.
     *
     * <p>Excluded damage paths (fall, anvil, magic, etc.) are checked against
     * {@code TFCDynamiteConfig.danger_excludedDamagePaths} using the pre-built
     * {@link #cachedExcludedPaths} set — no config tree access in this hot path.
     *
     * <p>The float damage amount is not used.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingDamageEvent.Pre event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.level().isClientSide()) return;

        // Guard: ignore the detonation's own self-inflicted damage to prevent loops
        if (detonating) return;

        // Ignore our own dynamite self-inflicted damage to prevent loops
        if (event.getSource().is(DYNAMITE_DAMAGE)) return;

        // Resolve the damage-type path (e.g. "sweet_berry_bush", "fall", "cactus")
        ResourceLocation damageTypeId = event.getSource()
                .typeHolder().unwrapKey()
                .map(key -> key.location())
                .orElse(null);

        // Use the cached excluded set for the hot-path exclusion check.
        // The set is rebuilt whenever the server config is reloaded (see onConfigReload).
        if (damageTypeId != null && cachedExcludedPaths.contains(damageTypeId.getPath())) {
            // Matching uses the path alone, so an excluded "fall" also excludes a damage type with
            // the same path from any other namespace.
            TFCDynamite.LOGGER.debug("DangerEventHandler: ignoring excluded damage type {} for player {}",
                    damageTypeId, player.getName().getString());
            return;
        }

        HazardTier hazard = getHazardTier(player);
        if (hazard == HazardTier.NONE || hazard == HazardTier.UNSTABLE) return;

        TFCDynamite.LOGGER.info("DangerEventHandler: player {} took damage from {} | tier={}",
                player.getName().getString(),
                damageTypeId != null ? damageTypeId : "unknown",
                hazard);

        // A damage source without a registry key is never excluded and is reported as "unknown".
        // This handler does not cancel or change the incoming damage; it only adds the detonation.
        triggerDetonate(player, hazard, "damage:" + (damageTypeId != null ? damageTypeId.getPath() : "unknown"));
    }

    /**
     * Detonates the ammo inventory of sensitive ammo carriers when they fall
     * more than {@link #FALL_DAMAGE_THRESHOLD} blocks.
     */
    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.level().isClientSide()) return;
        // The comparison is strict, so a fall of exactly 3.0 blocks is ignored. It runs before the
        // inventory scan, so short falls cost no scan.
        if (event.getDistance() <= FALL_DAMAGE_THRESHOLD) return;

        HazardTier hazard = getHazardTier(player);
        // Only SENSITIVE ammo detonates on fall; Stable/Unstable fall back to vanilla damage
        if (hazard != HazardTier.SENSITIVE) return;

        triggerDetonate(player, hazard, "fall");
    }

    // Blast-radius chain detonation

    /**
     * Listens for any server-side explosion (vanilla TNT, Creeper, or another
     * {@link ExplosionHelper} call) and checks whether any SENSITIVE or STABLE
     * players are within {@code TFCDynamiteConfig.danger_blastChainRadius} blocks
     * of the epicentre, triggering their ammo detonation in a chain reaction.
     * Dropped items inside the search box are checked for fire as well.
     *
     * <p>Unstable players are not affected by this trigger.
     */
    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        if (event.getLevel().isClientSide()) return;

        Vec3 center = event.getExplosion().center();
        double radius = TFCDynamiteConfig.SERVER.danger.blastChainRadius.get();
        AABB searchBox = new AABB(
                center.x - radius, center.y - radius, center.z - radius,
                center.x + radius, center.y + radius, center.z + radius
        );

        for (Entity entity : event.getLevel().getEntities(null, searchBox)) {
            // Detonate nearby sensitive and stable players
            if (entity instanceof Player player) {
                // The search box is a cube with side 2*radius, and this check trims it to a
                // sphere. A player near a corner, about 1.73*radius away, is skipped.
                if (player.position().distanceTo(center) > radius) continue;

                HazardTier hazard = getHazardTier(player);
                if (hazard == HazardTier.NONE || hazard == HazardTier.UNSTABLE) continue;

                TFCDynamite.LOGGER.info("DangerEventHandler: player {} caught in blast radius | tier={} radius={}",
                        player.getName().getString(), hazard, radius);

                triggerDetonate(player, hazard, "blast_radius");
            } else if (entity instanceof ItemEntity itemEntity) {
                // Run the fire check on nearby dropped items
                checkDroppedItemFire(itemEntity);
            }
        }
    }

    /**
     * Cleans up the per-player sprint tick counter and Learning Mode state on
     * logout to prevent stale state.
     */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID uuid = event.getEntity().getUUID();
        SPRINT_TICKS.remove(uuid);
        LearningModeManager.clearFor(uuid);
    }

    /**
     * Per-tick sweeper that detonates dropped dynamite items that are burning,
     * in lava, or touching a fire block (vanilla or modded). Only items whose ammo tier is
     * {@link HazardTier#SENSITIVE} or {@link HazardTier#STABLE} are considered;
     * {@link HazardTier#NONE} and {@link HazardTier#UNSTABLE} items are skipped.
     */
    @SubscribeEvent
    public static void onItemEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof ItemEntity itemEntity)) return;
        // Items already discarded, for example by an earlier detonation check, are skipped.
        if (itemEntity.level().isClientSide() || itemEntity.isRemoved()) return;

        // Burning and lava checks run every tick; the adjacent-fire block scan
        // only every fifth tick, staggered by entity id
        boolean doFullFireScan = ((itemEntity.tickCount + itemEntity.getId()) % 5) == 0;
        // The stagger spreads the block reads of nearby items across ticks. Example: an item with
        // id 7 scans on tickCount 3, 8, 13 and so on. Burning and lava still detonate on any tick.
        checkDroppedItemFire(itemEntity, doFullFireScan);
    }

    /**
     * Standalone fire check for a single {@link ItemEntity}. Detonates the item
     * if any of the following are true:
     * <ol>
     *   <li>It is burning ({@link ItemEntity#isOnFire()})</li>
     *   <li>It is in lava</li>
     *   <li>A fire block or lit campfire is at or adjacent to its tile</li>
     * </ol>
     * Only {@link HazardTier#SENSITIVE} or {@link HazardTier#STABLE} items detonate;
     * unstable and no-ammo items are skipped.
     */
    public static void checkDroppedItemFire(ItemEntity itemEntity) {
        checkDroppedItemFire(itemEntity, true);
    }

    /**
     * Implementation of {@link #checkDroppedItemFire(ItemEntity)}.
     *
     * <p>{@code scanAdjacentFire} controls whether the fire-block scan around
     * the item is performed.
     */
    private static void checkDroppedItemFire(ItemEntity itemEntity, boolean scanAdjacentFire) {
        final boolean onFire = itemEntity.isOnFire();
        final boolean inLava = isInLava(itemEntity);
        // The block scan runs only when both cheaper checks fail, so inFire is logged as false
        // whenever onFire or inLava is true.
        final boolean inFire = !onFire && !inLava && scanAdjacentFire && isFireAtOrAdjacentToEntity(itemEntity);
        if (!onFire && !inFire && !inLava) return;

        ItemStack stack = itemEntity.getItem();
        if (stack.isEmpty()) return;

        HazardTier tier = getTierForStack(stack);
        if (tier == HazardTier.NONE || tier == HazardTier.UNSTABLE) return;

        float power = calculateStackPower(stack);
        TFCDynamite.LOGGER.info(
            "DangerEventHandler: dropped item {} detonating | tier={} power={} onFire={} inFire={} inLava={}",
            stack.getItem().getDescriptionId(), tier, power, onFire, inFire, inLava);

        // Discarding first makes the isRemoved check skip this item on later ticks, so it cannot
        // detonate twice. Its coordinates are still read afterwards for the explosion.
        itemEntity.discard();
        ExplosionHelper.scheduleExplosion(itemEntity.level(), itemEntity.getX(), itemEntity.getY(), itemEntity.getZ(), power, false, 0, null);
    }

    /**
     * Returns {@code true} when the entity's tile carries lava fluid (source or flowing)
     */
    private static boolean isInLava(ItemEntity entity) {
        BlockPos pos = entity.blockPosition();
        FluidState fluid = entity.level().getFluidState(pos);
        // Only the block at the item's own position is tested; lava in a neighbouring block does
        // not count.
        return fluid.getType() == Fluids.LAVA || fluid.getType() == Fluids.FLOWING_LAVA;
    }

    /**
     * Returns {@code true} when a fire source exists on the entity's tile or any of
     * its six orthogonal neighbours. Uses the vanilla {@link BlockTags#FIRE} tag that
     * modded fire blocks are expected to join, plus lit campfires.
     */
    private static boolean isFireAtOrAdjacentToEntity(ItemEntity entity) {
        BlockPos center = entity.blockPosition();
        if (isFireBlock(entity.level(), center)) return true;
        for (Direction dir : Direction.values()) {
            if (isFireBlock(entity.level(), center.relative(dir))) return true;
        }
        return false;
    }

    /**
     * Returns {@code true} when {@code pos} holds a fire or lit campfire block.
     *
     * @param level the world to query
     * @param pos   the position to test
     * @return      {@code true} if a fire source is present at {@code pos}
     */
    private static boolean isFireBlock(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.is(BlockTags.FIRE)) return true;
        // A campfire counts only while lit; matching the tag alone is not enough.
        if (state.is(BlockTags.CAMPFIRES)) return CampfireBlock.isLitCampfire(state);
        return false;
    }

    // Hazard-tier evaluation

    /**
     * Returns the highest severity {@link HazardTier} found across all of the
     * player's inventory slots, hand contents and Curios slots.
     *
     * @param player the player to evaluate
     * @return the highest tier, or {@link HazardTier#NONE} if no ammo-bearing items are held
     */
    public static HazardTier getHazardTier(Player player) {
        HazardTier highest = HazardTier.NONE;

        // Main inventory
        for (ItemStack stack : player.getInventory().items) {
            if (stack.isEmpty()) continue;
            HazardTier tier = getTierForStack(stack);
            if (tier.ordinal() > highest.ordinal()) highest = tier;
            // Returning here skips the remaining slots and Curios. One unstable item therefore
            // exempts the player from every trigger, even when sensitive ammo is also carried. All
            // tier comparisons use the enum's declaration order (NONE < STABLE < SENSITIVE <
            // UNSTABLE), so reordering the constants changes behaviour.
            if (highest == HazardTier.UNSTABLE) return highest; // Early-out: already max
        }
        // Armour slots
        for (ItemStack stack : player.getInventory().armor) {
            if (stack.isEmpty()) continue;
            HazardTier tier = getTierForStack(stack);
            if (tier.ordinal() > highest.ordinal()) highest = tier;
            if (highest == HazardTier.UNSTABLE) return highest;
        }
        // Off-hand
        for (ItemStack stack : player.getInventory().offhand) {
            if (stack.isEmpty()) continue;
            HazardTier tier = getTierForStack(stack);
            if (tier.ordinal() > highest.ordinal()) highest = tier;
            if (highest == HazardTier.UNSTABLE) return highest;
        }
        // Curios: another IItemHandler registered under the Curios capability.
        // No-op when Curios is not installed.
        HazardTier curiosTier = CuriosIntegration.getHazardTier(player);
        // Curios is consulted last, and only when no vanilla slot already held UNSTABLE.
        if (curiosTier.ordinal() > highest.ordinal()) highest = curiosTier;
        return highest;
    }

    /**
     * Returns the {@link HazardTier} for a single {@link ItemStack} based on
     * explicit item matching, with a capability fallback for
     * fluid containers (e.g. TFC {@code small_vessel}).
     *
     * @param stack the stack to inspect
     * @return the tier that best describes the danger posed by this stack
     */
    public static HazardTier getTierForStack(ItemStack stack) {
        // --- Sensitive: crude compound, crude or half-stable dynamite stick ---

        // Crude ammo items - highest sensitivity
        if (stack.is(ModItems.CRUDE_COMPOUND.get())
                || stack.is(ModItems.CRUDE_DYNAMITE_STICK.get())
                || stack.is(ModItems.HALF_STABLE_DYNAMITE_STICK.get())) {
            return HazardTier.SENSITIVE;
        }

        // --- Stable: stable and reinforced ammo items ---
        if (stack.is(ModItems.STABLE_QUARRY_DYNAMITE_STICK.get()) || stack.is(ModItems.REINFORCED_QUARRY_DYNAMITE_STICK.get())) {
            return HazardTier.STABLE;
        }
        if (stack.is(ModItems.STABLE_COMPOUND.get())
                || stack.is(ModItems.STABLE_DYNAMITE_STICK.get())
                || stack.is(ModItems.REINFORCED_COMPOUND.get())
                || stack.is(ModItems.REINFORCED_DYNAMITE_STICK.get())) {
            return HazardTier.STABLE;
        }

        // --- Nitroglycerin bucket is sensitive; unstable bucket is exempt from auto-triggers ---
        if (stack.is(ModFluids.NITROGLYCERIN_BUCKET.get())) return HazardTier.SENSITIVE;
        // Explicit item matches are decided before the stack's fluid capability is consulted.
        if (stack.is(ModFluids.UNSTABLE_NITROGLYCERIN_BUCKET.get())) return HazardTier.UNSTABLE;

        // Capability fallback: check any IFluidHandlerItem (e.g. TFC small_vessel
        // as well as modded buckets)
        return getTierFromFluidCapability(stack);
    }

    private static HazardTier getTierFromFluidCapability(ItemStack stack) {
        IFluidHandlerItem handler = stack.getCapability(Capabilities.FluidHandler.ITEM);
        if (handler == null) return HazardTier.NONE;

        // The first non-empty tank holding either nitroglycerin decides the tier, so with mixed
        // tanks their order matters. Other fluids are ignored, and a container holding only them
        // stays NONE.
        for (int tank = 0; tank < handler.getTanks(); tank++) {
            FluidStack stored = handler.getFluidInTank(tank);
            if (stored.isEmpty()) continue;

            // Unstable Nitroglycerin - exempt from all auto-triggers
            if (stored.getFluid() == ModFluids.UNSTABLE_NITROGLYCERIN.get()) {
                return HazardTier.UNSTABLE;
            }
            // Standard Nitroglycerin
            if (stored.getFluid() == ModFluids.NITROGLYCERIN.get()) {
                return HazardTier.SENSITIVE;
            }
        }
        return HazardTier.NONE;
    }

    /**
     * Totals the ammo-equivalent power value of all distinguishable ammo items in
     * the player's inventory. Equivalence: 1 dynamite or 1 filled NG bucket = 4.0f,
     * 1 compound = 1.0f, 1000 mB of nitroglycerin in a fluid container = 4.0f.
     *
     * @param player the player whose inventory is evaluated
     * @return total explosion power value, clamped to a minimum of {@code 4.0f}
     */
    public static float calculateInventoryPower(Player player) {
        float power = 0;

        for (ItemStack stack : player.getInventory().items) {
            if (stack.isEmpty()) continue;
            power += calculateStackPower(stack);
        }
        for (ItemStack stack : player.getInventory().armor) {
            if (stack.isEmpty()) continue;
            power += calculateStackPower(stack);
        }
        for (ItemStack stack : player.getInventory().offhand) {
            if (stack.isEmpty()) continue;
            power += calculateStackPower(stack);
        }
        // Curios slots — no-op when Curios is not installed.
        power += CuriosIntegration.calculatePower(player);

        // The floor is 4.0: a player carrying only two compounds (2.0) still explodes at 4.0.
        // Unstable items add power here even though they never start a trigger. Example: three
        // dynamite sticks and two compounds give 14.0.
        return Math.max(4.0f, power);
    }

    /**
     * Returns the ammo-equivalent power score for a single {@link ItemStack}.
     *
     * @param stack the stack to score
     * @return power contribution of this stack, in the same units as
     *         {@link #calculateInventoryPower}
     */
    public static float calculateStackPower(ItemStack stack) {
        // 1 dynamite equivalent = 4.0f
        if (stack.is(ModItems.CRUDE_DYNAMITE_STICK.get()) || stack.is(ModItems.HALF_STABLE_DYNAMITE_STICK.get()))
            return 4.0f * stack.getCount();
        if (stack.is(ModItems.STABLE_DYNAMITE_STICK.get()) || stack.is(ModItems.REINFORCED_DYNAMITE_STICK.get()))
            return 4.0f * stack.getCount();
        if (stack.is(ModItems.STABLE_QUARRY_DYNAMITE_STICK.get()) || stack.is(ModItems.REINFORCED_QUARRY_DYNAMITE_STICK.get()))
            return 4.0f * stack.getCount();
        // 1 filled NG bucket (stable or unstable) = 1 dynamite = 4.0f
        if (stack.is(ModFluids.NITROGLYCERIN_BUCKET.get()))            return 4.0f * stack.getCount();
        if (stack.is(ModFluids.UNSTABLE_NITROGLYCERIN_BUCKET.get()))   return 4.0f * stack.getCount();
        // 1 compound = 1.0f
        if (stack.is(ModItems.CRUDE_COMPOUND.get()))                   return 1.0f * stack.getCount();
        if (stack.is(ModItems.STABLE_COMPOUND.get()))                  return 1.0f * stack.getCount();
        if (stack.is(ModItems.REINFORCED_COMPOUND.get()))              return 1.0f * stack.getCount();

        // Capability fallback: scan for any IFluidHandlerItem (e.g. TFC small_vessel
        // as well as modded buckets)
        IFluidHandlerItem handler = stack.getCapability(Capabilities.FluidHandler.ITEM);
        if (handler != null) {
            float fluidPower = 0;
            for (int tank = 0; tank < handler.getTanks(); tank++) {
                FluidStack stored = handler.getFluidInTank(tank);
                if (stored.isEmpty()) continue;
                // Both standard and unstable nitroglycerin contribute, 4.0f per 1000 mB
                if (stored.getFluid() == ModFluids.NITROGLYCERIN.get()
                        || stored.getFluid() == ModFluids.UNSTABLE_NITROGLYCERIN.get()) {
                    // Power scales linearly with the amount, so 250 mB adds 1.0 and 2000 mB adds
                    // 8.0, and the result can be fractional.
                    fluidPower += (stored.getAmount() / 1000.0f) * 4.0f;
                }
            }
            return fluidPower;
        }
        return 0;
    }

    /**
     * Checks whether any fire block (vanilla or modded) is present within a radius
     * of the player's floor block position.
     *
     * @param player the player to scan around
     * @return {@code true} if a fire block was found within the configured radius
     */
    private static boolean isFireNearby(Player player) {
        BlockPos center = player.blockPosition();
        double rawRadius = TFCDynamiteConfig.SERVER.danger.fireCheckRadius.get();
        // The radius is rounded up and scanned as a cube, not a sphere. A radius of 2.5 becomes 3
        // and reads 7x7x7 = 343 block states every tick; a radius of 0 checks only the player's
        // own block.
        int r = (int) Math.ceil(rawRadius);
        for (BlockPos pos : BlockPos.betweenClosed(
                center.offset(-r, -r, -r),
                center.offset(r, r, r))) {
            if (isFireBlock(player.level(), pos)) return true;
        }
        return false;
    }

    /**
     * Initiates an ammo detonation for a player: clears the sprint tracker, calculates
     * inventory power, and either routes it through the Learning Mode revert system
     * or calls {@link #executeDetonation(Player, float)} directly.
     *
     * @param player the player to detonate
     * @param tier   the {@link HazardTier} that triggered the detonation
     * @param cause  a human-readable cause string for logging (e.g. {@code "fire"})
     */
    private static void triggerDetonate(Player player, HazardTier tier, String cause) {
        // Reset sprint accumulator for this player so they can't chain-instant-detonate
        SPRINT_TICKS.remove(player.getUUID());

        // Power is computed before any wipe, so the explosion reflects what was carried even when
        // executeDetonation clears the inventory.
        float power = calculateInventoryPower(player);
        TFCDynamite.LOGGER.info("DangerEventHandler: detonation triggered | player={} tier={} cause={} power={}",
                player.getName().getString(), tier, cause, power);

        // Learning Mode interception — route through revert system if active
        if (LearningModeManager.tryIntercept(player, power, cause))
            return;

        // Reached only when Learning Mode does not intercept; otherwise nothing here hurts or
        // explodes the player.
        executeDetonation(player, power);
    }

    /**
     * Immediately detonates a player's inventory at the given {@code power} level,
     * optionally wipes the inventory first if
     * {@code TFCDynamiteConfig.danger_wipeInventoryOnDeath} is {@code true},
     * and triggers the {@link InventoryExplosionDeathTrigger} advancement trigger
     * when the player dies.
     */
    public static void executeDetonation(Player player, float power) {
        TFCDynamite.LOGGER.info("DangerEventHandler: DETONATING | player={} power={}",
                player.getName().getString(), power);

        // Optionally wipe inventory first so items are not double-dropped
        if (TFCDynamiteConfig.SERVER.danger.wipeInventoryOnDeath.get()) wipeInventory(player);

        // Self-inflict death damage so the game registers it as a dynamite kill
        DamageSource source = new DamageSource(
                player.level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                        .getHolderOrThrow(DYNAMITE_DAMAGE));
        // Set re-entrancy guard so the damage itself isn't intercepted by our handlers
        detonating = true;
        // The finally block clears the guard even when hurt throws. Without it, every later damage
        // event would be ignored.
        try {
            // Float.MAX_VALUE exceeds any health value. If the hit is reduced or cancelled
            // elsewhere, the player survives and the advancement below is skipped, but the
            // explosion is still scheduled.
            player.hurt(source, Float.MAX_VALUE);
        } finally {
            detonating = false;
        }

        // Trigger the death advancement if the detonation killed the player
        if (player.isDeadOrDying() && player instanceof ServerPlayer sp) {
            // The advancement fires only for a ServerPlayer that is dead or dying right after the
            // hit.
            InventoryExplosionDeathTrigger.INSTANCE.trigger(sp);
        }

        // Schedule the chain-reaction explosion
        ExplosionHelper.scheduleExplosion(player.level(),
                player.getX(), player.getY(), player.getZ(),
                power, false, 0, null);
    }

    /**
     * Empties all vanilla inventory slots (main, armour, offhand) and Curios
     * slots for the player.
     * Called when {@code TFCDynamiteConfig.danger_wipeInventoryOnDeath} is enabled
     * to prevent item duplication on death.
     *
     * @param player the player whose inventory will be cleared
     */
    public static void wipeInventory(Player player) {
        Inventory inv = player.getInventory();
        // setCount(0) empties each stack in place, so the slot lists keep their size and every
        // slot reads as empty.
        for (int i = 0; i < inv.items.size(); i++) inv.items.get(i).setCount(0);
        for (int i = 0; i < inv.armor.size(); i++) inv.armor.get(i).setCount(0);
        for (int i = 0; i < inv.offhand.size(); i++) inv.offhand.get(i).setCount(0);
        // Curios slots — no-op when Curios is not installed.
        CuriosIntegration.wipe(player);
    }
}
