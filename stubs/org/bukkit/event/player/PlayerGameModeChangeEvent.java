// Stand-in for Paper's PlayerGameModeChangeEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Has no new game mode, unlike Paper's.
 */
public class PlayerGameModeChangeEvent extends PlayerEvent {
  public PlayerGameModeChangeEvent(Player player) {
    super(player);
  }
}
