// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.logging.Logger;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private final Logger logger = Logger.getLogger(Bukkit.getServer().getDescription().getString("name"));
    private final File configFile = new File("plugins/" + logger.getName(), "config.yml");
    private FileConfiguration config;

    public void onEnable() {}
    public void onDisable() {}
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
    public Server getServer() { return Bukkit.getServer(); }
    public Logger getLogger() { return logger; }
    /**
     * Reads only the file, whereas Bukkit's reloadConfig also sets the jar's config.yml as
     * defaults.
     */
    public void reloadConfig() { config = new FileConfiguration(YamlConfiguration.loadConfiguration(configFile)); }
    public void saveConfig() { getConfig().save(configFile); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            new FileConfiguration(YamlConfiguration.loadConfiguration(
                    new InputStreamReader(getClass().getResourceAsStream("/config.yml")))).save(configFile);
        }
    }
}
