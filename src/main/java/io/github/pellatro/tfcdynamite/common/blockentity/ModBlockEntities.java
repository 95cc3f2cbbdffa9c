/*
 * Registers every block entity type with a NeoForge DeferredRegister under the "tfc_dynamite"
 * namespace, each holder's supplier building its type once the register runs and binding a
 * constructor to the block or blocks it may attach to. The four dynamite tiers share
 * PlacedDynamiteBlockEntity and the two quarry tiers share PlacedQuarryDynamiteBlockEntity, and
 * the two tier lookups map a DynamiteTier to its registered type. Those lookups call get() on the
 * holders, so they depend on this register having been processed.
 */
package io.github.pellatro.tfcdynamite.common.blockentity;

import io.github.pellatro.tfcdynamite.common.block.DynamiteTier;
import io.github.pellatro.tfcdynamite.common.block.ModBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    /**
     * The suppliers below call get() on ModBlocks holders, so they only work once those blocks are
     * registered; until this register runs, no type exists.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "tfc_dynamite");

    /**
     * Each tier has its own type, but the class is shared and the factory lambda fixes the tier,
     * so a block entity made for CRUDE_DYNAMITE always carries DynamiteTier.CRUDE; build(null)
     * passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PlacedDynamiteBlockEntity>> CRUDE_DYNAMITE_BE =
        BLOCK_ENTITY_TYPES.register("crude_dynamite", () -> BlockEntityType.Builder.of(
            (pos, state) -> new PlacedDynamiteBlockEntity(pos, state, DynamiteTier.CRUDE),
            ModBlocks.CRUDE_DYNAMITE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PlacedDynamiteBlockEntity>> HALF_STABLE_DYNAMITE_BE =
        BLOCK_ENTITY_TYPES.register("half_stable_dynamite", () -> BlockEntityType.Builder.of(
            (pos, state) -> new PlacedDynamiteBlockEntity(pos, state, DynamiteTier.HALF_STABLE),
            ModBlocks.HALF_STABLE_DYNAMITE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PlacedDynamiteBlockEntity>> STABLE_DYNAMITE_BE =
        BLOCK_ENTITY_TYPES.register("stable_dynamite", () -> BlockEntityType.Builder.of(
            (pos, state) -> new PlacedDynamiteBlockEntity(pos, state, DynamiteTier.STABLE),
            ModBlocks.STABLE_DYNAMITE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PlacedDynamiteBlockEntity>> REINFORCED_DYNAMITE_BE =
        BLOCK_ENTITY_TYPES.register("reinforced_dynamite", () -> BlockEntityType.Builder.of(
            (pos, state) -> new PlacedDynamiteBlockEntity(pos, state, DynamiteTier.REINFORCED),
            ModBlocks.REINFORCED_DYNAMITE.get()).build(null));

    /** Returns the BE type for the given tier. */
    public static BlockEntityType<PlacedDynamiteBlockEntity> getTypeForTier(DynamiteTier tier) {
        // The enum switch has no default, so adding a DynamiteTier constant makes this fail to
        // compile until it gets its own case.
        return switch (tier) {
            case CRUDE        -> CRUDE_DYNAMITE_BE.get();
            case HALF_STABLE  -> HALF_STABLE_DYNAMITE_BE.get();
            case STABLE       -> STABLE_DYNAMITE_BE.get();
            case REINFORCED   -> REINFORCED_DYNAMITE_BE.get();
        };
    }

    /**
     * The quarry types follow the same pattern as the tiers above, but only STABLE and REINFORCED
     * exist.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PlacedQuarryDynamiteBlockEntity>> STABLE_QUARRY_DYNAMITE_BE =
        BLOCK_ENTITY_TYPES.register("stable_quarry_dynamite", () -> BlockEntityType.Builder.of(
            (pos, state) -> new PlacedQuarryDynamiteBlockEntity(pos, state, DynamiteTier.STABLE),
            ModBlocks.STABLE_QUARRY_DYNAMITE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PlacedQuarryDynamiteBlockEntity>> REINFORCED_QUARRY_DYNAMITE_BE =
        BLOCK_ENTITY_TYPES.register("reinforced_quarry_dynamite", () -> BlockEntityType.Builder.of(
            (pos, state) -> new PlacedQuarryDynamiteBlockEntity(pos, state, DynamiteTier.REINFORCED),
            ModBlocks.REINFORCED_QUARRY_DYNAMITE.get()).build(null));

    /** Returns the BE type for the given quarry tier (STABLE or REINFORCED only). */
    public static BlockEntityType<PlacedQuarryDynamiteBlockEntity> getQuarryTypeForTier(DynamiteTier tier) {
        // CRUDE and HALF_STABLE throw IllegalArgumentException, so callers must pass only STABLE
        // or REINFORCED.
        return switch (tier) {
            case STABLE       -> STABLE_QUARRY_DYNAMITE_BE.get();
            case REINFORCED   -> REINFORCED_QUARRY_DYNAMITE_BE.get();
            case CRUDE        -> throw new IllegalArgumentException("No quarry BE for CRUDE tier");
            case HALF_STABLE  -> throw new IllegalArgumentException("No quarry BE for HALF_STABLE tier");
        };
    }

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<QuarryRubbleBlockEntity>> QUARRY_RUBBLE_BE =
        BLOCK_ENTITY_TYPES.register("quarry_rubble", () -> {
            // One rubble type covers every block in RUBBLE_BLOCKS; the array is built when this
            // supplier runs, so only blocks present in the map at that moment are valid hosts for
            // this type.
            var blocks = ModBlocks.RUBBLE_BLOCKS
                .values().stream()
                .map(DeferredHolder::get)
                .toArray(Block[]::new);
            return BlockEntityType.Builder.of(QuarryRubbleBlockEntity::new, blocks).build(null);
        });

    /**
     * The constructor reference must match the (BlockPos, BlockState) factory shape that
     * BlockEntityType.Builder expects, which FuseObserverBlockEntity's constructor also follows.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PlungerBlockEntity>> PLUNGER_BE =
        BLOCK_ENTITY_TYPES.register("plunger", () -> BlockEntityType.Builder.of(
            PlungerBlockEntity::new,
            ModBlocks.PLUNGER.get()).build(null));

    /** Fuse Observer — tracks link positions, fuse state machine, and propagation. */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FuseObserverBlockEntity>> FUSE_OBSERVER_BE =
        BLOCK_ENTITY_TYPES.register("fuse_observer", () -> BlockEntityType.Builder.of(
            FuseObserverBlockEntity::new,
            ModBlocks.FUSE_OBSERVER.get()).build(null));
}
