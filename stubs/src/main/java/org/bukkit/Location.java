// Stand-in of Bukkit's Location: a point in a world.
package org.bukkit;

public class Location {
    private final World world;
    private final double x;
    private final double y;
    private final double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double distance(Location other) {
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }

    /** The chunk holding this point, which is loaded if it was not. */
    public Chunk getChunk() {
        return world.loadChunk((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
    }
}
