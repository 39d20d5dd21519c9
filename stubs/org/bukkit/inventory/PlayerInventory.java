// Stand-in for Paper's PlayerInventory: 41 slots, 0-8 the hotbar, 40 the off hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
  private static final int OFF_HAND_SLOT = 40;
  private final ItemStack[] items = new ItemStack[41];
  private final int heldItemSlot = 0;

  public int getHeldItemSlot() {
    return heldItemSlot;
  }

  public ItemStack getItem(EquipmentSlot hand) {
    ItemStack item = items[slotOf(hand)];
    return item != null ? item : new ItemStack(Material.AIR);
  }

  public void setItem(EquipmentSlot hand, ItemStack item) {
    items[slotOf(hand)] = item;
  }

  public ItemStack[] getContents() {
    return items.clone();
  }

  // Puts the item into the first free slot of the hotbar and storage.
  public void addItem(ItemStack item) {
    // Paper first merges into similar stacks and returns leftovers.
    for (int slot = 0; slot < 36; slot++) {
      if (items[slot] == null) {
        items[slot] = item;
        return;
      }
    }
  }

  private int slotOf(EquipmentSlot hand) {
    return hand == EquipmentSlot.OFF_HAND ? OFF_HAND_SLOT : heldItemSlot;
  }
}
