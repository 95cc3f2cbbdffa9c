package io.github.pellatro.tfcdynamite.client;

import io.github.pellatro.tfcdynamite.common.block.QuarryRubbleBlock;
import io.github.pellatro.tfcdynamite.common.blockentity.QuarryRubbleBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.TerrainParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.extensions.common.IClientBlockExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

/**
 * NeoForge IClientBlockExtensions for all quarry rubble blocks.
 *
 * <p>Overrides:
 * <ul>
 *   <li>{@link #addDestroyEffects} — particle burst when block is fully broken</li>
 *   <li>{@link #addHitEffects} — particle puff on each hit</li>
 * </ul>
 */
public final class RubbleClientExtensions implements IClientBlockExtensions {

    /** Singleton instance registered for every rubble block. */
    private static final RubbleClientExtensions INSTANCE = new RubbleClientExtensions();

    private RubbleClientExtensions() {}

    /**
     * Registers this extension instance for every block in the BLOCK registry that
     * is an instance of {@link QuarryRubbleBlock}.
     */
    public static void register(RegisterClientExtensionsEvent event) {
        // Only blocks already in the registry when the event fires are matched. The array is empty
        // if none are rubble.
        Block[] rubble = BuiltInRegistries.BLOCK.stream()
                .filter(b -> b instanceof QuarryRubbleBlock)
                .toArray(Block[]::new);
        event.registerBlock(INSTANCE, rubble);
    }

    // -------------------------------------------------------------------------
    // Destroy effects — fires when the rubble block is fully broken
    // -------------------------------------------------------------------------

    @Override
    public boolean addDestroyEffects(BlockState state, Level level, BlockPos pos,
                                     ParticleEngine manager) {
        // Get the original block state stored in the block entity so particles
        // match the original material (stone, dirt, sandstone, etc.)
        BlockState original = getOriginalState(level, pos);
        // Returning false lets the default destroy particles play for the rubble's own state.
        if (original == null) return false;

        manager.destroy(pos, original);
        return true;
    }

    // -------------------------------------------------------------------------
    // Hit effects — fires on each left-click hit
    // -------------------------------------------------------------------------

    @Override
    public boolean addHitEffects(BlockState state, Level level, HitResult target,
                                 ParticleEngine manager) {
        // Entity hits and misses fall back to the default hit particles.
        if (!(target instanceof BlockHitResult hit)) return false;
        // TerrainParticle needs a ClientLevel.
        if (!(level instanceof ClientLevel clientLevel)) return false;

        BlockPos pos = hit.getBlockPos();
        BlockState original = getOriginalState(level, pos);
        if (original == null) return false;

        Direction side = hit.getDirection();

        // Spawn one particle at a random position on the hit side, just outside
        // the block's shape, textured with the original block.
        final double BOUNCE_ADD = 0.1f;
        // BOUNCE_ADD is 0.1f widened to double, and the 0.2f margins below equal 2 × 0.1.
        final float  BOUNCE_SPD = 0.2f;
        final float  SCALE      = 0.6f;

        int blockX = pos.getX(), blockY = pos.getY(), blockZ = pos.getZ();
        // The rubble state's own shape sets the particle bounds, not the original block's shape.
        AABB shape = state.getShape(level, pos).bounds();

        RandomSource rand = clientLevel.getRandom();
        // For a full cube (0..1) each coordinate starts in [block + 0.1, block + 0.9), inset 0.1
        // from each edge.
        double x = blockX + rand.nextDouble() * (shape.maxX - shape.minX - 0.2f) + BOUNCE_ADD + shape.minX;
        double y = blockY + rand.nextDouble() * (shape.maxY - shape.minY - 0.2f) + BOUNCE_ADD + shape.minY;
        double z = blockZ + rand.nextDouble() * (shape.maxZ - shape.minZ - 0.2f) + BOUNCE_ADD + shape.minZ;
        // The axis of the hit side is then pinned 0.1 outside that face. An UP hit on a full cube
        // puts y at blockY + 1.1.
        if (side == Direction.DOWN)  y = blockY + shape.minY - BOUNCE_ADD;
        if (side == Direction.UP)    y = blockY + shape.maxY + BOUNCE_ADD;
        if (side == Direction.NORTH) z = blockZ + shape.minZ - BOUNCE_ADD;
        if (side == Direction.SOUTH) z = blockZ + shape.maxZ + BOUNCE_ADD;
        if (side == Direction.WEST)  x = blockX + shape.minX - BOUNCE_ADD;
        if (side == Direction.EAST)  x = blockX + shape.maxX + BOUNCE_ADD;

        // The particle starts with zero velocity, which setPower then scales by 0.2. Its sprite
        // comes from the original state at pos.
        manager.add(new TerrainParticle(clientLevel, x, y, z, 0.0, 0.0, 0.0, original, pos)
                .updateSprite(original, pos)
                .setPower(BOUNCE_SPD)
                .scale(SCALE));

        return true;
    }

    // -------------------------------------------------------------------------
    // Helper
    // -------------------------------------------------------------------------

    /**
     * Reads the original block state from the rubble block entity at {@code pos}.
     * Returns {@code null} if no rubble block entity is present or it has no stored state.
     */
    @Nullable
    private static BlockState getOriginalState(Level level, BlockPos pos) {
        // Any other block entity, or none, yields null, so callers fall back to the defaults.
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof QuarryRubbleBlockEntity rubbleBE) {
            return rubbleBE.getOriginalState();
        }
        return null;
    }

}
