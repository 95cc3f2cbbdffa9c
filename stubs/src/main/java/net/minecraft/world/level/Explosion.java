// Stand-in for Minecraft.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/**
 * An explosion. Plainer than the game's ray casting: every non-air block within the radius is
 * affected, and living entities within twice the radius are hurt less the further they are.
 */
public class Explosion {
    private final Level level;
    @Nullable private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final boolean fire;
    private final Level.ExplosionInteraction interaction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean fire,
                     Level.ExplosionInteraction interaction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.fire = fire;
        this.interaction = interaction;
    }

    public Vec3 center() {
        return new Vec3(x, y, z);
    }

    public float radius() {
        return radius;
    }

    public List<BlockPos> getToBlow() {
        return toBlow;
    }


    /** Collects the affected blocks and entities, lets handlers change them, then hurts the entities. */
    public void explode() {
        // Any interaction but NONE breaks blocks here; the game also checks the mobGriefing rule
        // for MOB.
        if (interaction != Level.ExplosionInteraction.NONE) {
            int r = (int) Math.ceil(radius);
            BlockPos centre = BlockPos.containing(x, y, z);
            for (BlockPos pos : BlockPos.betweenClosed(centre.offset(-r, -r, -r), centre.offset(r, r, r))) {
                // Blast resistance is not checked, so even bedrock in range is removed.
                if (Vec3.atCenterOf(pos).distanceTo(center()) <= radius && !level.getBlockState(pos).isAir()) toBlow.add(pos);
            }
        }
        double reach = radius * 2;
        List<Entity> entities = level.getEntities(source, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach));
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this));
        for (Entity entity : entities) {
            double dist = entity.position().distanceTo(center()) / reach;
            if (dist > 1 || !(entity instanceof LivingEntity living)) continue;
            double impact = 1 - dist;
            // Walls give no cover, as if the game's exposure fraction were always 1, and nothing
            // is knocked back as it is in the game.
            living.hurt(level.damageSources().explosion(this), (float) ((impact * impact + impact) / 2 * 7 * reach + 1));
        }
    }

    /** Removes the affected blocks, dropping what they give, and lights fires when asked. */
    public void finalizeExplosion() {
        level.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 4.0f, 1.0f);
        if (level instanceof ServerLevel serverLevel) serverLevel.logExplosion(this);
        for (BlockPos pos : toBlow) {
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) continue;
            // Drops ignore the radius; in the game, explosion decay thins loot as the radius
            // grows.
            Block.dropResources(state, level, pos, level.getBlockEntity(pos), source, ItemStack.EMPTY);
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        if (fire) {
            for (BlockPos pos : toBlow) {
                if (level.getBlockState(pos).isAir() && level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)
                        && level.random.nextInt(3) == 0) {
                    level.setBlock(pos, Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
    }
}
