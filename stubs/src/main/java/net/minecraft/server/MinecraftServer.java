// Stand-in for Minecraft: the integrated server, with an overworld and a nether and one tick loop.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import standin.Resources;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RegistryAccess registryAccess;
    private final PlayerList playerList = new PlayerList();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands;
    private final List<TickTask> tasks = new ArrayList<>();
    private int tickCount;
    private long gameTime;

    public MinecraftServer() {
        // This registry access holds only damage types, while the game's holds every data-driven
        // registry.
        this.registryAccess = new RegistryAccess(Map.of(Registries.DAMAGE_TYPE, loadDamageTypes()));
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
        this.commands = new Commands();
    }

    /** data/<ns>/damage_type/<name>.json on the class path. */
    private static Registry<DamageType> loadDamageTypes() {
        MappedRegistry<DamageType> registry = new MappedRegistry<>(Registries.DAMAGE_TYPE);
        for (Resources.Entry entry : Resources.list("data", ".json")) {
            String[] parts = entry.path().split("/", 4);
            if (parts.length < 4 || !parts[2].equals("damage_type")) continue;
            // Only message_id is read; the game's damage type also reads scaling, exhaustion and
            // other fields.
            var json = entry.json().getAsJsonObject();
            registry.register(ResourceKey.create(Registries.DAMAGE_TYPE,
                    ResourceLocation.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - 5))),
                new DamageType(json.get("message_id").getAsString()));
        }
        return registry;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public Commands getCommands() {
        return commands;
    }

    public int getTickCount() {
        return tickCount;
    }

    public long getGameTime() {
        return gameTime;
    }

    /** Queues a task for the server thread. */
    public void tell(TickTask task) {
        tasks.add(task);
    }

    /**
     * One server tick: the levels tick, then every queued task runs, whatever tick it names, as
     * the game runs its tasks in the time it has to spare.
     */
    public void tickServer() {
        tickCount++;
        gameTime++;
        for (ServerLevel level : levels.values()) {
            level.tick();
            // Only Post is posted; NeoForge also posts LevelTickEvent.Pre before each level ticks.
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
        while (!tasks.isEmpty()) tasks.remove(0).run();
        // NeoForge also posts ServerTickEvent.Pre at the start of a tick; here only Post is
        // posted.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        playerList.respawnDead();
    }
}
