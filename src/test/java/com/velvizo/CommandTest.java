package com.velvizo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** The /optimizer command. */
class CommandTest extends PluginTest {
    @Test
    void menuShowsTheCurrentSettings() {
        Player alice = admin();
        server.run(alice, "optimizer");
        assertTrue(alice.getOpenInventory().getTitle().endsWith("Server Optimizer Settings"));
        // 27 slots are three rows of nine, and the four settings sit in the middle row at slots
        // 10, 12, 14 and 16.
        assertEquals(27, alice.getOpenInventory().getTopInventory().getSize());
        assertTrue(lore(alice, 10).get(0).endsWith("Current: 5 minutes"));
        assertTrue(lore(alice, 12).get(0).endsWith("Current: 1024MB"));
        assertTrue(lore(alice, 14).get(0).endsWith("Status: Enabled"));
        assertTrue(lore(alice, 16).get(0).endsWith("Click to force item cleanup"));
    }

    @Test
    void helpListsTheSubcommands() {
        Player alice = admin();
        server.run(alice, "optimizer help");
        assertTrue(sent(alice, "- Show actual memory usage"));
    }

    @Test
    void reloadReadsTheEditedFile() throws Exception {
        Player alice = admin();
        // The file is changed on disk without telling the plug-in, so 1500 can only appear once
        // reload has read the file again. This relies on the written file holding the text
        // "target: 1024".
        Files.writeString(configFile().toPath(), config().replace("target: 1024", "target: 1500"));
        server.run(alice, "optimizer reload");
        assertTrue(sent(alice, "Configuration reloaded successfully!"));
        server.run(alice, "optimizer memory");
        // The memory reply and the reopened menu must both show the new value, so neither may keep
        // its own copy of the old one.
        assertTrue(sent(alice, "1500MB"));
        server.run(alice, "optimizer");
        assertTrue(lore(alice, 12).get(0).endsWith("Current: 1500MB"));
    }

    @Test
    void reloadAndCleanupNeedTheirOwnPermission() {
        // Bob holds only serveroptimizer.admin, so he can reach the subcommands but is refused
        // both.
        Player bob = server.join("bob", 0, 0, "serveroptimizer.admin");
        server.drop(1, 0, 0);
        server.run(bob, "optimizer reload");
        server.run(bob, "optimizer cleanup");
        // 1201 ticks is past the one-minute countdown of a forced cleanup (1200 ticks at 20 per
        // second). The one item still lying there shows that no cleanup was scheduled.
        server.tick(1201);
        assertTrue(sent(bob, "You don't have permission to reload the configuration!"));
        assertTrue(sent(bob, "You don't have permission to force cleanup!"));
        assertEquals(1, items());
    }

    @Test
    void cleanupCountsDownThenRemovesEveryItem() {
        Player alice = admin();
        server.drop(5, 0, 0);
        // Items lie at two places, one chunks away from any player, and all 8 must go, so cleanup
        // does not depend on distance.
        server.drop(3, 300, 300);
        server.run(alice, "optimizer cleanup");
        assertTrue(sent(alice, "Forced cleanup initiated!"));
        server.tick(1201);
        // The regex keeps only the span between "in " and "(s)!". For example, "Items will be
        // cleaned up in 1 minute(s)!" gives "1 minute".
        assertEquals(List.of("1 minute", "30 second", "10 second", "5 second", "4 second", "3 second", "2 second", "1 second"),
            server.log.stream().filter(line -> line.startsWith("[broadcast] Items will be cleaned up in "))
                .map(line -> line.replaceAll(".* in (.*)\\(s\\)!", "$1")).toList());
        assertTrue(server.log.contains("[broadcast] Cleaned up 8 items!"));
        assertEquals(0, items());
    }

    @Test
    void memoryShowsTheHeapAndTheMode() {
        Player alice = admin();
        server.run(alice, "optimizer memory");
        assertTrue(alice.getMessages().get(1).matches(".*Actually Used Memory: .*\\d+MB"));
        assertTrue(alice.getMessages().get(3).matches(".*Maximum Memory: .*\\d+MB"));
        assertTrue(sent(alice, "1024MB"));
        // Alice is online, so the server reports normal mode and not the low-memory mode of an
        // empty server.
        assertTrue(sent(alice, "Server is fully loaded - running normal optimizations"));
    }

    @Test
    void guardsRefuseConsoleStrangersAndUnknownInput() {
        // The console is refused even for help.
        server.run(server.console, "optimizer help");
        assertTrue(server.log.contains("[console] This command can only be used by players!"));
        Player bob = server.join("bob", 0, 0);
        server.run(bob, "optimizer");
        assertTrue(sent(bob, "You don't have permission to use this command!"));
        // A refused player gets no menu.
        assertNull(bob.getOpenInventory());
        Player alice = admin();
        server.run(alice, "optimizer fly");
        assertTrue(sent(alice, "Unknown command. Use /optimizer help for commands."));
    }
}
