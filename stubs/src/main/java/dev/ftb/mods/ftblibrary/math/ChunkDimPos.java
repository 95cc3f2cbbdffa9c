// Stand-in for FTB Library.
package dev.ftb.mods.ftblibrary.math;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** A chunk of one dimension. */
public record ChunkDimPos(ResourceKey<Level> dimension, int x, int z) {}
