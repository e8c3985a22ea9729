// Stand-in of Bukkit's Material: the item types the plug-in shows in its menu.
package org.bukkit;

public enum Material {
    CLOCK, COMPARATOR, GRASS_BLOCK, REDSTONE
}
