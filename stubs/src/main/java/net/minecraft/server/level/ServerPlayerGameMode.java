// Stand-in for Minecraft: a player's use and break actions, routed as the game routes them.
package net.minecraft.server.level;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * A right-click on a block with one hand: the click event, then the block's use with the item,
     * then its use without one (main hand only), then the item's own use, whose placed blocks post
     * place events.
     */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos)).isCanceled()) {
            return InteractionResult.FAIL;
        }
        BlockState state = level.getBlockState(pos);
        boolean holding = !player.getMainHandItem().isEmpty() || !player.getItemInHand(InteractionHand.OFF_HAND).isEmpty();
        if (!(player.isShiftKeyDown() && holding)) {
            ItemInteractionResult result = state.useItemOn(stack, level, player, hand, hit);
            if (result.consumesAction()) return result.result();
            if (result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult withoutItem = state.useWithoutItem(level, player, hit);
                if (withoutItem.consumesAction()) return withoutItem;
            }
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        Map<BlockPos, BlockState> snapshots = new LinkedHashMap<>();
        level.capturedBlockSnapshots = snapshots;
        InteractionResult result;
        try {
            result = stack.getItem().useOn(new UseOnContext(player, hand, hit));
        } finally {
            level.capturedBlockSnapshots = null;
        }
        if (result.consumesAction()) {
            snapshots.forEach((placedPos, replaced) -> {
                BlockState placed = level.getBlockState(placedPos);
                if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, placedPos, replaced, placed, player)).isCanceled()) {
                    level.setBlock(placedPos, replaced, Block.UPDATE_ALL);
                }
            });
        }
        return result;
    }

    /** Breaks a block as a player: the break event may stop it; the block drops what the tool gets. */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        BlockEntity be = level.getBlockEntity(pos);
        level.destroyEffects(pos, state);
        if (!level.removeBlock(pos, false)) return false;
        if (!player.getAbilities().instabuild) {
            ItemStack tool = player.getMainHandItem();
            Block.dropResources(state, level, pos, be, player, tool.copy());
        }
        return true;
    }
}
