// Stand-in for Bukkit's PlayerRespawnEvent: the player stands at the respawn location.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public record PlayerRespawnEvent(Player getPlayer) {
    public void setRespawnLocation(Location location) { getPlayer.location = location; }
}
