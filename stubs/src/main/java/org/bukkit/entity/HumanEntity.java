// Stand-in of Bukkit's HumanEntity: who clicks in an inventory.
package org.bukkit.entity;

import org.bukkit.Location;

public class HumanEntity extends Entity {
    public HumanEntity(Location location) {
        super(location, false);
    }
}
