// Stand-in for NeoForge.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import net.neoforged.neoforge.common.ModConfigSpec;

/** One registered config file of a mod: its spec and its file name, which its type names. */
public class ModConfig {
    private final ModConfigSpec spec;
    private final String modId;
    private final String fileName;

    public ModConfig(Type type, ModConfigSpec spec, String modId) {
        this.spec = spec;
        this.modId = modId;
        this.fileName = String.format(Locale.ROOT, "%s-%s.toml", modId, type.extension());
    }

    public String getModId() {
        return modId;
    }


    /** Writes the file with defaults when absent, reads it, corrects and saves bad values, and hands it to the spec. */
    public void load(Path configDir) {
        // Every config type is read from this one directory in this stub, unlike NeoForge, which
        // keeps server configs in the world's serverconfig folder.
        Path file = configDir.resolve(fileName);
        try {
            Files.createDirectories(configDir);
            if (!Files.exists(file)) {
                CommentedConfig defaults = newConfig();
                spec.correct(defaults);
                write(defaults, file);
            }
            CommentedConfig data = newConfig();
            TomlFormat.instance().createParser().parse(file, data, ParsingMode.REPLACE, FileNotFoundAction.THROW_ERROR);
            if (!spec.isCorrect(data)) {
                spec.correct(data);
                write(data, file);
            }
            spec.acceptConfig(data);
        } catch (IOException e) {
            throw new UncheckedIOException("Failed loading config file " + file, e);
        } catch (RuntimeException e) {
            throw new IllegalStateException("Failed loading config file " + file + ": " + e.getMessage(), e);
        }
    }

    private static CommentedConfig newConfig() {
        return TomlFormat.newConfig(LinkedHashMap::new);
    }

    private static void write(CommentedConfig config, Path file) {
        TomlFormat.instance().createWriter().write(config, file, WritingMode.REPLACE);
    }

    public enum Type {
        COMMON,
        CLIENT,
        SERVER,
        STARTUP;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
