// Stand-in for Paper's InventoryDragEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;

/**
 * Keeps only the player; Paper's also gives the view and new items.
 */
public class InventoryDragEvent extends Event {
  private final HumanEntity whoClicked;

  public InventoryDragEvent(HumanEntity whoClicked) {
    this.whoClicked = whoClicked;
  }

  public HumanEntity getWhoClicked() {
    return whoClicked;
  }
}
