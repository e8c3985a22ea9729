// Stand-in of Bukkit's PlayerQuitEvent: a player is leaving, and is still online while it is handled.
package org.bukkit.event.player;

import org.bukkit.event.Event;

public class PlayerQuitEvent extends Event {
}
