// Stand-in for Minecraft.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A block entity's update tag for clients. */
public record ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) implements Packet<Object> {
    public static ClientboundBlockEntityDataPacket create(BlockEntity be) {
        // A block entity with no level gets null registries here, where the game's create takes
        // them from the level.
        return new ClientboundBlockEntityDataPacket(be.getBlockPos(),
            be.getUpdateTag(be.getLevel() == null ? null : be.getLevel().registryAccess()));
    }
}
