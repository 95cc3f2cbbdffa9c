// Stand-in for Minecraft.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;

public class DamageSource {
    private final Holder<DamageType> type;

    public DamageSource(Holder<DamageType> type) {
        this.type = type;
    }

    public Holder<DamageType> typeHolder() {
        return type;
    }

    public boolean is(ResourceKey<DamageType> key) {
        return type.is(key);
    }

    public String getMsgId() {
        return type.value().msgId();
    }

    @Override
    public String toString() {
        // Prefers the registry id; the game's version prints the msgId.
        return "DamageSource (" + type.unwrapKey().map(k -> k.location().toString()).orElse(getMsgId()) + ")";
    }
}
