/*
 * Reads and writes the plugin's settings through a FileConfiguration: a spawn point stored as six
 * keys under spawn, a teleport delay, and message texts under messages.
 */
package dev.tormero.sepd_donutspawn;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;

public final class PluginConfig {

    private final FileConfiguration config;

    public PluginConfig(FileConfiguration config) {
        this.config = config;
    }

    /**
     * Gives null when spawn.world is unset, which callers can take as no spawn yet; the world is
     * looked up by name on every call.
     */
    public Location getSpawnLocation() {
        String world = config.getString("spawn.world");
        if (world == null) return null;
        return new Location(Bukkit.getWorld(world), config.getDouble("spawn.x"), config.getDouble("spawn.y"),
                config.getDouble("spawn.z"), (float) config.getDouble("spawn.yaw"), (float) config.getDouble("spawn.pitch"));
    }

    /**
     * Changes only the in-memory config, so the caller must save it; the location must have a
     * world.
     */
    public void setSpawnLocation(Location location) {
        config.set("spawn.world", location.getWorld().getName());
        config.set("spawn.x", location.getX());
        config.set("spawn.y", location.getY());
        config.set("spawn.z", location.getZ());
        config.set("spawn.yaw", location.getYaw());
        config.set("spawn.pitch", location.getPitch());
    }

    public int getTeleportDelay() {
        return config.getInt("teleport-delay");
    }

    public String getMessage(String key) {
        return config.getString("messages." + key);
    }
}
