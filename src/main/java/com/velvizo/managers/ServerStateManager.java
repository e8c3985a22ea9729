/*
 * Tracks whether resources have been released while no players are online. A 30-second timer and a
 * delayed check after each quit call unloadServer when nobody is online. unloadServer saves
 * worlds, removes non-persistent non-player entities, unloads every chunk but spawn, requests
 * garbage collection and marks the server unloaded; a join only sets the flag back. The timer
 * starts in the constructor, and the event handlers fire only once this listener is registered
 * with Bukkit.
 */
package com.velvizo.managers;

import com.velvizo.ServerOptimizer;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitTask;

public class ServerStateManager implements Listener {
    private final ServerOptimizer plugin;
    /**
     * Starts true so the first empty check unloads; the timer consults this flag, but the quit
     * check does not.
     */
    private boolean isServerLoaded = true;
    private BukkitTask checkTask;
    
    public ServerStateManager(ServerOptimizer plugin) {
        this.plugin = plugin;
        startPlayerCountCheck();
    }
    
    private void startPlayerCountCheck() {
        checkTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            if (Bukkit.getOnlinePlayers().isEmpty() && isServerLoaded) {
                unloadServer();
            }
        }, 600L, 600L); // Check every 30 seconds
    }
    
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        if (!isServerLoaded) {
            loadServer();
        }
    }
    
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // 100 ticks is 5 seconds; checking after the delay lets the quitting player leave the
        // online list, and if someone joins meanwhile nothing is unloaded.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (Bukkit.getOnlinePlayers().isEmpty()) {
                unloadServer();
            }
        }, 100L); // Wait 5 seconds to ensure player has fully left
    }
    
    private void unloadServer() {
        plugin.getLogger().info("No players online. Unloading server resources...");
        
        // Save each world and unload its contents
        for (World world : Bukkit.getWorlds()) {
            world.save();
            
            // Remove non-persistent entities except players
            for (Entity entity : world.getEntities()) {
                // Players are recognised by their toString containing "Player"; any other entity
                // whose text contains it is kept too.
                if (!entity.isPersistent() && !entity.toString().contains("Player")) {
                    entity.remove();
                }
            }
            
            // Unload all chunks except spawn
            for (Chunk chunk : world.getLoadedChunks()) {
                if (!chunk.equals(world.getSpawnLocation().getChunk())) {
                    chunk.unload(true);
                }
            }
        }
        
        // Clear memory
        System.gc();
        
        isServerLoaded = false;
        plugin.getLogger().info("Server resources unloaded. Memory usage reduced.");
    }
    
    private void loadServer() {
        plugin.getLogger().info("Player joining. Loading server resources...");
        // Only the flag changes here; nothing is reloaded by this class.
        isServerLoaded = true;
        
        // World and chunks will load automatically when needed
        plugin.getLogger().info("Server ready for players.");
    }
    
    public void stopTasks() {
        // The task is cancelled, but the field keeps its reference.
        if (checkTask != null) {
            checkTask.cancel();
        }
    }
    
    public boolean isServerLoaded() {
        return isServerLoaded;
    }
}
