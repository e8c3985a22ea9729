// Stand-in of Bukkit's Item: a dropped item, persistent as the host's are.
package org.bukkit.entity;

import org.bukkit.Location;

public class Item extends Entity {
    public Item(Location location) {
        super(location, true);
    }
}
