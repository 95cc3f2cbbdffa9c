package io.github.pellatro.tfcdynamite.common.event;

import io.github.pellatro.tfcdynamite.TFCDynamite;
import io.github.pellatro.tfcdynamite.common.advancement.DrankNitroglycerinTrigger;
import io.github.pellatro.tfcdynamite.fluid.ModFluids;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

/**
 * Watches for players drinking dangerous fluids and responds accordingly.
 * <p>
 * Drinking nitroglycerin detonates the explosives the player carries,
 * unless learning mode intercepts it with a confirm/cancel prompt.
 */
public class DrinkingDangerEventHandler {

    /**
     * Fires when a player completes using an item (drinking, eating, etc.).
     * Checks if the item contained nitroglycerin.
     */
    @SubscribeEvent
    public static void onPlayerFinishDrinking(LivingEntityUseItemEvent.Finish event) {
        // Only players are handled; other living entities that finish using an item are ignored.
        if (!(event.getEntity() instanceof Player player)) return;

        // Only process on server
        if (player.level().isClientSide()) return;

        ItemStack drankItem = event.getItem();

        // Check if this item had a fluid handler
        IFluidHandlerItem handler = drankItem.getCapability(Capabilities.FluidHandler.ITEM);
        // Items without an item fluid handler cannot hold nitroglycerin, so food and other
        // non-fluid items end here.
        if (handler == null) return;

        // Check each tank for nitroglycerin
        for (int i = 0; i < handler.getTanks(); i++) {
            // Empty tanks are skipped. Returning after the first match means one drink causes one
            // detonation, even if several tanks hold nitroglycerin.
            FluidStack fluid = handler.getFluidInTank(i);
            if (!fluid.isEmpty()) {
                Fluid drankFluid = fluid.getFluid();

                if (drankFluid == ModFluids.NITROGLYCERIN.get()) {
                    handleNitroglycerin(player);
                    return;
                }
            }
        }
    }

    /**
     * Handle nitroglycerin drinking: grants the advancement, then detonates
     * the player's inventory unless learning mode intercepts it.
     */
    private static void handleNitroglycerin(Player player) {
        TFCDynamite.LOGGER.info(
            "DrinkingDangerEventHandler: player {} drank nitroglycerin",
            player.getName().getString());

        // Power is read before the learning-mode check, so a pending prompt stores the power that
        // would have detonated right now.
        player.sendSystemMessage(Component.literal("That was a mistake."));
        float power = DangerEventHandler.calculateInventoryPower(player);

        // The advancement is granted before interception, so it fires whether the player later
        // confirms, cancels or lets the prompt time out.
        if (player instanceof ServerPlayer serverPlayer) {
            DrankNitroglycerinTrigger.INSTANCE.trigger(serverPlayer);
        }

        // When intercepted, detonation happens only through a later confirm.
        if (LearningModeManager.tryIntercept(player, power, "drinking_nitroglycerin")) return;

        DangerEventHandler.executeDetonation(player, power);
    }
}
