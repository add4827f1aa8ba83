// Stand-in for Minecraft 1.20.1 with Forge's tick events: a server with one flat overworld.
package net.minecraft.server;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer implements CommandSource {
    private static final Logger LOGGER = LogManager.getLogger("Minecraft");
    private final Thread serverThread = Thread.currentThread();
    private final ServerLevel overworld;
    private final Commands commands = new Commands();
    private volatile boolean running = true;
    private int tickCount;

    public MinecraftServer(File worldFolder) {
        overworld = new ServerLevel(this, Level.f_46428_, new File(worldFolder, "data"));
    }

    public boolean m_18695_() { return Thread.currentThread() == serverThread; }

    public int m_129921_() { return tickCount; }

    public ServerLevel m_129783_() { return overworld; }

    /**
     * Only the overworld exists here, so any other dimension gives null, where the game also has
     * the nether and the end.
     */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return dimension.equals(Level.f_46428_) ? overworld : null; }

    public Commands m_129892_() { return commands; }

    public CommandSourceStack m_129893_() { return new CommandSourceStack(this, new Vec3(0, 0, 0), overworld, 4); }

    public void m_5705_(BooleanSupplier hasTimeLeft) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        tickCount++;
        overworld.m_8793_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public boolean m_130010_() { return running; }

    /**
     * The wait flag is ignored here, while the game joins the server thread when it is true.
     */
    public void m_7570_(boolean wait) { running = false; }

    public void m_7041_() {
        LOGGER.info("Stopping server");
        overworld.m_8895_().m_78151_();
    }

    @Override public void m_213846_(Component message) { LOGGER.info(message.getString()); }
}
