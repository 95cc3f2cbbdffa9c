// Stand-in for Minecraft.
package net.minecraft.nbt;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    private NbtUtils() {}

    public static IntArrayTag writeBlockPos(BlockPos pos) {
        return new IntArrayTag(new int[] {pos.getX(), pos.getY(), pos.getZ()});
    }

    public static Optional<BlockPos> readBlockPos(CompoundTag tag, String key) {
        int[] c = tag.getIntArray(key);
        return c.length == 3 ? Optional.of(new BlockPos(c[0], c[1], c[2])) : Optional.empty();
    }

    /** {Name:"ns:block",Properties:{name:"value",...}} */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        if (!state.getValues().isEmpty()) {
            CompoundTag properties = new CompoundTag();
            state.getValues().forEach((property, value) -> properties.putString(property.getName(), ((Property) property).getName((Comparable) value)));
            tag.put("Properties", properties);
        }
        return tag;
    }

    /** The saved state; an unknown block reads as air and unknown property values keep their defaults. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static BlockState readBlockState(HolderGetter<Block> blocks, CompoundTag tag) {
        // A tag with no Name gives an empty id, which ResourceLocation rejects with an exception
        // here; the game returns air instead.
        Optional<Holder.Reference<Block>> block = blocks.get(ResourceKey.create(Registries.BLOCK, ResourceLocation.parse(tag.getString("Name"))));
        if (block.isEmpty()) return Blocks.AIR.defaultBlockState();
        BlockState state = block.get().value().defaultBlockState();
        CompoundTag properties = tag.getCompound("Properties");
        for (Property<?> property : block.get().value().getStateDefinition().getProperties()) {
            // An unknown or missing value keeps the default without a log line, where the game
            // logs a warning for an unknown value.
            Optional<?> value = property.getValue(properties.getString(property.getName()));
            if (value.isPresent()) state = state.setValue((Property) property, (Comparable) value.get());
        }
        return state;
    }
}
