// Stand-in for Paper's PlayerPortalEvent, a kind of teleport.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerPortalEvent extends PlayerTeleportEvent {
  public PlayerPortalEvent(Player player) {
    super(player);
  }
}
