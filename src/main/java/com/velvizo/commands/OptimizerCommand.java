/*
 * Handles /optimizer, which only players may run, and only with the serveroptimizer.admin
 * permission. With no arguments it opens the settings GUI. Otherwise it dispatches on the first
 * argument, ignoring case, to help, reload, cleanup or memory. The reload and cleanup subcommands
 * each need a further permission on top of admin. It always returns true, so Bukkit never shows a
 * usage message.
 */
package com.velvizo.commands;

import com.velvizo.ServerOptimizer;
import com.velvizo.gui.SettingsGUI;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class OptimizerCommand implements CommandExecutor {
    private final ServerOptimizer plugin;

    public OptimizerCommand(ServerOptimizer plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command blocks are rejected because both the GUI and the replies need a
        // Player.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be used by players!");
            return true;
        }

        Player player = (Player) sender;

        if (!player.hasPermission("serveroptimizer.admin")) {
            player.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
            return true;
        }

        if (args.length == 0) {
            // A new SettingsGUI is built on every call, so the item lore shows the config values
            // as they are right now.
            new SettingsGUI(plugin).openInventory(player);
            return true;
        }

        // Lowercasing lets "RELOAD" match "reload"; any arguments after the first are ignored.
        switch (args[0].toLowerCase()) {
            case "help":
                sendHelpMessage(player);
                break;
            case "reload":
                // This permission is checked in addition to serveroptimizer.admin, so a player
                // needs both to reload.
                if (player.hasPermission("serveroptimizer.reload")) {
                    plugin.getConfigManager().reloadConfig();
                    player.sendMessage(ChatColor.GREEN + "Configuration reloaded successfully!");
                } else {
                    player.sendMessage(ChatColor.RED + "You don't have permission to reload the configuration!");
                }
                break;
            case "cleanup":
                if (player.hasPermission("serveroptimizer.cleanup")) {
                    plugin.getCleanupManager().forceCleanup();
                    player.sendMessage(ChatColor.GREEN + "Forced cleanup initiated!");
                } else {
                    player.sendMessage(ChatColor.RED + "You don't have permission to force cleanup!");
                }
                break;
            case "memory":
                showMemoryInfo(player);
                break;
            default:
                player.sendMessage(ChatColor.RED + "Unknown command. Use /optimizer help for commands.");
                break;
        }

        // Returning true for every path, including unknown subcommands, keeps Bukkit from printing
        // the descriptor's usage text.
        return true;
    }

    private void showMemoryInfo(Player player) {
        Runtime runtime = Runtime.getRuntime();
        // Byte counts are converted to MB by integer division, which truncates; for example
        // 1,610,612,736 bytes becomes 1536 MB.
        long maxMemory = runtime.maxMemory() / (1024 * 1024);
        long allocatedMemory = runtime.totalMemory() / (1024 * 1024);
        long freeMemory = runtime.freeMemory() / (1024 * 1024);
        // Used memory comes from the already truncated MB values, so it can be off by one MB; for
        // example 1024 allocated minus 300 free gives 724.
        long usedMemory = allocatedMemory - freeMemory;
        
        player.sendMessage(ChatColor.GOLD + "=== Server Memory Information ===");
        player.sendMessage(ChatColor.YELLOW + "Actually Used Memory: " + ChatColor.WHITE + usedMemory + "MB");
        player.sendMessage(ChatColor.YELLOW + "Allocated Memory: " + ChatColor.WHITE + allocatedMemory + "MB");
        player.sendMessage(ChatColor.YELLOW + "Maximum Memory: " + ChatColor.WHITE + maxMemory + "MB");
        player.sendMessage(ChatColor.YELLOW + "Target Memory: " + ChatColor.WHITE + plugin.getConfigManager().getMemoryTarget() + "MB");
        
        // The mode line depends only on the server-state manager's flag, not on the numbers shown
        // above it.
        if (plugin.getServerStateManager().isServerLoaded()) {
            player.sendMessage(ChatColor.GREEN + "Server is fully loaded - running normal optimizations");
        } else {
            player.sendMessage(ChatColor.AQUA + "Server is in low-memory mode - most resources unloaded");
        }
    }

    private void sendHelpMessage(Player player) {
        player.sendMessage(ChatColor.GOLD + "=== ServerOptimizer Commands ===");
        player.sendMessage(ChatColor.YELLOW + "/optimizer " + ChatColor.WHITE + "- Open settings GUI");
        player.sendMessage(ChatColor.YELLOW + "/optimizer help " + ChatColor.WHITE + "- Show this help message");
        player.sendMessage(ChatColor.YELLOW + "/optimizer reload " + ChatColor.WHITE + "- Reload configuration");
        player.sendMessage(ChatColor.YELLOW + "/optimizer cleanup " + ChatColor.WHITE + "- Force cleanup");
        player.sendMessage(ChatColor.YELLOW + "/optimizer memory " + ChatColor.WHITE + "- Show actual memory usage");
    }
}
