// Stand-in for Curios.
package top.theillusivec4.curios;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import top.theillusivec4.curios.api.CuriosCapability;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

@Mod("curios")
public final class Curios {
    /** Each player's curio slots, kept by player as the game keeps them with the player's data. */
    private static final Map<UUID, Inventory> INVENTORIES = new HashMap<>();

    public Curios(IEventBus modBus) {
        // Each player gets four untyped slots, made on first lookup and held only in memory; real
        // Curios builds slots from slot types that data packs define.
        modBus.addListener(RegisterCapabilitiesEvent.class, event -> event.registerEntity(CuriosCapability.INVENTORY, Player.class,
            (player, context) -> INVENTORIES.computeIfAbsent(player.getUUID(), id -> new Inventory(NonNullList.withSize(4, ItemStack.EMPTY)))));
    }

    private record Inventory(NonNullList<ItemStack> stacks) implements ICuriosItemHandler, IItemHandlerModifiable {
        @Override
        public IItemHandlerModifiable getEquippedCurios() {
            return this;
        }

        @Override
        public int getSlots() {
            return stacks.size();
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return stacks.get(slot);
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            stacks.set(slot, stack);
        }
    }
}
