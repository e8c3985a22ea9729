package com.velvizo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Clicks in the settings menu: jobs 8 to 11. */
class MenuTest extends PluginTest {
    @Test
    void intervalStepsIsSavedAndRestartsTheCleanup() throws Exception {
        Player alice = admin();
        server.run(alice, "optimizer");
        server.click(alice, 10);
        assertTrue(sent(alice, "Cleanup interval set to 10 minutes!"));
        assertTrue(config().contains("interval: 10"));
        assertTrue(lore(alice, 10).get(0).endsWith("Current: 10 minutes"));
        server.drop(2, 0, 0);
        server.tick(7201);
        assertEquals(2, items());
        server.tick(6000);
        assertEquals(0, items());
    }

    @Test
    void memoryTargetStepsAndIsSaved() throws Exception {
        Player alice = admin();
        server.run(alice, "optimizer");
        server.click(alice, 12);
        assertTrue(sent(alice, "Memory target set to 1280MB!"));
        assertTrue(config().contains("target: 1280"));
        assertTrue(lore(alice, 12).get(0).endsWith("Current: 1280MB"));
    }

    @Test
    void intervalAndTargetWrapAtTheirTop() {
        Player alice = admin();
        server.run(alice, "optimizer");
        for (int i = 0; i < 6; i++) {
            server.click(alice, 10);
        }
        assertTrue(sent(alice, "Cleanup interval set to 30 minutes!"));
        assertTrue(lore(alice, 10).get(0).endsWith("Current: 5 minutes"));
        for (int i = 0; i < 5; i++) {
            server.click(alice, 12);
        }
        assertTrue(sent(alice, "Memory target set to 2048MB!"));
        assertTrue(lore(alice, 12).get(0).endsWith("Current: 512MB"));
    }

    @Test
    void chunkManagementToggles() throws Exception {
        Player alice = admin();
        server.run(alice, "optimizer");
        server.click(alice, 14);
        assertTrue(sent(alice, "Chunk management disabled!"));
        assertTrue(config().contains("enabled: false"));
        assertTrue(lore(alice, 14).get(0).endsWith("Status: Disabled"));
        server.drop(1, 300, 300);
        server.tick(600);
        assertEquals(26, world.getLoadedChunks().length);
        server.click(alice, 14);
        assertTrue(sent(alice, "Chunk management enabled!"));
        server.tick(600);
        assertEquals(25, world.getLoadedChunks().length);
    }

    @Test
    void forceCleanupClosesTheMenuAndOnlyMenuClicksAreCancelled() {
        Player alice = admin();
        server.drop(3, 0, 0);
        server.run(alice, "optimizer");
        Inventory menu = alice.getOpenInventory().getTopInventory();
        server.click(alice, 16);
        assertNotNull(menu.getItem(16));
        assertTrue(sent(alice, "Forced cleanup initiated!"));
        assertNull(alice.getOpenInventory());
        server.tick(1201);
        assertEquals(0, items());

        Inventory chest = Bukkit.createInventory(null, 27, "Chest");
        chest.setItem(10, new ItemStack(Material.CLOCK, 1));
        alice.openInventory(chest);
        server.click(alice, 10);
        assertNull(chest.getItem(10));
    }
}
