/*
 * Stick item that shows a stability tooltip and places its linked PlacedDynamiteBlock beside the
 * clicked block. The tooltip follows the same rule as the compound item: CRUDE shows a fixed red
 * warning, and other tiers get a countdown built from the config and the client calendar. The use
 * method runs its checks in order, and each check can return early. Only when level.m_5776_() is
 * false does it write the block and spend one item.
 */
package io.github.pellatro.tfcdynamite.common.item;

import io.github.pellatro.tfcdynamite.common.block.CapState;
import io.github.pellatro.tfcdynamite.common.block.DynamiteTier;
import io.github.pellatro.tfcdynamite.common.block.PlacedDynamiteBlock;
import io.github.pellatro.tfcdynamite.common.block.PlacementType;
import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;

import java.util.List;

import javax.annotation.Nullable;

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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.RegistryObject;

public class DynamiteStickItem extends Item {

    /**
     * Selects the tooltip branch; the placement code does not read it.
     */
    private final DynamiteTier tier;
    /**
     * Resolved with get() on each use. It is both the block placed and the block whose presence at
     * the clicked spot makes the use pass.
     */
    private final RegistryObject<? extends PlacedDynamiteBlock> block;

    public DynamiteStickItem(Item.Properties properties, DynamiteTier tier, RegistryObject<? extends PlacedDynamiteBlock> block) {
        super(properties);
        this.tier = tier;
        this.block = block;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        if (tier == DynamiteTier.CRUDE) {
            tooltip.add(ExpiryTooltip.EXTREMELY_UNSTABLE);
        } else {
            long ticksInMonth = Calendars.CLIENT.getCalendarTicksInMonth();
            int expiryYears = TFCDynamiteConfig.SERVER.expiry.stickExpiryYears.get();
            // Multiplying by 12L keeps this in long arithmetic, so 3 years becomes 36 ×
            // ticksInMonth ticks.
            long expiryTicks = expiryYears * 12L * ticksInMonth;
            ExpiryTooltip.appendExpiry(stack, tooltip, expiryTicks);
        }
    }

    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        Player player = ctx.m_43723_();
        // With no player there is nothing to place for, so the use passes untouched.
        if (player == null) {
            return InteractionResult.PASS;
        }

        BlockPos clickedPos = ctx.m_8083_();
        BlockState clickedState = level.m_8055_(clickedPos);

        // Clicking existing dynamite passes, leaving stacking to the placed block
        if (clickedState.m_60734_() == block.get()) {
            // Returning PASS instead of FAIL lets other handling of the click go on.
            return InteractionResult.PASS;
        }

        // Check adjacent face is solid
        if (!clickedState.m_60783_(level, clickedPos, ctx.m_43719_())) {
            return InteractionResult.FAIL;
        }

        // Check target position is replaceable
        BlockPos targetPos = clickedPos.m_121945_(ctx.m_43719_());
        // The new block goes into the neighbour on the clicked side, not into the clicked block
        // itself.
        if (!level.m_8055_(targetPos).m_247087_()) {
            return InteractionResult.FAIL;
        }

        // Determine placement type based on sneaking
        PlacementType placementType = player.m_6144_() ? PlacementType.EMBEDDED : PlacementType.EXPOSED;

        // The clicked face is stored as FACING on the new block.
        Direction face = ctx.m_43719_();

        // Both sides pass the checks above, but only this branch writes the block and changes the
        // stack.
        if (!level.m_5776_()) {
            // Every fresh placement starts unlit, with CAP NONE and COUNT 1, whatever the stack
            // holds; only PLACEMENT and FACING vary per click.
            BlockState placedState = block.get().m_49966_()
                .m_61124_(PlacedDynamiteBlock.PLACEMENT, placementType)
                .m_61124_(PlacedDynamiteBlock.FACING, face)
                .m_61124_(PlacedDynamiteBlock.LIT, false)
                .m_61124_(PlacedDynamiteBlock.CAP, CapState.NONE)
                .m_61124_(PlacedDynamiteBlock.COUNT, 1);

            level.m_7731_(targetPos, placedState, 3);

            // One item is removed unless the player's m_150110_().f_35937_ flag is set.
            if (!player.m_150110_().f_35937_) {
                ctx.m_43722_().m_41774_(1);
            }
        }

        // The result is chosen from the same m_5776_ value that gated the placement above.
        return InteractionResult.m_19078_(level.m_5776_());
    }
}
