// Stand-in for Minecraft.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;

public abstract class LivingEntity extends Entity {
    private float health = getMaxHealth();

    protected LivingEntity(Level level) {
        super(level);
    }

    public float getMaxHealth() {
        return 20;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(getMaxHealth(), health));
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    public abstract ItemStack getItemInHand(InteractionHand hand);

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    protected boolean isInvulnerableTo(DamageSource source) {
        return false;
    }

    /** Damage as the game applies it: the damage event may change it, then health drops and death follows. */
    public boolean hurt(DamageSource source, float amount) {
        if (isDeadOrDying() || isInvulnerableTo(source)) return false;
        LivingDamageEvent.Pre event = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount));
        float damage = event.getNewDamage();
        // An entity that died meanwhile, inside the event, does not die again in this hit.
        if (damage <= 0 || isDeadOrDying()) return false;
        setHealth(health - damage);
        if (isDeadOrDying()) die(source);
        return true;
    }

    protected void die(DamageSource source) {
        discard();
    }

    /** A fall: the fall event may cancel or change it; beyond three blocks it hurts. */
    public void causeFallDamage(float distance, float multiplier) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, distance, multiplier));
        if (event.isCanceled()) return;
        int damage = (int) Math.ceil((event.getDistance() - 3) * event.getDamageMultiplier());
        if (damage > 0) hurt(level().damageSources().fall(), damage);
    }
}
