// Stand-in host, boot half: boots Mixin and starts host.Server inside a GameLoader; args: mod jar [--no-opac].
package host.boot;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Main {
    public static void main(String[] args) throws Exception {
        Path mod = Path.of(args[0]).toAbsolutePath();
        URL stubs = Main.class.getProtectionDomain().getCodeSource().getLocation();
        Service.loader = new GameLoader(new URL[]{mod.toUri().toURL(), stubs}, Main.class.getClassLoader());
        MixinBootstrap.init();
        Manifest manifest;
        if (Files.isDirectory(mod)) {
            try (InputStream in = Files.newInputStream(mod.resolve("META-INF/MANIFEST.MF"))) {
                manifest = new Manifest(in);
            }
        } else {
            try (JarFile jar = new JarFile(mod.toFile())) {
                manifest = jar.getManifest();
            }
        }
        String configs = manifest.getMainAttributes().getValue("MixinConfigs");
        if (configs != null) for (String c : configs.split(",")) Mixins.addConfiguration(c.trim());
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        Thread.currentThread().setContextClassLoader(Service.loader);
        Service.loader.loadClass("host.Server").getMethod("main", String[].class).invoke(null, (Object) args);
    }
}
