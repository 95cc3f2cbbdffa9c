// Stand-in for Minecraft.
package net.minecraft.data;

import java.nio.file.Path;

public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    public Path getOutputFolder(Target target) {
        return outputFolder.resolve(target.directory);
    }

    public enum Target {
        /**
         * The game's enum also has a REPORTS target; this one does not.
         */
        DATA_PACK("data"), RESOURCE_PACK("assets");

        final String directory;

        Target(String directory) {
            this.directory = directory;
        }
    }
}
