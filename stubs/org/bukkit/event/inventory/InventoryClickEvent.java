// Stand-in for Paper's InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;

/**
 * Keeps only the clicker; Paper's also gives the view, slot and click.
 */
public class InventoryClickEvent extends Event {
  private final HumanEntity whoClicked;

  public InventoryClickEvent(HumanEntity whoClicked) {
    this.whoClicked = whoClicked;
  }

  public HumanEntity getWhoClicked() {
    return whoClicked;
  }
}
