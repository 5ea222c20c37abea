// Stand-in for the Bukkit API: the firework colours Main uses.
package org.bukkit;

public enum Color {
    GREEN, AQUA, RED, YELLOW
}
