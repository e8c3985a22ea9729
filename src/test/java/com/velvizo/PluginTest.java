package com.velvizo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server in a fresh folder and loads the plug-in through its plugin.yml. */
abstract class PluginTest {
    @TempDir
    File folder;
    Server server;
    World world;

    @BeforeEach
    void start() throws Exception {
        // Output goes nowhere, but the server still keeps every printed line in server.log for the
        // assertions.
        server = new Server(folder, new PrintStream(OutputStream.nullOutputStream()));
        server.load(PluginTest.class.getClassLoader());
        world = server.getWorlds().get(0);
    }

    /** Alice, who holds every permission of the plug-in. */
    Player admin() {
        // The three permissions let alice use the command, reload and force a cleanup.
        return server.join("alice", 0, 0, "serveroptimizer.admin", "serveroptimizer.reload", "serveroptimizer.cleanup");
    }

    static boolean sent(Player player, String text) {
        // Matches on the end of each message, so any text in front of it is ignored.
        return player.getMessages().stream().anyMatch(message -> message.endsWith(text));
    }

    static List<String> lore(Player player, int slot) {
        return player.getOpenInventory().getTopInventory().getItem(slot).getItemMeta().getLore();
    }

    File configFile() {
        return new File(folder, "plugins/ServerOptimizer/config.yml");
    }

    String config() throws IOException {
        return Files.readString(configFile().toPath());
    }

    int items() {
        return world.getEntitiesByClass(Item.class).size();
    }
}
