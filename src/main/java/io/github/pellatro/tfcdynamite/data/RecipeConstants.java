/*
 * Fixed amounts for the datagen-emitted recipes, each in millilitres of fluid (MB), item counts or
 * ticks. They form one chain: sulfuric and nitric acid are combined into mixed acid, which with
 * glycerol yields nitroglycerin, the fluid behind the fuse cord and the three compounds.
 */
package io.github.pellatro.tfcdynamite.data;

/**
 * Mod-specific defaults for datagen-emitted recipes.
 */
public final class RecipeConstants {
    /**
     * The 100 mB of water comes out as 100 mB, so volume is kept one to one.
     */
    public static final int SULFURIC_ACID_WATER_MB = 100;
    public static final int SULFURIC_ACID_POWDER_COUNT = 1;
    public static final int SULFURIC_ACID_OUTPUT_MB = 100;
    public static final int SULFURIC_ACID_DURATION_TICKS = 0;

    public static final int NITRIC_ACID_SULFURIC_MB = 250;
    public static final int NITRIC_ACID_SALTPETER_COUNT = 1;
    public static final int NITRIC_ACID_OUTPUT_MB = 250;
    public static final int NITRIC_ACID_DURATION_TICKS = 0;

    public static final int MIXED_ACID_SULFURIC_MB = 10;
    public static final int MIXED_ACID_NITRIC_MB = 10;
    /**
     * The output adds up both inputs: 10 mB sulfuric plus 10 mB nitric gives 20 mB.
     */
    public static final int MIXED_ACID_OUTPUT_MB = 20;
    /**
     * At 20 ticks per second, 4800 ticks is four minutes.
     */
    public static final int MIXED_ACID_DURATION_TICKS = 4800;

    public static final int GLYCEROL_FAT_MB = 10;
    public static final int GLYCEROL_LYE_MB = 1;
    public static final int GLYCEROL_OUTPUT_MB = 10;
    public static final int GLYCEROL_DURATION_TICKS = 4800;

    public static final int NITROGLYCERIN_GLYCEROL_MB = 250;
    public static final int NITROGLYCERIN_MIXED_ACID_MB = 250;
    /**
     * The two 250 mB inputs total 500 mB, but only 250 mB comes out, so half the volume is lost.
     */
    public static final int NITROGLYCERIN_OUTPUT_MB = 250;
    /**
     * 19200 ticks is four times the 4800 used for mixed acid and glycerol, which makes sixteen
     * minutes.
     */
    public static final int NITROGLYCERIN_DURATION_TICKS = 19200;

    public static final int FUSE_CORD_NITROGLYCERIN_MB = 10;
    public static final int FUSE_CORD_STRING_COUNT = 1;
    public static final int FUSE_CORD_OUTPUT_COUNT = 1;
    public static final int FUSE_CORD_DURATION_TICKS = 0;

    public static final int CRUDE_COMPOUND_NITRO_MB = 220;
    public static final int CRUDE_COMPOUND_DIRT_COUNT = 1;
    public static final int CRUDE_COMPOUND_OUTPUT_COUNT = 1;
    public static final int CRUDE_COMPOUND_DURATION_TICKS = 0;

    public static final int STABLE_COMPOUND_NITRO_MB = 220;
    public static final int STABLE_COMPOUND_CLAY_COUNT = 1;
    /**
     * 220 mB with one clay gives four compounds, so each one costs 55 mB.
     */
    public static final int STABLE_COMPOUND_OUTPUT_COUNT = 4;
    public static final int STABLE_COMPOUND_DURATION_TICKS = 0;

    /**
     * Doubling the nitroglycerin to 440 mB doubles the output to eight, which keeps the same 55 mB
     * per compound.
     */
    public static final int REINFORCED_COMPOUND_NITRO_MB = 440;
    public static final int REINFORCED_COMPOUND_KAOLIN_COUNT = 1;
    public static final int REINFORCED_COMPOUND_OUTPUT_COUNT = 8;
    public static final int REINFORCED_COMPOUND_DURATION_TICKS = 0;

    // Dynamite defaults
    public static final int DYNAMITE_STICK_COMPOUND_COUNT = 2;
    public static final int DYNAMITE_STICK_FUSE_COUNT = 1;
    public static final int DYNAMITE_STICK_OUTPUT_COUNT = 1;

    // Blasting cap defaults
    public static final int BLASTING_CAP_OUTPUT_COUNT = 5;

    // Clay powder defaults
    public static final float CLAY_POWDER_MIN_TEMP = 1400f;
    public static final float CLAY_POWDER_CHANCE = 0.8f;
    public static final int CLAY_POWDER_OUTPUT_COUNT = 1;

    private RecipeConstants() {
    }
}
