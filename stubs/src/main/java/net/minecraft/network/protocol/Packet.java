// Stand-in for Minecraft: packets are built but never sent in the single-player stand-in.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
