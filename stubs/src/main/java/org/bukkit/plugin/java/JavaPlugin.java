// Stand-in for the Bukkit API: a plug-in, its plugin.yml and default config.yml from its class loader.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.logging.*;
import org.bukkit.Bukkit;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
    private final ClassLoader loader = getClass().getClassLoader();
    private final PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
    private final File dataFolder = new File(Bukkit.getServer().folder, "plugins/" + description.getName());
    private final File configFile = new File(dataFolder, "config.yml");
    private FileConfiguration config;
    public boolean enabled;

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public FileConfiguration getConfig() {
        if (config == null)
            reloadConfig();
        return config;
    }

    /**
     * A file that fails to read or parse throws here, unlike Bukkit, which logs the error and
     * keeps an empty config.
     */
    public void reloadConfig() {
        try (InputStream in = configFile.isFile() ? new FileInputStream(configFile) : null) {
            config = new FileConfiguration(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        config.defaults = new FileConfiguration(loader.getResourceAsStream("config.yml"));
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            Logger.getLogger(description.getName()).log(Level.SEVERE, "Could not save " + configFile, e);
        }
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
