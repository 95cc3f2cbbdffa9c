// Stand-in for Minecraft.
package net.minecraft.world.damagesource;

/** A kind of damage, read from data/<ns>/damage_type/<name>.json. */
public record DamageType(String msgId) {
}
