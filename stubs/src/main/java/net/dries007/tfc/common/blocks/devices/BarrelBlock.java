// Stand-in for TerraFirmaCraft: the barrel, a fluid tank that an empty hand seals and opens.
package net.dries007.tfc.common.blocks.devices;

import com.mojang.serialization.MapCodec;

import net.dries007.tfc.common.blockentities.BarrelBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

public class BarrelBlock extends BaseEntityBlock {
    public static final BooleanProperty SEALED = BooleanProperty.create("sealed");
    private static final MapCodec<BarrelBlock> CODEC = MapCodec.unit(BarrelBlock::new);

    public BarrelBlock() {
        super(Properties.of().strength(2.5f));
        registerDefaultState(defaultBlockState().setValue(SEALED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SEALED);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BarrelBlockEntity(pos, state);
    }

    /** A fluid container pours what fits into an open barrel and is left emptied in the hand. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        IFluidHandlerItem container = stack.getCapability(Capabilities.FluidHandler.ITEM);
        if (container == null || state.getValue(SEALED) || !(level.getBlockEntity(pos) instanceof BarrelBlockEntity barrel)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        IFluidHandler tank = barrel.getInventory();
        FluidStack poured = container.drain(tank.fill(container.drain(Integer.MAX_VALUE, FluidAction.SIMULATE), FluidAction.SIMULATE), FluidAction.EXECUTE);
        if (poured.isEmpty()) return ItemInteractionResult.FAIL;
        tank.fill(poured, FluidAction.EXECUTE);
        player.setItemInHand(hand, container.getContainer());
        level.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0f, 1.0f);
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    /** An empty hand seals or opens the barrel. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Any empty-handed use toggles the seal here; TerraFirmaCraft seals on a sneaking
        // empty-handed use and otherwise opens the barrel's screen.
        if (!player.getMainHandItem().isEmpty()) return InteractionResult.PASS;
        level.setBlock(pos, state.setValue(SEALED, !state.getValue(SEALED)), Block.UPDATE_ALL);
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
