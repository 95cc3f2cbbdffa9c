package io.github.pellatro.tfcdynamite;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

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

    /** Runs the lines and returns what the game printed meanwhile. */
    static List<String> run(String... lines) {
        Output.take();
        for (String line : lines) Console.run(GAME, line);
        return Output.take();
    }
}
