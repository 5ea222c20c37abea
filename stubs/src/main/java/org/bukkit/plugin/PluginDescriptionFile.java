// Stand-in for the Bukkit API: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import org.bukkit.configuration.file.FileConfiguration;

public class PluginDescriptionFile extends FileConfiguration {
    public PluginDescriptionFile(InputStream in) {
        super(in);
    }

    public String getName() {
        return getString("name");
    }

    public String getVersion() {
        return getString("version");
    }

    public String getMain() {
        return getString("main");
    }

    // "commands" or "permissions", each name with its settings.
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> section(String key) {
        return (Map<String, Map<String, Object>>) root.getOrDefault(key, Map.of());
    }
}
