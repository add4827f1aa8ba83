// Stand-in for Minecraft 1.20.1: finds resources in the loaded jars' assets.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Optional<URL> m_213713_(ResourceLocation id);
}
