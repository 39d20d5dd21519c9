// Stand-in for Paper's Material: only the materials this plugin and its tests use.
package org.bukkit;

import java.util.Locale;

public enum Material {
  AIR(true), WATER(false), POTION(true), GLASS_BOTTLE(true), ECHO_SHARD(true), NETHER_WART(true);

  private final boolean item;

  Material(boolean item) {
    this.item = item;
  }

  public static Material matchMaterial(String name) {
    try {
      // Paper also strips a minecraft: prefix and turns spaces into underscores.
      return valueOf(name.toUpperCase(Locale.ROOT));
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  public boolean isAir() {
    return this == AIR;
  }

  public boolean isItem() {
    return item;
  }
}
