package io.github.pellatro.tfcdynamite.common.event;

import io.github.pellatro.tfcdynamite.TFCDynamite;
import io.github.pellatro.tfcdynamite.common.block.ExplosionHelper;
import io.github.pellatro.tfcdynamite.common.block.PlacedDynamiteBlock;
import io.github.pellatro.tfcdynamite.common.block.QuarryBlastHelper;
import io.github.pellatro.tfcdynamite.common.blockentity.PlacedDynamiteBlockEntity;
import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;
import io.github.pellatro.tfcdynamite.fluid.ModFluids;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.dries007.tfc.common.blockentities.BarrelBlockEntity;
import net.dries007.tfc.common.blocks.devices.BarrelBlock;
import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

/**
 * Handles the dangers of nitroglycerin barrels and placed dynamite.
 *
 * 1. Unsealing a barrel of unstable nitro with an empty hand  immediate explosion.
 *
 * 2. Putting an item into an open barrel of unstable nitro  immediate explosion.
 *
 * 3. An open barrel of unstable nitro left for UNSTABLE_NITRO_TIMEOUT ticks
 *    of game time explodes.
 *
 * 4. An open barrel of stable nitro reverts to unstable nitro after
 *    barrelNitroReversionDays calendar days.
 *
 * Fire or lava next to a nitro barrel detonates it; fire next to placed
 * dynamite lights its fuse. Explosions chain into nearby barrels and dynamite.
 */
public class BarrelDangerEventHandler
{
    // Scanning interval
    private static final int FIRE_CHECK_INTERVAL = 80; // ticks
    /**
     * A single counter shared by the whole handler. Only the overworld branch of onLevelTick
     * advances it.
     */
    private static       int fireTick            = 0;

    // Ticks of game time an open barrel of unstable nitro lasts before it detonates.
    private static final long UNSTABLE_NITRO_TIMEOUT = 600;

    // Barrel position cache, with each barrel's dimension.
    // We remember every dangerous barrel so onLevelTick doesn't have to
    // scan the whole world looking for them.
    private static final Set<GlobalPos> KNOWN_NITRO_BARREL_POSITIONS =
        Collections.newSetFromMap(new ConcurrentHashMap<>());

    // Positions of placed dynamite. When fire appears next to one,
    // look here to light the fuse directly.
    private static final Set<BlockPos> KNOWN_DYNAMITE_POSITIONS =
        Collections.newSetFromMap(new ConcurrentHashMap<>());

    // Timestamp records, keyed by barrel position.
    // UNSTABLE_NITRO_TIMERS times how long unstable nitro has been left in an open barrel
    // (detonates after UNSTABLE_NITRO_TIMEOUT ticks).
    // STABLE_NITRO_TIMERS times how long stable nitro has been left in an open barrel
    // (reverts to unstable after barrelNitroReversionDays calendar days).
    // Both reset once the barrel is sealed.
    private static final ConcurrentHashMap<GlobalPos, Long> UNSTABLE_NITRO_TIMERS = new ConcurrentHashMap<>();
    /**
     * Both timers are keyed like the cache, and a position's entry is dropped whenever its
     * barrel leaves the cache through the scan, a break or a detonation.
     */
    private static final ConcurrentHashMap<GlobalPos, Long> STABLE_NITRO_TIMERS   = new ConcurrentHashMap<>();

    // Register dynamite on placement

    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event)
    {
        if (event.getLevel().isClientSide()) return;

        if (event.getPlacedBlock().getBlock() instanceof PlacedDynamiteBlock)
        {
            KNOWN_DYNAMITE_POSITIONS.add(event.getPos());
        }
    }

    // Clean up cache on block removal

    @SubscribeEvent
    public static void onBlockBroken(BlockEvent.BreakEvent event)
    {
        if (event.getLevel().isClientSide()) return;

        // Any broken barrel leaves the caches, whatever it held. BreakEvent covers player breaking
        // only, and other removals are pruned by the periodic scan.
        if (event.getState().getBlock() instanceof BarrelBlock)
        {
            GlobalPos key = GlobalPos.of(((Level) event.getLevel()).dimension(), event.getPos());
            KNOWN_NITRO_BARREL_POSITIONS.remove(key);
            UNSTABLE_NITRO_TIMERS.remove(key);
            STABLE_NITRO_TIMERS.remove(key);
        }
        if (event.getState().getBlock() instanceof PlacedDynamiteBlock)
        {
            KNOWN_DYNAMITE_POSITIONS.remove(event.getPos());
        }
    }

    // Detect barrel interactions

    /**
     * Unsealing a barrel of unstable nitro with an empty hand, or putting an
     * item into an open one, detonates it and cancels the interaction.
     */
    @SubscribeEvent
    public static void onPlayerRightClickBarrel(PlayerInteractEvent.RightClickBlock event)
    {
        Level level = event.getLevel();
        if (level.isClientSide()) return;

        BlockPos   pos   = event.getPos();
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof BarrelBlock)) return;

        BlockEntity be = level.getBlockEntity(pos);
        if (!(be instanceof BarrelBlockEntity barrel)) return;

        ItemStack heldStack = event.getItemStack();
        boolean   isSealed  = state.getValue(BarrelBlock.SEALED);

        // Only unstable nitro reacts to an empty-hand unseal. Cancelling stops the barrel from
        // unsealing as well.
        if (isSealed && heldStack.isEmpty() && barrelContainsFluid(barrel, true))
        {
            TFCDynamite.LOGGER.info(
                "BarrelDangerEventHandler: DETONATING barrel at {} | cause=unseal", pos);
            event.setCanceled(true);
            detonateBarrel(level, pos, barrel, "unseal");
            return;
        }
        // Any non-empty held item triggers this, whatever it is.
        if (!isSealed && !heldStack.isEmpty() && barrelContainsFluid(barrel, true))
        {
            TFCDynamite.LOGGER.info(
                "BarrelDangerEventHandler: DETONATING barrel at {} | cause=item_insert", pos);
            event.setCanceled(true);
            detonateBarrel(level, pos, barrel, "item_insert");
        }
    }

    /**
     * When a player pours nitroglycerin into a barrel, register the barrel in
     * the cache. The check runs one server tick later so the barrel's contents
     * already reflect the pour.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerPourIntoBarrel(PlayerInteractEvent.RightClickBlock event)
    {
        Level level = event.getLevel();
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        BlockPos  pos   = event.getPos();
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof BarrelBlock)) return;

        // RightClickBlock fires once per hand, and this keeps the check from being scheduled
        // twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        ItemStack held = event.getItemStack();
        if (held.isEmpty()) {
            return;
        }

        // Cheap pre-check: does the held item have a fluid handler capability?
        IFluidHandlerItem itemHandler = held.getCapability(Capabilities.FluidHandler.ITEM);
        if (itemHandler == null) {
            return;
        }

        // Does the held item carry nitro?
        boolean mightBeNitro = false;
        for (int i = 0; i < itemHandler.getTanks(); i++) {
            FluidStack fluid = itemHandler.getFluidInTank(i);
            if (fluid.isEmpty()) {
                continue;
            }
            // Either nitroglycerin variant in the held item leads to a check.
            if (fluid.getFluid() == ModFluids.NITROGLYCERIN.get() || fluid.getFluid() == ModFluids.UNSTABLE_NITROGLYCERIN.get()) {
                mightBeNitro = true;
                break;
            }
        }
        if (!mightBeNitro) {
            return;
        }

        MinecraftServer server = serverLevel.getServer();
        if (server == null) {
            return;
        }

        // The event's position may be mutable, so an immutable copy is kept for the delayed task.
        BlockPos capturedPos = pos.immutable();

        // Check on the next server tick, once the pour has updated the barrel.
        server.tell(new TickTask(server.getTickCount() + 1, () -> {
            // The chunk may have unloaded by the next tick.
            if (!serverLevel.isLoaded(capturedPos)) return;
            BlockEntity be = serverLevel.getBlockEntity(capturedPos);
            if (be instanceof BarrelBlockEntity barrel) {
                // Either variant in the barrel puts it in the cache.
                if (barrelContainsFluid(barrel, false) || barrelContainsFluid(barrel, true)) {
                    KNOWN_NITRO_BARREL_POSITIONS.add(GlobalPos.of(serverLevel.dimension(), capturedPos));
                    TFCDynamite.LOGGER.debug(
                        "BarrelDangerEventHandler: registered nitro barrel at {} after pour-in",
                        capturedPos);
                }
            }
        }));
    }

    // Neighbour change fire detection

    /**
     * When fire, a lit campfire or lava appears, check the notified neighbours:
     * known nitro barrels detonate, and placed dynamite has its fuse lit
     * (fire only, not lava).
     */
    @SubscribeEvent
    public static void onNeighborNotify(BlockEvent.NeighborNotifyEvent event)
    {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        BlockPos changedPos = event.getPos();
        BlockState changedState = event.getLevel().getBlockState(changedPos);

        boolean isFire = changedState.is(BlockTags.FIRE)
                      || CampfireBlock.isLitCampfire(changedState);
        // Still and flowing lava both count.
        boolean isLava = changedState.getFluidState().getType() == Fluids.LAVA
                      || changedState.getFluidState().getType() == Fluids.FLOWING_LAVA;

        if (!isFire && !isLava) return;

        // Only the notified sides are checked, so diagonal neighbours are never affected.
        for (Direction dir : event.getNotifiedSides())
        {
            BlockPos neighborPos = changedPos.relative(dir);

            // Only cached barrels react. A barrel with nitro that never entered the cache is
            // ignored here.
            if (KNOWN_NITRO_BARREL_POSITIONS.contains(GlobalPos.of(serverLevel.dimension(), neighborPos)))
            {
                if (!serverLevel.isLoaded(neighborPos)) continue;
                BlockEntity be = serverLevel.getBlockEntity(neighborPos);
                if (!(be instanceof BarrelBlockEntity barrel))
                {
                    continue;
                }
                if (barrelContainsFluid(barrel, true) || barrelContainsFluid(barrel, false))
                {
                    TFCDynamite.LOGGER.info(
                        "BarrelDangerEventHandler: DETONATING barrel at {} | cause=fire_adjacency",
                        neighborPos);
                    detonateBarrel(serverLevel, neighborPos, barrel, "fire_adjacency");
                }
            }
            else if (KNOWN_DYNAMITE_POSITIONS.contains(neighborPos) && isFire && serverLevel.isLoaded(neighborPos))
            {
                BlockState dynamiteState = serverLevel.getBlockState(neighborPos);
                if (dynamiteState.getBlock() instanceof PlacedDynamiteBlock
                    && !dynamiteState.getValue(PlacedDynamiteBlock.LIT))
                {
                    TFCDynamite.LOGGER.info(
                        "BarrelDangerEventHandler: lighting fuse at {} | cause=fire_adjacency",
                        neighborPos);
                    if (serverLevel.getBlockEntity(neighborPos) instanceof PlacedDynamiteBlockEntity dynBe) dynBe.igniteDirectly();
                    // UPDATE_ALL updates neighbours and sends the change to clients.
                    serverLevel.setBlock(neighborPos,
                        dynamiteState.setValue(PlacedDynamiteBlock.LIT, true), Block.UPDATE_ALL);
                }
            }
        }
    }


    // Periodic barrel scan + timer management

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event)
    {
        if (!(event.getLevel() instanceof ServerLevel overworld)) return;
        // Only overworld ticks advance fireTick and run the scan. Each cached position is looked
        // up in its own dimension.
        if (overworld.dimension() != Level.OVERWORLD) return;

        // Throttle: only scan every FIRE_CHECK_INTERVAL ticks
        fireTick++;
        // 80 ticks is a scan every 4 seconds at 20 ticks per second.
        if (fireTick < FIRE_CHECK_INTERVAL) return;
        fireTick = 0;

        long currentTime = overworld.getGameTime();

        // Entries are removed while iterating. The set is backed by a ConcurrentHashMap, whose
        // iterator tolerates this without throwing.
        for (GlobalPos key : KNOWN_NITRO_BARREL_POSITIONS)
        {
            ServerLevel serverLevel = overworld.getServer().getLevel(key.dimension());
            BlockPos pos = key.pos();
            if (serverLevel == null || !serverLevel.isLoaded(pos)) continue;

            BlockState state = serverLevel.getBlockState(pos);
            // This removal is how barrels destroyed without a BreakEvent leave the cache.
            if (!(state.getBlock() instanceof BarrelBlock))
            {
                // Barrel no longer exists  clean up
                KNOWN_NITRO_BARREL_POSITIONS.remove(key);
                UNSTABLE_NITRO_TIMERS.remove(key);
                STABLE_NITRO_TIMERS.remove(key);
                continue;
            }

            BlockEntity be = serverLevel.getBlockEntity(pos);
            if (!(be instanceof BarrelBlockEntity barrel)) continue;

            boolean hasUnstable = barrelContainsFluid(barrel, true);
            boolean hasStable = barrelContainsFluid(barrel, false);
            boolean isSealed    = state.getValue(BarrelBlock.SEALED);

            // An emptied barrel drops out of the cache. A later pour or chunk load registers it
            // again.
            if (!hasUnstable && !hasStable)
            {
                // Barrel is now empty: remove from the cache.
                KNOWN_NITRO_BARREL_POSITIONS.remove(key);
                UNSTABLE_NITRO_TIMERS.remove(key);
                STABLE_NITRO_TIMERS.remove(key);
                continue;
            }

            // Unstable nitroglycerin only!
            if (hasUnstable && !isSealed)
            {
                // The timer starts at the first scan that finds the barrel open, not when it was
                // opened. With scans 80 ticks apart, elapsed runs 0, 80, …, 640, so detonation
                // comes 640 ticks after that scan, or up to 720 ticks after opening.
                UNSTABLE_NITRO_TIMERS.putIfAbsent(key, currentTime);
                long start = UNSTABLE_NITRO_TIMERS.get(key);
                long elapsed = currentTime - start;
                if (elapsed >= UNSTABLE_NITRO_TIMEOUT)
                {
                    TFCDynamite.LOGGER.info(
                        "BarrelDangerEventHandler: DETONATING barrel at {} | cause=unstable_timeout",
                        pos);
                    detonateBarrel(serverLevel, pos, barrel, "unstable_timeout");
                    // The barrel is gone after detonation, so the stable-nitro check must be
                    // skipped.
                    continue;
                }
			} 
            else
            {
                // Barrel is sealed or has no unstable nitro  reset the timer
                UNSTABLE_NITRO_TIMERS.remove(key);
            }

            if (hasStable && !isSealed)
            {
                long start = Calendars.SERVER.getTicks();
                STABLE_NITRO_TIMERS.putIfAbsent(key, start);
                // start holds the current calendar tick, and putIfAbsent keeps the tick when this
                // barrel was first seen open. Both are converted with getFixedCalendarTicksFromTick,
                // and their difference, the time open so far, is compared with the threshold.
                long ticksInActualSeconds = Calendars.SERVER.getFixedCalendarTicksFromTick(start) - Calendars.SERVER.getFixedCalendarTicksFromTick(STABLE_NITRO_TIMERS.get(key));

                // Days become ticks at 24000 per day, so 2 days gives 48000 and 1.5 days gives
                // 36000. The cast truncates any fraction of a tick.
                long reversionThreshold = (long) (TFCDynamiteConfig.SERVER.expiry.barrelNitroReversionDays.get() * 24000L);
                if (ticksInActualSeconds >= reversionThreshold) // reverted to unstable
				{
                    TFCDynamite.LOGGER.info(
                        "BarrelDangerEventHandler: stable nitro reverted to unstable in barrel at {} | elapsed={} threshold={}",
                        pos, ticksInActualSeconds, reversionThreshold);

                    // Replace the stable nitro in the barrel with unstable nitro
                    convertBarrelFluid(barrel, ModFluids.NITROGLYCERIN.get(), ModFluids.UNSTABLE_NITROGLYCERIN.get());
                    STABLE_NITRO_TIMERS.remove(key);
                }
            }
			else
            {
                // Barrel is sealed or has no stable nitro  reset the timer
                STABLE_NITRO_TIMERS.remove(key);
            }
        }
    }

    // Chain-detonate nitro barrels and placed dynamite caught in an explosion
    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event)
    {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        // radius() is the explosion's power, and it is passed on to the dynamite's chain check.
        float blastPower = event.getExplosion().radius();
        Vec3  centre     = event.getExplosion().center();
        double radius    = TFCDynamiteConfig.SERVER.danger.blastChainRadius.get();
        double radiusSq  = radius * radius;

		// chain explosions
        for (GlobalPos key : Set.copyOf(KNOWN_NITRO_BARREL_POSITIONS))
        {
            BlockPos pos = key.pos();
            if (key.dimension() != serverLevel.dimension() || !serverLevel.isLoaded(pos)) continue;
            // The chain radius comes from config, not from this explosion's size. Squared
            // distances avoid a square root, so a radius of 6 compares against 36.
            if (Vec3.atCenterOf(pos).distanceToSqr(centre) > radiusSq) continue;

            BlockEntity be = serverLevel.getBlockEntity(pos);
            if (!(be instanceof BarrelBlockEntity barrel)) continue;

            if (barrelContainsFluid(barrel, true) || barrelContainsFluid(barrel, false))
            {
                TFCDynamite.LOGGER.info(
                    "BarrelDangerEventHandler: CHAIN DETONATING barrel at {} | cause=blast_radius radius={}",
                    pos, radius);
                detonateBarrel(serverLevel, pos, barrel, "blast_radius");
                // The barrel is already removed and has its own explosion scheduled. Dropping it
                // from the affected list leaves it to that explosion.
                event.getAffectedBlocks().remove(pos);
            }
        }

        // Hand placed dynamite in the blast to its own chain-detonation logic.
        Iterator<BlockPos> iter = event.getAffectedBlocks().iterator();
        while (iter.hasNext())
        {
            BlockPos pos   = iter.next();
            BlockState state = serverLevel.getBlockState(pos);
            if (state.getBlock() instanceof PlacedDynamiteBlock dynamiteBlock)
            {
                TFCDynamite.LOGGER.info(
                    "BarrelDangerEventHandler: chain event at {} | power={} threshold={}",
                    pos, blastPower, PlacedDynamiteBlock.chainDetonateThreshold());
                dynamiteBlock.onChainDetonate(serverLevel, pos, state, blastPower);
                // The dynamite is taken out of this blast's list, so onChainDetonate alone decides
                // its fate from blastPower.
                iter.remove();
            }
        }
    }

    // Revert quarry-blast rubble on player logout

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event)
    {
        if (!(event.getEntity().level() instanceof ServerLevel serverLevel)) return;
        // Any player's logout reverts all recorded rubble through that player's level.
        if (QuarryBlastHelper.RUBBLE_POSITIONS.isEmpty()) return;

        TFCDynamite.LOGGER.info(
                "BarrelDangerEventHandler: player {} logged out - reverting {} rubble blocks",
                event.getEntity().getScoreboardName(),
                QuarryBlastHelper.RUBBLE_POSITIONS.size());
        QuarryBlastHelper.revertAll(serverLevel);
    }


    // Registers nitro barrels and placed dynamite of a loaded chunk in the cache.

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event)
    {
        if (event.getLevel() == null || event.getLevel().isClientSide()) return;
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        // Only a full LevelChunk exposes its block entities.
        if (!(event.getChunk() instanceof LevelChunk chunk)) return;

        int nitroBarrelCount = 0;
        int dynamiteCount    = 0;
        // This loop sees only blocks with block entities. Placed dynamite is registered here only
        // if its block has one.
        for (BlockEntity be : chunk.getBlockEntities().values())
        {
            BlockState state = be.getBlockState();
            // A barrel is tested first, so a barrel never falls through to the dynamite check.
            if (be instanceof BarrelBlockEntity barrel)
            {
                if (barrelContainsFluid(barrel, false) || barrelContainsFluid(barrel, true))
                {
                    KNOWN_NITRO_BARREL_POSITIONS.add(GlobalPos.of(serverLevel.dimension(), be.getBlockPos()));
                    nitroBarrelCount++;
                }
            }
            else if (state.getBlock() instanceof PlacedDynamiteBlock)
            {
                KNOWN_DYNAMITE_POSITIONS.add(be.getBlockPos());
                dynamiteCount++;
            }
        }
        if (nitroBarrelCount > 0 || dynamiteCount > 0)
        {
            TFCDynamite.LOGGER.debug(
                "BarrelDangerEventHandler: chunk {} loaded - registered {} nitro barrels, {} dynamite blocks",
                chunk.getPos(), nitroBarrelCount, dynamiteCount);
        }
    }

    // Clear all tracking on server level unload

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event)
    {
        // Any server level unloading clears all tracking. Chunk loads refill the caches.
        if (event.getLevel().isClientSide()) return;

        TFCDynamite.LOGGER.info(
            "BarrelDangerEventHandler: level unloading - clearing {} nitro barrel pos, {} dynamite pos, {} unstable timers, {} stable timers",
            KNOWN_NITRO_BARREL_POSITIONS.size(),
            KNOWN_DYNAMITE_POSITIONS.size(),
            UNSTABLE_NITRO_TIMERS.size(),
            STABLE_NITRO_TIMERS.size());
        KNOWN_NITRO_BARREL_POSITIONS.clear();
        KNOWN_DYNAMITE_POSITIONS.clear();
        UNSTABLE_NITRO_TIMERS.clear();
        STABLE_NITRO_TIMERS.clear();
        // Resetting the counter makes the next scan wait a full interval.
        fireTick = 0;
    }

    // Helpers

    private static float calculateBarrelPower(BarrelBlockEntity barrel)
    {
        IFluidHandler tank = barrel.getInventory();
        int totalMb = 0;
        for (int i = 0; i < tank.getTanks(); i++)
        {
            FluidStack fluid = tank.getFluidInTank(i);
            if (!fluid.isEmpty()
                && (fluid.getFluid() == ModFluids.NITROGLYCERIN.get()
                    || fluid.getFluid() == ModFluids.UNSTABLE_NITROGLYCERIN.get()))
            {
                totalMb += fluid.getAmount();
            }
        }
        // 1000 mB = power 4.0, never less than 4.0
        return Math.max(4.0f, (totalMb / 1000.0f) * 4.0f);
    }

    /**
     * Remove the barrel and schedule the nitro explosion.
     *
     * <p>Called by:
     * <ul>
     *   <li>{@link #onExplosion} chain-explosion trigger</li>
     *   <li>{@link #onPlayerRightClickBarrel} unseal/insert handling</li>
     *   <li>{@link #onNeighborNotify} fire-adjacency handling</li>
     *   <li>{@link #onLevelTick} unstable timeout handling</li>
     * </ul>
     */
    private static void detonateBarrel(Level level, BlockPos pos, BarrelBlockEntity barrel, String cause)
    {
        // Power must be read before removeBlock, while the barrel still holds its fluid.
        float power = calculateBarrelPower(barrel);
        TFCDynamite.LOGGER.info(
            "BarrelDangerEventHandler: exploding barrel at {} power={} cause={}", pos, power, cause);

        // Leaving the cache first keeps later chain, fire and scan passes from detonating the same
        // barrel twice.
        GlobalPos key = GlobalPos.of(level.dimension(), pos);
        KNOWN_NITRO_BARREL_POSITIONS.remove(key);
        UNSTABLE_NITRO_TIMERS.remove(key);
        STABLE_NITRO_TIMERS.remove(key);
        // Destroy the barrel block before the explosion goes off.
        level.removeBlock(pos, false);

        // Schedule the explosion at the barrel's centre
        ExplosionHelper.scheduleExplosion(level,
            pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
            power, true, 0, null);
    }

    /**
     * true selects unstable nitroglycerin and false selects stable. Empty tanks are skipped.
     */
    private static boolean barrelContainsFluid(BarrelBlockEntity barrel, boolean unstable)
    {
        IFluidHandler tank = barrel.getInventory();
        for (int i = 0; i < tank.getTanks(); i++)
        {
            FluidStack fluid = tank.getFluidInTank(i);
            if (fluid.isEmpty()) continue;

            if (unstable && fluid.getFluid() == ModFluids.UNSTABLE_NITROGLYCERIN.get()) return true;
            if (!unstable && fluid.getFluid() == ModFluids.NITROGLYCERIN.get()) return true;
        }
        return false;
    }

    /**
     * Convert all of one nitroglycerin variant to another inside a barrel.
     * Used when stable nitro reverts to unstable.
     */
    private static void convertBarrelFluid(BarrelBlockEntity barrel, Fluid from, Fluid to)
    {
        IFluidHandler tank = barrel.getInventory();
        for (int i = 0; i < tank.getTanks(); i++)
        {
            FluidStack existing = tank.getFluidInTank(i);
            if (existing.isEmpty() || existing.getFluid() != from) continue;

            // The drain asks for the tank's full amount of the source fluid. Only what was
            // actually drained is refilled as the target fluid.
            int amount = existing.getAmount();
            FluidStack drained = tank.drain(
                new FluidStack(from, amount), IFluidHandler.FluidAction.EXECUTE);
            if (!drained.isEmpty())
            {
                tank.fill(new FluidStack(to, drained.getAmount()),
                    IFluidHandler.FluidAction.EXECUTE);
            }
        }
        // Marks the barrel as changed so the conversion is saved.
        barrel.setChanged();
    }

}
