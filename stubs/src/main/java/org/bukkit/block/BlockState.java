// Stand-in of Bukkit's BlockState: here only a tile entity (a chest) that its chunk holds.
package org.bukkit.block;

public class BlockState {
}
