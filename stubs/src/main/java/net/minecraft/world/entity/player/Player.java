// Stand-in for Minecraft.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import standin.Output;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    private boolean shiftKeyDown;
    private boolean sprinting;

    protected Player(Level level, String name) {
        super(level);
        this.name = name;
    }

    @Override
    protected float[] dimensions() {
        return new float[] {0.6f, 1.8f};
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public String getScoreboardName() {
        return name;
    }

    /** Shown on the action bar or in chat. */
    public void displayClientMessage(Component message, boolean actionBar) {
        Output.line((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    @Override
    protected boolean isInvulnerableTo(DamageSource source) {
        // The source is ignored here: invulnerable abilities block every kind of damage, while the
        // game still lets damage that bypasses invulnerability, such as /kill, through.
        return abilities.invulnerable;
    }

    /** Burning hurts once a second. */
    @Override
    public void tick() {
        super.tick();
        if (isOnFire() && tickCount % 20 == 0 && !level().isClientSide()) hurt(level().damageSources().onFire(), 1);
    }

    /** Dies as the game has it: the death is told and the inventory falls to the ground. */
    @Override
    protected void die(DamageSource source) {
        Output.line("[death] " + Component.translatable("death.attack." + source.getMsgId(), getName()).getString());
        // The game keeps the inventory under the keepInventory rule and tosses drops apart; here
        // everything always drops, each stack at the exact position.
        for (List<ItemStack> slots : List.of(inventory.items, inventory.armor, inventory.offhand)) {
            for (int i = 0; i < slots.size(); i++) {
                if (!slots.get(i).isEmpty()) level().addFreshEntity(new ItemEntity(level(), getX(), getY(), getZ(), slots.get(i)));
                slots.set(i, ItemStack.EMPTY);
            }
        }
    }
}
