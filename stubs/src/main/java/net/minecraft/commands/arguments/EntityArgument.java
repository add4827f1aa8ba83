// Stand-in for Minecraft 1.20.1: an entity argument, given as a connected player's name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument m_91449_() { return new EntityArgument(); }

    public static EntityArgument m_91466_() { return new EntityArgument(); }

    @Override public String parse(StringReader r) throws CommandSyntaxException { return r.readUnquotedString(); }

    public static Entity m_91452_(CommandContext<CommandSourceStack> c, String name) throws CommandSyntaxException {
        return m_91474_(c, name);
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> c, String name) throws CommandSyntaxException {
        String player = c.getArgument(name, String.class);
        for (ServerPlayer p : c.getSource().m_81377_().m_129783_().m_6907_())
            if (p.m_6302_().equals(player)) return p;
        throw new CommandSyntaxException("No player was found");
    }
}
