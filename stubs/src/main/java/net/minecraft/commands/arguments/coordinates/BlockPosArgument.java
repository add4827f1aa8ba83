// Stand-in for Minecraft 1.20.1: a block position argument, three integers.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

public class BlockPosArgument implements ArgumentType<Coordinates> {
    public static BlockPosArgument m_118239_() { return new BlockPosArgument(); }

    /**
     * Only absolute integers are read; the game also accepts relative ~ and local ^ coordinates.
     */
    @Override public Coordinates parse(StringReader r) throws CommandSyntaxException {
        int x = r.readInt();
        r.expect(' ');
        int y = r.readInt();
        r.expect(' ');
        BlockPos p = new BlockPos(x, y, r.readInt());
        return source -> p;
    }

    public static BlockPos m_118242_(CommandContext<CommandSourceStack> c, String name) throws CommandSyntaxException {
        BlockPos p = c.getArgument(name, Coordinates.class).m_119568_(c.getSource());
        if (!c.getSource().m_81372_().m_46805_(p)) throw new CommandSyntaxException("That position is out of this world!");
        return p;
    }
}
