// Stand-in of Bukkit's Player: holds a set of permissions, prints and keeps what he is sent, and has
// at most one open inventory view. Its toString, Object's, names the class Player, as the host's does.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Player extends HumanEntity implements CommandSender {
    private final Server server;
    private final String name;
    private final Set<String> permissions;
    private final List<String> messages = new ArrayList<>();
    private InventoryView view;

    public Player(Server server, String name, Location location, Set<String> permissions) {
        super(location);
        this.server = server;
        this.name = name;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public List<String> getMessages() {
        return messages;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.print("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    /** Replaces the open view and prints the inventory: its title, then each item with its lore. */
    public InventoryView openInventory(Inventory inventory) {
        view = new InventoryView(inventory, this);
        server.print("[" + name + "] opens " + view.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                server.print("[" + name + "]   " + slot + ": " + item.getType() + " " + meta.getDisplayName()
                    + " (" + String.join(" | ", meta.getLore()) + ")");
            }
        }
        return view;
    }

    public void closeInventory() {
        view = null;
    }

    public InventoryView getOpenInventory() {
        return view;
    }
}
