// Stand-in for brigadier.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) {
        LiteralArgumentBuilder<S> node = root;
        for (String word : input.trim().split(" +")) {
            node = node.getChild(word);
            if (node == null || !node.getRequirement().test(source)) {
                // Brigadier reports this as CommandSyntaxException and also parses non-literal
                // arguments.
                throw new IllegalArgumentException("Unknown or incomplete command, see below for error");
            }
        }
        if (node.getCommand() == null) {
            throw new IllegalArgumentException("Unknown or incomplete command, see below for error");
        }
        return node.getCommand().run(new CommandContext<>(source));
    }
}
