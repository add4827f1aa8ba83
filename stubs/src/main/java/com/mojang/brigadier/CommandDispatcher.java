// Stand-in for Brigadier: the command tree; execute walks it word by word, trying the children in order.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) reader.expect(' ');
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            // Takes the first usable child whose parse ends at a space or at the end of input,
            // unlike Brigadier, which parses every relevant child and keeps the best result.
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                int start = reader.getCursor();
                try {
                    child.parse(reader, context);
                    if (!reader.canRead() || reader.peek() == ' ') {
                        next = child;
                        break;
                    }
                    error = new CommandSyntaxException("Incorrect argument for command at position " + start + ": " + input);
                } catch (CommandSyntaxException e) {
                    if (!(child instanceof LiteralCommandNode)) error = e;
                }
                reader.setCursor(start);
            }
            if (next == null) throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command: " + input);
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(context);
    }
}
