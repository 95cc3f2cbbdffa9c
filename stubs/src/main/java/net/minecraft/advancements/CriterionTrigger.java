// Stand-in for Minecraft.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;

/** A kind of advancement criterion; its codec reads a criterion's conditions. */
public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    Codec<T> codec();
}
