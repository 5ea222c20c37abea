/*
 * A Bukkit plugin that broadcasts a configurable welcome message about one second after each login
 * and launches a firework for first-time players, with permissions gating both. The config field
 * and the dosya file are rebound by ayarlarYukle, which onEnable, every delayed login task and the
 * reload command all call. onCommand serves /cwm with no argument or with help, disable or reload,
 * and /setwelcomemessage, which writes a new broadcast text into the same configuration. Message
 * texts come from the Messages section, with & turned into the section sign that Minecraft reads
 * as a colour code.
 */
package me.obdevik.customwelcomemessages;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
    /**
     * Holds the object getConfig returned at the last ayarlarYukle call; each reload in this class
     * is followed by ayarlarYukle, so it keeps tracking the current configuration.
     */
    FileConfiguration config;
    File dosya;
    /**
     * Read once, when the plugin object is constructed; used only for the name and version in log
     * lines and command output.
     */
    PluginDescriptionFile pl = this.getDescription();
    /**
     * Writes to the shared server logger named "Minecraft" rather than the plugin's own logger.
     */
    public static final Logger logcuamca = Logger.getLogger("Minecraft");

    /**
     * PlayerLoginEvent fires before the player is fully in the world, so the work is deferred to a
     * sync task that runs on the main thread.
     */
    @EventHandler
    public void oyuncuOyunaGirerkene(final PlayerLoginEvent event) {
        // Runs 20 ticks (one second) after the login
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this,
                new Runnable() {

                    public void run() {
                        // Reloads and rewrites config.yml on every login, so edits made to the
                        // file by hand take effect at the next join.
                        ayarlarYukle();
                        Player oyuncu = event.getPlayer();
                        // Covers a player who left, or whose login was refused, during the delay;
                        // without cwm.broadcast neither the broadcast nor the firework happens.
                        if (!oyuncu.isOnline() || !event.getPlayer().hasPermission("cwm.broadcast"))
                            return;
                        // replaceAll takes a regex, but & has no special meaning there, so each
                        // ampersand becomes §; for example "&aHi %player%" for a player named
                        // Steve becomes "§aHi Steve".
                        Bukkit.broadcastMessage(config.getString("Welcome-Messages.Broadcast").replaceAll("&", "§")
                                .replace("%player%", oyuncu.getName()));
                        // Only players on their first join go on to the firework; returning
                        // players get the broadcast alone.
                        if(event.getPlayer().hasPlayedBefore())
                            return;
                        if(!oyuncu.hasPermission("cwm.fireworks"))
                            return;
                        // Spawns the firework at the player's location at the moment the task
                        // runs, not where they were at login.
                        Firework havaifisek = event.getPlayer()
                                .getWorld()
                                .spawn(event.getPlayer().getLocation(),
                                        Firework.class);
                        FireworkMeta hfmeta = havaifisek.getFireworkMeta();
                        // The builder adds the two colours and the two fade colours into one
                        // large-ball effect with a trail and no flicker.
                        hfmeta.addEffect(FireworkEffect.builder().flicker(false)
                                .trail(true).with(FireworkEffect.Type.BALL_LARGE)
                                .withColor(Color.GREEN).withFade(Color.AQUA)
                                .withColor(Color.RED).withFade(Color.YELLOW)
                                .build());
                        // Firework power sets how long the rocket flies before it bursts; Bukkit's
                        // getInt gives 0 when the key is absent.
                        hfmeta.setPower(config.getInt("Fireworks.Power"));
                        // The edited meta only takes effect once it is set back on the entity.
                        havaifisek.setFireworkMeta(hfmeta);
                    }
                }, 20L);
    }

    /**
     * Reads the file from disk, writes it back, then rebinds config and dosya to the freshly
     * loaded object.
     */
    public void ayarlarYenile() {
        this.reloadConfig();
        this.saveConfig();
        ayarlarYukle();
    }

    /**
     * Requires config and dosya to be set, so it must run after ayarlarYukle has assigned both.
     */
    public void ayarlarKayded() {
        try {
            config.save(dosya);
        } catch (IOException e) {
            // On failure the tag and error text are still taken from the in-memory config, so they
            // are logged at SEVERE even though the file was not written.
            String tag = config.getString("Messages.Tag").replaceAll("&", "§");
            logcuamca
                    .log(Level.SEVERE,
                            tag
                                    + config.getString("Messages.Config-Can-Not-Be-Saved"));
        }
    }

    public void ayarlarYukle() {
        config = getConfig();
        // With copyDefaults on, any keys present only in the bundled defaults are included when
        // the file is saved.
        config.options().copyDefaults(true);
        dosya = new File(getDataFolder(), "config.yml");
        ayarlarKayded();
    }

    public void onEnable() {
        // Runs before events are registered, so config is set before any login task can read it.
        ayarlarYukle();
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        logcuamca.log(Level.INFO, "=====[ " + pl.getName() + " "
                + pl.getVersion() + " ]=====");
        logcuamca.log(Level.INFO,
                "Your Bukkit Version: " + Bukkit.getBukkitVersion());
        logcuamca.log(Level.INFO, "Recommend Bukkit Version: 1.7.2-R0.3");
        logcuamca.log(Level.INFO, "Name: " + pl.getName());
        logcuamca.log(Level.INFO, "Author: examplemaker");
        logcuamca.log(Level.INFO, "Version: " + pl.getVersion());
        logcuamca.log(Level.INFO, "Loading Config!");
        logcuamca.log(Level.INFO, "Enabling Commands!");
        logcuamca.log(Level.INFO, "Plugin Enabled!");
        logcuamca.log(Level.INFO, "=====[ " + pl.getName() + " "
                + pl.getVersion() + " ]=====");
    }

    /**
     * Each recognised form returns true; other input, such as /cwm with two arguments or an
     * unknown word, falls through to return false, which makes Bukkit print the command's usage.
     */
    @Override
    public boolean onCommand(CommandSender gonderen, Command komut,
                             String label, String[] args) {
        if (komut.getName().equalsIgnoreCase("cwm")) {
            // The tag is built for every /cwm call because each branch below may need it for its
            // reply.
            String tag = config.getString("Messages.Tag").replaceAll("&", "§");
            if (args.length == 1 && args[0].equalsIgnoreCase("help")) {
                if (gonderen.hasPermission("welcome-messages.help")) {
                    gonderen.sendMessage(ChatColor.GOLD + "=====[ "
                            + ChatColor.AQUA + pl.getName() + " "
                            + pl.getVersion() + " Help" + ChatColor.GOLD
                            + " ]=====");
                    gonderen.sendMessage(ChatColor.GREEN + "Set Welcome");
                    gonderen.sendMessage(ChatColor.RED
                            + "/setwelcome <new-welcome-message>");
                    gonderen.sendMessage(ChatColor.GREEN + "Disable Plugin");
                    gonderen.sendMessage(ChatColor.RED + "/cwm disable");
                    gonderen.sendMessage(ChatColor.GREEN + "Reload Config");
                    gonderen.sendMessage(ChatColor.RED + "/cwm reload");
                    return true;
                } else {
                    gonderen.sendMessage(tag
                            + config.getString("Messages.No-Permission")
                            .replaceAll("&", "§"));
                    return true;
                }
            }
            if (args.length == 1 && args[0].equalsIgnoreCase("disable")) {
                if (gonderen.hasPermission("cwm.disable")) {
                    gonderen.sendMessage(tag
                            + config.getString("Messages.Disable")
                            .replaceAll("&", "§"));
                    // Disabling unregisters this plugin's listeners and cancels its scheduled
                    // tasks, so the reply is sent first.
                    Bukkit.getPluginManager().disablePlugin(this);
                    return true;
                } else {
                    gonderen.sendMessage(tag
                            + config.getString("Messages.No-Permission")
                            .replaceAll("&", "§"));
                    return true;
                }
            }
            if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
                if (gonderen.hasPermission("cwm.reload")) {
                    // Same sequence as ayarlarYenile: reload from disk, save, then rebind config
                    // so later replies use the new texts.
                    this.reloadConfig();
                    this.saveConfig();
                    ayarlarYukle();
                    gonderen.sendMessage(tag
                            + config.getString("Messages.Config-Reloaded")
                            .replaceAll("&", "§"));
                    return true;
                } else {
                    gonderen.sendMessage(tag
                            + config.getString("Messages.No-Permission")
                            .replaceAll("&", "§"));
                    return true;
                }
            }
            if (args.length == 0) {
                if (gonderen.hasPermission("cwm.main-command")) {
                    gonderen.sendMessage(ChatColor.GOLD + "=====[ "
                            + ChatColor.AQUA + pl.getName() + " "
                            + pl.getVersion() + ChatColor.GOLD + " ]=====");
                    gonderen.sendMessage(ChatColor.GREEN + "Bukkit Version: "
                            + ChatColor.RED + Bukkit.getBukkitVersion());
                    gonderen.sendMessage(ChatColor.GREEN + "Recommend Version: "
                            + ChatColor.RED + "1.7.2-R0.3");
                    gonderen.sendMessage(ChatColor.GREEN + "Version: "
                            + ChatColor.RED + pl.getVersion());
                    gonderen.sendMessage(ChatColor.GREEN + "Author: "
                            + ChatColor.RED + "examplemaker");
                    gonderen.sendMessage(ChatColor.GREEN + "Commands:");
                    gonderen.sendMessage(ChatColor.GREEN + "/cwm "
                            + ChatColor.RED + "reload");
                    gonderen.sendMessage(ChatColor.GREEN + "/cwm "
                            + ChatColor.RED + "disable");
                    gonderen.sendMessage(ChatColor.GREEN + "/cwm "
                            + ChatColor.RED + "help");
                    gonderen.sendMessage(ChatColor.GREEN + "/cwm "
                            + ChatColor.RED + "<welcome-message>");
                    return true;
                } else {
                    gonderen.sendMessage(tag
                            + config.getString("Messages.No-Permission")
                            .replaceAll("&", "§"));
                    return true;
                }
            }
        }
        if (komut.getName().equalsIgnoreCase("setwelcomemessage")) {
            if (gonderen.hasPermission("cwm.setwelcomemessage")) {
                if (args.length > 0) {
                    StringBuilder satirci = new StringBuilder();
                    // Joins the arguments with a space after each, keeping a trailing space;
                    // "Hello" and "%player%" give "Hello %player% ".
                    for (int i = 0; i < args.length; i++) {
                        satirci.append(args[i] + " ");
                    }
                    String mesaj = satirci.toString();
                    // Stores the raw text with & and %player% intact, so they are replaced each
                    // time it is broadcast.
                    this.getConfig().set("Welcome-Messages.Broadcast", mesaj);
                    this.saveConfig();
                    String tag = config.getString("Messages.Tag").replaceAll(
                            "&", "§");
                    gonderen.sendMessage(tag
                            + config.getString("Messages.New-Welcome-Message")
                            .replaceAll("&", "§")
                            .replace("%player%", gonderen.getName()));
                    // Echoes the new message with the sender's own name substituted, as a preview
                    // of what players will see.
                    gonderen.sendMessage(config.getString(
                            "Welcome-Messages.Broadcast").replaceAll("&", "§")
                            .replace("%player%", gonderen.getName()));
                    return true;
                } else {
                    // Reached when /setwelcomemessage has no words after it.
                    String tag = config.getString("Messages.Tag").replaceAll(
                            "&", "§");
                    gonderen.sendMessage(tag
                            + config.getString("Messages.Enter-Message")
                            .replaceAll("&", "§"));
                    return true;
                }
            } else {
                String tag = config.getString("Messages.Tag").replaceAll("&",
                        "§");
                gonderen.sendMessage(tag
                        + config.getString("Messages.No-Permission")
                        .replaceAll("&", "§"));
                return true;
            }
        }
        return false;
    }
}
