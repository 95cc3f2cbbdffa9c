// Stand-in for Minecraft.
package net.minecraft.world.damagesource;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Explosion;

public class DamageSources {
    private final RegistryAccess registries;

    public DamageSources(RegistryAccess registries) {
        this.registries = registries;
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(registries.registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(key));
    }

    private DamageSource vanilla(String name) {
        return source(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name)));
    }

    /**
     * Ignores the explosion, so no causing entity and never player_explosion, unlike the game's.
     */
    public DamageSource explosion(Explosion explosion) {
        return vanilla("explosion");
    }

    public DamageSource fall() {
        return vanilla("fall");
    }

    public DamageSource onFire() {
        return vanilla("on_fire");
    }
}
