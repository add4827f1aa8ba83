// Stand-in host: a child-first class loader passing each game, stand-in and mod class through Mixin.
package host.boot;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

public class GameLoader extends URLClassLoader {
    static {
        ClassLoader.registerAsParallelCapable();
    }

    public GameLoader(URL[] urls, ClassLoader parent) { super(urls, parent); }

    byte[] bytes(String name) throws IOException {
        URL u = findResource(name.replace('.', '/') + ".class");
        if (u == null) return null;
        try (InputStream in = u.openStream()) {
            return in.readAllBytes();
        }
    }

    @Override protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c != null) return c;
            byte[] b = null;
            try {
                if (!name.startsWith("host.boot.")) b = bytes(name);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
            if (b == null) return getParent().loadClass(name);
            b = Service.transformer.transformClassBytes(name, name, b);
            return defineClass(name, b, 0, b.length);
        }
    }
}
