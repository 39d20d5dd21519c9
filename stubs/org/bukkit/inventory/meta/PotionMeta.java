// Stand-in for Paper's PotionMeta: adds a colour and a base potion type.
package org.bukkit.inventory.meta;

import java.util.Objects;
import org.bukkit.Color;
import org.bukkit.potion.PotionType;

public class PotionMeta extends ItemMeta {
  private Color color;
  private PotionType basePotionType;

  public Color getColor() {
    return color;
  }

  public void setColor(Color color) {
    this.color = color;
  }

  public PotionType getBasePotionType() {
    return basePotionType;
  }

  public void setBasePotionType(PotionType basePotionType) {
    this.basePotionType = basePotionType;
  }

  @Override
  public boolean equals(Object other) {
    return super.equals(other)
        && Objects.equals(color, ((PotionMeta) other).color)
        && basePotionType == ((PotionMeta) other).basePotionType;
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), color, basePotionType);
  }
}
