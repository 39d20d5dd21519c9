// Stand-in for Paper's BrewingStand.
package org.bukkit.block;

import org.bukkit.inventory.BrewerInventory;

public class BrewingStand implements BlockState {
  private final BrewerInventory inventory = new BrewerInventory();

  public BrewerInventory getInventory() {
    return inventory;
  }
}
