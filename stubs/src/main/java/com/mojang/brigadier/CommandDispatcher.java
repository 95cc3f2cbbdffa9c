// Stand-in for Mojang Brigadier.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {
    }

    // Adds the command under the root, merging with an existing literal of the same name.
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> build = command.build();
        root.addChild(build);
        return build;
    }

    // Literal-only parsing: each space-separated word must name a usable child of the previous node.
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        for (String word : input.split(" ", -1)) {
            CommandNode<S> child = node.getChild(word);
            if (child == null || !child.canUse(source)) {
                throw UNKNOWN_COMMAND.create();
            }
            node = child;
        }
        Command<S> command = node.getCommand();
        if (command == null) {
            throw UNKNOWN_COMMAND.create();
        }
        return command.run(new CommandContext<>(source));
    }
}
