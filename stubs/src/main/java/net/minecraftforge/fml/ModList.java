// Stand-in for Forge: the ids of the loaded mods, set by the host.
package net.minecraftforge.fml;

import java.util.Set;

public class ModList {
    private static ModList instance;
    private final Set<String> mods;

    public ModList(Set<String> mods) {
        this.mods = mods;
        instance = this;
    }

    public static ModList get() { return instance; }

    public boolean isLoaded(String modId) { return mods.contains(modId); }
}
