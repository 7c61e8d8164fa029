// Stand-in for Bukkit's static entry point.
package org.bukkit;

public final class Bukkit {
    static Server server;

    public static Server getServer() { return server; }
    public static Server getScheduler() { return server; }
    public static World getWorld(String name) { return new World(name); }
}
