// Stand-in of Bukkit's PlayerJoinEvent: a player has joined.
package org.bukkit.event.player;

import org.bukkit.event.Event;

public class PlayerJoinEvent extends Event {
}
