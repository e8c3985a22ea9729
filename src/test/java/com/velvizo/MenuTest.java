package com.velvizo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Clicks in the settings menu. */
class MenuTest extends PluginTest {
    private Player openMenu() {
        Player alice = admin();
        server.run(alice, "optimizer");
        return alice;
    }

    /** Clicks the slot, then checks the answer, config.yml and the reopened menu. */
    private void click(Player alice, int slot, String answer, String saved, String lore) throws IOException {
        server.click(alice, slot);
        assertTrue(sent(alice, answer));
        assertTrue(config().contains(saved));
        // The lore is read from the view the player has open after the click, so the menu must be
        // open again and show the new value.
        assertTrue(lore(alice, slot).get(0).endsWith(lore));
    }

    @Test
    void intervalStepsIsSavedAndRestartsTheCleanup() throws IOException {
        Player alice = openMenu();
        click(alice, 10, "Cleanup interval set to 10 minutes!", "interval: 10", "Current: 10 minutes");
        server.drop(2, 0, 0);
        // 7201 ticks would complete a 5-minute cycle (6000 ticks plus the 1200-tick countdown), so
        // the surviving items show the old schedule was replaced. At 13201 ticks the 10-minute
        // cycle (12000 + 1200) has run.
        server.tick(7201);
        assertEquals(2, items());
        server.tick(6000);
        assertEquals(0, items());
    }

    @Test
    void memoryTargetStepsAndIsSaved() throws IOException {
        click(openMenu(), 12, "Memory target set to 1280MB!", "target: 1280", "Current: 1280MB");
    }

    @Test
    void intervalAndTargetWrapAtTheirTop() throws IOException {
        Player alice = openMenu();
        // Five clicks take the interval from 10 to 15, 20, 25 and 30; the next click below wraps
        // it to 5.
        for (int interval = 10; interval <= 30; interval += 5) {
            server.click(alice, 10);
        }
        click(alice, 10, "Cleanup interval set to 5 minutes!", "interval: 5", "Current: 5 minutes");
        // Four clicks take the target from 1280 to 1536, 1792 and 2048; the next click below wraps
        // it to 512.
        for (int target = 1280; target <= 2048; target += 256) {
            server.click(alice, 12);
        }
        click(alice, 12, "Memory target set to 512MB!", "target: 512", "Current: 512MB");
    }

    @Test
    void chunkManagementToggles() throws IOException {
        Player alice = openMenu();
        click(alice, 14, "Chunk management disabled!", "enabled: false", "Status: Disabled");
        server.drop(1, 300, 300);
        server.tick(600);
        // While chunk management is off, the chunk the drop at (300, 300) loaded stays beside the
        // 25 around spawn, which gives 26.
        assertEquals(26, world.getLoadedChunks().length);
        click(alice, 14, "Chunk management enabled!", "enabled: true", "Status: Enabled");
        server.tick(600);
        // Once it is on again, that far chunk is unloaded within 600 ticks, which leaves 25.
        assertEquals(25, world.getLoadedChunks().length);
    }

    @Test
    void forceCleanupClosesTheMenuAndOnlyMenuClicksAreCancelled() {
        Player alice = openMenu();
        server.drop(3, 0, 0);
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
        // A click in a chest that is not the menu is left alone, so the item is taken.
        assertNull(chest.getItem(10));
    }
}
