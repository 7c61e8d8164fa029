// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.bukkit.*;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    public Location location, bedSpawn;
    public String deathMessage;
    public boolean op, online, playedBefore;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
    public Location getLocation() { return location; }
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(name.getBytes()); }
    public Location getBedSpawnLocation() { return bedSpawn; }
    public boolean isOnline() { return online; }
    public boolean hasPlayedBefore() { return playedBefore; }

    public boolean hasPermission(String permission) {
        // Ops pass every check, and others pass only when the plugin.yml default is literally
        // true, unlike Bukkit, which also accepts op and not op.
        return op || Bukkit.getServer().getDescription().getBoolean("permissions." + permission + ".default");
    }

    public CompletableFuture<Boolean> teleportAsync(Location location) {
        this.location = location;
        return CompletableFuture.completedFuture(true);
    }
}
