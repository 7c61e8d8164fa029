// Stand-in for Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.io.*;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;

public record FileConfiguration(YamlConfiguration yaml) {
    public String getString(String path) { return yaml.getString(path); }
    public int getInt(String path) { return yaml.getInt(path); }
    public double getDouble(String path) { return yaml.getDouble(path); }
    public void set(String path, Object value) { yaml.set(path, value); }

    public void save(File file) {
        file.getParentFile().mkdirs();
        try {
            yaml.save(file);
        } catch (IOException e) {
            // Bukkit's save throws the checked IOException instead of wrapping it.
            throw new UncheckedIOException(e);
        }
    }
}
