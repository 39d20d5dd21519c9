// Stand-in for Paper's PotionType.
package org.bukkit.potion;

public enum PotionType {
  AWKWARD, THICK
}
