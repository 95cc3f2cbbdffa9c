// Stand-in for Minecraft.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final DirectionProperty FACING = DirectionProperty.create("facing", Direction.values());
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    private BlockStateProperties() {}
}
