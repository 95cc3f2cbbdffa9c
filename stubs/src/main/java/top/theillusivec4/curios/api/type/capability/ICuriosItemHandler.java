// Stand-in for Curios.
package top.theillusivec4.curios.api.type.capability;

import net.neoforged.neoforge.items.IItemHandlerModifiable;

/** A player's curio inventory. */
public interface ICuriosItemHandler {
    /** Every curio slot of the player, in order. */
    IItemHandlerModifiable getEquippedCurios();
}
