/*
 * Checks the recall potion plugin end to end against the stub server. Each test starts a fresh
 * Server on a per-test temporary plugins folder and loads the plugin from plugin.yml. It then acts
 * through commands, the potion brewer, fired events, player drinks and hand-driven ticks. The
 * server and plugin fields are set by start or startWith, so every other helper needs one of those
 * called first. Time moves only when ticks advances the stub scheduler, which lets the tests pin a
 * recall to its tenth tick.
 */
package top.dalsalix.recallpotion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BrewingStand;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BrewingStartEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class RecallPotionTest {
  private static final String USAGE = "Usage: /recallpotion reload";
  /**
   * The reload reply expected when all three settings end up at their defaults.
   */
  private static final String DEFAULTS =
      "RecallPotion configuration reloaded. Brewing time: 2400 ticks. Ingredient: ECHO_SHARD. Potion name: Recall Potion.";
  /**
   * Its World is a separate instance and the stub World has no equals, so home never equals a
   * point in the server's respawn world, such as that world's spawn.
   */
  private final Location home = new Location(new World(), 5, 70, 5);
  @TempDir Path pluginsFolder;
  private Server server;
  private JavaPlugin plugin;

  @Test
  void startUpWritesDefaultsAndReplacesWrongSettings() throws Exception {
    start();
    // With no file present, start must leave a config.yml holding all three defaults; SnakeYAML
    // reads the time back as an Integer, matching 2400 in the map.
    assertEquals(Map.of("brewing-time", 2400, "brewing-ingredient", "ECHO_SHARD", "potion-name", "Recall Potion"),
        new Yaml().load(Files.readString(config())));
    assertEquals(DEFAULTS, reload());

    // Each text has at least one value to reject: a zero time, WATER (not an item in the stub
    // Material), a blank name, a non-number time, an unknown material or a blank ingredient, and
    // each must still report the defaults.
    for (String wrong : List.of(
        "brewing-time: 0\nbrewing-ingredient: WATER\npotion-name: ' '\n",
        "brewing-time: soon\nbrewing-ingredient: STONEISH\npotion-name: Recall Potion\n",
        "brewing-time: 2400\nbrewing-ingredient: ' '\npotion-name: Recall Potion\n")) {
      assertEquals(DEFAULTS, startWith(wrong), wrong);
    }

    // A file lacking potion-name keeps the two given values, and the missing key is expected to be
    // written back with its default.
    startWith("brewing-time: 100\nbrewing-ingredient: NETHER_WART\n");
    assertEquals(Map.of("brewing-time", 100, "brewing-ingredient", "NETHER_WART", "potion-name", "Recall Potion"),
        new Yaml().load(Files.readString(config())));
  }

  @Test
  void thickPotionAndTheIngredientBrewTheRecallPotion() throws Exception {
    start();
    PotionMeta meta = (PotionMeta) brew(Material.ECHO_SHARD).getItemMeta();
    assertEquals(Component.text("Recall Potion", NamedTextColor.DARK_AQUA), meta.displayName());
    assertEquals(Color.fromRGB(0x32FCFC), meta.getColor());
    assertTrue(meta.getEnchantmentGlintOverride());
    assertEquals(PotionType.AWKWARD, meta.getBasePotionType());
    assertEquals((byte) 1, meta.getPersistentDataContainer().get(new NamespacedKey(plugin, "recall_potion"), PersistentDataType.BYTE));

    // A thick potion that differs only by a display name must not brew, so matching the bottle by
    // material or base type alone would fail here.
    ItemStack named = thickPotion();
    ItemMeta namedMeta = named.getItemMeta();
    namedMeta.displayName(Component.text("Thick"));
    named.setItemMeta(namedMeta);
    assertNull(server.getPotionBrewer().brew(named, new ItemStack(Material.ECHO_SHARD)));
    assertNull(brew(Material.NETHER_WART));
  }

  @Test
  void brewingStartTakesTheConfiguredTimeOnlyForTheRecallMix() throws Exception {
    startWith("brewing-time: 100\n");
    BrewingStand stand = new BrewingStand();
    // Slot 2 is the third bottle slot; slots 0 and 1 stay null, so empty bottle slots must not
    // break the handler.
    stand.getInventory().setItem(2, thickPotion());
    // The event offers 400 ticks; only the recall mix may change that to the configured 100, and
    // another ingredient leaves the 400 in place.
    assertEquals(100, brewTime(stand, Material.ECHO_SHARD));
    assertEquals(400, brewTime(stand, Material.NETHER_WART));

    // A plain potion keeps 400 even with the right ingredient, so both the bottle and the
    // ingredient are checked.
    stand.getInventory().setItem(2, new ItemStack(Material.POTION));
    assertEquals(400, brewTime(stand, Material.ECHO_SHARD));
  }

  @Test
  void drinkingTeleportsToTheRespawnPointTenTicksLater() throws Exception {
    start();
    Player player = drink();
    ticks(9);
    assertNotEquals(home, player.getLocation());
    ticks(1);
    assertEquals(home, player.getLocation());
    assertEquals(List.of(Sound.BLOCK_PORTAL_TRAVEL), player.getSounds());

    Player homeless = holder();
    homeless.setRespawnLocation(null);
    homeless.consume(EquipmentSlot.HAND);
    ticks(10);
    assertEquals(server.getRespawnWorld().getSpawnLocation(), homeless.getLocation());

    // This listener cancels every teleport for the rest of the test; the stub teleport then
    // returns false, which must lead to the blocked message.
    server.getPluginManager().registerEvents(new Listener() {
      @EventHandler
      public void onTeleport(PlayerTeleportEvent event) {
        event.setCancelled(true);
      }
    }, plugin);
    Player blocked = drink();
    ticks(10);
    assertEquals(List.of("Recall teleport was blocked."), blocked.getMessages());
  }

  @Test
  void eachWatchedEventWithinTheDelayAbortsTheRecall() throws Exception {
    start();
    // The two inventory events take a HumanEntity, which Player extends, so all ten constructors
    // fit Function<Player, Event>.
    List<Function<Player, Event>> aborts = List.of(PlayerItemHeldEvent::new, PlayerSwapHandItemsEvent::new,
        InventoryClickEvent::new, InventoryDragEvent::new, PlayerDropItemEvent::new, PlayerGameModeChangeEvent::new,
        PlayerTeleportEvent::new, PlayerPortalEvent::new, PlayerDeathEvent::new, PlayerQuitEvent::new);
    for (Function<Player, Event> abort : aborts) {
      Player player = drink();
      ticks(5);
      // The event lands at tick 5 of the 10-tick delay, and the ten ticks that follow would pass
      // the teleport tick had it not been aborted.
      Event event = abort.apply(player);
      server.getPluginManager().callEvent(event);
      ticks(10);
      assertNotEquals(home, player.getLocation(), event.getClass().getSimpleName());
    }
  }

  @Test
  void onlyARealDrinkOfAMarkedPotionStartsARecall() throws Exception {
    start();
    Player unmarked = holder();
    unmarked.getInventory().setItem(EquipmentSlot.HAND, thickPotion());
    unmarked.consume(EquipmentSlot.HAND);

    Player refused = holder();
    server.getPluginManager().registerEvents(new Listener() {
      @EventHandler
      public void onConsume(PlayerItemConsumeEvent event) {
        event.setCancelled(event.getPlayer() == refused);
      }
    }, plugin);
    refused.consume(EquipmentSlot.HAND);

    Player creative = holder();
    // The stub still fires the consume event in creative but leaves the potion in hand; this drink
    // is expected to recall anyway.
    creative.setGameMode(GameMode.CREATIVE);
    creative.consume(EquipmentSlot.HAND);
    ticks(10);
    assertNotEquals(home, unmarked.getLocation());
    assertNotEquals(home, refused.getLocation());
    assertEquals(home, creative.getLocation());

    Player twice = holder();
    // With two potions, the stub leaves one in hand after the first drink and puts the empty
    // bottle in slot 1.
    twice.getInventory().getItem(EquipmentSlot.HAND).setAmount(2);
    // Drinks at tick 0 and tick 5: the player is still away at tick 14 and home at tick 15, so the
    // second drink restarts the delay instead of the first landing at tick 10, and the single
    // sound after tick 25 shows only one teleport.
    twice.consume(EquipmentSlot.HAND);
    ticks(5);
    twice.consume(EquipmentSlot.HAND);
    ticks(9);
    assertNotEquals(home, twice.getLocation());
    ticks(1);
    assertEquals(home, twice.getLocation());
    ticks(10);
    assertEquals(1, twice.getSounds().size());
  }

  @Test
  void reloadCommandChecksArgumentsAndPermissionThenAppliesTheFile() throws Exception {
    start();
    CommandSender stranger = new CommandSender();
    // The first three lines get the usage text from a sender without permission, so arguments are
    // checked before permission; only the well-formed last line reaches the permission message.
    for (String line : List.of("recallpotion", "recallpotion reload now", "recallpotion help", "recallpotion reload")) {
      server.dispatchCommand(stranger, line);
    }
    assertEquals(List.of(USAGE, USAGE, USAGE, "You do not have permission to use this command."), stranger.getMessages());

    Files.writeString(config(), "brewing-time: 100\nbrewing-ingredient: NETHER_WART\npotion-name: Home\n");
    assertEquals("RecallPotion configuration reloaded. Brewing time: 100 ticks. Ingredient: NETHER_WART. Potion name: Home.",
        reload());
    assertEquals(Component.text("Home", NamedTextColor.DARK_AQUA), brew(Material.NETHER_WART).getItemMeta().displayName());
    // The old ingredient no longer brews, so reload replaces the mix rather than adding a second
    // one.
    assertNull(brew(Material.ECHO_SHARD));
  }

  @Test
  void disablingStopsRecallsUnderWayAndRemovesTheMix() throws Exception {
    start();
    Player player = drink();
    // Disabling at tick 3 of 10 must stop the recall from ever finishing and take the mix out of
    // the brewer.
    ticks(3);
    server.disablePlugin();
    ticks(10);
    assertNotEquals(home, player.getLocation());
    assertNull(brew(Material.ECHO_SHARD));
  }

  private void start() throws Exception {
    // Each call makes a new Server over the same folder, so a file written earlier in the test is
    // what the next start reads.
    server = new Server(pluginsFolder.toFile());
    plugin = server.loadPlugin();
  }

  private String startWith(String yaml) throws Exception {
    // The plugin's folder does not exist before the first start, so it is created before the file
    // is written.
    Files.createDirectories(config().getParent());
    Files.writeString(config(), yaml);
    start();
    return reload();
  }

  private Path config() {
    return pluginsFolder.resolve("RecallPotion/config.yml");
  }

  /**
   * A fresh sender holding only the reload permission; its first message is the reply, and get(0)
   * throws if none is sent.
   */
  private String reload() {
    CommandSender admin = new CommandSender();
    admin.grant("recallpotion.reload");
    server.dispatchCommand(admin, "recallpotion reload");
    return admin.getMessages().get(0);
  }

  private void ticks(int count) {
    for (int i = 0; i < count; i++) {
      server.tick();
    }
  }

  private static ItemStack thickPotion() {
    ItemStack potion = new ItemStack(Material.POTION);
    PotionMeta meta = (PotionMeta) potion.getItemMeta();
    meta.setBasePotionType(PotionType.THICK);
    potion.setItemMeta(meta);
    return potion;
  }

  private ItemStack brew(Material ingredient) {
    return server.getPotionBrewer().brew(thickPotion(), new ItemStack(ingredient));
  }

  private int brewTime(BrewingStand stand, Material ingredient) {
    // 400 plays the game's default brewing time; the Block wraps the stand so the handler can read
    // its bottles.
    BrewingStartEvent event = new BrewingStartEvent(new Block(stand), new ItemStack(ingredient), 400);
    server.getPluginManager().callEvent(event);
    return event.getTotalBrewTime();
  }

  // A survival player away from home, holding one recall potion, whose respawn point is home.
  private Player holder() {
    Player player = new Player(server, new Location(server.getRespawnWorld(), 100, 64, 100));
    player.getInventory().setItem(EquipmentSlot.HAND, brew(Material.ECHO_SHARD));
    player.setRespawnLocation(home);
    return player;
  }

  private Player drink() {
    Player player = holder();
    player.consume(EquipmentSlot.HAND);
    return player;
  }
}
