// Stand-in for Brigadier: a node matching one fixed word.
package com.mojang.brigadier.tree;

import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(literal, null, command, requirement);
    }

    @Override public void parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.getRemaining().startsWith(getName())) {
            reader.setCursor(start + getName().length());
            if (!reader.canRead() || reader.peek() == ' ') return;
            reader.setCursor(start);
        }
        throw new CommandSyntaxException("Expected '" + getName() + "'");
    }
}
