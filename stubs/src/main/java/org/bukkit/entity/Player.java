// Stand-in for the Bukkit API: a player logged in to the stand-in server, at the world's spawn.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private final boolean playedBefore;

    public Player(String name, boolean playedBefore) {
        super(name, false);
        this.playedBefore = playedBefore;
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public boolean isOnline() {
        return Bukkit.getServer().online.containsValue(this);
    }

    public World getWorld() {
        return Bukkit.getServer().world;
    }

    public Location getLocation() {
        return new Location(0, 64, 0);
    }
}
