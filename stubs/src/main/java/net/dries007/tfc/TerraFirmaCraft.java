// Stand-in for TerraFirmaCraft: its mod class registers the rocks, ore, support, barrel, items and sounds, and ticks the calendar.
package net.dries007.tfc;

import java.util.function.Supplier;

import net.dries007.tfc.client.TFCSounds;
import net.dries007.tfc.common.blockentities.BarrelBlockEntity;
import net.dries007.tfc.common.blocks.devices.BarrelBlock;
import net.dries007.tfc.common.blocks.rock.RawRockBlock;
import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(TerraFirmaCraft.MOD_ID)
public final class TerraFirmaCraft {
    public static final String MOD_ID = "tfc";

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, MOD_ID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MOD_ID);

    /** A few of TerraFirmaCraft's rocks: igneous intrusive, igneous extrusive, sedimentary. */
    private static final String[] ROCKS = {"granite", "basalt", "limestone"};

    /**
     * A plain block here, where TerraFirmaCraft gives supports their own block class.
     */
    public static final DeferredHolder<Block, Block> OAK_SUPPORT =
        block("wood/vertical_support/oak", () -> new Block(Properties.of().strength(2f, 3f)));
    public static final DeferredHolder<Block, BarrelBlock> BARREL = block("wood/barrel/oak", BarrelBlock::new);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BarrelBlockEntity>> BARREL_ENTITY =
        BLOCK_ENTITIES.register("barrel", () -> BlockEntityType.Builder.of(BarrelBlockEntity::new, BARREL.get()).build(null));

    static {
        for (String rock : ROCKS) {
            DeferredHolder<Block, Block> cobble = block("rock/cobble/" + rock, () -> new Block(Properties.of().strength(5.5f, 10f)));
            block("rock/raw/" + rock, () -> new RawRockBlock(Properties.of().strength(6.5f, 10f), cobble));
            block("rock/hardened/" + rock, () -> new RawRockBlock(Properties.of().strength(8f, 10f), cobble));
        }
        block("ore/normal_native_copper/granite", () -> new RawRockBlock(Properties.of().strength(6.5f, 10f), null));
        ITEMS.register("ore/normal_native_copper", () -> new Item(new Item.Properties()));
        ITEMS.register("firestarter", () -> new Item(new Item.Properties().durability(8)));
    }

    public TerraFirmaCraft(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        TFCSounds.SOUNDS.register(modBus);
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> Calendars.SERVER.advance(1));
    }

    /** A block with its block item of the same id, as TerraFirmaCraft registers them. */
    private static <B extends Block> DeferredHolder<Block, B> block(String name, Supplier<B> block) {
        DeferredHolder<Block, B> holder = BLOCKS.register(name, block);
        ITEMS.register(name, () -> new BlockItem(holder.get(), new Item.Properties()));
        return holder;
    }
}
