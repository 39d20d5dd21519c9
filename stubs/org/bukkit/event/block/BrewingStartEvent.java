// Stand-in for Paper's BrewingStartEvent.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Paper's, this event inherits a cancel flag from Event.
 */
public class BrewingStartEvent extends Event {
  private final Block block;
  private final ItemStack source;
  private int totalBrewTime;

  public BrewingStartEvent(Block block, ItemStack source, int totalBrewTime) {
    this.block = block;
    this.source = source;
    this.totalBrewTime = totalBrewTime;
  }

  public Block getBlock() {
    return block;
  }

  public ItemStack getSource() {
    return source;
  }

  public int getTotalBrewTime() {
    return totalBrewTime;
  }

  public void setTotalBrewTime(int totalBrewTime) {
    this.totalBrewTime = totalBrewTime;
  }
}
