package io.github.pellatro.tfcdynamite.item;

import io.github.pellatro.tfcdynamite.common.block.CapState;
import io.github.pellatro.tfcdynamite.common.block.DynamiteTier;
import io.github.pellatro.tfcdynamite.common.block.PlacedDynamiteBlock;
import io.github.pellatro.tfcdynamite.common.block.PlacementType;
import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;

import java.util.List;

import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * The six dynamite stick item variants: Crude, Half-stable, Stable, Reinforced, Stable Quarry,
 * and Reinforced Quarry.
 *
 * <p>{@code tier} drives the expiry tooltip line:
 * <ul>
 *   <li>{@link DynamiteTier#CRUDE} — the fixed "extremely unstable" line, independent of timestamp.
 *   <li>All other tiers — the remaining-stability line via {@link ExpiryTooltip}, using the
 *       configured stick expiry (in years) as the lifetime.
 * </ul>
 *
 * <p>{@code block} is the corresponding placed {@link PlacedDynamiteBlock} registration.
 */
public class DynamiteStickItem extends Item {

    private final DynamiteTier tier;

    /**
     * Held as a deferred holder and resolved with get() at use time, not when the item is
     * constructed.
     */
    private final DeferredHolder<Block, ? extends PlacedDynamiteBlock> block;

    public DynamiteStickItem(Properties properties, DynamiteTier tier,
                             DeferredHolder<Block, ? extends PlacedDynamiteBlock> block) {
        super(properties);
        this.tier = tier;
        this.block = block;
    }

    /**
     * Crude: the fixed "extremely unstable" line — independent of timestamp.
     * All other tiers: the remaining-stability line using the configured stick expiry as the lifetime.
     * Non-crude items with no {@link ModDataComponents#CRAFTED_AT} component produce no line.
     */
    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                List<Component> tooltipLines, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltipLines, flag);

        if (tier == DynamiteTier.CRUDE) {
            tooltipLines.add(ExpiryTooltip.EXTREMELY_UNSTABLE);
        } else {
            long ticksPerMonth = Calendars.CLIENT.getCalendarTicksInMonth();
            int expiryYears    = TFCDynamiteConfig.SERVER.expiry.stickExpiryYears.get();
            long expiryTicks   = expiryYears * 12L * ticksPerMonth;
            ExpiryTooltip.appendExpiry(stack, tooltipLines, expiryTicks);
        }
    }

    // ── placement ─────────────────────────────────────────────────────────────

    /**
     * Places a single stick of dynamite on the clicked face.
     *
     * <p>Placement type is determined by sneaking state:
     * <ul>
     *   <li><b>Normal right-click</b> — {@link PlacementType#EXPOSED}.
     *   <li><b>Sneak + right-click</b> — {@link PlacementType#EMBEDDED}.
     * </ul>
     */
    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        Player player = ctx.getPlayer();
        // Without a player the sneak state is unknown, so nothing is placed and other handlers may
        // act.
        if (player == null) return InteractionResult.PASS;

        BlockPos clickedPos = ctx.getClickedPos();
        BlockState clickedState = level.getBlockState(clickedPos);

        // If the block we are aiming at is already this dynamite, pass so the block can handle it.
        if (clickedState.getBlock() == block.get()) {
            // Only this stick's own block variant passes here; a different dynamite block falls
            // through to the sturdy-face check like any other block.
            return InteractionResult.PASS;
        }

        // The clicked face must be sturdy
        if (!clickedState.isFaceSturdy(level, clickedPos, ctx.getClickedFace())) {
            // FAIL ends the use without placing anything or consuming the stick.
            return InteractionResult.FAIL;
        }

        // The position the placed dynamite will occupy
        BlockPos targetPos = clickedPos.relative(ctx.getClickedFace());

        // Target position must be able to be replaced
        if (!level.getBlockState(targetPos).canBeReplaced()) {
            // Replaceable contents at the target, such as air, are overwritten by setBlock below.
            return InteractionResult.FAIL;
        }

        // figure out placement (embedded vs exposed) and get the facing of the clicked face
        PlacementType placement = player.isShiftKeyDown() ? PlacementType.EMBEDDED : PlacementType.EXPOSED;
        // FACING stores the clicked face, which points from the supporting block toward the new
        // stick.
        Direction facing = ctx.getClickedFace();

        // Only the server writes the block and shrinks the stack; the client just reports success
        // through sidedSuccess.
        if (!level.isClientSide()) {
            // A fresh placement always starts as one unlit stick with no cap.
            BlockState state = block.get().defaultBlockState()
                    .setValue(PlacedDynamiteBlock.PLACEMENT, placement)
                    .setValue(PlacedDynamiteBlock.FACING, facing)
                    .setValue(PlacedDynamiteBlock.LIT, false)
                    .setValue(PlacedDynamiteBlock.CAP, CapState.NONE)
                    .setValue(PlacedDynamiteBlock.COUNT, 1);

            // UPDATE_ALL notifies neighbours and sends the change to clients.
            level.setBlock(targetPos, state, Block.UPDATE_ALL);
            block.get().setPlacedBy(level, targetPos, state, player, ctx.getItemInHand());

            // Creative players keep the stick.
            if (!player.getAbilities().instabuild) {
                ctx.getItemInHand().shrink(1);
            }
        }

        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
