// Stand-in for Paper's PlayerSwapHandItemsEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Has no hand items, unlike Paper's.
 */
public class PlayerSwapHandItemsEvent extends PlayerEvent {
  public PlayerSwapHandItemsEvent(Player player) {
    super(player);
  }
}
