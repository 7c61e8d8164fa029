/*
 * Runs a spawn-point plugin: it keeps one spawn location read from config, handles commands to set
 * it, reload it and travel to it, and sends players without a bed spawn there after death or
 * respawn, and new players on their first join. Delayed travel shares two maps keyed by player id:
 * teleportLocations holds the position where the countdown began and acts as a token each
 * scheduled step checks, while teleportTasks holds the id of the last step scheduled. Moving away
 * clears both maps, which cancels the final step and turns the remaining countdown steps into
 * no-ops.
 */
package dev.tormero.sepd_donutspawn;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public final class Sepd_DonutSpawn extends JavaPlugin implements Listener {

    private PluginConfig pluginConfig;
    private Location spawnLocation;
    /**
     * Only the last task id per player survives, since each loop pass in handleSpawn overwrites
     * the entry.
     */
    private final Map<UUID, Integer> teleportTasks = new HashMap<>();
    private final Map<UUID, Location> teleportLocations = new HashMap<>();

    @Override
    public void onEnable() {
        saveDefaultConfig();
        pluginConfig = new PluginConfig(getConfig());
        // Null when no spawn is configured; every teleport path checks for that first.
        spawnLocation = pluginConfig.getSpawnLocation();
        getServer().getPluginManager().registerEvents(this, this);
        getLogger().info("Sepd_DonutSpawn enabled!");
    }

    @Override
    public void onDisable() {
        // Cancels the stored final teleport step of each pending countdown.
        teleportTasks.values().forEach(Bukkit.getScheduler()::cancelTask);
        getLogger().info("Sepd_DonutSpawn disabled.");
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(pluginConfig.getMessage("only-player"));
            return true;
        }

        switch (command.getName().toLowerCase()) {
            case "setspawn":
                if (!player.hasPermission("donutspawn.setspawn")) {
                    player.sendMessage(pluginConfig.getMessage("no-permission"));
                    return true;
                }
                pluginConfig.setSpawnLocation(player.getLocation());
                // The field is updated directly so later teleports use the new point at once,
                // without a reload.
                spawnLocation = player.getLocation();
                saveConfig();
                player.sendMessage(pluginConfig.getMessage("set-spawn-success"));
                return true;
            case "spawn":
                if (!player.hasPermission("donutspawn.spawn")) {
                    player.sendMessage(pluginConfig.getMessage("no-permission"));
                    return true;
                }
                handleSpawn(player);
                return true;
            case "reloadspawn":
                if (!player.hasPermission("donutspawn.reload")) {
                    player.sendMessage(pluginConfig.getMessage("no-permission"));
                    return true;
                }
                reloadConfig();
                // reloadConfig swaps in a fresh configuration, so the wrapper is rebuilt over it
                // and the spawn re-read; otherwise the old values would stay in use.
                pluginConfig = new PluginConfig(getConfig());
                spawnLocation = pluginConfig.getSpawnLocation();
                player.sendMessage(pluginConfig.getMessage("reload-config-success"));
                return true;
        }
        // False for unhandled command names, which makes Bukkit show the command's usage text.
        return false;
    }

    private void handleSpawn(Player player) {
        if (spawnLocation == null) {
            player.sendMessage(pluginConfig.getMessage("spawn-location-not-set"));
            return;
        }

        // A second /spawn while a countdown is pending is ignored silently.
        if (teleportTasks.containsKey(player.getUniqueId())) return;

        int delay = pluginConfig.getTeleportDelay();
        Location initialLocation = player.getLocation();
        UUID playerId = player.getUniqueId();

        // Stored before scheduling because every step compares against this exact object.
        teleportLocations.put(playerId, initialLocation);
        // One task per second: countdown messages first, the last one teleports
        for (int i = 0; i <= delay; i++) {
            // With delay 3, steps run at ticks 0, 20, 40 and 60 with countdowns 3, 2, 1 and 0, and
            // only the last one teleports; with delay 0 a single step teleports.
            int countdown = delay - i;
            int taskId = Bukkit.getScheduler().scheduleSyncDelayedTask(this, () -> {
                // Identity comparison: if movement cleared the entry or a newer /spawn stored a
                // different Location, this step belongs to a dead countdown and does nothing.
                if (teleportLocations.get(playerId) != initialLocation) return;

                if (countdown > 0) {
                    player.sendMessage(pluginConfig.getMessage("teleport-countdown")
                            .replace("%countdown%", String.valueOf(countdown)));
                } else {
                    // Cleared before teleporting so the teleport's own movement does not count as
                    // a cancel, and a new /spawn is accepted.
                    teleportTasks.remove(playerId);
                    teleportLocations.remove(playerId);
                    player.teleportAsync(spawnLocation).thenAccept(success -> {
                        if (success) player.sendMessage(pluginConfig.getMessage("teleport-success"));
                    });
                }
            }, i * 20L);

            teleportTasks.put(playerId, taskId);
        }
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        UUID playerId = player.getUniqueId();

        if (!teleportTasks.containsKey(playerId)) return;

        Location from = teleportLocations.get(playerId);
        Location to = event.getTo();

        // Cancel the pending teleport once the player leaves the world or moves more than half a block
        if (from == null || to == null || !from.getWorld().equals(to.getWorld()) || from.distanceSquared(to) > 0.25) {
            // Only the final step is cancelled here; earlier countdown steps still fire but stop
            // at the identity check once the entry below is removed.
            Bukkit.getScheduler().cancelTask(teleportTasks.get(playerId));
            teleportTasks.remove(playerId);
            teleportLocations.remove(playerId);
            player.sendMessage(pluginConfig.getMessage("teleport-cancelled"));
        }
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        // Players with a bed spawn are left alone; others lose the death message and are moved one
        // tick later if still online.
        if (player.getBedSpawnLocation() == null && spawnLocation != null) {
            event.setDeathMessage(null);

            Bukkit.getScheduler().runTaskLater(this, () -> {
                if (player.isOnline()) {
                    player.teleportAsync(spawnLocation).thenAccept(success -> {
                        if (success) player.sendMessage(pluginConfig.getMessage("teleport-direct"));
                    });
                }
            }, 1L);
        }
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        if (player.getBedSpawnLocation() == null && spawnLocation != null) {
            // Besides setting the respawn point, the player is teleported a tick later, checked
            // for being online since they may leave in between.
            event.setRespawnLocation(spawnLocation);
            Bukkit.getScheduler().runTaskLater(this, () -> {
                if (player.isOnline()) {
                    player.teleportAsync(spawnLocation).thenAccept(success -> {
                        if (success) player.sendMessage(pluginConfig.getMessage("teleport-direct"));
                    });
                }
            }, 1L);
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Only players on their very first join are sent to spawn.
        if (!player.hasPlayedBefore() && spawnLocation != null) {
            player.teleportAsync(spawnLocation).thenAccept(success -> {
                if (success) player.sendMessage(pluginConfig.getMessage("teleport-direct"));
            });
        }
    }
}
