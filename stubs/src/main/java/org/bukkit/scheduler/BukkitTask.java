// Stand-in of Bukkit's BukkitTask: a scheduled task, next due at a tick; once cancelled it never runs.
package org.bukkit.scheduler;

public class BukkitTask {
    final Runnable runnable;
    final long period;
    long due;
    boolean cancelled;

    BukkitTask(Runnable runnable, long due, long period) {
        this.runnable = runnable;
        this.due = due;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }
}
