/*
 * Periodically unloads chunks that no player is near. A chunk is kept if it is the world's spawn
 * chunk or holds tile entities. The timer starts only when chunk management is enabled in the
 * config, and stopChunkManagement cancels it.
 */
package com.velvizo.managers;

import com.velvizo.ServerOptimizer;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class ChunkManager {
    private final ServerOptimizer plugin;
    private BukkitTask chunkTask;
    
    public ChunkManager(ServerOptimizer plugin) {
        this.plugin = plugin;
    }
    
    public void startChunkManagement() {
        if (!plugin.getConfigManager().isChunkManagementEnabled()) return;
        
        // 600 ticks at 20 ticks per second is 30 seconds, used for both the first delay and the
        // period; unload(true) saves the chunk as it unloads.
        chunkTask = new BukkitRunnable() {
            @Override
            public void run() {
                for (World world : plugin.getServer().getWorlds()) {
                    for (Chunk chunk : world.getLoadedChunks()) {
                        if (!isChunkActive(chunk) && !isChunkEssential(chunk)) {
                            chunk.unload(true);
                        }
                    }
                }
            }
        }.runTaskTimer(plugin, 600L, 600L); // Run every 30 seconds
    }
    
    /**
     * Active means some player in the chunk's world is within 64 blocks of the chunk's block at
     * local x 8, y 64, z 8; MemoryManager also relies on this.
     */
    public boolean isChunkActive(Chunk chunk) {
        return chunk.getWorld().getPlayers().stream()
            .anyMatch(p -> p.getLocation().distance(chunk.getBlock(8, 64, 8).getLocation()) <= 64);
    }
    
    private boolean isChunkEssential(Chunk chunk) {
        return chunk.getWorld().getSpawnLocation().getChunk().equals(chunk) ||
               chunk.getTileEntities().length > 0;
    }
    
    public void stopChunkManagement() {
        if (chunkTask != null) {
            chunkTask.cancel();
            chunkTask = null;
        }
    }
}
