// Stand-in for the Bukkit API: YAML (by SnakeYAML) with dotted paths and defaults; its own options().
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.yaml.snakeyaml.*;

public class FileConfiguration {
    protected final Map<String, Object> root;
    public FileConfiguration defaults;
    private boolean copyDefaults;

    public FileConfiguration(InputStream in) {
        Map<String, Object> map = in == null ? null : new Yaml().load(in);
        root = map == null ? new LinkedHashMap<>() : map;
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\."))
            value = value instanceof Map<?, ?> map ? map.get(key) : null;
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public String getString(String path) {
        return Objects.toString(get(path), null);
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> map = root;
        for (int i = 0; i < keys.length - 1; i++)
            map = section(map, keys[i]);
        // A null value is stored as a key holding null, whereas Bukkit removes the key.
        map.put(keys[keys.length - 1], value);
    }

    public FileConfiguration options() {
        return this;
    }

    public void copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
    }

    public void save(File file) throws IOException {
        if (copyDefaults)
            copyMissing(defaults.root, root);
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(root));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> section(Map<String, Object> map, String key) {
        return (Map<String, Object>) map.computeIfAbsent(key, k -> new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private static void copyMissing(Map<String, Object> from, Map<String, Object> into) {
        from.forEach((key, value) -> {
            if (value instanceof Map)
                copyMissing((Map<String, Object>) value, section(into, key));
            else
                into.putIfAbsent(key, value);
        });
    }
}
