// Stand-in for Paper's ItemMeta: display name, glint and persistent data, compared by value.
package org.bukkit.inventory.meta;

import java.util.Objects;
import net.kyori.adventure.text.Component;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta implements Cloneable {
  private Component displayName;
  private Boolean enchantmentGlintOverride;
  private PersistentDataContainer persistentData = new PersistentDataContainer();

  public Component displayName() {
    return displayName;
  }

  public void displayName(Component displayName) {
    this.displayName = displayName;
  }

  /**
   * With no override set this stub returns false, unlike Paper, which throws unless
   * hasEnchantmentGlintOverride() is checked true first.
   */
  public boolean getEnchantmentGlintOverride() {
    return Boolean.TRUE.equals(enchantmentGlintOverride);
  }

  public void setEnchantmentGlintOverride(Boolean enchantmentGlintOverride) {
    this.enchantmentGlintOverride = enchantmentGlintOverride;
  }

  public PersistentDataContainer getPersistentDataContainer() {
    return persistentData;
  }

  @Override
  public ItemMeta clone() {
    try {
      ItemMeta copy = (ItemMeta) super.clone();
      copy.persistentData = persistentData.copy();
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ItemMeta meta
        && getClass() == meta.getClass()
        && Objects.equals(displayName, meta.displayName)
        && Objects.equals(enchantmentGlintOverride, meta.enchantmentGlintOverride)
        && persistentData.equals(meta.persistentData);
  }

  @Override
  public int hashCode() {
    return Objects.hash(displayName, enchantmentGlintOverride, persistentData);
  }
}
