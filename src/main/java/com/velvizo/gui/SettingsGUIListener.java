/*
 * Intercepts clicks in any inventory view whose title equals the settings GUI title. It cancels
 * every such click so no item can be moved, then dispatches the raw slots 10, 12, 14 and 16 to
 * handlers. Three of the handlers step or toggle a config value, save it, reload the config
 * manager and reopen a freshly built GUI. The fourth forces a cleanup and closes the inventory.
 */
package com.velvizo.gui;

import com.velvizo.ServerOptimizer;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class SettingsGUIListener implements Listener {
    private final ServerOptimizer plugin;

    public SettingsGUIListener(ServerOptimizer plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getWhoClicked();

        // The view is recognized only by its title text, so any other inventory with the same
        // colored title is treated the same way.
        if (!event.getView().getTitle().equals(ChatColor.DARK_PURPLE + "Server Optimizer Settings")) {
            return;
        }

        // The click is cancelled before the empty-slot check, so even clicks on empty slots or in
        // the player's own inventory are blocked while this view is open.
        event.setCancelled(true);

        if (event.getCurrentItem() == null) {
            return;
        }

        // Raw slots 0-26 belong to the settings inventory, so clicks in the player's own inventory are ignored
        switch (event.getRawSlot()) {
            case 10: // Cleanup Interval
                handleCleanupIntervalClick(player);
                break;
            case 12: // Memory Target
                handleMemoryTargetClick(player);
                break;
            case 14: // Chunk Management
                handleChunkManagementClick(player);
                break;
            case 16: // Force Cleanup
                handleForceCleanupClick(player);
                break;
        }
    }

    private void handleCleanupIntervalClick(Player player) {
        int currentInterval = plugin.getConfigManager().getCleanupInterval();
        // The interval steps up by 5 while below 30, then wraps to 5; for example 25 goes to 30
        // and 30 goes to 5, while an off-step 28 goes to 33 and then 33 goes to 5.
        int newInterval = currentInterval < 30 ? currentInterval + 5 : 5;
        
        // Update config
        plugin.getConfig().set("cleanup.interval", newInterval);
        // The value is written to the plugin config and saved to disk before the config manager is
        // reloaded.
        plugin.saveConfig();
        plugin.getConfigManager().reloadConfig();
        
        // Restart cleanup task
        plugin.getCleanupManager().stopCleanupTask();
        plugin.getCleanupManager().startCleanupTask();
        
        player.sendMessage(ChatColor.GREEN + "Cleanup interval set to " + newInterval + " minutes!");
        // A new GUI is opened because the open inventory's lore was fixed when it was built and
        // would still show the old value.
        new SettingsGUI(plugin).openInventory(player);
    }

    private void handleMemoryTargetClick(Player player) {
        int currentTarget = plugin.getConfigManager().getMemoryTarget();
        // The target steps up by 256 MB while below 2048, then wraps to 512; for example 1792 goes
        // to 2048 and 2048 goes to 512.
        int newTarget = currentTarget < 2048 ? currentTarget + 256 : 512;
        
        // Update config
        plugin.getConfig().set("memory.target", newTarget);
        plugin.saveConfig();
        plugin.getConfigManager().reloadConfig();
        
        player.sendMessage(ChatColor.GREEN + "Memory target set to " + newTarget + "MB!");
        new SettingsGUI(plugin).openInventory(player);
    }

    private void handleChunkManagementClick(Player player) {
        boolean currentState = plugin.getConfigManager().isChunkManagementEnabled();
        
        // Update config
        plugin.getConfig().set("chunk-management.enabled", !currentState);
        plugin.saveConfig();
        plugin.getConfigManager().reloadConfig();
        
        // Start or stop chunk management
        if (!currentState) {
            plugin.getChunkManager().startChunkManagement();
        } else {
            plugin.getChunkManager().stopChunkManagement();
        }
        
        player.sendMessage(ChatColor.GREEN + "Chunk management " + (!currentState ? "enabled" : "disabled") + "!");
        new SettingsGUI(plugin).openInventory(player);
    }

    private void handleForceCleanupClick(Player player) {
        plugin.getCleanupManager().forceCleanup();
        player.sendMessage(ChatColor.GREEN + "Forced cleanup initiated!");
        // Unlike the other handlers, this one closes the inventory instead of reopening the GUI,
        // because no displayed value changes.
        player.closeInventory();
    }
}
