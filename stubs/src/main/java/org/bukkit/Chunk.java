// Stand-in of Bukkit's Chunk: a 16 x 16 column of a world, equal to any other for the same place.
package org.bukkit;

import java.util.List;
import java.util.Objects;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

public class Chunk {
    private final World world;
    private final int x;
    private final int z;

    Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    /** The block at chunk-relative x and z. */
    public Block getBlock(int blockX, int blockY, int blockZ) {
        return new Block(new Location(world, (x << 4) + blockX, blockY, (z << 4) + blockZ));
    }

    public BlockState[] getTileEntities() {
        return world.tileEntities.getOrDefault(this, List.of()).toArray(new BlockState[0]);
    }

    public boolean unload(boolean save) {
        return world.loaded.remove(this);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Chunk chunk && chunk.world == world && chunk.x == x && chunk.z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, z);
    }
}
