package io.github.pellatro.tfcdynamite.common.block;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holders here are filled in by BLOCKS during block registration. Their values are only available
 * after that.
 */
public class ModBlocks {

    /**
     * Every block id below lives under the tfc_dynamite namespace.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.BLOCK, "tfc_dynamite");

    // ── Placed dynamite blocks (one per tier) ────────────────────────────────

    public static final DeferredHolder<Block, CrudeDynamiteBlock> CRUDE_DYNAMITE =
            BLOCKS.register("crude_dynamite", CrudeDynamiteBlock::new);

    public static final DeferredHolder<Block, HalfStableDynamiteBlock> HALF_STABLE_DYNAMITE =
            BLOCKS.register("half_stable_dynamite", HalfStableDynamiteBlock::new);

    public static final DeferredHolder<Block, StableDynamiteBlock> STABLE_DYNAMITE =
            BLOCKS.register("stable_dynamite", StableDynamiteBlock::new);

    public static final DeferredHolder<Block, ReinforcedDynamiteBlock> REINFORCED_DYNAMITE =
            BLOCKS.register("reinforced_dynamite", ReinforcedDynamiteBlock::new);

    // ── Mining quarry dynamite ───────────────────────────────────────────────

    public static final DeferredHolder<Block, StableQuarryDynamiteBlock> STABLE_QUARRY_DYNAMITE =
            BLOCKS.register("stable_quarry_dynamite", StableQuarryDynamiteBlock::new);

    public static final DeferredHolder<Block, ReinforcedQuarryDynamiteBlock> REINFORCED_QUARRY_DYNAMITE =
            BLOCKS.register("reinforced_quarry_dynamite", ReinforcedQuarryDynamiteBlock::new);

    // ── Fuse-linking blocks ──────────────────────────────────────────────────

    public static final DeferredHolder<Block, PlungerBlock> PLUNGER =
            BLOCKS.register("plunger", PlungerBlock::new);

    public static final DeferredHolder<Block, FuseObserverBlock> FUSE_OBSERVER =
            BLOCKS.register("fuse_observer", FuseObserverBlock::new);

    // ── Rubble blocks for quarry mining ──────────────────────────────────────

    /** Map from rubble stone type name to its block holder */
    public static final Map<String, DeferredHolder<Block, QuarryRubbleBlock>> RUBBLE_BLOCKS = new LinkedHashMap<>();

    // TFC stone types and their rubble counterparts
    static {
        // The three loops register identically: id "rubble_" + name, map key = name. The
        // LinkedHashMap keeps this order, which getRubbleForBlock scans, so the first matching
        // name wins. Each name must appear once, or the map keeps only the last holder.
        for (String stoneType : new String[]{"chalk", "chert", "claystone", "conglomerate", "dolomite",
                "gabbro", "granite", "limestone", "marble", "phyllite", "quartzite", "rhyolite",
                "sandstone", "schist", "shale", "slate"}) {
            String blockId = "rubble_" + stoneType;
            DeferredHolder<Block, QuarryRubbleBlock> rubble = BLOCKS.register(blockId,
                    () -> new QuarryRubbleBlock(stoneType));
            RUBBLE_BLOCKS.put(stoneType, rubble);
        }

        for (String stoneType : new String[]{"arkose", "blueschist", "serpentine", "travertine", "tuff"}) {
            String blockId = "rubble_" + stoneType;
            DeferredHolder<Block, QuarryRubbleBlock> rubble = BLOCKS.register(blockId,
                    () -> new QuarryRubbleBlock(stoneType));
            RUBBLE_BLOCKS.put(stoneType, rubble);
        }

        for (String stoneType : new String[]{"andesite", "basalt", "dacite", "diorite", "gneiss"}) {
            String blockId = "rubble_" + stoneType;
            DeferredHolder<Block, QuarryRubbleBlock> rubble = BLOCKS.register(blockId,
                    () -> new QuarryRubbleBlock(stoneType));
            RUBBLE_BLOCKS.put(stoneType, rubble);
        }
    }

    /**
     * Get the rubble block corresponding to a rock block.
     * For example, tfc:rock/raw/granite → rubble_granite block
     *
     * @param rockState the BlockState of the rock being mined
     * @return corresponding rubble block, or null if not a recognized rock
     */
    @Nullable
    public static QuarryRubbleBlock getRubbleForBlock(BlockState rockState) {
        ResourceLocation rockKey = BuiltInRegistries.BLOCK.getKey(rockState.getBlock());
        String rockPath = rockKey.getPath();

        // Extract stone type from block path
        // Handle various TFC naming patterns:
        // "rock/raw/granite" → "granite"
        // "rock/cracked/limestone" → "limestone"

        // Check for registered stone types in the path
        for (var entry : RUBBLE_BLOCKS.entrySet()) {
            String stoneType = entry.getKey();

            // Match if path ends with the stone type (handles rock/raw/granite, rock/cracked/granite, etc.)
            if (rockPath.endsWith("/" + stoneType) || rockPath.endsWith("_" + stoneType) || rockPath.equals(stoneType)) {
                return entry.getValue().get();
            }
        }

        // Null when no registered stone name matches the path.
        return null;
    }

    /**
     * Get the rubble block for a specific stone type.
     *
     * @param stoneType the stone type (e.g., "granite", "limestone")
     * @return the rubble block, or null if not found
     */
    @Nullable
    public static QuarryRubbleBlock getRubbleForStoneType(String stoneType) {
        // The lookup is exact and case-sensitive. An unknown name returns null.
        var rubble = RUBBLE_BLOCKS.get(stoneType);
        return rubble != null ? rubble.get() : null;
    }
}
