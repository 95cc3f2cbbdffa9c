/*
 * Quarry rubble that remembers, through its QuarryRubbleBlockEntity, the block it replaced, and
 * uses that state for dust particles, drops, landing after a fall and revert. When rubble is
 * really replaced on the server, onRemove may start a TFC collapse. It skips this when
 * suppressCollapseOnNextRemoval is set, and it is only a chance when falling rubble is found at
 * the spot. A falling rubble entity gets the original state copied into its blockData by
 * onEntityJoin, and onceFinishedFalling later reads it back to turn the landed rubble into ore or
 * cobble. getDrops yields an item only for a player holding a rubble mining tool.
 */
package io.github.pellatro.tfcdynamite.common.block;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import io.github.pellatro.tfcdynamite.TFCDynamite;
import io.github.pellatro.tfcdynamite.common.blockentity.QuarryRubbleBlockEntity;
import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;

import java.util.List;
import java.util.Optional;
import java.util.Random;

import javax.annotation.Nullable;

import net.dries007.tfc.client.TFCSounds;
import net.dries007.tfc.common.blocks.rock.IFallableBlock;
import net.dries007.tfc.common.recipes.CollapseRecipe;
import net.dries007.tfc.util.Helpers;
import net.dries007.tfc.util.data.Support;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Rubble block that stores the original block state in a block entity so it can be reverted,
 * and drops cobble/raw stone or the ore item when mined with a rubble tool.
 */
public class QuarryRubbleBlock extends BaseEntityBlock implements IFallableBlock
{
    // Only the stone type goes through the codec; the original block state lives in the block entity.
    public static final MapCodec<QuarryRubbleBlock> CODEC = Codec.STRING
            .fieldOf("stone_type")
            .xmap(QuarryRubbleBlock::new, QuarryRubbleBlock::getStoneType);

    /**
     * Items in this tag break rubble instantly in getDestroyProgress, and getDrops requires one in
     * the main hand before it returns any drop.
     */
    public static final TagKey<Item> RUBBLE_MINING_TOOLS =
            ItemTags.create(TFCDynamite.location("rubble_mining_tools"));

    private final String stoneType;
    /**
     * One shared java.util.Random is used for the raw-stone roll in getDrops, not the level's
     * random source.
     */
    private static final Random RNG = new Random();
    /**
     * With 0.1, about one in ten plain-rock breaks drops raw stone instead of cobble.
     */
    private static final float RAW_STONE_CHANCE = 0.1f;
    /**
     * Used as the destroy time, so it only matters without a rubble tool; the explosion resistance
     * is 0.
     */
    private static final float WRONG_TOOL_HARDNESS = 3.0f;
    /**
     * This static flag is shared by every instance and level. It is set only around the setBlock
     * calls in revert and onceFinishedFalling, so that onRemove skips the collapse for that
     * replacement. The finally blocks clear it even if setBlock throws.
     */
    private static boolean suppressCollapseOnNextRemoval = false;
    /**
     * Key in a falling entity's blockData that holds the serialized original state.
     */
    private static final String FALLING_ORIGINAL_KEY = "OriginalState";

    public QuarryRubbleBlock(String stoneType)
    {
        super(BlockBehaviour.Properties.of().strength(WRONG_TOOL_HARDNESS, 0.0f));
        this.stoneType = stoneType;
    }

    public String getStoneType() { return stoneType; }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

    @Override
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }

    // Collapse crumbling dust particles
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random)
    {
        // Only about one in 64 animation ticks tries to spawn a particle.
        if (random.nextInt(64) != 0) return;
        // Dust only shows where a collapse could start and the block is unsupported, hinting at
        // instability.
        if (!CollapseRecipe.canStartCollapse(level, pos)) return;
        if (Support.isSupported(level, pos)) return;

        // The rubble's own state is used when there is no block entity or no stored original.
        BlockState particleState = state;
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof QuarryRubbleBlockEntity rubbleBE)
        {
            BlockState original = rubbleBE.getOriginalState();
            if (original != null) particleState = original;
        }

        double px = pos.getX() + random.nextDouble();
        // Spawned just below the block's bottom face so the dust seems to fall from its underside.
        double py = pos.getY() - 0.05;
        double pz = pos.getZ() + random.nextDouble();
        level.addParticle(new BlockParticleOption(ParticleTypes.FALLING_DUST, particleState),
                px, py, pz, 0.0, 0.0, 0.0);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving)
    {
        // Changes that keep the same block, such as a property update, do nothing here, so neither
        // the collapse nor super runs for them.
        if (!state.is(newState.getBlock()))
        {
            if (!level.isClientSide() && !suppressCollapseOnNextRemoval)
            {
                // An ordinary removal always tries a collapse. When falling rubble is found in the
                // cell, it tries only with the configured cascade chance; for example, 0.25 gives
                // roughly one try in four.
                if (!isRemovedByFallingRubble(level, pos)
                        || level.getRandom().nextDouble() < TFCDynamiteConfig.SERVER.quarry.rubbleCascadeChance.get())
                {
                    CollapseRecipe.tryTriggerCollapse(level, pos);
                }
            }
            super.onRemove(state, level, pos, newState, isMoving);
        }
    }

    private static boolean isRemovedByFallingRubble(Level level, BlockPos pos)
    {
        // new AABB(pos) is the unit cube of this position, so only falling entities overlapping
        // this cell count.
        for (FallingBlockEntity falling : level.getEntitiesOfClass(FallingBlockEntity.class, new AABB(pos)))
        {
            if (falling.getBlockState().getBlock() instanceof QuarryRubbleBlock) return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event)
    {
        // Only the server tags falling entities; the client copy needs no original state.
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof FallingBlockEntity falling)) return;
        if (!(falling.getBlockState().getBlock() instanceof QuarryRubbleBlock)) return;
        // An entity that already carries the key is left alone, so a re-join cannot overwrite the
        // stored state.
        if (falling.blockData != null && falling.blockData.contains(FALLING_ORIGINAL_KEY)) return;

        // The entity's current position is looked up for the rubble block entity. If none is
        // found, nothing is stored, and onceFinishedFalling later returns early at its blockData
        // check.
        BlockEntity be = event.getLevel().getBlockEntity(falling.blockPosition());
        if (be instanceof QuarryRubbleBlockEntity rubbleBE)
        {
            BlockState original = rubbleBE.getOriginalState();
            if (original == null) return;
            // blockData may be null on a fresh falling entity, so a tag is created before writing.
            if (falling.blockData == null) falling.blockData = new CompoundTag();
            falling.blockData.put(FALLING_ORIGINAL_KEY, NbtUtils.writeBlockState(original));
        }
    }

    public void onceFinishedFalling(Level level, BlockPos pos, FallingBlockEntity fallingBlock)
    {
        // The smash sound plays on both sides, before the server-only state handling.
        Helpers.playSound(level, pos, TFCSounds.ROCK_SMASH.get());
        if (level.isClientSide()) return;
        if (fallingBlock.blockData == null || !fallingBlock.blockData.contains(FALLING_ORIGINAL_KEY)) return;

        // If pos does not hold rubble, the cell above is checked instead; for example, landing
        // reported at y=60 with no rubble there makes y=61 the candidate.
        BlockPos landedPos = level.getBlockState(pos).getBlock() instanceof QuarryRubbleBlock
                ? pos : pos.above();
        // If neither cell holds rubble, the landed block is left untouched.
        if (!(level.getBlockState(landedPos).getBlock() instanceof QuarryRubbleBlock)) return;

        BlockState original;
        try
        {
            // The state is parsed against the level's block registry. On any failure it is logged
            // and the landed rubble stays as it is.
            original = NbtUtils.readBlockState(
                    level.registryAccess().lookupOrThrow(Registries.BLOCK),
                    fallingBlock.blockData.getCompound(FALLING_ORIGINAL_KEY));
        }
        catch (Exception e)
        {
            TFCDynamite.LOGGER.warn("QuarryRubbleBlock: failed to read fallen original state at {}: {}",
                    landedPos, e.getMessage());
            return;
        }

        BlockState result = fallenState(original);
        // Suppression stops this replacement of the landed rubble from starting another collapse
        // in onRemove.
        suppressCollapseOnNextRemoval = true;
        try { level.setBlock(landedPos, result, Block.UPDATE_ALL); }
        finally { suppressCollapseOnNextRemoval = false; }
    }

    /**
     * Ore originals come back as themselves. Anything else becomes the cobble for this rubble's
     * stone type in the original's namespace; for example, tfc:rock/raw/granite in granite rubble
     * becomes tfc:rock/cobble/granite. If that cobble block is not registered, the original is
     * kept.
     */
    private BlockState fallenState(BlockState original)
    {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(original.getBlock());
        // A block counts as ore by either its registry path prefix or the common ores tag.
        if (id.getPath().startsWith("ore/") || original.is(Tags.Blocks.ORES)) return original;

        ResourceLocation cobbleId = ResourceLocation.fromNamespaceAndPath(
                id.getNamespace(), "rock/cobble/" + stoneType);
        Optional<Block> cobble = BuiltInRegistries.BLOCK.getOptional(cobbleId);
        if (cobble.isPresent()) return cobble.get().defaultBlockState();

        TFCDynamite.LOGGER.warn(
                "QuarryRubbleBlock: cobble block {} not found for rubble_{}, keeping {}",
                cobbleId, stoneType, id);
        return original;
    }

    @Override
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos)
    {
        // A rubble tool breaks the block in one tick; otherwise normal progress applies from the
        // 3.0 hardness.
        if (player.getMainHandItem().is(RUBBLE_MINING_TOOLS)) return 1.0f;
        return super.getDestroyProgress(state, player, level, pos);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state)
    {
        return new QuarryRubbleBlockEntity(pos, state);
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params)
    {
        // Without an origin the block position cannot be found, so nothing drops.
        Vec3 origin = params.getOptionalParameter(LootContextParams.ORIGIN);
        if (origin == null)
        {
            return List.of();
        }

        BlockPos pos = BlockPos.containing(origin);
        Level level = params.getLevel();
        Entity miner = params.getOptionalParameter(LootContextParams.THIS_ENTITY);

        // Breaking by anything other than a player, such as an explosion with no player entity,
        // yields nothing.
        if (!(miner instanceof Player player))
        {
            return List.of();
        }

        if (!player.getMainHandItem().is(RUBBLE_MINING_TOOLS))
        {
            TFCDynamite.LOGGER.debug("QuarryRubbleBlock: wrong tool at {} — no drop", pos);
            return List.of();
        }

        // Try the capture first, fall back to a live lookup
        BlockEntity be = params.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
        // The captured block entity is preferred because the live block may already be gone when
        // loot is rolled.
        if (be == null) be = level.getBlockEntity(pos);

        if (!(be instanceof QuarryRubbleBlockEntity rubbleBE))
        {
            TFCDynamite.LOGGER.warn("QuarryRubbleBlock: no BE at {} for drop calc (be={})", pos, be);
            return List.of();
        }

        BlockState original = rubbleBE.getOriginalState();
        if (original == null)
        {
            TFCDynamite.LOGGER.warn("QuarryRubbleBlock: null original state at {}", pos);
            return List.of();
        }

        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(original.getBlock());
        String path = id.getPath();

        // Plain rock: raw/hardened stone drops cobble, or occasionally raw stone; anything else drops nothing
        if (!path.startsWith("ore/") && !original.is(Tags.Blocks.ORES))
        {
            // Only raw and hardened rock originals drop anything; other non-ore paths, such as
            // cobble, drop nothing.
            if (path.startsWith("rock/raw/") || path.startsWith("rock/hardened/"))
            {
                boolean dropRaw = RNG.nextFloat() < RAW_STONE_CHANCE;
                // For example, tfc:rock/hardened/basalt in basalt rubble drops
                // tfc:rock/cobble/basalt, or tfc:rock/raw/basalt on a roll below 0.1.
                ResourceLocation dropId = ResourceLocation.fromNamespaceAndPath(id.getNamespace(),
                        dropRaw ? "rock/raw/" + stoneType : "rock/cobble/" + stoneType);
                Optional<Block> dropBlock = BuiltInRegistries.BLOCK.getOptional(dropId);
                if (dropBlock.isPresent())
                {
                    TFCDynamite.LOGGER.debug("QuarryRubbleBlock: dropping {} from rubble_{} at {}",
                            dropId, stoneType, pos);
                    // The stack is built from the block, so the drop is that block's item.
                    return List.of(new ItemStack(dropBlock.get()));
                }
                TFCDynamite.LOGGER.warn("QuarryRubbleBlock: drop block {} not found for rubble_{}", dropId, stoneType);
            }
            return List.of();
        }

        // Ore block: the ore item id is the block path minus its last segment (ore/<type>/<rock> -> ore/<type>)
        if (path.startsWith("ore/"))
        {
            int lastSlash = path.lastIndexOf('/');
            // Only the last segment is cut, so a two-part path such as ore/x gives ore. A path
            // with no slash past index 0 is used whole.
            String oreItemPath = lastSlash > 0 ? path.substring(0, lastSlash) : path;
            ResourceLocation oreItemId = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), oreItemPath);
            Optional<Item> oreItem = BuiltInRegistries.ITEM.getOptional(oreItemId);
            // Items.AIR also counts as not found, so an empty stack is never returned.
            if (oreItem.isPresent() && oreItem.get() != Items.AIR)
            {
                TFCDynamite.LOGGER.debug("QuarryRubbleBlock: dropping ore item {} at {}", oreItemId, pos);
                return List.of(new ItemStack(oreItem.get()));
            }
        }

        // Fallback: block item direct lookup
        Optional<Item> blockItem = BuiltInRegistries.ITEM.getOptional(id);
        // This is reached by ore-tagged blocks outside the ore/ path, or when no ore item matched.
        // It drops the item registered under the block's own id.
        if (blockItem.isPresent() && blockItem.get() != Items.AIR)
        {
            TFCDynamite.LOGGER.debug("QuarryRubbleBlock: dropping block-as-item {} at {}", id, pos);
            return List.of(new ItemStack(blockItem.get()));
        }

        TFCDynamite.LOGGER.warn("QuarryRubbleBlock: no ore item found for {} — no drop", id);
        return List.of();
    }

    /**
     * Restores the stored original state at pos on the server. Without a rubble block entity it
     * does nothing, and without a stored original it removes the rubble instead.
     */
    public static void revert(ServerLevel level, BlockPos pos)
    {
        BlockEntity be = level.getBlockEntity(pos);
        if (!(be instanceof QuarryRubbleBlockEntity rubbleBE)) return;
        BlockState original = rubbleBE.getOriginalState();
        if (original == null)
        {
            TFCDynamite.LOGGER.warn("QuarryRubbleBlock: no original state at {}, removing rubble", pos);
            // This removal is not suppressed, so onRemove may still start a collapse here.
            level.removeBlock(pos, false);
            return;
        }
        suppressCollapseOnNextRemoval = true;
        try { level.setBlock(pos, original, Block.UPDATE_ALL); }
        finally { suppressCollapseOnNextRemoval = false; }
        TFCDynamite.LOGGER.debug("QuarryRubbleBlock: reverted {} to {}", pos, BuiltInRegistries.BLOCK.getKey(original.getBlock()));
    }
}
