/*
 * Singleton criterion trigger; ModTriggers registers this INSTANCE as inventory_explosion_death,
 * and the private constructor blocks other instances.
 */
package io.github.pellatro.tfcdynamite.common.advancement;

public class InventoryExplosionDeathTrigger extends SimpleTrigger {

    public static final InventoryExplosionDeathTrigger INSTANCE = new InventoryExplosionDeathTrigger();

    private InventoryExplosionDeathTrigger() {}
}
