// Stand-in for Curios.
package top.theillusivec4.curios.api;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.EntityCapability;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosCapability {
    public static final EntityCapability<ICuriosItemHandler, Void> INVENTORY = EntityCapability.create(
        ResourceLocation.fromNamespaceAndPath("curios", "inventory"), ICuriosItemHandler.class, Void.class);

    private CuriosCapability() {}
}
