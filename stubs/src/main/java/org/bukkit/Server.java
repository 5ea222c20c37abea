// Stand-in for a Minecraft server, and the Bukkit API's Server, scheduler and plugin manager (README.md).
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private record Task(JavaPlugin plugin, Runnable task, long due) {}

    public final File folder;
    public final CommandSender console = new CommandSender("CONSOLE", true);
    public final World world = new World();
    public final Map<String, Player> online = new LinkedHashMap<>();
    private final Set<String> played = new HashSet<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    public Server(File folder) {
        this.folder = folder;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
            try {
                server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.line(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public JavaPlugin load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                .getDeclaredConstructor().newInstance();
        plugins.add(plugin);
        plugin.enabled = true;
        plugin.onEnable();
        return plugin;
    }

    public void line(String line) throws Exception {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "login" -> {
                Player player = new Player(words[1], played.contains(words[1]));
                for (String word : Arrays.copyOfRange(words, 2, words.length)) {
                    if (word.equals("op"))
                        player.op = true;
                    else if (word.startsWith("-"))
                        player.permissions.put(word.substring(1), false);
                }
                // The player is online before the login event fires, unlike Bukkit, where
                // PlayerLoginEvent comes before the player is listed online.
                if (!words[words.length - 1].equals("banned")) {
                    online.put(words[1], player);
                    played.add(words[1]);
                }
                PlayerLoginEvent event = new PlayerLoginEvent(player);
                for (Listener listener : List.copyOf(listeners.keySet())) {
                    for (Method method : listener.getClass().getMethods()) {
                        if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
                            method.invoke(listener, event);
                    }
                }
            }
            case "as" -> dispatch(online.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    tick++;
                    for (Task task : List.copyOf(tasks)) {
                        if (task.due <= tick && tasks.remove(task))
                            task.task.run();
                    }
                }
            }
            default -> dispatch(console, words);
        }
    }

    private void dispatch(CommandSender sender, String[] words) {
        for (JavaPlugin plugin : plugins) {
            for (Map.Entry<String, Map<String, Object>> command : plugin.getDescription().section("commands").entrySet()) {
                if (!command.getKey().equalsIgnoreCase(words[0])
                        && !((List<?>) command.getValue().getOrDefault("aliases", List.of())).contains(words[0].toLowerCase()))
                    continue;
                // A disabled plug-in's command gets a plain message here and no plugin.yml
                // permission is checked, unlike Bukkit, which throws CommandException for a
                // disabled plug-in and sends the permission message on a failed check.
                if (!plugin.enabled)
                    sender.sendMessage(words[0] + ": " + plugin.getDescription().getName() + " is disabled");
                else if (!plugin.onCommand(sender, new Command(command.getKey()), words[0], Arrays.copyOfRange(words, 1, words.length)))
                    sender.sendMessage(String.valueOf(command.getValue().get("usage")));
                return;
            }
        }
        sender.sendMessage("Unknown command: /" + words[0]);
    }

    // The default from plugin.yml (true, false, op or not op); an undeclared permission is for operators.
    public boolean permissionDefault(String permission, boolean op) {
        for (JavaPlugin plugin : plugins) {
            Map<String, Object> declared = plugin.getDescription().section("permissions").get(permission);
            if (declared != null) {
                Object value = declared.getOrDefault("default", "op");
                return value.equals("op") ? op : value.equals("not op") ? !op : Boolean.TRUE.equals(value);
            }
        }
        return op;
    }

    public Server getScheduler() {
        return this;
    }

    public Server getPluginManager() {
        return this;
    }

    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(plugin, task, tick + delay));
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.put(listener, plugin);
    }

    /**
     * No onDisable is called, unlike Bukkit, whose disablePlugin runs the plug-in's onDisable.
     */
    public void disablePlugin(JavaPlugin plugin) {
        plugin.enabled = false;
        listeners.values().removeIf(owner -> owner == plugin);
        tasks.removeIf(task -> task.plugin == plugin);
    }
}
