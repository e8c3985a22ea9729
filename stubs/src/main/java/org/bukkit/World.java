// Stand-in of Bukkit's World: loaded chunks, tile entities and entities, with its spawn at (0, 64, 0).
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class World {
    final Set<Chunk> loaded = new LinkedHashSet<>();
    final Map<Chunk, List<BlockState>> tileEntities = new HashMap<>();
    final List<Entity> entities = new ArrayList<>();
    private final Server server;
    private final String name;

    World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Chunk[] getLoadedChunks() {
        return loaded.toArray(new Chunk[0]);
    }

    public List<Player> getPlayers() {
        return getEntitiesByClass(Player.class);
    }

    /**
     * The spawn is fixed here, unlike Bukkit, which returns the world's set spawn.
     */
    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0);
    }

    public List<Entity> getEntities() {
        return List.copyOf(entities);
    }

    public <T extends Entity> List<T> getEntitiesByClass(Class<T> type) {
        return entities.stream().filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * Only prints a line; nothing is written to disk.
     */
    public void save() {
        server.print("Saved world " + name);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    Chunk loadChunk(int x, int z) {
        Chunk chunk = new Chunk(this, x, z);
        loaded.add(chunk);
        return chunk;
    }
}
