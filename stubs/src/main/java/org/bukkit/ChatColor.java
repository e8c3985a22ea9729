// Stand-in of Bukkit's chat colours: toString gives the colour code that prefixes chat text.
package org.bukkit;

public enum ChatColor {
    RED('c'), GREEN('a'), GOLD('6'), YELLOW('e'), WHITE('f'), AQUA('b'), GRAY('7'), DARK_PURPLE('5');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
