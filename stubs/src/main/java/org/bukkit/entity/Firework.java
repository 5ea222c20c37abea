// Stand-in for the Bukkit API: a firework; it shows on the server's output once its meta is set.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework {
    public final Location location;
    public FireworkMeta meta = new FireworkMeta();

    public Firework(Location location) {
        this.location = location;
    }

    public FireworkMeta getFireworkMeta() {
        return meta;
    }

    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = meta;
        System.out.println("[firework] at " + location + ", power " + meta.power + ", " + meta.effects);
    }
}
