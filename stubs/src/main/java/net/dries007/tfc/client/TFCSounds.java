// Stand-in for TerraFirmaCraft.
package net.dries007.tfc.client;

import net.dries007.tfc.TerraFirmaCraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class TFCSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, TerraFirmaCraft.MOD_ID);

    public static final DeferredHolder<SoundEvent, SoundEvent> ROCK_SMASH = SOUNDS.register("block.rock_smash",
        () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(TerraFirmaCraft.MOD_ID, "block.rock_smash")));

    private TFCSounds() {}
}
