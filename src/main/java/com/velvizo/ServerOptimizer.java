/*
 * Runs as the Bukkit plugin entry point. On enable it stores a static reference to itself, builds
 * the config, chunk, cleanup, memory and server-state managers, and registers the /optimizer
 * command and two event listeners. It then starts the chunk, cleanup and memory managers. On
 * disable it stops those three and the server-state manager's tasks, skipping any that were never
 * created. The command and GUI classes reach every manager through the getters here.
 */
package com.velvizo;

import com.velvizo.commands.OptimizerCommand;
import com.velvizo.gui.SettingsGUIListener;
import com.velvizo.managers.ChunkManager;
import com.velvizo.managers.CleanupManager;
import com.velvizo.managers.MemoryManager;
import com.velvizo.managers.ServerStateManager;
import com.velvizo.utils.ConfigManager;

import org.bukkit.plugin.java.JavaPlugin;

public class ServerOptimizer extends JavaPlugin {
    /**
     * Set in onEnable and stays null until then, so getInstance returns null if it is called
     * before the plugin is enabled.
     */
    private static ServerOptimizer instance;
    private ConfigManager configManager;
    private ChunkManager chunkManager;
    private CleanupManager cleanupManager;
    private MemoryManager memoryManager;
    private ServerStateManager serverStateManager;

    @Override
    public void onEnable() {
        instance = this;
        // The config manager is built first, so it already exists when the later managers are
        // constructed with the plugin reference.
        configManager = new ConfigManager(this);
        chunkManager = new ChunkManager(this);
        cleanupManager = new CleanupManager(this);
        memoryManager = new MemoryManager(this);
        serverStateManager = new ServerStateManager(this);

        // The command must be declared in the plugin descriptor; otherwise getCommand returns null
        // and enabling fails with an exception here.
        getCommand("optimizer").setExecutor(new OptimizerCommand(this));
        getServer().getPluginManager().registerEvents(new SettingsGUIListener(this), this);
        // The server-state manager is registered as a listener, so it handles events as well as
        // running tasks.
        getServer().getPluginManager().registerEvents(serverStateManager, this);

        chunkManager.startChunkManagement();
        cleanupManager.startCleanupTask();
        memoryManager.startMemoryMonitoring();
        getLogger().info("ServerOptimizer has been enabled!");
    }

    @Override
    public void onDisable() {
        // Each manager is checked for null because onDisable can run after onEnable threw partway
        // through, leaving later fields unset.
        if (cleanupManager != null) {
            cleanupManager.stopCleanupTask();
        }
        if (chunkManager != null) {
            chunkManager.stopChunkManagement();
        }
        if (memoryManager != null) {
            memoryManager.stopMemoryMonitoring();
        }
        if (serverStateManager != null) {
            serverStateManager.stopTasks();
        }
        getLogger().info("ServerOptimizer has been disabled!");
    }

    public static ServerOptimizer getInstance() {
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public ChunkManager getChunkManager() {
        return chunkManager;
    }

    public CleanupManager getCleanupManager() {
        return cleanupManager;
    }

    public MemoryManager getMemoryManager() {
        return memoryManager;
    }

    public ServerStateManager getServerStateManager() {
        return serverStateManager;
    }
}
