// Stand-in for the Bukkit API: the console or a player; it keeps and prints what it receives.
package org.bukkit.command;

import java.util.*;
import org.bukkit.Bukkit;

public class CommandSender {
    private final String name;
    public boolean op;
    public final Map<String, Boolean> permissions = new HashMap<>();
    public final List<String> received = new ArrayList<>();

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        received.add(message);
        System.out.println("[" + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        Boolean set = permissions.get(permission);
        return set != null ? set : Bukkit.getServer().permissionDefault(permission, op);
    }
}
