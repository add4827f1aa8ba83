// Stand-in for Minecraft 1.20.1: a registry lookup handed out by a level.
package net.minecraft.core;

public interface HolderLookup<T> extends HolderGetter<T> {
}
