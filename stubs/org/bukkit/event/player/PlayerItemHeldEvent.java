// Stand-in for Paper's PlayerItemHeldEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Has no previous or new slot, unlike Paper's.
 */
public class PlayerItemHeldEvent extends PlayerEvent {
  public PlayerItemHeldEvent(Player player) {
    super(player);
  }
}
