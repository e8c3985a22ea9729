package com.velvizo.utils;

import com.velvizo.ServerOptimizer;

/**
 * Reads the plug-in's settings from config.yml in its data folder, which it writes from the
 * defaults packed in the jar when it is missing.
 */
public class ConfigManager {
    private final ServerOptimizer plugin;

    public ConfigManager(ServerOptimizer plugin) {
        this.plugin = plugin;
        plugin.saveDefaultConfig();
    }

    /** Minutes between scheduled cleanups. */
    public int getCleanupInterval() {
        return plugin.getConfig().getInt("cleanup.interval");
    }

    /** Memory target in MB. */
    public int getMemoryTarget() {
        return plugin.getConfig().getInt("memory.target");
    }

    public boolean isChunkManagementEnabled() {
        return plugin.getConfig().getBoolean("chunk-management.enabled");
    }

    /** Reads config.yml afresh from disk. */
    public void reloadConfig() {
        plugin.reloadConfig();
    }
}
