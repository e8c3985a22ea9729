// Stand-in of Bukkit's Plugin: who owns tasks and listeners.
package org.bukkit.plugin;

public interface Plugin {
}
