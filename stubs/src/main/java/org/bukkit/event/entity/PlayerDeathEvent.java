// Stand-in for Bukkit's PlayerDeathEvent; the death message is kept on the player.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public record PlayerDeathEvent(Player getEntity) {
    public void setDeathMessage(String message) { getEntity.deathMessage = message; }
}
