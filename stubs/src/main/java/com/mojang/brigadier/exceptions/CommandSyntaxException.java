// Stand-in for Mojang Brigadier.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(CommandExceptionType type, Message message) {
        // The type argument is dropped here; Brigadier keeps it for getType().
        super(message.getString());
    }
}
