// Stand-in game console: starts the game with the mod and reads one action a line from standard input.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

public final class Console {
    @FunctionalInterface
    public interface Verb {
        void run(Game game, String[] args) throws Exception;
    }

    /** Every verb by name; each stand-in part adds its own. */
    public static final Map<String, Verb> VERBS = new LinkedHashMap<>();

    static {
        VERBS.put("setblock", (g, a) -> level(g).setBlock(pos(a, 1), state(a[4]), Block.UPDATE_ALL));
        VERBS.put("fill", (g, a) -> {
            for (BlockPos p : BlockPos.betweenClosed(pos(a, 1), pos(a, 4))) level(g).setBlock(p, state(a[7]), Block.UPDATE_ALL);
        });
        VERBS.put("block", (g, a) -> {
            BlockEntity be = level(g).getBlockEntity(pos(a, 1));
            Output.line("[block] " + level(g).getBlockState(pos(a, 1)) + (be == null ? "" : " " + be.saveWithoutMetadata(level(g).registryAccess())));
        });
        VERBS.put("hand", (g, a) -> g.player.setItemInHand(InteractionHand.MAIN_HAND, a[1].equals("empty") ? ItemStack.EMPTY : stack(a)));
        VERBS.put("give", (g, a) -> g.player.getInventory().add(stack(a)));
        VERBS.put("inv", (g, a) -> {
            var inv = g.player.getInventory();
            for (int i = 0; i < inv.items.size(); i++) printSlot("slot " + i, inv.items.get(i));
            printSlot("offhand", inv.offhand.get(0));
            for (int i = 0; i < inv.armor.size(); i++) printSlot("armor " + i, inv.armor.get(i));
        });
        VERBS.put("tick", (g, a) -> {
            for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) g.tick();
        });
        VERBS.put("tp", (g, a) -> {
            if (a.length > 4) {
                ServerLevel target = g.server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(a[4])));
                if (target != g.player.level()) {
                    target.addDuringTeleport(g.player);
                    g.minecraft.setLevel(target);
                }
            }
            g.player.setPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
        });
        VERBS.put("reload", (g, a) -> ModLoader.reloadConfigs());
        VERBS.put("use", (g, a) -> {
            BlockPos pos = pos(a, 1);
            Direction face = Direction.byName(a[4]);
            BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
            for (InteractionHand hand : InteractionHand.values()) {
                // Only the block use is tried for each hand; the game's client also tries the held
                // item's use in the air when the block use does not consume the action, and ends
                // the loop on a failure.
                if (g.player.gameMode.useItemOn(g.player, level(g), g.player.getItemInHand(hand), hand, hit).consumesAction()) break;
            }
        });
        VERBS.put("break", (g, a) -> {
            BlockPos pos = pos(a, 1);
            float progress = level(g).getBlockState(pos).getDestroyProgress(g.player, level(g), pos);
            if (progress <= 0) {
                Output.line("[break] unbreakable");
                return;
            }
            int ticks = (int) Math.ceil(1 / progress) - 1;
            for (int i = 0; i < ticks; i++) g.tick();
            g.player.gameMode.destroyBlock(pos);
        });
        VERBS.put("explode", (g, a) -> level(g).explode(null, Double.parseDouble(a[1]), Double.parseDouble(a[2]),
            Double.parseDouble(a[3]), Float.parseFloat(a[4]), false, net.minecraft.world.level.Level.ExplosionInteraction.TNT));
        VERBS.put("entities", (g, a) -> level(g).getAllEntities().forEach(e -> Output.line("[entity] " + e)));
        VERBS.put("sneak", (g, a) -> g.player.setShiftKeyDown(a[1].equals("on")));
        VERBS.put("sprint", (g, a) -> g.player.setSprinting(a[1].equals("on")));
        VERBS.put("ride", (g, a) -> g.player.setVehicle(a[1].equals("on") ? new Boat(level(g)) : null));
        VERBS.put("burn", (g, a) -> g.player.setRemainingFireTicks(a[1].equals("on") ? Integer.MAX_VALUE : 0));
        VERBS.put("fall", (g, a) -> g.player.causeFallDamage(Float.parseFloat(a[1]), 1));
        VERBS.put("hurt", (g, a) -> g.player.hurt(level(g).damageSources().source(
            ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse(a[1]))), Float.parseFloat(a[2])));
        VERBS.put("drop", (g, a) -> {
            // Unlike a player's drop in the game, the stack appears at the player's feet and no
            // ItemTossEvent is posted.
            level(g).addFreshEntity(new ItemEntity(level(g), g.player.getX(), g.player.getY(), g.player.getZ(), g.player.getMainHandItem()));
            g.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        });
        VERBS.put("drink", (g, a) -> {
            ItemStack held = g.player.getMainHandItem();
            IFluidHandlerItem fluids = held.getCapability(Capabilities.FluidHandler.ITEM);
            ItemStack result = held;
            if (fluids != null) {
                ResourceLocation fluid = BuiltInRegistries.FLUID.getKey(fluids.getFluidInTank(0).getFluid());
                if (!TfcVerbs.drinkableFromJug(fluid)) {
                    Output.line("[drink] " + fluid + " cannot be drunk from a jug");
                    return;
                }
                fluids.drain(1000, IFluidHandler.FluidAction.EXECUTE);
                result = fluids.getContainer();
            }
            // Posted at once here; in the game it follows a full use of the item, with the result
            // that the item's finishUsingItem gave.
            var event = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(g.player, held.copy(), result));
            g.player.setItemInHand(InteractionHand.MAIN_HAND, event.getResultStack());
        });
        VERBS.put("craft", (g, a) -> {
            ItemStack crafted = stack(a);
            NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(g.player, crafted));
            g.player.getInventory().add(crafted);
        });
        VERBS.put("logout", (g, a) -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(g.player)));
        VERBS.put("relog", (g, a) -> {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(g.player));
            g.server.getAllLevels().forEach(l -> NeoForge.EVENT_BUS.post(new LevelEvent.Unload(l)));
            g.server.getAllLevels().forEach(ServerLevel::saveAndReloadChunks);
        });
        VERBS.put("tooltip", (g, a) -> {
            ItemStack held = g.player.getMainHandItem();
            List<Component> lines = new ArrayList<>(List.of(held.getHoverName()));
            held.getItem().appendHoverText(held, Item.TooltipContext.of(g.minecraft.level), lines, TooltipFlag.NORMAL);
            lines.forEach(l -> Output.line("[tooltip] " + l.getString() + (l.getStyle().getColor() == null ? "" : " (" + l.getStyle().getColor().serialize() + ")")));
        });
        VERBS.put("tab", (g, a) -> BuiltInRegistries.CREATIVE_MODE_TAB.forEach(tab -> {
            Output.line("[tab] " + tab.getDisplayName().getString() + ", icon " + tab.getIconItem());
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(g.server.registryAccess(), false))
                .forEach(stack -> Output.line("[tab] " + stack));
        }));
        VERBS.put("datagen", (g, a) -> {
            DataGenerator generator = new DataGenerator(new PackOutput(Path.of(a[1])));
            ModLoader.postModBusEvent(new GatherDataEvent(generator));
            generator.run();
        });
        VERBS.put("quit", (g, a) -> {});
        ModVerbs.register(VERBS);
        TfcVerbs.register(VERBS);
        ClientVerbs.register(VERBS);
    }

    private Console() {}

    public static void main(String[] args) throws Exception {
        Game game = Game.start(Path.of(args.length > 0 ? args[0] : "."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            run(game, line);
        }
    }

    /** Runs one console line; a mistake in it is printed, not thrown. */
    public static void run(Game game, String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        try {
            if (line.startsWith("/")) {
                game.server.getCommands().performPrefixedCommand(new CommandSourceStack(game.player), line);
                return;
            }
            String[] words = line.split("\\s+");
            Verb verb = VERBS.get(words[0]);
            if (verb == null) {
                Output.line("[error] unknown verb: " + words[0]);
            } else {
                verb.run(game, words);
            }
        } catch (Exception e) {
            Output.line("[error] " + e);
        }
    }

    public static ServerLevel level(Game game) {
        return (ServerLevel) game.player.level();
    }

    public static BlockPos pos(String[] words, int from) {
        return new BlockPos(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    /** An item stack from "ITEM [COUNT]" at words 1 and 2. */
    public static ItemStack stack(String[] words) {
        Item item = BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(words[1]))
            .orElseThrow(() -> new IllegalArgumentException("unknown item " + words[1]));
        return new ItemStack(item, words.length > 2 ? Integer.parseInt(words[2]) : 1);
    }

    /** A block state from "ns:block[property=value,...]". */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static BlockState state(String text) {
        int bracket = text.indexOf('[');
        String id = bracket < 0 ? text : text.substring(0, bracket);
        Block block = BuiltInRegistries.BLOCK.getOptional(ResourceLocation.parse(id))
            .orElseThrow(() -> new IllegalArgumentException("unknown block " + id));
        BlockState state = block.defaultBlockState();
        if (bracket >= 0) {
            for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
                String[] kv = pair.split("=");
                Property property = block.getStateDefinition().getProperties().stream()
                    .filter(p -> p.getName().equals(kv[0])).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("unknown property " + kv[0]));
                Comparable value = (Comparable) property.getValue(kv[1]).orElse(null);
                if (value == null) throw new IllegalArgumentException("bad value " + pair);
                state = state.setValue(property, value);
            }
        }
        return state;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void printSlot(String slot, ItemStack stack) {
        if (stack.isEmpty()) return;
        String components = stack.getComponents().entrySet().stream()
            .map(e -> BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey()) + "=" + e.getValue())
            .collect(Collectors.joining(", "));
        Output.line("[inv] " + slot + ": " + stack + (stack.getDamageValue() > 0 ? " damage " + stack.getDamageValue() : "")
            + (components.isEmpty() ? "" : " {" + components + "}"));
    }
}
