/*
 * Declares the mod's sound events in a NeoForge deferred register under the tfc_dynamite
 * namespace, exposing a holder for the fuse hiss sound.
 */
package io.github.pellatro.tfcdynamite.sound;

import io.github.pellatro.tfcdynamite.TFCDynamite;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {
    /**
     * Holders resolve only after this register is attached to the mod event bus.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "tfc_dynamite");

    /**
     * A variable-range event's hearing distance scales with playback volume.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> FUSE_HISS = SOUND_EVENTS.register(
            "fuse_hiss", () -> SoundEvent.createVariableRangeEvent(TFCDynamite.location("fuse_hiss"))
    );
}
