// Stand-in for Mojang Brigadier.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
