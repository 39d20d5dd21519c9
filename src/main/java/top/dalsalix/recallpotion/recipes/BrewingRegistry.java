/*
 * Registers one brewing mix with Paper's potion brewer. The mix takes a plain vanilla thick potion
 * plus a configured ingredient material and produces an awkward-base potion with a tint, a forced
 * glint, a coloured name and a byte marker stored under the caller's key. registerRecipes first
 * removes mixes under both the current and the legacy key and then adds the new one, so calling it
 * again replaces the mix instead of adding a second. isRecallPotionInput checks items against the
 * same thick-potion template that the mix uses as its exact input.
 */
package top.dalsalix.recallpotion.recipes;

import io.papermc.paper.potion.PotionMix;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionType;

/**
 * 酿造注册器
 * 注册 厚重药水 + 物品 -> 回城药水 的酿造方案
 */
public final class BrewingRegistry {

    /**
     * 回城药水染色颜色 (RGB)
     */
    private static final int RECALL_COLOR = 0x32FCFC;

    /**
     * 回城药水 NBT 标记值
     */
    private static final byte RECALL_POTION_MARKER = 1;

    /**
     * 回城药水标记 Key（写入结果药水的 PDC）
     */
    private final NamespacedKey recallPotionKey;

    /**
     * 配方 Key（防止重复注册）
     */
    private final NamespacedKey recipeKey;

    /**
     * 旧配方 Key（用于清理旧配方）
     */
    private final NamespacedKey legacyRecipeKey;

    /**
     * The marker key comes from the caller so other code can read the result's marker with the
     * same key, while both recipe keys are namespaced to this plugin.
     */
    public BrewingRegistry(JavaPlugin plugin, NamespacedKey recallPotionKey) {
        this.recallPotionKey = recallPotionKey;
        this.recipeKey = new NamespacedKey(plugin, "thick_to_recall_potion");
        this.legacyRecipeKey = new NamespacedKey(plugin, "thick_to_custom_healing");
    }

    /**
     * 注册酿造配方
     * 厚重药水 + 酿造材料 -> 回城药水
     *
     * @param brewingIngredient 酿造材料
     * @param potionName        药水名称
     */
    public void registerRecipes(Material brewingIngredient, String potionName) {
        // 先移除可能存在的旧配方
        Bukkit.getPotionBrewer().removePotionMix(this.legacyRecipeKey);
        // Removing before adding lets a reload with a different ingredient or name replace the
        // registered mix.
        Bukkit.getPotionBrewer().removePotionMix(this.recipeKey);

        // 厚重药水 + 酿造材料 -> 回城药水
        registerThickToRecallPotion(brewingIngredient, potionName);
    }

    /**
     * 移除所有酿造配方
     */
    public void unregisterRecipes() {
        Bukkit.getPotionBrewer().removePotionMix(this.legacyRecipeKey);
        Bukkit.getPotionBrewer().removePotionMix(this.recipeKey);
    }

    /**
     * 判断物品是否为回城药水的酿造输入（原版厚重药水）
     *
     * @param item 物品
     * @return 是厚重药水返回 true
     */
    public static boolean isRecallPotionInput(ItemStack item) {
        // isSimilar ignores stack size, so a stack of plain thick potions matches, but a thick
        // potion with any extra meta, such as a custom name, does not.
        return item != null && item.isSimilar(createThickPotion());
    }

    /**
     * 注册厚重药水 + 物品 -> 回城药水的配方
     */
    private void registerThickToRecallPotion(Material brewingIngredient, String potionName) {
        // 创建结果药水物品
        ItemStack result = new ItemStack(Material.POTION);
        PotionMeta resultMeta = (PotionMeta) result.getItemMeta();

        // 设置染色
        resultMeta.setColor(Color.fromRGB(RECALL_COLOR));
        // 设置附魔光效
        resultMeta.setEnchantmentGlintOverride(true);
        // 设置原版药水类型为粗制（无真实效果）
        resultMeta.setBasePotionType(PotionType.AWKWARD);
        // 设置自定义名称（DARK_AQUA 颜色）
        resultMeta.displayName(Component.text(potionName, NamedTextColor.DARK_AQUA));
        // 使用 PDC 存储标记数据
        resultMeta.getPersistentDataContainer().set(this.recallPotionKey, PersistentDataType.BYTE, RECALL_POTION_MARKER);

        // getItemMeta hands back a copy, so the edits only reach the result stack once the meta is
        // written back here.
        result.setItemMeta(resultMeta);

        // 创建输入选择（厚重药水）
        RecipeChoice inputChoice = new RecipeChoice.ExactChoice(createThickPotion());
        // 创建成分选择
        RecipeChoice ingredientChoice = new RecipeChoice.MaterialChoice(brewingIngredient);

        // 添加配方
        PotionMix potionMix = new PotionMix(this.recipeKey, result, inputChoice, ingredientChoice);
        // The mix stays registered until unregisterRecipes or the next registerRecipes removes it
        // by key.
        Bukkit.getPotionBrewer().addPotionMix(potionMix);
    }

    /**
     * 创建厚重药水（原版）
     */
    private static ItemStack createThickPotion() {
        ItemStack thickPotion = new ItemStack(Material.POTION);
        PotionMeta thickMeta = (PotionMeta) thickPotion.getItemMeta();
        thickMeta.setBasePotionType(PotionType.THICK);
        thickPotion.setItemMeta(thickMeta);
        return thickPotion;
    }
}
