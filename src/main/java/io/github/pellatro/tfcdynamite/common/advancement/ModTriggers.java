package io.github.pellatro.tfcdynamite.common.advancement;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Deferred-registry holder for all custom advancement trigger types.
 *
 * <pre>
 *   Registry path: tfc_dynamite:fuse_cord_linked   →  FUSE_CORD_LINKED
 *   Registry path: tfc_dynamite:dynamite_detonated →  DYNAMITE_DETONATED
 *   Registry path: tfc_dynamite:quarry_detonated   →  QUARRY_DETONATED
 *   Registry path: tfc_dynamite:drank_nitroglycerin→  DRANK_NITROGLYCERIN
 *   Registry path: tfc_dynamite:inventory_explosion_death → INVENTORY_EXPLOSION_DEATH
 * </pre>
 */
public final class ModTriggers {

    /** Private constructor — this class is a static holder, not instantiable. */
    private ModTriggers() {}

    /**
     * Every trigger is registered in the tfc_dynamite namespace. This register must be attached to
     * the mod event bus before registration runs, or the holders below stay unbound.
     */
    public static final DeferredRegister<CriterionTrigger<?>> TRIGGERS =
            DeferredRegister.create(Registries.TRIGGER_TYPE, "tfc_dynamite");

    // ── Registered triggers ───────────────────────────────────────────────────

    public static final DeferredHolder<CriterionTrigger<?>, FuseCordLinkedTrigger> FUSE_CORD_LINKED =
            TRIGGERS.register("fuse_cord_linked", () -> FuseCordLinkedTrigger.INSTANCE);

    /**
     * Each supplier returns the shared INSTANCE, so the registry entry and INSTANCE are the same
     * object and either can be used to fire it.
     */
    public static final DeferredHolder<CriterionTrigger<?>, DynamiteDetonatedTrigger> DYNAMITE_DETONATED =
            TRIGGERS.register("dynamite_detonated", () -> DynamiteDetonatedTrigger.INSTANCE);

    public static final DeferredHolder<CriterionTrigger<?>, QuarryDetonatedTrigger> QUARRY_DETONATED =
            TRIGGERS.register("quarry_detonated", () -> QuarryDetonatedTrigger.INSTANCE);

    public static final DeferredHolder<CriterionTrigger<?>, DrankNitroglycerinTrigger> DRANK_NITROGLYCERIN =
            TRIGGERS.register("drank_nitroglycerin", () -> DrankNitroglycerinTrigger.INSTANCE);

    public static final DeferredHolder<CriterionTrigger<?>, InventoryExplosionDeathTrigger> INVENTORY_EXPLOSION_DEATH =
            TRIGGERS.register("inventory_explosion_death", () -> InventoryExplosionDeathTrigger.INSTANCE);
}
