// Stand-in for Minecraft 1.20.1: the command dispatcher with setblock, data get block, item replace block, stop.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Clearable;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(m_82127_("setblock").requires(s -> s.m_6761_(2))
                .then(m_82129_("pos", BlockPosArgument.m_118239_()).then(m_82129_("block", StringArgumentType.greedyString()).executes(c -> {
                    BlockPos p = BlockPosArgument.m_118242_(c, "pos");
                    ServerLevel level = c.getSource().m_81372_();
                    BlockState st = BlockStateParser.m_245437_(level.m_246945_(Registries.f_256747_), StringArgumentType.getString(c, "block"), true).f_234748_();
                    Clearable.m_18908_(level.m_7702_(p));
                    if (!level.m_7731_(p, st, 2)) throw new CommandSyntaxException("Could not set the block");
                    c.getSource().m_288197_(() -> Component.m_237113_("Changed the block at " + p.m_123344_()), true);
                    return 1;
                }))));
        // Prints the whole tag; the game's command also accepts an NBT path and a scale.
        dispatcher.register(m_82127_("data").requires(s -> s.m_6761_(2)).then(m_82127_("get").then(m_82127_("block")
                .then(m_82129_("pos", BlockPosArgument.m_118239_()).executes(c -> {
                    BlockPos p = BlockPosArgument.m_118242_(c, "pos");
                    BlockEntity be = c.getSource().m_81372_().m_7702_(p);
                    if (be == null) throw new CommandSyntaxException("The target block is not a block entity");
                    c.getSource().m_288197_(() -> Component.m_237113_(p.m_123344_() + " has the following block data: " + be.m_187480_()), false);
                    return 1;
                })))));
        dispatcher.register(m_82127_("item").requires(s -> s.m_6761_(2)).then(m_82127_("replace").then(m_82127_("block")
                .then(m_82129_("pos", BlockPosArgument.m_118239_()).then(m_82129_("slot", StringArgumentType.word())
                .then(m_82127_("with").then(m_82129_("item", StringArgumentType.greedyString()).executes(c -> {
                    BlockPos p = BlockPosArgument.m_118242_(c, "pos");
                    int slot = Integer.parseInt(StringArgumentType.getString(c, "slot").replace("container.", ""));
                    String[] item = StringArgumentType.getString(c, "item").split(" ");
                    if (!(c.getSource().m_81372_().m_7702_(p) instanceof Container box) || slot >= box.m_6643_())
                        throw new CommandSyntaxException("Target block at " + p.m_123344_() + " has no slot " + slot);
                    ItemStack stack = new ItemStack(new ResourceLocation(item[0]), item.length > 1 ? Integer.parseInt(item[1]) : 1);
                    box.m_6836_(slot, stack);
                    c.getSource().m_288197_(() -> Component.m_237113_("Replaced a slot at " + p.m_123344_() + " with " + stack), true);
                    return 1;
                }))))))));
        dispatcher.register(m_82127_("stop").requires(s -> s.m_6761_(4)).executes(c -> {
            c.getSource().m_288197_(() -> Component.m_237113_("Stopping the server"), true);
            c.getSource().m_81377_().m_7570_(false);
            return 1;
        }));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    public int m_230957_(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        } catch (RuntimeException e) {
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: " + e));
        }
        return 0;
    }
}
