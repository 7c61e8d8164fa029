// Stand-in for Bukkit's World; records here name their parts as the getters.
package org.bukkit;

public record World(String getName) {
}
