// Stand-in for Mojang Brigadier.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
