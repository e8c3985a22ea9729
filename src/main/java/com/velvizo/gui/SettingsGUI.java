/*
 * Builds a three-row, 27-slot chest inventory with no owner. It shows the cleanup interval, memory
 * target and chunk-management status in slots 10, 12 and 14, and a force-cleanup button in slot
 * 16. The values are read once, when the object is constructed. SettingsGUIListener handles the
 * clicks by matching the title and the raw slot numbers.
 */
package com.velvizo.gui;

import com.velvizo.ServerOptimizer;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SettingsGUI {
    private final ServerOptimizer plugin;
    private final Inventory inventory;

    public SettingsGUI(ServerOptimizer plugin) {
        this.plugin = plugin;
        // The title string is what SettingsGUIListener compares against, so the two must stay
        // exactly equal, color code included.
        this.inventory = Bukkit.createInventory(null, 27, ChatColor.DARK_PURPLE + "Server Optimizer Settings");
        initializeItems();
    }

    /**
     * Slot numbers here must match the cases in SettingsGUIListener's switch, or clicks will
     * trigger the wrong action.
     */
    private void initializeItems() {
        // Cleanup Interval
        inventory.setItem(10, createGuiItem(
            Material.CLOCK,
            ChatColor.GOLD + "Cleanup Interval",
            ChatColor.GRAY + "Current: " + plugin.getConfigManager().getCleanupInterval() + " minutes",
            ChatColor.YELLOW + "Click to change!"
        ));

        // Memory Target
        inventory.setItem(12, createGuiItem(
            Material.COMPARATOR,
            ChatColor.GOLD + "Memory Target",
            ChatColor.GRAY + "Current: " + plugin.getConfigManager().getMemoryTarget() + "MB",
            ChatColor.YELLOW + "Click to change!"
        ));

        // Chunk Management
        inventory.setItem(14, createGuiItem(
            Material.GRASS_BLOCK,
            ChatColor.GOLD + "Chunk Management",
            ChatColor.GRAY + "Status: " + (plugin.getConfigManager().isChunkManagementEnabled() ? "Enabled" : "Disabled"),
            ChatColor.YELLOW + "Click to toggle!"
        ));

        // Force Cleanup
        inventory.setItem(16, createGuiItem(
            Material.REDSTONE,
            ChatColor.GOLD + "Force Cleanup",
            ChatColor.GRAY + "Click to force item cleanup"
        ));
    }

    /**
     * Lore is varargs, so items may carry any number of lines; the force-cleanup item passes only
     * one.
     */
    private ItemStack createGuiItem(Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material, 1);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(Arrays.asList(lore));
        item.setItemMeta(meta);
        return item;
    }

    public void openInventory(Player player) {
        player.openInventory(inventory);
    }
}
