// Stand-in for Minecraft.
package net.minecraft.data;

import java.util.ArrayList;
import java.util.List;

import standin.Output;

/** Runs the data providers the mods add into one output folder. */
public class DataGenerator {
    private final PackOutput output;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(PackOutput output) {
        this.output = output;
    }

    public <T extends DataProvider> T addProvider(boolean run, DataProvider.Factory<T> factory) {
        T provider = factory.create(output);
        if (run) providers.add(provider);
        return provider;
    }

    public void run() {
        for (DataProvider provider : providers) {
            // Writes every file on every run, unlike the game's generator, whose hash cache skips
            // files that have not changed.
            provider.run(CachedOutput.CREATE_DIRECTORIES).join();
            Output.line("[datagen] " + provider.getName());
        }
    }
}
