// Stand-in for Minecraft: the vanilla items the stand-in world uses.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    /**
     * Air gets a plain BlockItem here, where the game uses its own air item class.
     */
    public static final Item AIR = registerBlock(Blocks.AIR);
    public static final Item STONE = registerBlock(Blocks.STONE);
    public static final Item BEDROCK = registerBlock(Blocks.BEDROCK);
    public static final Item REDSTONE_BLOCK = registerBlock(Blocks.REDSTONE_BLOCK);
    public static final Item CAMPFIRE = registerBlock(Blocks.CAMPFIRE);
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", new Item(new Item.Properties().durability(64)));
    public static final Item FIRE_CHARGE = register("fire_charge", new Item(new Item.Properties()));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item(new Item.Properties().durability(250)));

    private Items() {}

    public static Item registerBlock(Block block) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, name, item);
    }
}
