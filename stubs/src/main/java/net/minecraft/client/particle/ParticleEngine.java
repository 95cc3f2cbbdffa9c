// Stand-in for Minecraft.
package net.minecraft.client.particle;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.client.extensions.common.IClientBlockExtensions;
import standin.Resources;

public class ParticleEngine {
    /** Static: the stand-in loads the mods before it makes the client (the game after). */
    private static final Map<ParticleType<?>, ParticleProvider<?>> PROVIDERS = new HashMap<>();

    /** The live particles by how they are drawn (public for the console). */
    public final Map<ParticleRenderType, Queue<Particle>> particles = new LinkedHashMap<>();
    @Nullable protected ClientLevel level;

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** The type's sprites are those listed in assets/<ns>/particles/<name>.json, found in the particle atlas when used. */
    public static <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        String dir = "assets/" + id.getNamespace() + "/particles";
        Resources.Entry definition = Resources.list(dir, ".json").stream().filter(e -> e.path().equals(dir + "/" + id.getPath() + ".json"))
            .findFirst().orElseThrow(() -> new IllegalStateException("Missing texture list for particle " + id));
        List<ResourceLocation> names = new ArrayList<>();
        for (JsonElement texture : definition.json().getAsJsonObject().getAsJsonArray("textures")) {
            ResourceLocation name = ResourceLocation.parse(texture.getAsString());
            names.add(ResourceLocation.fromNamespaceAndPath(name.getNamespace(), "particle/" + name.getPath()));
        }
        PROVIDERS.put(type, registration.create(random -> Minecraft.getInstance().getTextureAtlas(TextureAtlas.LOCATION_PARTICLES)
            .apply(names.get(random.nextInt(names.size())))));
    }

    public void setLevel(@Nullable ClientLevel level) {
        this.level = level;
        particles.clear();
    }

    public void add(Particle particle) {
        // The game queues new particles until its next tick and keeps at most 16384 of each render
        // type; this stub adds them at once, without a cap.
        particles.computeIfAbsent(particle.getRenderType(), t -> new ArrayDeque<>()).add(particle);
    }

    /** Built by the type's provider; a type without one is kept as a plain particle of its type. */
    @Nullable
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Particle particle = makeParticle(options, x, y, z, xd, yd, zd);
        if (particle != null) add(particle);
        return particle;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private <T extends ParticleOptions> Particle makeParticle(T options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) PROVIDERS.get(options.getType());
        if (provider != null) return provider.createParticle(options, level, x, y, z, xd, yd, zd);
        // The game returns null for a type without a provider and adds nothing; this stub adds a
        // plain particle instead.
        return new Particle(level, x, y, z, xd, yd, zd) {
            @Override
            public ParticleRenderType getRenderType() {
                return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
            }

            @Override
            public String toString() {
                return BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType()) + super.toString();
            }
        };
    }

    /** Ages every particle and drops the expired. */
    public void tick() {
        for (Queue<Particle> queue : particles.values()) {
            List.copyOf(queue).forEach(Particle::tick);
            queue.removeIf(p -> !p.isAlive());
        }
    }

    /** Break particles: the block's client extension first (NeoForge), else a grid of terrain particles over its shape. */
    public void destroy(BlockPos pos, BlockState state) {
        if (state.isAir() || IClientBlockExtensions.of(state).addDestroyEffects(state, level, pos, this)) return;
        VoxelShape shape = state.getShape(level, pos);
        if (shape.isEmpty()) return;
        // The game lays a grid over each box of the shape; this stub lays one grid over the
        // shape's whole bounds, so a block with a notch also gets particles in the empty part.
        AABB box = shape.bounds();
        double sx = Math.min(1, box.maxX - box.minX), sy = Math.min(1, box.maxY - box.minY), sz = Math.min(1, box.maxZ - box.minZ);
        int nx = Math.max(2, (int) Math.ceil(sx / 0.25)), ny = Math.max(2, (int) Math.ceil(sy / 0.25)), nz = Math.max(2, (int) Math.ceil(sz / 0.25));
        for (int i = 0; i < nx; i++) {
            for (int j = 0; j < ny; j++) {
                for (int k = 0; k < nz; k++) {
                    double fx = (i + 0.5) / nx, fy = (j + 0.5) / ny, fz = (k + 0.5) / nz;
                    add(new TerrainParticle(level, pos.getX() + box.minX + fx * sx, pos.getY() + box.minY + fy * sy, pos.getZ() + box.minZ + fz * sz,
                        fx - 0.5, fy - 0.5, fz - 0.5, state, pos).updateSprite(state, pos));
                }
            }
        }
    }

    /** NeoForge: hit particles, the block's client extension first, else crack. */
    public void addBlockHitEffects(BlockPos pos, BlockHitResult target) {
        BlockState state = level.getBlockState(pos);
        if (!IClientBlockExtensions.of(state).addHitEffects(state, level, target, this)) crack(pos, target.getDirection());
    }

    /** One terrain particle just outside the hit face of the block's shape. */
    public void crack(BlockPos pos, Direction side) {
        BlockState state = level.getBlockState(pos);
        VoxelShape shape = state.getShape(level, pos);
        // The game skips a block whose render shape is invisible; this stub skips only a block
        // with an empty shape.
        if (shape.isEmpty()) return;
        AABB box = shape.bounds();
        double x = pos.getX() + level.random.nextDouble() * (box.maxX - box.minX - 0.2F) + 0.1F + box.minX;
        double y = pos.getY() + level.random.nextDouble() * (box.maxY - box.minY - 0.2F) + 0.1F + box.minY;
        double z = pos.getZ() + level.random.nextDouble() * (box.maxZ - box.minZ - 0.2F) + 0.1F + box.minZ;
        switch (side) {
            case DOWN -> y = pos.getY() + box.minY - 0.1F;
            case UP -> y = pos.getY() + box.maxY + 0.1F;
            case NORTH -> z = pos.getZ() + box.minZ - 0.1F;
            case SOUTH -> z = pos.getZ() + box.maxZ + 0.1F;
            case WEST -> x = pos.getX() + box.minX - 0.1F;
            case EAST -> x = pos.getX() + box.maxX + 0.1F;
        }
        add(new TerrainParticle(level, x, y, z, 0, 0, 0, state, pos).updateSprite(state, pos).setPower(0.2F).scale(0.6F));
    }
}
