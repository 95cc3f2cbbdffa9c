package io.github.pellatro.tfcdynamite.common.block;

import io.github.pellatro.tfcdynamite.TFCDynamite;
import io.github.pellatro.tfcdynamite.common.blockentity.ModBlockEntities;
import io.github.pellatro.tfcdynamite.common.blockentity.PlacedDynamiteBlockEntity;
import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;
import io.github.pellatro.tfcdynamite.item.FuseCordItem;
import io.github.pellatro.tfcdynamite.item.ModItems;
import io.github.pellatro.tfcdynamite.sound.ModSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Base class for all placed dynamite stick blocks.
 *
 * <h2>Block states</h2>
 * <ul>
 *   <li>{@code FACING} — which direction the stick points</li>
 *   <li>{@code PLACEMENT} — whether the bundle is exposed or embedded</li>
 *   <li>{@code LIT} — whether the fuse is burning</li>
 *   <li>{@code CAP} — whether a blasting cap is attached</li>
 *   <li>{@code COUNT} — number of sticks in the bundle (1 = single stick, 7 = max)</li>
 * </ul>
 *
 * <h2>Bundle system</h2>
 * Right-clicking with a matching tier stick on an unlit, uncapped block
 * increments {@code COUNT}. Right-clicking with an empty hand on an unlit,
 * uncapped bundle of more than one stick removes one stick again.
 * A blasting cap may <em>only</em> be used when {@code COUNT == 1}.
 *
 * <h2>Support</h2>
 * {@link #neighborChanged} checks only the facing-opposite support block and
 * detonates an unlit bundle if that support no longer holds it.
 */
public abstract class PlacedDynamiteBlock extends BaseEntityBlock {

    // ── Block states ──────────────────────────────────────────────────────

    /** Which direction the stick points. */
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    /** Whether the bundle is surface-placed or embedded. */
    public static final EnumProperty<PlacementType> PLACEMENT = EnumProperty.create("placement", PlacementType.class);

    /** Whether the fuse is currently burning. */
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    /** Which blasting cap state the bundle has, if any. */
    public static final EnumProperty<CapState> CAP = EnumProperty.create("cap", CapState.class);

    /** Number of sticks in the bundle (1 = single, up to {@link #MAX_COUNT}). */
    public static final IntegerProperty COUNT = IntegerProperty.create("count", 1, 7);

    /** The maximum number of sticks that can share one block position. */
    public static final int MAX_COUNT = 7;

    // Item tags whose members can ignite dynamite bundles.
    private static final ResourceLocation STARTS_FIRES_WITH_DURABILITY =
        TFCDynamite.location("starts_fires_with_durability");
    /**
     * Members of this tag lose one item per ignition; members of the durability tag take one point
     * of damage instead.
     */
    private static final ResourceLocation STARTS_FIRES_WITH_ITEMS =
        TFCDynamite.location("starts_fires_with_items");

    // ── State ─────────────────────────────────────────────────────────────

    protected final DynamiteTier tier;

    // ── Embedded depth scaling ────────────────────────────────────────────

    /** Amount added to the base embedded detonation depth per extra stick in the bundle. */
    public static final double EMBEDDED_DEPTH_PER_STICK = 0.5;

    /**
     * Scales a tier's base embedded detonation depth for an embedded bundle of {@code count} sticks.
     * A 1-stick bundle uses exactly {@code baseDepth}; an N-stick bundle adds
     * {@link #EMBEDDED_DEPTH_PER_STICK} (0.5) per additional stick.
     */
    protected static double scaledEmbeddedDepth(double baseDepth, int count) {
        // Example: base depth 2.0 with 3 sticks gives 2.0 + 2 × 0.5 = 3.0; a single stick keeps
        // the base depth unchanged.
        return baseDepth + (count - 1) * EMBEDDED_DEPTH_PER_STICK;
    }

    // ── Particle offsets per bundle count ────────────────────────────────
    //
    // Each row is one stick in the bundle.  Entries are {dx, dz} in world blocks
    // relative to the block centre; y is always derived from tipY in animateTick.
    private static final double[][][] STICK_OFFSETS_BY_COUNT = {
        {{0.00,  0.000}},                                                                      // count=1
        {{0.00, -0.0625}, {0.00, +0.0625}},                                                   // count=2
        {{-0.0625, 0.0}, {+0.0625, -0.0625}, {+0.0625, +0.1250}},                            // count=3
        {{-0.0625, -0.1250}, {-0.0625, +0.0625}, {+0.0625, -0.0625}, {+0.0625, +0.1250}},    // count=4
        {{-0.0625, -0.1875}, {-0.0625, 0.00}, {-0.0625, +0.1875}, {+0.0625, -0.1250}, {+0.0625, +0.0625}},  // count=5
        {{-0.0625, -0.1875}, {-0.0625, 0.00}, {-0.0625, +0.1875}, {+0.0625, -0.1250}, {+0.0625, +0.0625}, {+0.0625, +0.2500}},  // count=6
        {{-0.1250, -0.0625}, {-0.1250, +0.1250}, {0.00, -0.1875}, {0.00, 0.00}, {0.00, +0.1875}, {+0.1250, -0.1250}, {+0.1250, +0.0625}},  // count=7
    };

    // Vertical level where smoke/flame particles originate.
    private static final double PARTICLE_TIP_Y_EXPOSED  = 0.6875;
    /**
     * The embedded tip sits below the block centre, so for non-UP facings the tip moves back
     * against the facing direction.
     */
    private static final double PARTICLE_TIP_Y_EMBEDDED = 0.375;

    // Spawn chance: 1 in N per stick position per animation tick.
    private static final int SMOKE_RATE = 1;
    /**
     * Both rates feed nextInt, so they must be at least 1. At 1 the roll is always 0, so every
     * stick emits smoke and flame on every animation tick.
     */
    private static final int FLAME_RATE = 1;

    // Particles scatter slightly around the tip.
    private static final double PARTICLE_SPREAD = 0.05;

    // ── Construction ──────────────────────────────────────────────────────

    protected PlacedDynamiteBlock(DynamiteTier tier) {
        // The block has no collision, but getShape still returns a full cube so it can be
        // targeted. Random ticks are enabled here, but isRandomlyTicking only lets lit bundles
        // receive them.
        super(BlockBehaviour.Properties.of()
            .strength(0.5f)
            .noOcclusion()
            .noCollission()
            .explosionResistance(1000f)
            .randomTicks());
        this.tier = tier;
        // COUNT must stay within the 1..7 range of its property, or setValue throws.
        this.registerDefaultState(this.stateDefinition.any()
            .setValue(FACING, Direction.UP)
            .setValue(PLACEMENT, PlacementType.EXPOSED)
            .setValue(LIT, false)
            .setValue(CAP, CapState.NONE)
            .setValue(COUNT, 1));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Every property used by the default state or by setValue elsewhere must be registered
        // here.
        builder.add(FACING, PLACEMENT, LIT, CAP, COUNT);
    }

    // ── Item accessors ────────────────────────────────────────────────────

    /** The plain stick item this block stores in a multi-count bundle. */
    protected abstract Item getStickItem();

    // ── Rendering ─────────────────────────────────────────────────────────

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Full-block shape for targeting; the block itself has no collision.
        return Shapes.block();
    }

    // ── Random ticking ────────────────────────────────────────────────────

    @Override
    public boolean isRandomlyTicking(BlockState state) {
        // Unlit bundles never receive random ticks.
        return state.getValue(LIT);
    }

    // ── Client-only animation ─────────────────────────────────────────────

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource rand) {
        // Runs only on the client, and unlit bundles show no particles.
        if (!state.getValue(LIT)) return;

        boolean embedded = state.getValue(PLACEMENT) == PlacementType.EMBEDDED;
        Direction facing = state.getValue(FACING);
        int count = state.getValue(COUNT);
        double tipY = embedded ? PARTICLE_TIP_Y_EMBEDDED : PARTICLE_TIP_Y_EXPOSED;

        if (facing != Direction.UP) {
            // Horizontal or DOWN-facing: a single tip offset in the facing direction.
            float tipOffset = (float)(tipY - 0.5); // distance from block centre to tip
            double cx = pos.getX() + 0.5 + facing.getStepX() * tipOffset;
            double cy = pos.getY() + 0.5 + facing.getStepY() * tipOffset;
            double cz = pos.getZ() + 0.5 + facing.getStepZ() * tipOffset;
            spawnParticlePair(level, rand, cx, cy, cz);
        } else {
            // UP-facing: every stick in the bundle gets its own spawn roll.
            // y is shared; x/z vary per stick.
            double[][] offsets = STICK_OFFSETS_BY_COUNT[count - 1];
            // When facing UP, the tip height is measured from the bottom of the block, not from
            // its centre.
            double cy = pos.getY() + tipY;
            for (double[] off : offsets) {
                double cx = pos.getX() + 0.5 + off[0];
                double cz = pos.getZ() + 0.5 + off[1];
                spawnParticlePair(level, rand, cx, cy, cz);
            }
        }
    }

    private void spawnParticlePair(Level level, RandomSource rand, double cx, double cy, double cz) {
        if (rand.nextInt(SMOKE_RATE) == 0) {
            level.addParticle(ParticleTypes.SMOKE,
                cx + (rand.nextDouble() - 0.5) * PARTICLE_SPREAD,
                cy + (rand.nextDouble() - 0.5) * PARTICLE_SPREAD,
                cz + (rand.nextDouble() - 0.5) * PARTICLE_SPREAD,
                0, 0, 0);
        }
        if (rand.nextInt(FLAME_RATE) == 0) {
            level.addParticle(ParticleTypes.FLAME,
                cx + (rand.nextDouble() - 0.5) * PARTICLE_SPREAD,
                cy + (rand.nextDouble() - 0.5) * PARTICLE_SPREAD,
                cz + (rand.nextDouble() - 0.5) * PARTICLE_SPREAD,
                0, 0, 0);
        }
    }

    // ── Interaction: fuse cord + blasting cap ─────────────────────────────

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {

        // — Fuse cord interaction ——————————————————————————————————————————
        if (held.getItem() instanceof FuseCordItem fuseCord) {
            // Fuse cord is checked first, so it takes priority over every other branch below.
            return fuseCord.onUsedOnDynamite(state, level, pos, player, hand);
        }

        // — Dynamite stacking: right-click with same stick to grow the bundle ——
        if (!held.isEmpty()
                && held.getItem() == getStickItem()
                && state.getValue(CAP) == CapState.NONE
                && !state.getValue(LIT)) {

            // Stacking is handled before firestarters and caps. It applies only to an unlit,
            // uncapped bundle held with this tier's own stick item.
            int current = state.getValue(COUNT);
            if (current < MAX_COUNT) {
                if (!level.isClientSide()) {
                    // The state changes only on the server, and a creative player keeps the stick.
                    level.setBlock(pos, state.setValue(COUNT, current + 1), Block.UPDATE_ALL);
                    if (!player.getAbilities().instabuild) held.shrink(1);
                    level.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 0.6f,
                        0.9f + level.random.nextFloat() * 0.2f);
                }
                // The client also reports success so that the hand swings.
                return ItemInteractionResult.sidedSuccess(level.isClientSide());
            }
            // A full bundle returns FAIL, so the held stick is not used any further.
            return ItemInteractionResult.FAIL; // bundle is full
        }

        // — Firestarter ignitions ——————————————————————————————————————————
        // Firestarters light the fuse directly.
        if (isFireStarter(held)) {
            // A lit bundle is passed through, so no firestarter is used up or damaged.
            if (state.getValue(LIT)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

            if (!level.isClientSide()) {
                BlockEntity be = level.getBlockEntity(pos);
                // The block stays the same, so this block entity survives the LIT change below.
                // The fuse started here and the outbound cords therefore stay attached to it.
                if (be instanceof PlacedDynamiteBlockEntity dynBe) {
                    dynBe.igniteDirectly();
                    level.setBlock(pos, state.setValue(LIT, true), Block.UPDATE_ALL);
                    dynBe.kickOffOutboundCords(level, pos);
                } else {
                    // Without a block entity there is no fuse to start, so only the LIT state is
                    // set.
                    level.setBlock(pos, state.setValue(LIT, true), Block.UPDATE_ALL);
                }

                if (!player.getAbilities().instabuild) {
                    // Only items in the consumed-items tag shrink. Durability-tag items and
                    // creeper igniters are damaged by one point.
                    if (held.is(ItemTags.create(STARTS_FIRES_WITH_ITEMS))) {
                        held.shrink(1);
                    } else {
                        held.hurtAndBreak(1, player, LivingEntity.getSlotForHand(hand));
                    }
                }

                level.playSound(null, pos, SoundEvents.FLINTANDSTEEL_USE,
                    SoundSource.BLOCKS, 1.0f, 1.0f);
                level.playSound(null, pos, ModSounds.FUSE_HISS.get(),
                    SoundSource.BLOCKS, 1.0f, 1.0f);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }

        // — Blasting cap ———————————————————————————————————————————————————
        // Cap only applies to single-count bundles.
        if (held.is(ModItems.BLASTING_CAP.get()) && state.getValue(COUNT) == 1) {
            return onBlastingCapUsed(state, level, pos, player, held);
        }

        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    // ── Interaction: bundle split (empty-hand right-click) ────────────────

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // Only an empty main hand interacts here.
        if (!player.getMainHandItem().isEmpty()) return InteractionResult.PASS;

        // Unlit, uncapped, multi-count: split one stick off the bundle and drop it.
        if (!state.getValue(LIT)
                && state.getValue(CAP) == CapState.NONE
                && state.getValue(COUNT) > 1) {
            if (!level.isClientSide()) {
                int count = state.getValue(COUNT);
                // The COUNT > 1 guard above means the bundle never drops below one stick here.
                level.setBlock(pos, state.setValue(COUNT, count - 1), Block.UPDATE_ALL);
                var stickStack = new ItemStack(getStickItem(), 1);
                // The stick is dropped at the block centre with the normal pickup delay.
                var stick = new ItemEntity(level,
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stickStack);
                stick.setDefaultPickUpDelay();
                level.addFreshEntity(stick);
                level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.2f,
                    1.0f + level.random.nextFloat() * 0.2f);
            }
            return InteractionResult.sidedSuccess(level.isClientSide());
        }

        // Capped bundles: toggle the cap state.
        if (state.getValue(CAP).hasCap()) {
            if (!level.isClientSide()) {
                // The cap state toggles only while a cap is present. An uncapped single stick
                // falls through to PASS.
                CapState next = state.getValue(CAP).toggle();
                level.setBlock(pos, state.setValue(CAP, next), Block.UPDATE_ALL);
                // The pitch is higher when switching to LARGE and lower when switching back.
                level.playSound(null, pos, SoundEvents.UI_BUTTON_CLICK.value(),
                    SoundSource.BLOCKS, 0.3f, next == CapState.LARGE ? 1.2f : 0.8f);
            }
            return InteractionResult.sidedSuccess(level.isClientSide());
        }

        return InteractionResult.PASS;
    }

    // ── Helpers ───────────────────────────────────────────────────────────

    /**
     * Returns {@code true} if {@code stack} is allowed to ignite dynamite bundles,
     * i.e. it is in one of the firestarter tags or the vanilla creeper igniters tag.
     */
    private static boolean isFireStarter(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // Items that lose durability on use.
        if (stack.is(ItemTags.create(STARTS_FIRES_WITH_DURABILITY))) return true;
        // Items that are consumed on use (shrink itemstack by 1).
        if (stack.is(ItemTags.create(STARTS_FIRES_WITH_ITEMS))) return true;
        // Vanilla creeper igniters.
        if (stack.is(ItemTags.create(ResourceLocation.fromNamespaceAndPath("minecraft", "creeper_igniters")))) return true;
        return false;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state,
                            @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // The placer is recorded only on the server and only for players. Other placers leave the
        // block entity's placer unset.
        if (level.isClientSide()) return;
        if (!(placer instanceof Player player)) return;

        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof PlacedDynamiteBlockEntity dynBe) {
            dynBe.setPlacerUUID(player.getUUID());
        }
    }

    // ── Breaking ──────────────────────────────────────────────────────────

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos,
                         BlockState newState, boolean isMoving) {
        // A state-only change, such as count, lit or cap, keeps the block and its links. Only
        // replacement by another block breaks every link.
        if (!state.is(newState.getBlock())) {
            FuseNetwork.breakAllLinks(level, pos);
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }

    // ── Support check ─────────────────────────────────────────────────────

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos,
                                Block neighborBlock, BlockPos neighborPos, boolean isMoving) {
        super.neighborChanged(state, level, pos, neighborBlock, neighborPos, isMoving);
        if (level.isClientSide()) return;

        Direction facing = state.getValue(FACING);
        // The support lies behind the stick. For example, an UP-facing bundle rests on the block
        // below it.
        BlockPos supportPos = pos.relative(facing.getOpposite());

        // Act only if the position that changed is this bundle's support block.
        if (!neighborPos.equals(supportPos)) return;

        BlockState support = level.getBlockState(supportPos);
        // The checked face is the side of the support that touches this block, which is the face
        // pointing along FACING.
        if (!support.isFaceSturdy(level, supportPos, facing)) {
            // Lit bundles ignore loss of support.
            if (state.getValue(LIT)) {
                TFCDynamite.LOGGER.debug(
                    "PlacedDynamiteBlock: support removed at {} but {} is already lit — ignoring",
                    supportPos, pos);
                return;
            }
            TFCDynamite.LOGGER.debug(
                "PlacedDynamiteBlock: support block removed at {} — detonating {}",
                supportPos, pos);
            // Losing support sets off an unlit bundle at once, using the configured chain power.
            onChainDetonate(level, pos, state, chainDetonateThreshold());
        }
    }

    /** Optional hook called when a blasting cap item is right-clicked on a single-count bundle. Default: pass */
    protected ItemInteractionResult onBlastingCapUsed(BlockState state, Level level, BlockPos pos,
            Player player, ItemStack capStack) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    // ── BlockEntity ───────────────────────────────────────────────────────

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each block entity carries this block's tier.
        return new PlacedDynamiteBlockEntity(pos, state, tier);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // The fuse ticks only on the server. Clients get no ticker.
        if (level.isClientSide()) return null;
        // createTickerHelper returns null if the requested type is not this tier's type.
        return createTickerHelper(type, ModBlockEntities.getTypeForTier(tier),
            (tickLevel, tickPos, tickState, tickEntity) ->
                PlacedDynamiteBlockEntity.serverTick(tickLevel, tickPos, tickState, tickEntity));
    }

    // ── Config helpers ────────────────────────────────────────────────────

    /** Power passed to {@link #onChainDetonate}, read from the server config. */
    public static float chainDetonateThreshold() {
        // The config is read on every call, so changes take effect without a restart.
        return TFCDynamiteConfig.SERVER.quarry.chainDetonateThreshold.get().floatValue();
    }

    // ── Detonation abstracts / templates ─────────────────────────────────

    /**
     * Create the explosion effect in the level.
     *
     * @param level   the world
     * @param pos     position of this block
     * @param state   block state at detonation
     * @param be      the block entity of this bundle
     */
    public abstract void onDetonate(Level level, BlockPos pos, BlockState state,
                                    PlacedDynamiteBlockEntity be);

    /**
     * Detonate this bundle immediately and signal
     * {@link FuseNetwork#propagateInstant} for all of its linked partners.
     * Does nothing unless the bundle's fuse is idle and {@code power} is at least
     * {@link #chainDetonateThreshold()}.
     *
     * @param level       the world
     * @param pos         position of this block
     * @param state       block state at detonation
     * @param power       detonation power factor
     */
    public void onChainDetonate(Level level, BlockPos pos, BlockState state, float power) {
        if (level.isClientSide()) return;

        BlockEntity be = level.getBlockEntity(pos);
        // A missing block entity means nothing happens and the block stays. The block is removed
        // before onDetonate runs, so any repeat call for this position finds no block entity and
        // returns.
        if (!(be instanceof PlacedDynamiteBlockEntity dynBe)) return;
        // Only idle bundles are chain-detonated.
        if (dynBe.getFuseState() != PlacedDynamiteBlockEntity.FuseState.IDLE) return;
        // A blast weaker than the configured threshold leaves the bundle as it is.
        if (power < chainDetonateThreshold()) return;

        TFCDynamite.LOGGER.debug(
            "PlacedDynamiteBlock: blast-detonating {} | power={}", pos, power);

        // Tear down all links before removing the block.
        List<BlockPos> links = List.copyOf(dynBe.getLinkedPositions());
        // The partner list is copied before clearing, so the partners can still be unlinked and
        // signalled afterwards.
        dynBe.clearAllLinks();
        for (BlockPos partner : links) {
            // Each link is also dropped on the partner's side before this block disappears.
            FuseNetwork.breakLink(level, pos, partner);
        }

        // Remove this block without drops.
        level.removeBlock(pos, false);

        // Fire the explosion for this particular block.
        onDetonate(level, pos, state, dynBe);

        // Propagate to the previously linked partners.
        FuseNetwork.propagateInstant(level, pos, links);
    }
}
