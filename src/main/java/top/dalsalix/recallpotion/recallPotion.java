/*
 * Plugin entry point. Enabling fills in missing config keys, reads the brewing time, ingredient
 * and potion name with fallback defaults, registers the brewing recipes, and then registers the
 * consume and brewing listeners. One NamespacedKey is shared by BrewingRegistry and the consume
 * listener, which recognises recall potions by a byte stored under that key. The reload command
 * repeats the config steps and registers the recipes again. onDisable shuts down the consume
 * listener and unregisters the recipes.
 */
package top.dalsalix.recallpotion;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

import top.dalsalix.recallpotion.listener.BrewingListener;
import top.dalsalix.recallpotion.listener.ListenerPlayerItemConsumeEvent;
import top.dalsalix.recallpotion.recipes.BrewingRegistry;

public final class recallPotion extends JavaPlugin {
  private static final int DEFAULT_BREWING_TIME = 2400;
  private static final Material DEFAULT_BREWING_INGREDIENT = Material.ECHO_SHARD;
  private static final String DEFAULT_POTION_NAME = "Recall Potion";
  private BrewingRegistry brewingRegistry;
  private ListenerPlayerItemConsumeEvent consumeListener;
  /**
   * These start at the defaults and are overwritten by loadSettings.
   */
  private int brewingTime = DEFAULT_BREWING_TIME;
  private Material brewingIngredient = DEFAULT_BREWING_INGREDIENT;
  private String potionName = DEFAULT_POTION_NAME;

  @Override
  public void onEnable() {
    // Order matters: the bundled config is written if the file is absent, missing keys are added,
    // and then the settings are read. All of this happens before registerRecipes uses the values.
    saveDefaultConfig();
    ensureConfigDefaults();
    loadSettings();

    NamespacedKey recallPotionKey = new NamespacedKey(this, "recall_potion");
    brewingRegistry = new BrewingRegistry(this, recallPotionKey);
    brewingRegistry.registerRecipes(brewingIngredient, potionName);

    consumeListener = new ListenerPlayerItemConsumeEvent(this, recallPotionKey);
    getServer().getPluginManager().registerEvents(consumeListener, this);
    getServer().getPluginManager().registerEvents(new BrewingListener(this), this);
  }

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    if (!command.getName().equalsIgnoreCase("recallpotion")) {
      return false;
    }

    // Only a single argument, "reload" in any case, is accepted. Returning true stops Bukkit from
    // printing its own usage text.
    if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) {
      sender.sendMessage("Usage: /" + label + " reload");
      return true;
    }

    if (!sender.hasPermission("recallpotion.reload")) {
      sender.sendMessage("You do not have permission to use this command.");
      return true;
    }

    reloadConfig();
    ensureConfigDefaults();
    loadSettings();
    // The listeners are not recreated. BrewingListener reads the getters on every brew, so the new
    // time and ingredient apply to the next brew.
    brewingRegistry.registerRecipes(brewingIngredient, potionName);
    sender.sendMessage(
        "RecallPotion configuration reloaded. Brewing time: "
            + brewingTime
            + " ticks. Ingredient: "
            + brewingIngredient.name()
            + ". Potion name: "
            + potionName
            + ".");
    return true;
  }

  @Override
  public void onDisable() {
    // The null checks cover an onEnable that ended before these fields were assigned. Setting them
    // to null keeps a second disable from repeating the work.
    if (consumeListener != null) {
      consumeListener.shutdown();
      consumeListener = null;
    }
    if (brewingRegistry != null) {
      brewingRegistry.unregisterRecipes();
      brewingRegistry = null;
    }
  }

  public int getBrewingTime() {
    return brewingTime;
  }

  public Material getBrewingIngredient() {
    return brewingIngredient;
  }

  private void ensureConfigDefaults() {
    boolean changed = false;
    // contains with ignoreDefault true looks only at the loaded file, so only keys absent from it
    // are written. The file is saved only when a key was added.
    if (!getConfig().contains("brewing-time", true)) {
      getConfig().set("brewing-time", DEFAULT_BREWING_TIME);
      changed = true;
    }
    if (!getConfig().contains("brewing-ingredient", true)) {
      getConfig().set("brewing-ingredient", DEFAULT_BREWING_INGREDIENT.name());
      changed = true;
    }
    if (!getConfig().contains("potion-name", true)) {
      getConfig().set("potion-name", DEFAULT_POTION_NAME);
      changed = true;
    }
    if (changed) {
      saveConfig();
    }
  }

  private void loadSettings() {
    int configuredBrewingTime = getConfig().getInt("brewing-time", DEFAULT_BREWING_TIME);
    // Example: 0 or -5 logs a warning and uses 2400.
    if (configuredBrewingTime < 1) {
      getLogger().warning("The brewing-time setting must be greater than 0. Using the default value: " + DEFAULT_BREWING_TIME + ".");
      brewingTime = DEFAULT_BREWING_TIME;
    } else {
      brewingTime = configuredBrewingTime;
    }

    String configuredIngredient = getConfig().getString("brewing-ingredient", DEFAULT_BREWING_INGREDIENT.name());
    // The trimmed name goes to Material.matchMaterial. Unknown names, air, and materials that are
    // not items fall back to ECHO_SHARD.
    Material material = configuredIngredient == null ? null : Material.matchMaterial(configuredIngredient.trim());
    if (material == null || material.isAir() || !material.isItem()) {
      getLogger().warning("The brewing-ingredient setting is not a valid item material. Using the default value: " + DEFAULT_BREWING_INGREDIENT.name() + ".");
      brewingIngredient = DEFAULT_BREWING_INGREDIENT;
    } else {
      brewingIngredient = material;
    }

    String configuredPotionName = getConfig().getString("potion-name", DEFAULT_POTION_NAME);
    // Empty and whitespace-only names fall back to the default.
    if (configuredPotionName == null || configuredPotionName.isBlank()) {
      getLogger().warning("The potion-name setting must not be blank. Using the default value: " + DEFAULT_POTION_NAME + ".");
      potionName = DEFAULT_POTION_NAME;
    } else {
      potionName = configuredPotionName;
    }
  }
}
