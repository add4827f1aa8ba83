// Stand-in for Minecraft 1.20.1: a level's saved data, saved as NAME.dat files of serialized tags.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final File folder;

    public DimensionDataStorage(File folder) { this.folder = folder; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            File f = new File(folder, n + ".dat");
            if (!f.exists()) return create.get();
            // Reads a Java-serialized tag, not Minecraft's compressed NBT, and a failed read
            // throws where Minecraft logs it and starts fresh.
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
                return load.apply((CompoundTag) in.readObject());
            } catch (Exception e) {
                throw new IllegalStateException("Could not load " + f, e);
            }
        });
    }

    public void m_78151_() {
        folder.mkdirs();
        cache.forEach((name, data) -> {
            if (!data.m_77764_()) return;
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, name + ".dat")))) {
                out.writeObject(data.m_7176_(new CompoundTag()));
            } catch (Exception e) {
                throw new IllegalStateException("Could not save " + name, e);
            }
            data.m_77760_(false);
        });
    }
}
