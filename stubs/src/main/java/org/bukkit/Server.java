// Stand-in for a Paper server with its plugin manager and scheduler.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private record Task(long due, int id, Runnable run) {}

    private final YamlConfiguration description =
            YamlConfiguration.loadConfiguration(new InputStreamReader(Server.class.getResourceAsStream("/plugin.yml")));
    private final List<Listener> listeners = new ArrayList<>();
    private final Queue<Task> tasks = new PriorityQueue<>(Comparator.comparing(Task::due).thenComparing(Task::id));
    private long tick;
    private int lastId;
    private final Location worldSpawn = new Location(new World("world"), 0, 64, 0, 0, 0);
    private final Map<String, Player> players = new HashMap<>();
    private final JavaPlugin plugin;

    public Server() throws ReflectiveOperationException {
        Bukkit.server = this;
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getConstructor().newInstance();
        plugin.onEnable();
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        Server server = new Server();
        new BufferedReader(new InputStreamReader(System.in)).lines().forEach(server::run);
        server.stop();
    }

    public YamlConfiguration getDescription() { return description; }
    public Server getPluginManager() { return this; }
    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) { scheduleSyncDelayedTask(plugin, task, delay); }
    public void cancelTask(int id) { tasks.removeIf(task -> task.id() == id); }
    /**
     * Only calls onDisable, so queued tasks still run, whereas Bukkit cancels a disabled plugin's
     * tasks.
     */
    public void stop() { plugin.onDisable(); }

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(tick + delay, ++lastId, task));
        return lastId;
    }

    private <T> T callEvent(T event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return event;
    }

    public void run(String line) {
        String[] words = line.split(" ");
        if (words[0].equals("wait")) {
            long end = tick + Long.parseLong(words[1]);
            // Tasks run only during a wait line, ordered by due tick and then id, instead of as
            // real ticks pass as in Bukkit.
            while (!tasks.isEmpty() && tasks.peek().due() <= end) {
                tick = tasks.peek().due();
                tasks.poll().run().run();
            }
            tick = end;
            return;
        }
        Player player = players.computeIfAbsent(words[0], name -> new Player(name, worldSpawn));
        switch (words[1]) {
            case "join" -> {
                player.online = true;
                callEvent(new PlayerJoinEvent(player));
                player.playedBefore = true;
            }
            case "quit" -> player.online = false;
            case "op" -> player.op = true;
            case "bed" -> player.bedSpawn = player.location;
            case "where" -> System.out.println(player.location);
            case "move" -> player.location = callEvent(new PlayerMoveEvent(player, new Location(new World(words[2]),
                    Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]), 0, 0))).getTo();
            case "respawn" -> {
                player.location = player.bedSpawn != null ? player.bedSpawn : worldSpawn;
                callEvent(new PlayerRespawnEvent(player));
            }
            case "die" -> {
                player.deathMessage = words[0] + " died";
                callEvent(new PlayerDeathEvent(player));
                if (player.deathMessage != null) System.out.println(player.deathMessage);
            }
            // Every other word goes to onCommand with its first character dropped, without
            // Bukkit's plugin.yml command lookup.
            default -> plugin.onCommand(words[0].equals("console") ? message -> System.out.println("[console] " + message) : player,
                    new Command(words[1].substring(1)), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
        }
    }
}
