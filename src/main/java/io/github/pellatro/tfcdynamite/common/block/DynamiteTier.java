/*
 * Defines four dynamite tiers, each fixing a string id, quarry-mode support, a base blast radius
 * and a default fuse length in ticks.
 */
package io.github.pellatro.tfcdynamite.common.block;

/**
 * Tier descriptor passed to {@link PlacedDynamiteBlock} at construction time.
 */
public enum DynamiteTier {
    CRUDE      ("crude",       false, 4.0f, 40),  // 2 s fuse, no cap
    /**
     * Its radius, 3.5, is below CRUDE's 4.0, so radius does not rise with declaration order.
     */
    HALF_STABLE("half_stable", false, 3.5f, 80),
    /**
     * Only STABLE and REINFORCED support quarry mode.
     */
    STABLE     ("stable",      true,  6.0f, 80),
    REINFORCED ("reinforced",  true,  9.0f, 80);

    public final String  id;
    public final boolean supportsQuarryMode;
    public final float   baseBlastRadius;
    public final int     defaultFuseTicks;

    DynamiteTier(String id, boolean supportsQuarryMode, float baseBlastRadius, int defaultFuseTicks) {
        this.id                 = id;
        this.supportsQuarryMode = supportsQuarryMode;
        this.baseBlastRadius    = baseBlastRadius;
        this.defaultFuseTicks   = defaultFuseTicks;
    }

}
