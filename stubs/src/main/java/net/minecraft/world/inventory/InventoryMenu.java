// Stand-in for Minecraft: the player's inventory screen; the stand-in's client reads the inventory itself.
package net.minecraft.world.inventory;

public class InventoryMenu {
    /** The game sends changed slots to the client here. */
    public void broadcastChanges() {
    }
}
