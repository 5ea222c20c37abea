// Stand-in for the Bukkit API: the static entry to the one running stand-in Server.
package org.bukkit;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static Server getPluginManager() {
        return server;
    }

    public static String getBukkitVersion() {
        return "1.0-standin";
    }

    // Reaches every online player and the console.
    public static void broadcastMessage(String message) {
        server.online.values().forEach(p -> p.sendMessage(message));
        server.console.sendMessage(message);
    }
}
