// Stand-in for the Bukkit API: the chat colours Main uses, written as § and the colour's code.
package org.bukkit;

public enum ChatColor {
    GOLD, AQUA, GREEN, RED;

    @Override
    public String toString() {
        return "§" + "6bac".charAt(ordinal());
    }
}
