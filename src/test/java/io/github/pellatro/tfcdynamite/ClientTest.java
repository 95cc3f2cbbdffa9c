/*
 * Checks the client side through the test game's text output. "render" prints one line per render
 * type, giving its vertex count, UV and light, and "particles" prints one line per live particle,
 * giving its class or type id, position and sprite. Each test builds on a floor from
 * DynamiteTest.ground at its own x, from 9000 upward, and moves the player close by.
 */
package io.github.pellatro.tfcdynamite;

import static io.github.pellatro.tfcdynamite.DynamiteTest.ground;
import static io.github.pellatro.tfcdynamite.TestGame.GAME;
import static io.github.pellatro.tfcdynamite.TestGame.entity;
import static io.github.pellatro.tfcdynamite.TestGame.lines;
import static io.github.pellatro.tfcdynamite.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.pellatro.tfcdynamite.common.blockentity.QuarryRubbleBlockEntity;

import java.util.List;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.junit.jupiter.api.Test;

import standin.Console;

/** The client: cord and rubble renderers, rubble's particles, and the particles of animateTick. */
class ClientTest {
    /** The vertex count of the render type in the output of `render`. */
    private static int vertices(List<String> out, String type) {
        // get(0) fails when the render type was not drawn at all. The count is the third
        // space-separated field of the line.
        String line = lines(out, "[render] " + type + " ").get(0);
        return Integer.parseInt(line.split(" ")[2]);
    }

    private static List<String> particlesAround(int x, String kind) {
        // The dot after x keeps the match within that block's column, such as 9200.31, so that a
        // particle at x 92001 is not matched.
        return lines(run("particles"), "[particle] " + kind + " " + x + ".");
    }

    private static void rubbleOfGranite(int x, int y, int z) {
        run("setblock " + x + " " + y + " " + z + " tfc_dynamite:rubble_granite");
        QuarryRubbleBlockEntity be = entity(x, y, z);
        // The original state is set straight on the block entity after placing, which gives the
        // renderers and particles the granite block to draw.
        be.setOriginalState(Console.state("tfc:rock/raw/granite"));
    }

    @Test
    void idleCordsAreDrawnOnceAndTheBurningOneShrinksWithASparkAtItsTip() {
        ground(9000);
        // Using the cord on 9000 and then on 9003 runs one cord between two charges that are three
        // blocks apart.
        run("setblock 9000 64 0 tfc_dynamite:stable_dynamite", "setblock 9003 64 0 tfc_dynamite:stable_dynamite",
            "hand tfc_dynamite:fuse_cord", "use 9000 64 0 up", "use 9003 64 0 up", "tp 9001 66 0");
        // All 384 vertices of the cord are drawn from 9000 and none from 9003, so the cord is
        // drawn once.
        assertEquals(384, vertices(run("render 9000 64 0"), "tfc_dynamite:fuse_cord"));
        assertEquals(0, vertices(run("render 9003 64 0"), "tfc_dynamite:fuse_cord"));
        run("hand tfc:firestarter", "use 9003 64 0 up", "tick 40");
        // After 40 ticks of burning, half a stable charge's 80-tick fuse, the drawn cord is halved
        // to 192 vertices.
        assertEquals(192, vertices(run("render 9000 64 0"), "tfc_dynamite:fuse_cord"));
        List<String> sparks = lines(run("particles"), "[particle] FuseSparkParticle 900");
        // Uses the newest spark; in its line, field 2 is x, field 3 is y and field 5 is the
        // sprite.
        String[] spark = sparks.get(sparks.size() - 1).split(" ");
        // Halfway between the block centres 9000.5 and 9003.5 is x 9002.0.
        assertEquals(9002.0, Double.parseDouble(spark[2]), 0.05, "halfway along the cord");
        assertEquals(64.32, Double.parseDouble(spark[3]), 0.05, "where the cord sags most");
        assertEquals("tfc_dynamite:particle/fuse_spark", spark[5]);
        // Moves the player off and lets the lit charge's fuse run out.
        run("tp 9040 64 0", "tick 120");
    }

    @Test
    void rubbleDrawsItsOriginalBlockAndACrackCubeLitFromOpenAir() {
        ground(9100);
        rubbleOfGranite(9100, 64, 0);
        run("setblock 9100 65 0 minecraft:stone", "tp 9103 66 0");
        List<String> out = run("render 9100 64 0");
        // Each cube is six faces of four vertices, or 24: the granite block is drawn as solid and
        // the crack as cutout.
        assertEquals(24, vertices(out, "solid"));
        assertEquals(24, vertices(out, "cutout"));
        TextureAtlasSprite crack = GAME.minecraft.getTextureAtlas(TextureAtlas.LOCATION_BLOCKS).apply(TFCDynamite.location("block/rubble_crack"));
        // The crack quad starts at the rubble_crack sprite's U0 and V0 in the block atlas. Its
        // light is 0xF00000, which is sky light 15 and block light 0, taken from the air beside
        // it.
        assertTrue(lines(out, "[render] cutout").get(0).contains(String.format("uv %.4f %.4f light 0xF00000", crack.getU0(), crack.getV0())));
        // Shuts the rubble in with stone on all sides, including the block above it, and then
        // places fresh rubble.
        run("fill 9099 63 -1 9101 65 1 minecraft:stone");
        rubbleOfGranite(9100, 64, 0);
        // With no open air around it, the crack is drawn at light 0x0.
        assertTrue(lines(run("render 9100 64 0"), "[render] cutout").get(0).endsWith("light 0x0"));
    }

    @Test
    void breakingOrHittingRubbleShowsTheOriginalBlocksParticles() {
        ground(9200);
        rubbleOfGranite(9200, 64, 0);
        rubbleOfGranite(9202, 64, 0);
        // The pickaxe breaks the rubble at 9200 and only hits the top face of the one at 9202.
        run("tp 9201 66 0", "hand minecraft:iron_pickaxe", "break 9200 64 0", "hit 9202 64 0 up");
        List<String> broken = particlesAround(9200, "TerrainParticle");
        assertFalse(broken.isEmpty());
        // Every particle from the break uses the granite sprite, not the rubble's own.
        assertTrue(broken.stream().allMatch(l -> l.endsWith(" tfc:block/rock/raw/granite")), broken.toString());
        List<String> hit = particlesAround(9202, "TerrainParticle");
        assertEquals(1, hit.size());
        // A hit gives exactly one particle, at y 65.10, just above the top face. The z value
        // (field 4) is copied from the line itself, so only y and the sprite are checked.
        assertTrue(hit.get(0).endsWith(" 65.10 " + hit.get(0).split(" ")[4] + " tfc:block/rock/raw/granite"), hit.toString());
    }

    @Test
    void litChargesSmokeAtEachStickAndLooseRubbleDripsDust() {
        ground(9300);
        run("setblock 9300 64 0 tfc_dynamite:stable_dynamite[lit=true,count=2]", "tp 9302 66 0", "tick");
        List<String> smoke = lines(run("particles"), "[particle] minecraft:smoke 9300.");
        // A lit two-stick charge gives two smoke particles in one tick, one for each stick.
        assertEquals(2, smoke.size());
        // At y 66 the rubble has the cleared air of the floor beneath it.
        rubbleOfGranite(9304, 66, 0);
        boolean dust = false;
        // The dust falls at random, so up to 2000 single ticks are tried, stopping at the first
        // falling_dust particle.
        for (int i = 0; i < 2000 && !dust; i++) dust = !lines(run("tick", "particles"), "[particle] minecraft:falling_dust 9304.").isEmpty();
        assertTrue(dust);
        // Removes the lit charge before its fuse runs out.
        run("setblock 9300 64 0 minecraft:air");
    }
}
