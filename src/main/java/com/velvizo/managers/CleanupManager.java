/*
 * Runs a repeating cleanup cycle. Every configured number of minutes, a one-second countdown
 * starts and broadcasts warnings at the configured second marks. At zero it removes every dropped
 * item entity in all worlds and broadcasts the count. cleanupTask drives the cycle, while
 * countdownTask and countdown hold the running countdown; starting a countdown cancels any
 * previous one, so only one runs at a time.
 */
package com.velvizo.managers;

import com.velvizo.ServerOptimizer;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class CleanupManager {
    private final ServerOptimizer plugin;
    private BukkitTask cleanupTask;
    private BukkitTask countdownTask;
    private int countdown;
    /**
     * Seconds before cleanup at which a warning is broadcast, read once in the constructor and not
     * refreshed by this class.
     */
    private List<Integer> announcementTimes;
    
    public CleanupManager(ServerOptimizer plugin) {
        this.plugin = plugin;
        this.announcementTimes = plugin.getConfig().getIntegerList("cleanup.announcements");
    }
    
    public void startCleanupTask() {
        // Minutes times 1200 ticks; for example, a 10 minute interval gives 12000 ticks between
        // countdowns.
        int interval = plugin.getConfigManager().getCleanupInterval() * 1200; // Convert to ticks
        
        cleanupTask = new BukkitRunnable() {
            @Override
            public void run() {
                startCountdown();
            }
        }.runTaskTimer(plugin, interval, interval);
    }
    
    private void startCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        
        // The countdown starts from the largest announcement time, or from 300 seconds when the
        // list is empty; for example, [300, 60, 10] starts at 300.
        countdown = announcementTimes.stream().mapToInt(Integer::intValue).max().orElse(300);
        
        countdownTask = new BukkitRunnable() {
            @Override
            public void run() {
                if (announcementTimes.contains(countdown)) {
                    announceCleanup(countdown);
                }
                
                // At 0 the items are removed and the task is cancelled; if 0 is in the list, a "0
                // second(s)" warning is broadcast just before.
                if (countdown <= 0) {
                    performCleanup();
                    this.cancel();
                }
                
                countdown--;
            }
        }.runTaskTimer(plugin, 0L, 20L); // Run every second
    }
    
    private void announceCleanup(int seconds) {
        String message;
        // Integer division rounds down, so 90 seconds is announced as 1 minute.
        if (seconds >= 60) {
            message = ChatColor.YELLOW + "Items will be cleaned up in " + (seconds / 60) + " minute(s)!";
        } else {
            message = ChatColor.RED + "Items will be cleaned up in " + seconds + " second(s)!";
        }
        
        Bukkit.broadcastMessage(message);
    }
    
    public void performCleanup() {
        int itemsRemoved = 0;
        
        for (World world : Bukkit.getWorlds()) {
            for (Item item : world.getEntitiesByClass(Item.class)) {
                item.remove();
                itemsRemoved++;
            }
        }
        
        Bukkit.broadcastMessage(ChatColor.GREEN + "Cleaned up " + itemsRemoved + " items!");
    }
    
    /**
     * This restarts the full countdown from its highest mark rather than removing items at once.
     */
    public void forceCleanup() {
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        startCountdown();
    }
    
    public void stopCleanupTask() {
        if (cleanupTask != null) {
            cleanupTask.cancel();
            cleanupTask = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }
}
