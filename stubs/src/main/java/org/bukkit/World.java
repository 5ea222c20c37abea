// Stand-in for the Bukkit API: the one world, which keeps what is spawned in it (Main spawns fireworks only).
package org.bukkit;

import java.util.*;
import org.bukkit.entity.Firework;

public class World {
    public final List<Object> entities = new ArrayList<>();

    public <T> T spawn(Location location, Class<T> type) {
        T entity = type.cast(new Firework(location));
        entities.add(entity);
        return entity;
    }
}
