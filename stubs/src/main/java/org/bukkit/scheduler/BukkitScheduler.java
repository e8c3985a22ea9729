// Stand-in of Bukkit's scheduler: game time passes only when the server ticks it (20 ticks a second).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long now;

    /** First run after delay ticks (at least one), then every period ticks. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(runnable, now + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable runnable, long delay) {
        return runTaskTimer(plugin, runnable, delay, 0);
    }

    public List<BukkitTask> getPendingTasks() {
        return tasks.stream().filter(task -> !task.cancelled).toList();
    }

    /** One tick: each task that is due runs; tasks may schedule or cancel tasks meanwhile. */
    public void tick() {
        now++;
        for (BukkitTask task : List.copyOf(tasks)) {
            if (!task.cancelled && task.due <= now) {
                if (task.period > 0) {
                    task.due += task.period;
                } else {
                    task.cancelled = true;
                }
                task.runnable.run();
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }
}
