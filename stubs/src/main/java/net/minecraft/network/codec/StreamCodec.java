// Stand-in for Minecraft: the game's network codecs; the single-player stand-in sends no packets.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
}
