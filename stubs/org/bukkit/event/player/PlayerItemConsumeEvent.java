// Stand-in for Paper's PlayerItemConsumeEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerItemConsumeEvent extends PlayerEvent {
  private final ItemStack item;
  private final EquipmentSlot hand;
  private ItemStack replacement;

  public PlayerItemConsumeEvent(Player player, ItemStack item, EquipmentSlot hand) {
    super(player);
    this.item = item;
    this.hand = hand;
  }

  public ItemStack getItem() {
    return item.clone();
  }

  public EquipmentSlot getHand() {
    return hand;
  }

  public ItemStack getReplacement() {
    return replacement;
  }

  public void setReplacement(ItemStack replacement) {
    this.replacement = replacement;
  }
}
