// Stand-in for Minecraft 1.20.1: a dropped item (nothing in this host drops items).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemEntity(Level level) { super(level); }
}
