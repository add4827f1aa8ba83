// Stand-in host, game half: loads the mod as Forge would and runs the server, client and console at 20 TPS.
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

import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joml.Matrix4f;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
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
import xaero.pac.common.server.api.OpenPACServerAPI;

public final class Server {
    private static final Logger LOG = LogManager.getLogger("Host");
    private static final String EOF = new String("end of input");
    private static ServerPlayer localPlayer;
    private static long lastRenderLog;

    public static void main(String[] args) throws Exception {
        boolean opac = !List.of(args).contains("--no-opac");
        Set<String> mods = new HashSet<>(Set.of("minecraft", "forge", "veilward", "jujutsucraft", "jujutsuslop"));
        if (opac) mods.add("openpartiesandclaims");
        new ModList(mods);
        loadMod(Path.of(args[0]).toAbsolutePath());
        for (ModConfig c : ModLoadingContext.get().configs) {
            // Every registered config, whatever its type, is read from the config folder, and only
            // if the file exists; Forge keeps SERVER configs under the world's serverconfig folder
            // and writes a file of defaults when one is absent.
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
        // The join command exists only in this host, not in the game: players are spawned
        // in-process rather than logging in over a network connection, and the vanilla literal
        // gives the connection no mod channels.
        server.m_129892_().m_82094_().register(Commands.m_82127_("join").then(Commands.m_82129_("name", StringArgumentType.word())
                .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_()).executes(c -> join(c, false))
                .then(Commands.m_82127_("vanilla").executes(c -> join(c, true))))));
        if (opac) OpenPACServerAPI.serverStarted(server);
        LOG.info("Done! Type commands, or stop.");
        run(server);
    }

    private static void loadMod(Path mod) throws Exception {
        List<Map.Entry<String, AnnotationNode>> found = new ArrayList<>();
        try (FileSystem jar = Files.isDirectory(mod) ? null : FileSystems.newFileSystem(URI.create("jar:" + mod.toUri()), Map.of())) {
            for (Path p : (Iterable<Path>) Files.walk(jar == null ? mod : jar.getPath("/"))::iterator) {
                if (!p.toString().endsWith(".class")) continue;
                ClassNode n = new ClassNode();
                new ClassReader(Files.readAllBytes(p)).accept(n, ClassReader.SKIP_CODE);
                if (n.visibleAnnotations != null) n.visibleAnnotations.forEach(a -> found.add(Map.entry(n.name.replace('/', '.'), a)));
            }
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (Map.Entry<String, AnnotationNode> e : found) {
            if (!e.getValue().desc.equals("Lnet/minecraftforge/fml/common/Mod;")) continue;
            ModLoadingContext.get().modId = (String) e.getValue().values.get(1);
            Class.forName(e.getKey(), true, loader).getConstructor().newInstance();
        }
        for (Map.Entry<String, AnnotationNode> e : found) {
            AnnotationNode a = e.getValue();
            if (!a.desc.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) continue;
            Map<String, Object> v = new HashMap<>();
            for (int i = 0; a.values != null && i < a.values.size(); i += 2) v.put((String) a.values.get(i), a.values.get(i + 1));
            if (v.get("value") instanceof List<?> sides && sides.stream().noneMatch(s -> ((String[]) s)[1].equals("CLIENT"))) continue;
            Class<?> c = Class.forName(e.getKey(), true, loader);
            (v.get("bus") instanceof String[] b && b[1].equals("MOD") ? FMLJavaModLoadingContext.get().getModEventBus() : MinecraftForge.EVENT_BUS).register(c);
        }
    }

    private static int join(CommandContext<CommandSourceStack> c, boolean vanilla) throws CommandSyntaxException {
        BlockPos p = BlockPosArgument.m_118242_(c, "pos");
        String name = StringArgumentType.getString(c, "name");
        ServerPlayer player = new ServerPlayer(c.getSource().m_81372_(), name,
                new Connection(vanilla ? Map.of() : new HashMap<>(NetworkRegistry.CHANNELS), localPlayer == null));
        player.m_6034_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5);
        c.getSource().m_81372_().m_7967_(player);
        if (localPlayer == null) {
            localPlayer = player;
            Minecraft.m_91087_().f_91073_ = new ClientLevel(c.getSource().m_81372_().m_46472_());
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
            }
            console.add(EOF);
        }, "Console");
        reader.setDaemon(true);
        reader.start();
        for (long next = System.nanoTime(); server.m_130010_(); next += 50_000_000L) {
            server.m_5705_(() -> true);
            // Client tick events and the render pass run on this same thread, right after each
            // server tick, so their order is fixed; the game runs its integrated server on a
            // thread of its own.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            if (localPlayer != null) renderFrame(new Vec3(localPlayer.m_20185_(), localPlayer.m_20186_(), localPlayer.m_20189_()));
            for (String line; (line = console.poll()) != null; ) {
                if (line == EOF) server.m_7570_(false);
                else if (!line.isBlank()) server.m_129892_().m_230957_(server.m_129893_(), line.trim());
            }
            Thread.sleep(Math.max(0, (next + 50_000_000L - System.nanoTime()) / 1_000_000L));
        }
        server.m_7041_();
    }

    private static void renderFrame(Vec3 eye) {
        Camera camera = new Camera();
        camera.setPosition(eye);
        RenderSystem.newFrame();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, new PoseStack(), new Matrix4f(), camera));
        if (RenderSystem.frameVertices == 0 || System.nanoTime() - lastRenderLog < 1_000_000_000L) return;
        lastRenderLog = System.nanoTime();
        float[] lo = RenderSystem.frameMin, hi = RenderSystem.frameMax;
        LOG.info("Render: {} vertices through {}; x {}..{} y {}..{} z {}..{}", RenderSystem.frameVertices, RenderSystem.frameVia,
                Math.round(lo[0] + eye.f_82479_), Math.round(hi[0] + eye.f_82479_), Math.round(lo[1] + eye.f_82480_),
                Math.round(hi[1] + eye.f_82480_), Math.round(lo[2] + eye.f_82481_), Math.round(hi[2] + eye.f_82481_));
    }
}
