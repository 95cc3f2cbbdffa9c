// Stand-in for NeoForge.
package net.neoforged.neoforge.fluids;

import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.common.SoundAction;

public class FluidType {
    public FluidType(Properties properties) {
    }

    public static final class Properties {
        public static Properties create() {
            return new Properties();
        }

        /** Names, sounds, density and viscosity matter to fluid display, physics and sound, which the stand-in lacks. */
        public Properties descriptionId(String descriptionId) {
            return this;
        }

        public Properties sound(SoundAction action, SoundEvent sound) {
            return this;
        }

        public Properties density(int density) {
            return this;
        }

        public Properties viscosity(int viscosity) {
            return this;
        }
    }
}
