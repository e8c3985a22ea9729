package com.velvizo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Enabling, disabling and the work that time drives. */
class TimedTest extends PluginTest {
    @Test
    void enableWritesTheConfigAndStopCancelsEveryTask() {
        assertTrue(configFile().exists());
        assertTrue(server.log.contains("[ServerOptimizer] ServerOptimizer has been enabled!"));
        assertEquals(4, Bukkit.getScheduler().getPendingTasks().size());
        server.stop();
        assertTrue(server.log.contains("[ServerOptimizer] ServerOptimizer has been disabled!"));
        assertTrue(Bukkit.getScheduler().getPendingTasks().isEmpty());
    }

    @Test
    void cleanupRunsEveryInterval() {
        admin();
        server.drop(4, 0, 0);
        // A 5-minute interval is 6000 ticks, and the 1200-tick countdown follows, so the cleanup
        // ends at tick 7200.
        server.tick(7201);
        assertTrue(server.log.contains("[broadcast] Cleaned up 4 items!"));
        assertEquals(0, items());
    }

    @Test
    void chunksFarFromPlayersAreUnloadedButSpawnAndTileEntityChunksStay() {
        server.join("alice", 500, 0);
        server.drop(1, 300, 300);
        server.chest(-300, -300);
        // Alice at x 500 is in chunk 31. Her 5 by 5 chunks and the 5 by 5 around spawn make 50.
        // The drop's chunk (18, 18) and the chest's chunk (-19, -19) add two, which gives 52.
        assertEquals(52, world.getLoadedChunks().length);
        server.tick(600);
        // The 25 around alice stay, as do two more, which the test name says are the spawn chunk
        // and the chest's chunk.
        assertEquals(25 + 2, world.getLoadedChunks().length);
    }

    @Test
    void memoryPassRemovesOldItemsSavesAndUnloads() throws Exception {
        Player alice = admin();
        // A 1MB target is always below the heap in use, so the memory pass runs.
        Files.writeString(configFile().toPath(), config().replace("target: 1024", "target: 1"));
        server.run(alice, "optimizer reload");
        server.drop(3, 0, 0);
        server.tick(2400);
        server.drop(2, 0, 0);
        server.chest(300, 300);
        server.tick(300);
        // The three items from tick 0 are gone; the two dropped only 300 ticks earlier stay.
        assertEquals(2, items());
        // The chest's chunk at (18, 18) is unloaded despite its tile entity, which leaves the 25
        // around spawn.
        assertEquals(25, world.getLoadedChunks().length);
        assertTrue(server.log.contains("Saved world world"));
    }

    @Test
    void emptyServerIsUnloadedUntilSomeoneJoins() {
        server.mob(2, 0, 0);
        server.drop(1, 0, 0);
        server.tick(600);
        assertTrue(server.log.contains("[ServerOptimizer] Server resources unloaded. Memory usage reduced."));
        assertTrue(server.log.contains("Saved world world"));
        assertEquals(1, world.getLoadedChunks().length);
        // Of the two mobs and one item, one entity is left.
        assertEquals(1, world.getEntities().size());
        // This player is built directly, not through join, so no join event fires and the plug-in
        // stays in low-memory mode until admin() below joins.
        Player early = new Player(server, "early", new Location(world, 0, 64, 0), Set.of("serveroptimizer.admin"));
        server.run(early, "optimizer memory");
        assertTrue(sent(early, "Server is in low-memory mode - most resources unloaded"));
        Player alice = admin();
        server.run(alice, "optimizer memory");
        assertTrue(sent(alice, "Server is fully loaded - running normal optimizations"));
    }

    @Test
    void lastQuitUnloadsFiveSecondsLater() {
        admin();
        server.tick(650);
        server.quit("alice");
        // 100 ticks are five seconds at 20 per second: after 99 nothing has changed, and after the
        // 100th only one chunk is left.
        server.tick(99);
        assertEquals(25, world.getLoadedChunks().length);
        server.tick(1);
        assertEquals(1, world.getLoadedChunks().length);
    }
}
