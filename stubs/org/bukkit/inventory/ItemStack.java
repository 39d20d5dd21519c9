// Stand-in for Paper's ItemStack: a material, an amount and a meta, copied on the way in and out.
package org.bukkit.inventory;

import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;

public class ItemStack implements Cloneable {
  private final Material type;
  private int amount;
  private ItemMeta meta;

  public ItemStack(Material type) {
    this(type, 1);
  }

  public ItemStack(Material type, int amount) {
    this.type = type;
    this.amount = amount;
    // Air gets a meta here too, while Paper's getItemMeta gives null for air.
    this.meta = type == Material.POTION ? new PotionMeta() : new ItemMeta();
  }

  public Material getType() {
    return type;
  }

  public int getAmount() {
    return amount;
  }

  public void setAmount(int amount) {
    this.amount = amount;
  }

  public ItemMeta getItemMeta() {
    return meta.clone();
  }

  public boolean setItemMeta(ItemMeta meta) {
    this.meta = meta.clone();
    return true;
  }

  public boolean isSimilar(ItemStack other) {
    return other != null && type == other.type && meta.equals(other.meta);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ItemStack stack && isSimilar(stack) && amount == stack.amount;
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, amount, meta);
  }

  @Override
  public ItemStack clone() {
    ItemStack copy = new ItemStack(type, amount);
    copy.meta = meta.clone();
    return copy;
  }
}
