// Stand-in of Bukkit's static entry point: it forwards to the running stand-in Server.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static Server server;

    private Bukkit() {
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }

    public static Collection<Player> getOnlinePlayers() {
        return List.copyOf(server.players.values());
    }

    public static void broadcastMessage(String message) {
        server.print("[broadcast] " + message);
    }

    /**
     * The owner is ignored here; Bukkit keeps it as the inventory's holder.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(size, title);
    }
}
