// Stand-in for Paper's PotionBrewer: keeps the potion mixes by key and brews with them.
package org.bukkit.potion;

import io.papermc.paper.potion.PotionMix;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

public class PotionBrewer {
  private final Map<NamespacedKey, PotionMix> mixes = new LinkedHashMap<>();

  public void addPotionMix(PotionMix mix) {
    mixes.put(mix.key(), mix);
  }

  public void removePotionMix(NamespacedKey key) {
    mixes.remove(key);
  }

  // The result of the first mix that takes this bottle and ingredient, or null.
  public ItemStack brew(ItemStack bottle, ItemStack ingredient) {
    for (PotionMix mix : mixes.values()) {
      if (mix.input().test(bottle) && mix.ingredient().test(ingredient)) {
        return mix.result().clone();
      }
    }
    return null;
  }
}
