// Stand-in for Minecraft.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
    /** Written as "dimension x y z". */
    public static final Codec<GlobalPos> CODEC = Codec.STRING.xmap(s -> {
        // The game saves a map of dimension and pos instead; a short or non-numeric string throws
        // here.
        String[] p = s.split(" ");
        return of(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(p[0])),
            new BlockPos(Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3])));
    }, g -> g.dimension.location() + " " + g.pos.getX() + " " + g.pos.getY() + " " + g.pos.getZ());
    public static final StreamCodec<Object, GlobalPos> STREAM_CODEC = new StreamCodec<>() {};

    public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) {
        return new GlobalPos(dimension, pos);
    }
}
