// Stand-in for Forge: a mod's registered config, read from config/MODID-TYPE.toml.
package net.minecraftforge.fml.config;

public record ModConfig(Type type, IConfigSpec<?> spec, String modId) {
    public enum Type { COMMON, CLIENT, SERVER }

    public String fileName() { return modId + "-" + type.name().toLowerCase() + ".toml"; }
}
