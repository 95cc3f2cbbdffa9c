/*
 * Registers every item under the "tfc_dynamite" namespace through one deferred item register, so
 * each entry's supplier runs only when the registry is populated. Plain ingredients use default
 * properties. Compounds and sticks carry a DynamiteTier, which picks their expiry tooltip. Each
 * stick also holds the placed-dynamite block it creates, and the plunger and fuse observer wrap
 * blocks from ModBlocks as block items.
 */
package io.github.pellatro.tfcdynamite.item;

import io.github.pellatro.tfcdynamite.common.block.DynamiteTier;
import io.github.pellatro.tfcdynamite.common.block.ModBlocks;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    /**
     * Each registered name below becomes the item id "tfc_dynamite:<name>", and the DeferredItem
     * handles resolve only after this register has been processed.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("tfc_dynamite");

    /**
     * The four powder and crystal ingredients are bare Item instances with no custom behaviour.
     */
    public static final DeferredItem<Item> CLAY_POWDER = ITEMS.register("clay_powder",
            () -> new Item(new Item.Properties()));

    public static final DeferredItem<Item> MUD_BRICK_POWDER = ITEMS.register("mud_brick_powder",
            () -> new Item(new Item.Properties()));

    public static final DeferredItem<Item> PUMICE_POWDER = ITEMS.register("pumice_powder",
            () -> new Item(new Item.Properties()));

    public static final DeferredItem<Item> SALTPETER_CRYSTALS = ITEMS.register("saltpeter_crystals",
            () -> new Item(new Item.Properties()));

    /**
     * For compounds, CRUDE gives the fixed "extremely unstable" tooltip. STABLE and REINFORCED
     * show remaining stability from the CRAFTED_AT timestamp.
     */
    public static final DeferredItem<Item> CRUDE_COMPOUND = ITEMS.register("crude_compound",
            () -> new DynamiteCompoundItem(new Item.Properties().stacksTo(16), DynamiteTier.CRUDE));

    public static final DeferredItem<Item> STABLE_COMPOUND = ITEMS.register("stable_compound",
            () -> new DynamiteCompoundItem(new Item.Properties().stacksTo(16), DynamiteTier.STABLE));

    public static final DeferredItem<Item> REINFORCED_COMPOUND = ITEMS.register("reinforced_compound",
            () -> new DynamiteCompoundItem(new Item.Properties().stacksTo(16), DynamiteTier.REINFORCED));

    public static final DeferredItem<Item> FUSE_CORD = ITEMS.register("fuse_cord",
            () -> new FuseCordItem(new Item.Properties().stacksTo(64)));

    public static final DeferredItem<Item> BLASTING_CAP = ITEMS.register("blasting_cap",
            () -> new BlastingCapItem(new Item.Properties().stacksTo(16)));

    /**
     * Sticks receive the block holder itself rather than its value, so the placed block is
     * resolved only when the stick is used on a block.
     */
    public static final DeferredItem<Item> CRUDE_DYNAMITE_STICK = ITEMS.register("crude_dynamite_stick",
            () -> new DynamiteStickItem(new Item.Properties().stacksTo(16), DynamiteTier.CRUDE, ModBlocks.CRUDE_DYNAMITE));

    public static final DeferredItem<Item> HALF_STABLE_DYNAMITE_STICK = ITEMS.register("half_stable_dynamite_stick",
            () -> new DynamiteStickItem(new Item.Properties().stacksTo(16), DynamiteTier.HALF_STABLE, ModBlocks.HALF_STABLE_DYNAMITE));

    public static final DeferredItem<Item> STABLE_DYNAMITE_STICK = ITEMS.register("stable_dynamite_stick",
            () -> new DynamiteStickItem(new Item.Properties().stacksTo(16), DynamiteTier.STABLE, ModBlocks.STABLE_DYNAMITE));

    public static final DeferredItem<Item> REINFORCED_DYNAMITE_STICK = ITEMS.register("reinforced_dynamite_stick",
            () -> new DynamiteStickItem(new Item.Properties().stacksTo(16), DynamiteTier.REINFORCED, ModBlocks.REINFORCED_DYNAMITE));

    /**
     * Quarry sticks reuse the STABLE and REINFORCED tiers, so their tooltip lifetime matches the
     * plain sticks. Only the placed block differs.
     */
    public static final DeferredItem<Item> STABLE_QUARRY_DYNAMITE_STICK = ITEMS.register("stable_quarry_dynamite_stick",
            () -> new DynamiteStickItem(new Item.Properties().stacksTo(16), DynamiteTier.STABLE, ModBlocks.STABLE_QUARRY_DYNAMITE));

    public static final DeferredItem<Item> REINFORCED_QUARRY_DYNAMITE_STICK = ITEMS.register("reinforced_quarry_dynamite_stick",
            () -> new DynamiteStickItem(new Item.Properties().stacksTo(16), DynamiteTier.REINFORCED, ModBlocks.REINFORCED_QUARRY_DYNAMITE));

    /**
     * ModBlocks.PLUNGER.get() is called inside the supplier, so the block must already be
     * registered when this item's supplier runs.
     */
    public static final DeferredItem<BlockItem> PLUNGER = ITEMS.register("plunger",
            () -> new PlungerBlockItem(ModBlocks.PLUNGER.get(), new Item.Properties().stacksTo(16)));

    public static final DeferredItem<BlockItem> FUSE_OBSERVER = ITEMS.register("fuse_observer",
            () -> new BlockItem(ModBlocks.FUSE_OBSERVER.get(), new Item.Properties().stacksTo(16)));
}
