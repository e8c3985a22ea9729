// Stand-in of Bukkit's Command: what a command executor is handed.
package org.bukkit.command;

public abstract class Command {
}
