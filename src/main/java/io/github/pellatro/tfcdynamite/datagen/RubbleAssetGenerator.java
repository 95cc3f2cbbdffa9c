/*
 * Writes three JSON asset files for each key of ModBlocks.RUBBLE_BLOCKS into the resource pack
 * output: a blockstate, a block model and an item model, all named rubble_<family>. run derives
 * one texture id per family, starts the three writes, and joins their futures so the data
 * generator waits until every file is saved. The writers share nothing but the output root and the
 * cache.
 */
package io.github.pellatro.tfcdynamite.datagen;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import io.github.pellatro.tfcdynamite.common.block.ModBlocks;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/**
 * Data provider that produces blockstate, block model, and item model JSON
 * for every rubble variant registered in ModBlocks.RUBBLE_BLOCKS.
 *
 * Item models use the cobblestone texture of the matching stone type, taken
 * from the dfc namespace for DFC stones and from the tfc namespace otherwise.
 */
public class RubbleAssetGenerator implements DataProvider {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final PackOutput output;

    public RubbleAssetGenerator(PackOutput output) {
        this.output = output;
    }

    /** Stone types whose textures live in the dfc namespace. */
    private static final Set<String> DFC_STONE_TYPES = Set.of(
            "arkose", "blueschist", "serpentine", "travertine", "tuff"
    );

    @Override
    public CompletableFuture<?> run(CachedOutput cachedOutput) {
        // The resource pack target is the assets folder, so every file lands under
        // assets/tfc_dynamite.
        Path assetsRoot = output.getOutputFolder(PackOutput.Target.RESOURCE_PACK)
                .resolve("tfc_dynamite");

        List<CompletableFuture<?>> futures = new ArrayList<>();

        for (String familyId : ModBlocks.RUBBLE_BLOCKS.keySet()) {
            // Matching is exact and case-sensitive, so only the five lowercase names in the set go
            // to the dfc namespace.
            boolean isDfc = DFC_STONE_TYPES.contains(familyId);
            // DFC stones use dfc:block/rock/cobble/; TFC stones use tfc:block/rock/cobblestone/.
            String texNs = isDfc ? "dfc" : "tfc";
            String texDir = isDfc ? "block/rock/cobble" : "block/rock/cobblestone";
            // For example, "tuff" gives dfc:block/rock/cobble/tuff, while "granite" gives
            // tfc:block/rock/cobblestone/granite.
            String textureId = texNs + ":" + texDir + "/" + familyId;
            futures.add(writeBlockstate(cachedOutput, assetsRoot, familyId));
            futures.add(writeModel(cachedOutput, assetsRoot, familyId));
            futures.add(writeItemModel(cachedOutput, assetsRoot, familyId, textureId));
        }

        // The combined future completes once all writes finish and fails if any of them fails;
        // with an empty map it completes at once.
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]));
    }

    private CompletableFuture<?> writeBlockstate(CachedOutput cache, Path root, String familyId) {
        JsonObject json = new JsonObject();
        JsonObject variants = new JsonObject();
        JsonObject variant = new JsonObject();
        variant.addProperty("model", "tfc_dynamite:block/rubble_" + familyId);
        // One variant under the empty key has no property conditions and points the block at its
        // rubble model.
        variants.add("", variant);
        json.add("variants", variants);
        Path path = root.resolve("blockstates").resolve("rubble_" + familyId + ".json");
        return DataProvider.saveStable(cache, json, path);
    }

    private CompletableFuture<?> writeModel(CachedOutput cache, Path root, String familyId) {
        JsonObject json = new JsonObject();
        // The model carries only a custom loader id and no geometry or textures, so its shape
        // comes from whatever loader is registered under that id.
        json.addProperty("loader", "tfc_dynamite:rubble");
        Path path = root.resolve("models").resolve("block").resolve("rubble_" + familyId + ".json");
        return DataProvider.saveStable(cache, json, path);
    }

    private CompletableFuture<?> writeItemModel(CachedOutput cache, Path root, String familyId, String textureId) {
        JsonObject json = new JsonObject();
        JsonObject textures = new JsonObject();
        // cube_all puts the single "all" texture on all six faces, so the item shows as a plain
        // cobblestone cube.
        json.addProperty("parent", "minecraft:block/cube_all");
        textures.addProperty("all", textureId);
        json.add("textures", textures);
        Path path = root.resolve("models").resolve("item").resolve("rubble_" + familyId + ".json");
        return DataProvider.saveStable(cache, json, path);
    }

    @Override
    public String getName() {
        return "TFC Dynamite Rubble Assets";
    }
}
