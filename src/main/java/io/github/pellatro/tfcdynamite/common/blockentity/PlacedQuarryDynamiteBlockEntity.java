/*
 * Extends placed dynamite with a revert delay in ticks, taken from the quarry server config when
 * the entity is created and saved alongside the parent's NBT under RevertTicks.
 */
package io.github.pellatro.tfcdynamite.common.blockentity;

import io.github.pellatro.tfcdynamite.common.block.DynamiteTier;
import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class PlacedQuarryDynamiteBlockEntity extends PlacedDynamiteBlockEntity
{
    /** Fallback used if the config read fails. */
    public static final int FALLBACK_REVERT_TICKS = 600;

    /** Revert delay in ticks from the quarry server config. */
    public static int defaultRevertTicks()
    {
        // Any exception while reading the config yields the 600-tick fallback instead of
        // propagating.
        try
        {
            return TFCDynamiteConfig.SERVER.quarry.defaultRevertTicks.get();
        }
        catch (Exception ignored)
        {
            return FALLBACK_REVERT_TICKS;
        }
    }

    private int revertTicks = defaultRevertTicks();

    public PlacedQuarryDynamiteBlockEntity(BlockPos pos, BlockState state, DynamiteTier tier)
    {
        super(pos, state, tier, ModBlockEntities.getQuarryTypeForTier(tier));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries)
    {
        super.saveAdditional(tag, registries);
        tag.putInt("RevertTicks", revertTicks);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries)
    {
        super.loadAdditional(tag, registries);
        // A tag without RevertTicks falls back to the configured default rather than to zero.
        this.revertTicks = tag.contains("RevertTicks") ? tag.getInt("RevertTicks") : defaultRevertTicks();
    }

    public int  getRevertTicks()        { return revertTicks; }
    /**
     * Marks the entity dirty but sends no client update, and the value is stored without range
     * checks.
     */
    public void setRevertTicks(int val) { this.revertTicks = val; setChanged(); }
}
