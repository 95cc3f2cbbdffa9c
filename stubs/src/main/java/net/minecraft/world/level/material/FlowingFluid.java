// Stand-in for Minecraft: fluids here do not spread.
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
}
