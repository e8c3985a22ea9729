/*
 * Every 15 seconds, compares heap figures from Runtime, in whole megabytes, against the configured
 * target and against current usage plus a 64 MB buffer. When the heap exceeds either, it removes
 * dropped items older than two minutes. It also saves worlds, unloads chunks with no player nearby
 * except spawn, and requests garbage collection. Usage is logged when it has moved more than 50 MB
 * since the last log, and chunk activity comes from the plugin's ChunkManager.
 */
package com.velvizo.managers;

import com.velvizo.ServerOptimizer;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class MemoryManager {
    private final ServerOptimizer plugin;
    private BukkitTask memoryTask;
    /**
     * Used megabytes at the last log line; starting at 0 means the first optimization logs
     * whenever usage exceeds 50 MB.
     */
    private long lastLoggedMemory = 0;
    private static final int BUFFER_MB = 64;
    
    public MemoryManager(ServerOptimizer plugin) {
        this.plugin = plugin;
    }
    
    public void startMemoryMonitoring() {
        memoryTask = new BukkitRunnable() {
            @Override
            public void run() {
                optimizeMemory();
            }
        }.runTaskTimer(plugin, 300L, 300L); // Run every 15 seconds
    }
    
    private void optimizeMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Dividing by 1048576 converts bytes to whole megabytes, truncating.
        long maxMemory = runtime.maxMemory() / 1048576;
        long totalMemory = runtime.totalMemory() / 1048576;
        long freeMemory = runtime.freeMemory() / 1048576;
        long usedMemory = totalMemory - freeMemory;
        
        long targetMemory = plugin.getConfigManager().getMemoryTarget();
        long idealAllocation = usedMemory + BUFFER_MB;
        
        // Example: total 2048 MB and free 1500 MB give used 548 and ideal 612, so a heap above 712
        // MB triggers, as does any heap above the target.
        if (totalMemory > targetMemory || totalMemory > idealAllocation + 100) {
            // Cull entities
            cullEntities();
            
            // Clear caches
            clearCaches();
            
            // Force garbage collection
            System.gc();
            
            // Create temporary object to trigger memory release
            byte[] temp = new byte[(int)Math.min(freeMemory / 2 * 1048576, Integer.MAX_VALUE - 8)];
            // The array above requests half the free megabytes as bytes, capped at
            // Integer.MAX_VALUE - 8; 1500 MB free allocates 786432000 bytes before the reference
            // is dropped.
            temp = null;
            System.gc();
            
            // Log memory statistics if significant change
            if (Math.abs(usedMemory - lastLoggedMemory) > 50) {
                plugin.getLogger().info("Memory optimization performed. " +
                                      "Current usage: " + usedMemory + "MB, " +
                                      "Allocated: " + totalMemory + "MB");
                lastLoggedMemory = usedMemory;
            }
        }
    }
    
    private void cullEntities() {
        for (World world : Bukkit.getWorlds()) {
            for (Entity entity : world.getEntities()) {
                if (shouldRemoveEntity(entity)) {
                    entity.remove();
                }
            }
        }
    }
    
    private boolean shouldRemoveEntity(Entity entity) {
        if (entity instanceof Item) {
            Item item = (Item) entity;
            // Age in ticks: 2400 ticks at 20 per second is 120 seconds; non-item entities are
            // never removed here.
            return item.getTicksLived() > 2400; // 2 minutes
        }
        return false;
    }
    
    private void clearCaches() {
        // Save worlds
        for (World world : Bukkit.getWorlds()) {
            world.save();
            
            // Unload inactive chunks
            for (Chunk chunk : world.getLoadedChunks()) {
                // Unlike ChunkManager's rule, chunks holding tile entities are not kept here; only
                // the spawn chunk and chunks near players stay loaded.
                if (!plugin.getChunkManager().isChunkActive(chunk) && 
                    !chunk.equals(world.getSpawnLocation().getChunk())) {
                    chunk.unload(true);
                }
            }
        }
    }
    
    public void stopMemoryMonitoring() {
        if (memoryTask != null) {
            memoryTask.cancel();
            memoryTask = null;
        }
    }
}
