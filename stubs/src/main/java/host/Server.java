// Stand-in host, game half: loads the mod as Forge would (ModList, @Mod class, @Mod.EventBusSubscriber classes
// for the client side, config files, common setup), starts the server (commands, OPAC's addon event) and runs it
// at 20 ticks a second, each tick followed by a client tick and one render frame, with console lines from stdin
// run between ticks. The first player to join is the local player of the client in this process.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;

import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joml.Matrix4f;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import xaero.pac.OpenPartiesAndClaims;

public final class Server {
    private static final Logger LOG = LogManager.getLogger("Host");
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final String EOF = new String("end of input");

    private static ServerPlayer localPlayer;
    private static long lastRenderLog;

    public static void main(String[] args) throws Exception {
        Path mod = Path.of(args[0]).toAbsolutePath();
        boolean opac = !List.of(args).contains("--no-opac");
        Set<String> mods = new HashSet<>(Set.of("minecraft", "forge", "veilward", "jujutsucraft", "jujutsuslop"));
        if (opac) mods.add("openpartiesandclaims");
        new ModList(mods);
        loadMod(mod);
        for (ModConfig c : ModLoadingContext.get().configs) {
            Path file = Path.of("config", c.fileName());
            if (!Files.exists(file)) continue;
            try (Reader r = Files.newBufferedReader(file)) {
                ((ForgeConfigSpec) c.spec()).acceptConfig(new TomlParser().parse(r));
            }
            LOG.info("Loaded config {}", file);
        }
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        FMLJavaModLoadingContext.get().getModEventBus().post(setup);
        setup.runWork();

        MinecraftServer server = new MinecraftServer(Files.createTempDirectory("veilward-world").toFile());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        server.m_129892_().m_82094_().register(Commands.m_82127_("join").then(Commands.m_82129_("name", StringArgumentType.word())
                .then(join(false).then(Commands.m_82127_("vanilla").executes(c -> join(c, true))))));
        if (opac) OpenPartiesAndClaims.serverStarted(server);
        LOG.info("Done! Veil Ward host is running; type commands, or stop.");
        run(server);
    }

    /** Reads the mod's classes without loading them: constructs the @Mod class, registers the subscribers. */
    private static void loadMod(Path mod) throws Exception {
        List<ClassNode> classes = new ArrayList<>();
        try (FileSystem zip = Files.isDirectory(mod) ? null : FileSystems.newFileSystem(URI.create("jar:" + mod.toUri()), Map.of());
             Stream<Path> files = Files.walk(zip == null ? mod : zip.getPath("/"))) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassNode n = new ClassNode();
                new ClassReader(Files.readAllBytes(p)).accept(n, ClassReader.SKIP_CODE);
                classes.add(n);
            }
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (ClassNode n : classes)
            for (AnnotationNode a : n.visibleAnnotations == null ? List.<AnnotationNode>of() : n.visibleAnnotations)
                if (a.desc.equals(MOD)) {
                    ModLoadingContext.get().modId = (String) a.values.get(1);
                    Class.forName(n.name.replace('/', '.'), true, loader).getConstructor().newInstance();
                }
        for (ClassNode n : classes)
            for (AnnotationNode a : n.visibleAnnotations == null ? List.<AnnotationNode>of() : n.visibleAnnotations) {
                if (!a.desc.equals(SUBSCRIBER)) continue;
                Map<String, Object> v = new HashMap<>();
                for (int i = 0; a.values != null && i < a.values.size(); i += 2) v.put((String) a.values.get(i), a.values.get(i + 1));
                if (v.get("value") instanceof List<?> sides && sides.stream().noneMatch(s -> ((String[]) s)[1].equals("CLIENT"))) continue;
                Class<?> c = Class.forName(n.name.replace('/', '.'), true, loader);
                boolean modBus = v.get("bus") instanceof String[] b && b[1].equals("MOD");
                (modBus ? FMLJavaModLoadingContext.get().getModEventBus() : MinecraftForge.EVENT_BUS).register(c);
            }
    }

    private static RequiredArgumentBuilder<CommandSourceStack, BlockPos> join(boolean vanilla) {
        return Commands.m_82129_("pos", BlockPosArgument.m_118239_()).executes(c -> join(c, vanilla));
    }

    /** join NAME X Y Z [vanilla]: a vanilla client reports no channels. */
    private static int join(CommandContext<CommandSourceStack> c, boolean vanilla) throws CommandSyntaxException {
        ServerLevel level = c.getSource().m_81372_();
        BlockPos p = BlockPosArgument.m_118242_(c, "pos");
        String name = StringArgumentType.getString(c, "name");
        ServerPlayer player = new ServerPlayer(level, name,
                new Connection(vanilla ? Map.of() : new HashMap<>(NetworkRegistry.CHANNELS), localPlayer == null));
        player.m_6034_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5);
        level.m_7967_(player);
        if (localPlayer == null) {
            localPlayer = player;
            Minecraft.m_91087_().f_91073_ = new ClientLevel(level.m_46472_());
        }
        c.getSource().m_288197_(() -> Component.m_237113_(name + " joined the game"), false);
        return 1;
    }

    private static void run(MinecraftServer server) throws InterruptedException {
        LinkedBlockingQueue<String> console = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) console.add(line);
            } catch (Exception ignored) {
                // the console is gone: stop as at the end of input
            }
            console.add(EOF);
        }, "Console");
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (server.m_130010_()) {
            server.m_5705_(() -> true);
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            renderFrame();
            for (String line; (line = console.poll()) != null; ) {
                if (line == EOF) server.m_7570_(false);
                else if (!line.isBlank()) server.m_129892_().m_230957_(server.m_129893_(), line.trim());
            }
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L);
            else next = System.nanoTime();
        }
        server.m_7041_();
    }

    /** One frame from the local player's position; logs, once a second while anything is drawn, what was drawn. */
    private static void renderFrame() {
        if (localPlayer == null) return;
        Camera camera = new Camera();
        camera.setPosition(new net.minecraft.world.phys.Vec3(localPlayer.m_20185_(), localPlayer.m_20186_(), localPlayer.m_20189_()));
        RenderSystem.newFrame();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, new PoseStack(), new Matrix4f(), camera));
        long now = System.nanoTime();
        if (RenderSystem.frameVertices == 0 || now - lastRenderLog < 1_000_000_000L) return;
        lastRenderLog = now;
        double[] c = {localPlayer.m_20185_(), localPlayer.m_20186_(), localPlayer.m_20189_()};
        float[] lo = RenderSystem.frameMin, hi = RenderSystem.frameMax;
        LOG.info("Render: {} vertices through {}; x {}..{} y {}..{} z {}..{}", RenderSystem.frameVertices, String.join(", ", RenderSystem.frameVia),
                Math.round(lo[0] + c[0]), Math.round(hi[0] + c[0]), Math.round(lo[1] + c[1]), Math.round(hi[1] + c[1]),
                Math.round(lo[2] + c[2]), Math.round(hi[2] + c[2]));
    }
}
