// Stand-in for Minecraft.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    /**
     * Builds a new context on each call, unlike Minecraft, which returns one shared empty context.
     */
    static CollisionContext empty() {
        return new CollisionContext() {};
    }
}
