/*
 * Changes a brewing stand's total brew time when it starts brewing with the configured ingredient
 * and at least one bottle slot holds an item that BrewingRegistry.isRecallPotionInput accepts. Any
 * other brew keeps its own time. The ingredient and the time are read from the plugin on every
 * event, so a config reload applies to the next brew.
 */
package top.dalsalix.recallpotion.listener;

import org.bukkit.block.BrewingStand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BrewingStartEvent;
import org.bukkit.inventory.BrewerInventory;
import org.bukkit.inventory.ItemStack;

import top.dalsalix.recallpotion.recallPotion;
import top.dalsalix.recallpotion.recipes.BrewingRegistry;

public final class BrewingListener implements Listener {
  private final recallPotion plugin;

  public BrewingListener(recallPotion plugin) {
    this.plugin = plugin;
  }

  @EventHandler
  public void onBrewingStart(BrewingStartEvent event) {
    ItemStack ingredient = event.getSource();
    if (ingredient.getType() != plugin.getBrewingIngredient()) {
      return;
    }

    if (!(event.getBlock().getState() instanceof BrewingStand brewingStand)) {
      return;
    }

    BrewerInventory inventory = brewingStand.getInventory();
    boolean hasRecallPotionInput = false;
    // Slots 0 to 2 are the bottle slots of a brewer inventory. One match is enough, so the loop
    // stops at the first.
    for (int slot = 0; slot < 3; slot++) {
      if (BrewingRegistry.isRecallPotionInput(inventory.getItem(slot))) {
        hasRecallPotionInput = true;
        break;
      }
    }
    if (!hasRecallPotionInput) {
      return;
    }

    event.setTotalBrewTime(plugin.getBrewingTime());
  }
}
