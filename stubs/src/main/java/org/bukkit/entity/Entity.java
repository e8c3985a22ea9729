// Stand-in of Bukkit's Entity: something in a world at a place, aged one tick each server tick.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
    private final Location location;
    private final boolean persistent;
    private int ticksLived;

    public Entity(Location location, boolean persistent) {
        this.location = location;
        this.persistent = persistent;
    }

    public Location getLocation() {
        return location;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public int getTicksLived() {
        return ticksLived;
    }

    public void setTicksLived(int ticksLived) {
        this.ticksLived = ticksLived;
    }

    public void remove() {
        location.getWorld().removeEntity(this);
    }
}
