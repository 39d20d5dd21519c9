// Stand-in for Paper's RecipeChoice: a test that an item fits a recipe slot.
package org.bukkit.inventory;

import java.util.function.Predicate;
import org.bukkit.Material;

public interface RecipeChoice extends Predicate<ItemStack> {
  record ExactChoice(ItemStack item) implements RecipeChoice {
    @Override
    public boolean test(ItemStack stack) {
      return item.isSimilar(stack);
    }
  }

  record MaterialChoice(Material material) implements RecipeChoice {
    @Override
    public boolean test(ItemStack stack) {
      return stack != null && stack.getType() == material;
    }
  }
}
