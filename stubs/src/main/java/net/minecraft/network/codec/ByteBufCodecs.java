// Stand-in for Minecraft.
package net.minecraft.network.codec;

public final class ByteBufCodecs {
    /**
     * Reads and writes nothing, unlike the game's variable-length long codec.
     */
    public static final StreamCodec<Object, Long> VAR_LONG = new StreamCodec<>() {};

    private ByteBufCodecs() {}
}
