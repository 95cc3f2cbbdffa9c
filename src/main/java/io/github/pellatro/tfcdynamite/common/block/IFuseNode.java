package io.github.pellatro.tfcdynamite.common.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Interface for a node that can receive signals in the fuse network.
 */
public interface IFuseNode {

    /**
     * Delivers a fuse signal to this node from {@code sourcePos}.
     *
     * @param level  the server-side level
     * @param pos    this node's position
     * @param sourcePos the position that just fired
     * @param burnedOut whether the source burned out
     */
    void receiveSignal(Level level, BlockPos pos, BlockPos sourcePos, boolean burnedOut);
}
