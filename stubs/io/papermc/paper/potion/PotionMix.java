// Stand-in for Paper's PotionMix: a bottle and an ingredient that brew a result.
package io.papermc.paper.potion;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;

public record PotionMix(NamespacedKey key, ItemStack result, RecipeChoice input, RecipeChoice ingredient) {}
