/*
 * Defines the mod's NeoForge configuration spec as a tree of named groups whose typed value
 * handles other code reads at run time. A static initializer runs the ModConfigSpec builder over
 * ServerConfig. Its constructor creates each section object in turn, and each section pushes its
 * own group, defines its keys with defaults, bounds and validators, then pops back to the root.
 * The finished spec and the populated ServerConfig come out of one build as a pair, so the handles
 * in SERVER are the ones bound to SERVER_SPEC. register must be given the mod's container so that
 * this spec is registered as the mod's common config.
 */
package io.github.pellatro.tfcdynamite.config;

import java.util.List;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Has only static members and nested section types, so no state is kept per instance.
 */
public class TFCDynamiteConfig {

    /**
     * Root of the value handles; each nested field is a ModConfigSpec value whose get() returns
     * what the loaded file holds, so code should read it at use time rather than copy it once.
     */
    public static final ServerConfig SERVER;
    /**
     * The spec NeoForge uses to write, check and load the file; it must be the same object the
     * SERVER handles came from, which the shared static initializer ensures.
     */
    public static final ModConfigSpec SERVER_SPEC;

    static {
        // configure hands a fresh builder to ServerConfig's constructor, which defines every key,
        // then builds the spec from that builder; the left side is the populated ServerConfig and
        // the right side is the finished spec. Both fields are final and set only here, during
        // class initialization.
        Pair<ServerConfig, ModConfigSpec> pair = new ModConfigSpec.Builder().configure(ServerConfig::new);
        SERVER = pair.getLeft();
        SERVER_SPEC = pair.getRight();
    }

    /**
     * Registers under ModConfig.Type.COMMON, so despite the ServerConfig name the values come from
     * the mod's common config file rather than a per-world server config. Touching SERVER_SPEC
     * here also triggers class initialization, so the spec is built before it is registered.
     */
    public static void register(ModContainer container) {
        container.registerConfig(ModConfig.Type.COMMON, SERVER_SPEC);
    }

    /**
     * Aggregates the eleven section objects; each field is final and set once in the constructor,
     * so a value is reached as SERVER.section.field.
     */
    public static class ServerConfig {
        public final CrudeDynamiteConfig crude;
        public final HalfStableDynamiteConfig halfStable;
        public final StableDynamiteConfig stable;
        public final ReinforcedDynamiteConfig reinforced;
        public final StableQuarryDynamiteConfig stableQuarry;
        public final ReinforcedQuarryDynamiteConfig reinforcedQuarry;
        public final DangerSystemConfig danger;
        public final FuseCordConfig fuseCord;
        public final FuseObserverConfig fuseObserver;
        public final QuarryConfig quarry;
        public final ExpiryConfig expiry;

        /**
         * Package-private, so only the configure call builds it, with the live builder. Each
         * section pushes and pops its own group, so the calls can run one after another on one
         * builder. Their order here sets the order of groups in the generated file but does not
         * change any key path.
         */
        ServerConfig(ModConfigSpec.Builder builder) {
            crude = new CrudeDynamiteConfig(builder);
            halfStable = new HalfStableDynamiteConfig(builder);
            stable = new StableDynamiteConfig(builder);
            reinforced = new ReinforcedDynamiteConfig(builder);
            stableQuarry = new StableQuarryDynamiteConfig(builder);
            reinforcedQuarry = new ReinforcedQuarryDynamiteConfig(builder);
            danger = new DangerSystemConfig(builder);
            fuseCord = new FuseCordConfig(builder);
            fuseObserver = new FuseObserverConfig(builder);
            quarry = new QuarryConfig(builder);
            expiry = new ExpiryConfig(builder);
        }
    }

    /**
     * Handles for the crude tier: one exposed power, plus a power and an origin depth for each
     * embedded face (top, side and bottom). The single side pair covers all four horizontal
     * facings.
     */
    public static class CrudeDynamiteConfig {
        public final ModConfigSpec.DoubleValue exposedPower;
        public final ModConfigSpec.DoubleValue embeddedTopPower;
        public final ModConfigSpec.DoubleValue embeddedTopDepth;
        public final ModConfigSpec.DoubleValue embeddedSidePower;
        public final ModConfigSpec.DoubleValue embeddedSideDepth;
        public final ModConfigSpec.DoubleValue embeddedBottomPower;
        public final ModConfigSpec.DoubleValue embeddedBottomDepth;

        CrudeDynamiteConfig(ModConfigSpec.Builder builder) {
            // push opens the crude_dynamite group, so keys become crude_dynamite.exposed_power and
            // so on, and the tier groups can reuse identical key names without clashing. A comment
            // set before push attaches to the group itself.
            builder.comment("Crude Dynamite - basic tier, no caps, no tunneling")
                   .push("crude_dynamite");

            // Power bounds are 0.1 to 100 in every tier, so a zero power is never accepted from
            // the file; crude defaults are 3.0 exposed and 7.0 on every embedded face.
            exposedPower = builder
                .comment("Explosion power when placed exposed (not embedded)")
                .defineInRange("exposed_power", 3.0D, 0.1D, 100.0D);

            embeddedTopPower = builder
                .comment("Explosion power when embedded on top of a block (FACING=UP, blast goes down)")
                .defineInRange("embedded_top_power", 7.0D, 0.1D, 100.0D);
            // Depth is bounded 0 to 10; at 0 the origin sits on the block surface, and the 1.6
            // default offsets it 1.6 blocks from that surface.
            embeddedTopDepth = builder
                .comment("Blast origin offset from block surface (top placement)")
                .defineInRange("embedded_top_depth", 1.6D, 0.0D, 10.0D);
            embeddedSidePower = builder
                .comment("Explosion power when embedded on a wall (FACING=N/S/E/W)")
                .defineInRange("embedded_side_power", 7.0D, 0.1D, 100.0D);
            embeddedSideDepth = builder
                .comment("Blast origin offset from block surface (side placement)")
                .defineInRange("embedded_side_depth", 1.6D, 0.0D, 10.0D);
            embeddedBottomPower = builder
                .comment("Explosion power when embedded on underside (FACING=DOWN, blast goes up)")
                .defineInRange("embedded_bottom_power", 7.0D, 0.1D, 100.0D);
            embeddedBottomDepth = builder
                .comment("Blast origin offset from block surface (bottom placement)")
                .defineInRange("embedded_bottom_depth", 1.6D, 0.0D, 10.0D);

            // pop closes crude_dynamite and returns the builder to the root; without it the next
            // section's group would nest inside this one and all of its key paths would change.
            builder.pop();
        }
    }

    /**
     * Same seven keys as the crude tier, under half_stable_dynamite, with defaults of 3.5 exposed
     * and 8.0 embedded; it defines no tunnel lists, which matches its group comment saying it has
     * no cap.
     */
    public static class HalfStableDynamiteConfig {
        public final ModConfigSpec.DoubleValue exposedPower;
        public final ModConfigSpec.DoubleValue embeddedTopPower;
        public final ModConfigSpec.DoubleValue embeddedTopDepth;
        public final ModConfigSpec.DoubleValue embeddedSidePower;
        public final ModConfigSpec.DoubleValue embeddedSideDepth;
        public final ModConfigSpec.DoubleValue embeddedBottomPower;
        public final ModConfigSpec.DoubleValue embeddedBottomDepth;

        HalfStableDynamiteConfig(ModConfigSpec.Builder builder) {
            builder.comment("Half-Stable Dynamite - lightweight earthmoving tier, 1 crude compound, no cap/tunnel/quarry, 100% block drops")
                   .push("half_stable_dynamite");

            exposedPower = builder
                .comment("Explosion power when placed exposed (not embedded). Default 3.5 — between crude (3.0) and stable (4.0).")
                .defineInRange("exposed_power", 3.5D, 0.1D, 100.0D);
            embeddedTopPower = builder
                .comment("Explosion power when embedded on top of a block (FACING=UP). Default 8.0 — roughly half stable's 16.0.")
                .defineInRange("embedded_top_power", 8.0D, 0.1D, 100.0D);
            embeddedTopDepth = builder
                .comment("Blast origin offset from block surface (top placement).")
                .defineInRange("embedded_top_depth", 1.6D, 0.0D, 10.0D);
            embeddedSidePower = builder
                .comment("Explosion power when embedded on a wall (FACING=N/S/E/W). Default 8.0.")
                .defineInRange("embedded_side_power", 8.0D, 0.1D, 100.0D);
            embeddedSideDepth = builder
                .comment("Blast origin offset from block surface (side placement).")
                .defineInRange("embedded_side_depth", 1.6D, 0.0D, 10.0D);
            embeddedBottomPower = builder
                .comment("Explosion power when embedded on underside (FACING=DOWN). Default 8.0.")
                .defineInRange("embedded_bottom_power", 8.0D, 0.1D, 100.0D);
            embeddedBottomDepth = builder
                .comment("Blast origin offset from block surface (bottom placement).")
                .defineInRange("embedded_bottom_depth", 1.6D, 0.0D, 10.0D);

            builder.pop();
        }
    }

    /**
     * Stable tier: the seven placement values shared with the lower tiers, plus two tunnel
     * profiles, large and small, each made of a list of blast powers, a block spacing and a tick
     * delay.
     */
    public static class StableDynamiteConfig {
        public final ModConfigSpec.DoubleValue exposedPower;
        public final ModConfigSpec.DoubleValue embeddedTopPower;
        public final ModConfigSpec.DoubleValue embeddedTopDepth;
        public final ModConfigSpec.DoubleValue embeddedSidePower;
        public final ModConfigSpec.DoubleValue embeddedSideDepth;
        public final ModConfigSpec.DoubleValue embeddedBottomPower;
        public final ModConfigSpec.DoubleValue embeddedBottomDepth;
        /**
         * Typed as List<? extends Number> because the validator accepts any Number, not just
         * Double, so readers need doubleValue() rather than a cast to Double.
         */
        public final ModConfigSpec.ConfigValue<List<? extends Number>> tunnelLargePowers;
        public final ModConfigSpec.IntValue tunnelLargeSpacing;
        public final ModConfigSpec.IntValue tunnelLargeDelay;
        public final ModConfigSpec.ConfigValue<List<? extends Number>> tunnelSmallPowers;
        public final ModConfigSpec.IntValue tunnelSmallSpacing;
        public final ModConfigSpec.IntValue tunnelSmallDelay;

        StableDynamiteConfig(ModConfigSpec.Builder builder) {
            builder.comment("Stable Dynamite - mid tier, supports blasting caps, 100% block drops")
                   .push("stable_dynamite");

            exposedPower = builder
                .comment("Explosion power when placed exposed (not embedded)")
                .defineInRange("exposed_power", 4.0D, 0.1D, 100.0D);
            embeddedTopPower = builder
                .comment("Explosion power when embedded on top of a block (FACING=UP, blast goes down)")
                .defineInRange("embedded_top_power", 16.0D, 0.1D, 100.0D);
            embeddedTopDepth = builder
                .comment("Blast origin offset from block surface (top placement)")
                .defineInRange("embedded_top_depth", 1.6D, 0.0D, 10.0D);
            embeddedSidePower = builder
                .comment("Explosion power when embedded on a wall (FACING=N/S/E/W)")
                .defineInRange("embedded_side_power", 16.0D, 0.1D, 100.0D);
            embeddedSideDepth = builder
                .comment("Blast origin offset from block surface (side placement)")
                .defineInRange("embedded_side_depth", 1.6D, 0.0D, 10.0D);
            embeddedBottomPower = builder
                .comment("Explosion power when embedded on underside (FACING=DOWN, blast goes up)")
                .defineInRange("embedded_bottom_power", 16.0D, 0.1D, 100.0D);
            embeddedBottomDepth = builder
                .comment("Blast origin offset from block surface (bottom placement)")
                .defineInRange("embedded_bottom_depth", 1.6D, 0.0D, 10.0D);

            // The comment's count of three blasts matches the three default entries 6.0, 17.0 and
            // 12.0.
            tunnelLargePowers = builder
                .comment("Sequential explosion powers for large tunnel cap (3 blasts)")
                .defineList("tunnel_large_powers", List.of(6.0D, 17.0D, 12.0D),
                    () -> 1.0D, obj -> obj instanceof Number n && n.doubleValue() > 0);
            // Spacing has a floor of 1 block and delay a floor of 0 ticks. With the three default
            // powers there are two gaps, so spacing 3 and delay 2 put the last blast 6 blocks and
            // 4 ticks after the first.
            tunnelLargeSpacing = builder
                .comment("Block spacing between tunnel explosions (large cap)")
                .defineInRange("tunnel_large_spacing", 3, 1, 20);
            tunnelLargeDelay = builder
                .comment("Tick delay between tunnel explosions (large cap)")
                .defineInRange("tunnel_large_delay", 2, 0, 100);

            // Same validation as the large list; the five defaults match the comment's count of
            // five blasts.
            tunnelSmallPowers = builder
                .comment("Sequential explosion powers for small tunnel cap (5 blasts)")
                .defineList("tunnel_small_powers", List.of(2.0D, 8.0D, 8.0D, 8.0D, 7.0D),
                    () -> 1.0D, obj -> obj instanceof Number n && n.doubleValue() > 0);
            // The small profile's spacing and delay carry no file comment and use the same ranges
            // as the large ones, with a tighter default spacing of 2. Five powers give four gaps,
            // which is 8 blocks and 8 ticks from the first blast to the last.
            tunnelSmallSpacing = builder
                .defineInRange("tunnel_small_spacing", 2, 1, 20);
            tunnelSmallDelay = builder
                .defineInRange("tunnel_small_delay", 2, 0, 100);

            builder.pop();
        }
    }

    /**
     * Top tier: same key set as the stable tier under reinforced_dynamite. It has heavier defaults
     * of 5.0 exposed and 25.0 on each embedded face, and a slightly shallower 1.5 depth.
     */
    public static class ReinforcedDynamiteConfig {
        public final ModConfigSpec.DoubleValue exposedPower;
        public final ModConfigSpec.DoubleValue embeddedTopPower;
        public final ModConfigSpec.DoubleValue embeddedTopDepth;
        public final ModConfigSpec.DoubleValue embeddedSidePower;
        public final ModConfigSpec.DoubleValue embeddedSideDepth;
        public final ModConfigSpec.DoubleValue embeddedBottomPower;
        public final ModConfigSpec.DoubleValue embeddedBottomDepth;
        public final ModConfigSpec.ConfigValue<List<? extends Number>> tunnelLargePowers;
        public final ModConfigSpec.IntValue tunnelLargeSpacing;
        public final ModConfigSpec.IntValue tunnelLargeDelay;
        public final ModConfigSpec.ConfigValue<List<? extends Number>> tunnelSmallPowers;
        public final ModConfigSpec.IntValue tunnelSmallSpacing;
        public final ModConfigSpec.IntValue tunnelSmallDelay;

        ReinforcedDynamiteConfig(ModConfigSpec.Builder builder) {
            builder.comment("Reinforced Dynamite - top tier, supports blasting caps, 100% block drops")
                   .push("reinforced_dynamite");

            exposedPower = builder
                .comment("Explosion power when placed exposed")
                .defineInRange("exposed_power", 5.0D, 0.1D, 100.0D);
            // From here the embedded keys carry no file comment; they are the same keys as in the
            // crude and stable groups, only with different defaults.
            embeddedTopPower = builder
                .defineInRange("embedded_top_power", 25.0D, 0.1D, 100.0D);
            embeddedTopDepth = builder
                .defineInRange("embedded_top_depth", 1.5D, 0.0D, 10.0D);
            embeddedSidePower = builder
                .defineInRange("embedded_side_power", 25.0D, 0.1D, 100.0D);
            embeddedSideDepth = builder
                .defineInRange("embedded_side_depth", 1.5D, 0.0D, 10.0D);
            embeddedBottomPower = builder
                .defineInRange("embedded_bottom_power", 25.0D, 0.1D, 100.0D);
            embeddedBottomDepth = builder
                .defineInRange("embedded_bottom_depth", 1.5D, 0.0D, 10.0D);

            // Four default powers, one more than stable's large cap; at spacing 3 and delay 2, the
            // three gaps put the last blast 9 blocks and 6 ticks after the first.
            tunnelLargePowers = builder
                .comment("Sequential explosion powers for large tunnel cap (4 blasts)")
                .defineList("tunnel_large_powers", List.of(4.0D, 17.0D, 17.0D, 12.0D),
                    () -> 1.0D, obj -> obj instanceof Number n && n.doubleValue() > 0);
            tunnelLargeSpacing = builder
                .defineInRange("tunnel_large_spacing", 3, 1, 20);
            tunnelLargeDelay = builder
                .defineInRange("tunnel_large_delay", 2, 0, 100);

            // Six small-cap powers against stable's five; at spacing 2, the five gaps give 10
            // blocks from the first blast to the last.
            tunnelSmallPowers = builder
                .comment("Sequential explosion powers for small tunnel cap (6 blasts)")
                .defineList("tunnel_small_powers", List.of(2.0D, 8.0D, 8.0D, 8.0D, 8.0D, 7.0D),
                    () -> 1.0D, obj -> obj instanceof Number n && n.doubleValue() > 0);
            tunnelSmallSpacing = builder
                .defineInRange("tunnel_small_spacing", 2, 1, 20);
            tunnelSmallDelay = builder
                .defineInRange("tunnel_small_delay", 2, 0, 100);

            builder.pop();
        }
    }

    /**
     * Quarry variant of the stable tier with the same key set under stable_quarry_dynamite. Its
     * defaults are far lower: 2.0 for every placement power and under 2.0 for every tunnel blast.
     */
    public static class StableQuarryDynamiteConfig {
        public final ModConfigSpec.DoubleValue exposedPower;
        public final ModConfigSpec.DoubleValue embeddedTopPower;
        public final ModConfigSpec.DoubleValue embeddedTopDepth;
        public final ModConfigSpec.DoubleValue embeddedSidePower;
        public final ModConfigSpec.DoubleValue embeddedSideDepth;
        public final ModConfigSpec.DoubleValue embeddedBottomPower;
        public final ModConfigSpec.DoubleValue embeddedBottomDepth;
        public final ModConfigSpec.ConfigValue<List<? extends Number>> tunnelLargePowers;
        public final ModConfigSpec.IntValue tunnelLargeSpacing;
        public final ModConfigSpec.IntValue tunnelLargeDelay;
        public final ModConfigSpec.ConfigValue<List<? extends Number>> tunnelSmallPowers;
        public final ModConfigSpec.IntValue tunnelSmallSpacing;
        public final ModConfigSpec.IntValue tunnelSmallDelay;

        StableQuarryDynamiteConfig(ModConfigSpec.Builder builder) {
            builder.comment("Stable Quarry Dynamite - preserves blocks as rubble, mid tier")
                   .push("stable_quarry_dynamite");

            // Every placement power here defaults to 2.0, which equals the quarry group's
            // chain_detonate_threshold default; that setting's comment calls it a minimum, so a
            // blast at exactly 2.0 reaches it.
            exposedPower = builder
                .defineInRange("exposed_power", 2.0D, 0.1D, 100.0D);
            embeddedTopPower = builder
                .defineInRange("embedded_top_power", 2.0D, 0.1D, 100.0D);
            embeddedTopDepth = builder
                .defineInRange("embedded_top_depth", 1.7D, 0.0D, 10.0D);
            embeddedSidePower = builder
                .defineInRange("embedded_side_power", 2.0D, 0.1D, 100.0D);
            embeddedSideDepth = builder
                .defineInRange("embedded_side_depth", 1.7D, 0.0D, 10.0D);
            embeddedBottomPower = builder
                .defineInRange("embedded_bottom_power", 2.0D, 0.1D, 100.0D);
            embeddedBottomDepth = builder
                .defineInRange("embedded_bottom_depth", 1.7D, 0.0D, 10.0D);

            // All three defaults, 1.9, 1.75 and 1.66, sit below the 2.0 default
            // chain_detonate_threshold, so at defaults these tunnel blasts fall short of the
            // minimum power that setting names for triggering nearby dynamite.
            tunnelLargePowers = builder
                .comment("Sequential explosion powers for large tunnel cap (3 blasts)")
                .defineList("tunnel_large_powers", List.of(1.9D, 1.75D, 1.66D),
                    () -> 1.0D, obj -> obj instanceof Number n && n.doubleValue() > 0);
            tunnelLargeSpacing = builder
                .defineInRange("tunnel_large_spacing", 3, 1, 20);
            tunnelLargeDelay = builder
                .defineInRange("tunnel_large_delay", 2, 0, 100);

            // Four equal 1.3 powers; the validator only requires each entry to be above zero, so
            // the file may raise them past the threshold.
            tunnelSmallPowers = builder
                .comment("Sequential explosion powers for small tunnel cap (4 blasts)")
                .defineList("tunnel_small_powers", List.of(1.3D, 1.3D, 1.3D, 1.3D),
                    () -> 1.0D, obj -> obj instanceof Number n && n.doubleValue() > 0);
            tunnelSmallSpacing = builder
                .defineInRange("tunnel_small_spacing", 2, 1, 20);
            tunnelSmallDelay = builder
                .defineInRange("tunnel_small_delay", 2, 0, 100);

            builder.pop();
        }
    }

    /**
     * Top quarry tier under reinforced_quarry_dynamite. It differs from the stable quarry tier by
     * a 3.0 exposed power, a 1.5 depth and longer tunnel lists, while its embedded powers stay at
     * 2.0.
     */
    public static class ReinforcedQuarryDynamiteConfig {
        public final ModConfigSpec.DoubleValue exposedPower;
        public final ModConfigSpec.DoubleValue embeddedTopPower;
        public final ModConfigSpec.DoubleValue embeddedTopDepth;
        public final ModConfigSpec.DoubleValue embeddedSidePower;
        public final ModConfigSpec.DoubleValue embeddedSideDepth;
        public final ModConfigSpec.DoubleValue embeddedBottomPower;
        public final ModConfigSpec.DoubleValue embeddedBottomDepth;
        public final ModConfigSpec.ConfigValue<List<? extends Number>> tunnelLargePowers;
        public final ModConfigSpec.IntValue tunnelLargeSpacing;
        public final ModConfigSpec.IntValue tunnelLargeDelay;
        public final ModConfigSpec.ConfigValue<List<? extends Number>> tunnelSmallPowers;
        public final ModConfigSpec.IntValue tunnelSmallSpacing;
        public final ModConfigSpec.IntValue tunnelSmallDelay;

        ReinforcedQuarryDynamiteConfig(ModConfigSpec.Builder builder) {
            builder.comment("Reinforced Quarry Dynamite - preserves blocks as rubble, top tier")
                   .push("reinforced_quarry_dynamite");

            // This 3.0 exposed default is the only quarry-tier power default above the 2.0 chain
            // threshold default.
            exposedPower = builder
                .defineInRange("exposed_power", 3.0D, 0.1D, 100.0D);
            embeddedTopPower = builder
                .defineInRange("embedded_top_power", 2.0D, 0.1D, 100.0D);
            embeddedTopDepth = builder
                .defineInRange("embedded_top_depth", 1.5D, 0.0D, 10.0D);
            embeddedSidePower = builder
                .defineInRange("embedded_side_power", 2.0D, 0.1D, 100.0D);
            embeddedSideDepth = builder
                .defineInRange("embedded_side_depth", 1.5D, 0.0D, 10.0D);
            embeddedBottomPower = builder
                .defineInRange("embedded_bottom_power", 2.0D, 0.1D, 100.0D);
            embeddedBottomDepth = builder
                .defineInRange("embedded_bottom_depth", 1.5D, 0.0D, 10.0D);

            // Four large powers, with the middle 1.75 repeated; like the stable quarry list, every
            // entry is under the 2.0 chain threshold default.
            tunnelLargePowers = builder
                .comment("Sequential explosion powers for large tunnel cap (4 blasts)")
                .defineList("tunnel_large_powers", List.of(1.9D, 1.75D, 1.75D, 1.66D),
                    () -> 1.0D, obj -> obj instanceof Number n && n.doubleValue() > 0);
            tunnelLargeSpacing = builder
                .defineInRange("tunnel_large_spacing", 3, 1, 20);
            tunnelLargeDelay = builder
                .defineInRange("tunnel_large_delay", 2, 0, 100);

            // Seven equal 1.3 powers for the small cap; at spacing 2 and delay 2, the six gaps
            // span 12 blocks and 12 ticks from the first blast to the last.
            tunnelSmallPowers = builder
                .comment("Sequential explosion powers for small tunnel cap (7 blasts)")
                .defineList("tunnel_small_powers", List.of(1.3D, 1.3D, 1.3D, 1.3D, 1.3D, 1.3D, 1.3D),
                    () -> 1.0D, obj -> obj instanceof Number n && n.doubleValue() > 0);
            tunnelSmallSpacing = builder
                .defineInRange("tunnel_small_spacing", 2, 1, 20);
            tunnelSmallDelay = builder
                .defineInRange("tunnel_small_delay", 2, 0, 100);

            builder.pop();
        }
    }

    /**
     * Inventory-detonation settings under danger_system: a sprint timer, two distance radii, a
     * list of damage types to ignore, the death penalty flag, and the optional confirmation prompt
     * with its timeout.
     */
    public static class DangerSystemConfig {
        public final ModConfigSpec.IntValue sprintThresholdTicks;
        public final ModConfigSpec.DoubleValue fireCheckRadius;
        public final ModConfigSpec.DoubleValue blastChainRadius;
        public final ModConfigSpec.ConfigValue<List<? extends String>> excludedDamagePaths;
        public final ModConfigSpec.BooleanValue wipeInventoryOnDeath;
        public final ModConfigSpec.BooleanValue learningModeEnabled;
        public final ModConfigSpec.IntValue learningModeTimeoutSeconds;

        DangerSystemConfig(ModConfigSpec.Builder builder) {
            builder.comment("Danger System - dynamite explodes in inventory when player takes damage")
                   .push("danger_system");

            // Counted in ticks at 20 per second: the default 40 is 2 seconds of sprinting, and the
            // 1 to 1200 range allows up to one minute.
            sprintThresholdTicks = builder
                .comment("Ticks of continuous sprinting before crude dynamite explodes (20 ticks = 1 second)")
                .defineInRange("sprint_threshold_ticks", 40, 1, 1200);
            // Range 0 to 10 blocks, default 2.0; its comment ties it to fire damage only.
            fireCheckRadius = builder
                .comment("Radius to check for fire blocks when player takes fire damage")
                .defineInRange("fire_check_radius", 2.0D, 0.0D, 10.0D);
            // Bounded 0 to 64 blocks; as its comment states, the default 7.0 reach is the same
            // whether the triggering explosion is weak or strong.
            blastChainRadius = builder
                .comment("Flat block distance from an explosion's center within which a player carrying explosives, or a nitro barrel, will chain-detonate. Independent of the triggering explosion's power.")
                .defineInRange("blast_chain_radius", 7.0D, 0.0D, 64.0D);
            // defineListAllowEmpty accepts an empty list as a valid value. The supplier gives an
            // empty string for a new element, and the validator requires each entry to be a
            // String. The defaults fall, drown and blast are bare paths with no namespace.
            excludedDamagePaths = builder
                .comment("Damage types that won't trigger inventory explosions (e.g., fall, drown)")
                .defineListAllowEmpty("excluded_damage_paths", List.of("fall", "drown", "blast"),
                    () -> "", obj -> obj instanceof String);
            // Defaults to true, so the full-inventory loss applies unless a server sets it to
            // false.
            wipeInventoryOnDeath = builder
                .comment("If true, player loses entire inventory on danger explosion death")
                .define("wipe_inventory_on_death", true);
            // Off by default; when it is on, learning_mode_timeout_seconds sets how long a prompt
            // waits.
            learningModeEnabled = builder
                .comment("If true, show confirmation prompt before danger explosions")
                .define("learning_mode_enabled", false);
            // Counted in seconds, not ticks like the sprint threshold: the default 10 is 200
            // ticks, and the range runs from 1 to 300 seconds, up to five minutes.
            learningModeTimeoutSeconds = builder
                .comment("Auto-reject learning mode prompt after this many seconds")
                .defineInRange("learning_mode_timeout_seconds", 10, 1, 300);

            builder.pop();
        }
    }

    /**
     * Fuse cord settings under fuse_cord: how far apart two linked blocks may be, and the pause
     * between detonations in a chain.
     */
    public static class FuseCordConfig {
        public final ModConfigSpec.IntValue maxLinkDistance;
        public final ModConfigSpec.IntValue chainDelayTicks;

        FuseCordConfig(ModConfigSpec.Builder builder) {
            builder.comment("Fuse Cord - links two dynamite blocks for near-instant chain detonation")
                   .push("fuse_cord");

            // Range 1 to 64 blocks with a default of 16, so a distance of 0 is never a valid
            // setting.
            maxLinkDistance = builder
                .comment("Maximum block distance allowed between two linked dynamite blocks")
                .defineInRange("max_link_distance", 16, 1, 64);
            // The default 15 ticks is 0.75 seconds per step, so a chain of four linked blocks
            // fires its last one 45 ticks (2.25 seconds) after the first.
            chainDelayTicks = builder
                .comment("Ticks between sequential fuse cord detonations (20 ticks = 1 second)")
                .defineInRange("chain_delay_ticks", 15, 1, 200);

            builder.pop();
        }
    }

    /**
     * Observer settings under fuse_observer: whether the chain speed passes through, how long the
     * redstone pulse lasts, and how long a slow ignition burns.
     */
    public static class FuseObserverConfig {
        public final ModConfigSpec.BooleanValue preserveChainSpeed;
        public final ModConfigSpec.IntValue redstoneOutputTicks;
        public final ModConfigSpec.IntValue fuseTicks;

        FuseObserverConfig(ModConfigSpec.Builder builder) {
            builder.comment("Fuse Observer - bridges fuse cords with redstone without exploding")
                   .push("fuse_observer");

            // comment takes several strings, and each one is written as its own comment line in
            // the file.
            preserveChainSpeed = builder
                .comment("When true, the observer forwards the chain speed flag unchanged.",
                         "When false, it always resets to slow (full fuse burn) beyond the observer.")
                .define("preserve_chain_speed", true);

            // The default 10 ticks is half a second of redstone output; the range runs from 1 to
            // 200 ticks, up to 10 seconds.
            redstoneOutputTicks = builder
                .comment("How long (in ticks) the observer outputs a redstone signal after",
                         "receiving a terminal fuse signal (no further links). 20 ticks = 1 second.")
                .defineInRange("redstone_output_ticks", 10, 1, 200);

            // The default 100 ticks is 5 seconds and the cap of 6000 is 5 minutes; per its
            // comment, the chain path uses chain_delay_ticks from the fuse_cord group instead,
            // which is 15 ticks by default.
            fuseTicks = builder
                .comment("How long (in ticks) the observer burns before firing outgoing cords,",
                         "when triggered by a normal (slow) ignition. 20 ticks = 1 second.",
                         "Chain-detonation (plunger) path uses fuseCord.chainDelayTicks instead.")
                .defineInRange("fuse_ticks", 100, 1, 6000);

            builder.pop();
        }
    }

    /**
     * Quarry settings under quarry: the rubble revert timer with its random stagger, the minimum
     * power that sets off placed dynamite, and the cave-in cascade chance.
     */
    public static class QuarryConfig {
        public final ModConfigSpec.IntValue defaultRevertTicks;
        public final ModConfigSpec.IntValue staggerWindowTicks;
        public final ModConfigSpec.DoubleValue chainDetonateThreshold;
        public final ModConfigSpec.DoubleValue rubbleCascadeChance;

        QuarryConfig(ModConfigSpec.Builder builder) {
            builder.comment("Quarry Dynamite behaviour — rubble reversion and chain detonation")
                   .push("quarry");

            // The default 600 ticks is 30 seconds, and the cap of 72000 is one hour at 20 ticks
            // per second; the two strings are joined with +, so the text becomes a single comment
            // line.
            defaultRevertTicks = builder
                .comment("Default ticks before quarry rubble reverts to original block (20 ticks = 1s). "
                       + "Applied at placement time; changing this mid-session only affects newly placed dynamite.")
                .defineInRange("default_revert_ticks", 600, 1, 72000);

            // With the defaults, a rubble block reverts 600 ticks after placement plus a random
            // amount of up to 60 more, so a batch spreads over about three seconds; 0 is allowed
            // and removes the spread.
            staggerWindowTicks = builder
                .comment("Random spread (ticks) added to each rubble block's revert time so they don't all snap back simultaneously. "
                       + "0 = all revert at the same tick.")
                .defineInRange("stagger_window_ticks", 60, 0, 1200);

            // The default 2.0 equals the quarry tiers' placement power defaults and is above all
            // of their tunnel defaults; lowering it toward the 0.1 floor lets weaker blasts meet
            // it.
            chainDetonateThreshold = builder
                .comment("Minimum explosion power required to chain-detonate a placed dynamite block. "
                       + "Blasts weaker than this value will not trigger nearby dynamite.")
                .defineInRange("chain_detonate_threshold", 2.0D, 0.1D, 100.0D);

            // Bounded exactly 0.0 to 1.0 because it is a probability; at 0.5, on average half of
            // the falling rubble blocks roll for a further collapse, and TFC's own trigger chance
            // still applies on top.
            rubbleCascadeChance = builder
                .comment("Chance (0.0 to 1.0) that a rubble block which starts falling in a cave-in rolls for a further collapse from its own position, subject to TFC's own collapse trigger chance. Raw rock never does this, so rubble caves in more readily than the stone around it. 1.0 = full cascade (default), 0.0 = a cave-in never spreads through falling rubble, like raw rock. Rubble mined or blasted by a player or explosion always rolls normally.")
                .defineInRange("rubble_cascade_chance", 1.0D, 0.0D, 1.0D);

            builder.pop();
        }
    }

    /**
     * Expiry timers under expiry, each in a different calendar unit: years for sticks and
     * compounds, months for carried nitroglycerin, and days for nitroglycerin in an unsealed
     * barrel.
     */
    public static class ExpiryConfig {
        public final ModConfigSpec.IntValue stickExpiryYears;
        public final ModConfigSpec.IntValue nitroglycerinReversionMonths;
        public final ModConfigSpec.IntValue barrelNitroReversionDays;

        ExpiryConfig(ModConfigSpec.Builder builder) {
            builder.comment("Item expiry — how long dynamite components remain stable before degrading")
                   .push("expiry");

            // The minimum is 1 year, so a value of 0 is not accepted; the range tops out at 100
            // years.
            stickExpiryYears = builder
                .comment("TFC calendar years before stable/reinforced sticks and compounds degrade to crude equivalents. "
                       + "Crude items never expire.")
                .defineInRange("stick_expiry_years", 1, 1, 100);

            // Range 1 to 120 months, which is up to ten TFC years of twelve months each.
            nitroglycerinReversionMonths = builder
                .comment("TFC calendar months before stable nitroglycerin in inventory reverts to unstable nitroglycerin.")
                .defineInRange("nitroglycerin_reversion_months", 1, 1, 120);

            // Range 1 to 360 days, default 1; per its comment, the clock restarts when the barrel
            // is resealed and is not kept across server restarts.
            barrelNitroReversionDays = builder
                .comment("TFC calendar days stable nitroglycerin can sit in an unsealed barrel before reverting to unstable. "
                       + "Clock resets when the barrel is resealed. Kept in days rather than months because this state is "
                       + "not persisted across server restarts.")
                .defineInRange("barrel_nitro_reversion_days", 1, 1, 360);

            // Closes the last group, so every push in the section constructors is matched before
            // configure builds the spec.
            builder.pop();
        }
    }
}
