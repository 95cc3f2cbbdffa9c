package io.github.pellatro.tfcdynamite;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import standin.Console;
import standin.Game;
import standin.Output;

/**
 * Starts the stand-in game with the mod once per test run, in a fresh game directory, and runs
 * console lines in it as a player would type them.
 */
final class TestGame {
    static final Path DIR;
    static final Game GAME;

    static {
        try {
            DIR = Files.createTempDirectory("tfc_dynamite");
            GAME = Game.start(DIR);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestGame() {}

    /** The state at a position of the overworld, as the console prints it. */
    static String state(int x, int y, int z) {
        return GAME.server.overworld().getBlockState(new BlockPos(x, y, z)).toString();
    }

    /** The block entity at a position of the overworld. */
    @SuppressWarnings("unchecked")
    static <T extends BlockEntity> T entity(int x, int y, int z) {
        return (T) GAME.server.overworld().getBlockEntity(new BlockPos(x, y, z));
    }

    /** Whether the player has the mod's advancement of that name. */
    static boolean advanced(String name) {
        return GAME.player.getAdvancements().isDone(TFCDynamite.location(name));
    }

    /** The lines that start with the prefix, e.g. "[explosion]". */
    static List<String> lines(List<String> out, String prefix) {
        return out.stream().filter(l -> l.startsWith(prefix)).toList();
    }

    /** The explosions among the lines, as "X Y Z power P". */
    static List<String> explosions(List<String> out) {
        return lines(out, "[explosion] at ").stream().map(l -> l.substring(15, l.lastIndexOf(','))).toList();
    }

    /** Runs the body with one setting of the config file changed, then puts the file back. */
    static void withConfig(String setting, String changed, Runnable body) throws Exception {
        Path file = DIR.resolve("config/tfc_dynamite-common.toml");
        String defaults = Files.readString(file);
        try {
            Files.writeString(file, defaults.replace(setting, changed));
            run("reload");
            body.run();
        } finally {
            Files.writeString(file, defaults);
            run("reload");
        }
    }

    /** Runs the lines and returns what the game printed meanwhile. */
    static List<String> run(String... lines) {
        Output.take();
        for (String line : lines) Console.run(GAME, line);
        return Output.take();
    }
}
