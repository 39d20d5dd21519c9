/*
 * Teleports a player to their respawn point about ten ticks after they drink a potion that carries
 * the recall marker, unless something about the player or their hand changes first. onItemConsume
 * takes snapshots of the hand and the inventory. One tick later, confirmConsumption checks that
 * exactly one potion was used up, and only then starts a per-tick timer that tickPendingRecall
 * counts up to RECALL_DELAY_TICKS. A per-player token in activeTokens ties every scheduled step to
 * the latest drink. cancelPending removes that token, so it stops both the queued check and the
 * running timer; the hotbar, swap, inventory, drop, game mode, teleport, portal, death and quit
 * handlers all call it. shutdown stops any timers still running.
 */
package top.dalsalix.recallpotion.listener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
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
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public final class ListenerPlayerItemConsumeEvent implements Listener {
  /**
   * The persistent byte must equal this value; a missing byte or any other value means the item is
   * not a recall potion.
   */
  private static final byte RECALL_POTION_MARKER = 1;
  /**
   * Trace: confirmConsumption runs one tick after the drink with elapsedTicks 1, and the timer
   * then adds one per tick. The teleport happens when the count reaches 10, which is ten ticks
   * after the drink.
   */
  private static final int RECALL_DELAY_TICKS = 10;

  private final JavaPlugin plugin;
  private final NamespacedKey recallPotionKey;
  /**
   * Holds the latest token for each player. A scheduled step goes on only while its token is still
   * stored, so a newer drink or any cancel makes older steps return.
   */
  private final Map<UUID, Long> activeTokens = new HashMap<>();
  /**
   * Holds the running timer for each player, so that cancelPending and shutdown can stop it.
   */
  private final Map<UUID, PendingRecall> pendingRecalls = new HashMap<>();
  /**
   * One counter for all players. The pre-increment makes the first token 1, and each drink gets a
   * larger value than any before it.
   */
  private long nextToken;

  public ListenerPlayerItemConsumeEvent(JavaPlugin plugin, NamespacedKey recallPotionKey) {
    this.plugin = plugin;
    this.recallPotionKey = recallPotionKey;
  }

  @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
  public void onItemConsume(PlayerItemConsumeEvent event) {
    // The clones keep the state from before the drink, because the live stacks change once the
    // consumption is applied.
    ItemStack consumedItem = event.getItem().clone();
    if (!isRecallPotion(consumedItem)) {
      return;
    }

    EquipmentSlot hand = event.getHand();
    if (hand != EquipmentSlot.HAND && hand != EquipmentSlot.OFF_HAND) {
      return;
    }

    Player player = event.getPlayer();
    int heldSlot = player.getInventory().getHeldItemSlot();
    ItemStack handBefore = player.getInventory().getItem(hand).clone();
    // The hand must hold a matching recall potion, which shows the drink came from that hand.
    if (!isRecallPotion(handBefore) || !handBefore.isSimilar(consumedItem)) {
      return;
    }

    UUID playerId = player.getUniqueId();
    // Any earlier recall is cleared before the new token replaces it.
    cancelPending(playerId);
    long token = ++nextToken;
    activeTokens.put(playerId, token);
    GameMode gameMode = player.getGameMode();
    int recallPotionCountBefore = countRecallPotions(player);
    // The inventory is updated only after the event finishes, so the check runs next tick and
    // compares the before and after snapshots.
    Bukkit.getScheduler().runTask(plugin, () -> confirmConsumption(event, player, hand, heldSlot, handBefore, consumedItem, gameMode, recallPotionCountBefore, token));
  }

  /**
   * From here down, each handler aborts any pending recall as soon as the player switches slot,
   * swaps hands, moves or drops items, changes game mode, teleports or uses a portal.
   */
  @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
  public void onHeldItemChange(PlayerItemHeldEvent event) {
    cancelPending(event.getPlayer().getUniqueId());
  }

  @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
  public void onSwapHands(PlayerSwapHandItemsEvent event) {
    cancelPending(event.getPlayer().getUniqueId());
  }

  @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
  public void onInventoryClick(InventoryClickEvent event) {
    if (event.getWhoClicked() instanceof Player player) {
      cancelPending(player.getUniqueId());
    }
  }

  @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
  public void onInventoryDrag(InventoryDragEvent event) {
    if (event.getWhoClicked() instanceof Player player) {
      cancelPending(player.getUniqueId());
    }
  }

  @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
  public void onDropItem(PlayerDropItemEvent event) {
    cancelPending(event.getPlayer().getUniqueId());
  }

  @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
  public void onGameModeChange(PlayerGameModeChangeEvent event) {
    cancelPending(event.getPlayer().getUniqueId());
  }

  @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
  public void onPlayerTeleport(PlayerTeleportEvent event) {
    cancelPending(event.getPlayer().getUniqueId());
  }

  @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
  public void onPlayerPortal(PlayerPortalEvent event) {
    cancelPending(event.getPlayer().getUniqueId());
  }

  /**
   * The death and quit handlers have no ignoreCancelled flag, so they clear the player's state
   * even when the event is marked cancelled.
   */
  @EventHandler(priority = EventPriority.MONITOR)
  public void onPlayerDeath(PlayerDeathEvent event) {
    cancelPending(event.getEntity().getUniqueId());
  }

  @EventHandler(priority = EventPriority.MONITOR)
  public void onPlayerQuit(PlayerQuitEvent event) {
    cancelPending(event.getPlayer().getUniqueId());
  }

  /**
   * Stops every timer and clears both maps. A confirmConsumption task still queued then finds no
   * token and returns.
   */
  public void shutdown() {
    for (PendingRecall pending : pendingRecalls.values()) {
      if (pending.task != null) {
        pending.task.cancel();
      }
    }
    pendingRecalls.clear();
    activeTokens.clear();
  }

  /**
   * State for one confirmed recall. handState is the hand content just after drinking, for example
   * the empty bottle, and every tick compares against it. task is set after construction because
   * the timer's lambda needs this object.
   */
  private static final class PendingRecall {
    private final Player player;
    private final EquipmentSlot hand;
    private final int heldSlot;
    private final ItemStack handState;
    private final long token;
    private int elapsedTicks;
    private BukkitTask task;

    private PendingRecall(Player player, EquipmentSlot hand, int heldSlot, ItemStack handState, long token, int elapsedTicks) {
      this.player = player;
      this.hand = hand;
      this.heldSlot = heldSlot;
      this.handState = handState;
      this.token = token;
      this.elapsedTicks = elapsedTicks;
    }
  }

  private void confirmConsumption(PlayerItemConsumeEvent event, Player player, EquipmentSlot hand, int heldSlot, ItemStack handBefore, ItemStack consumedItem, GameMode gameMode, int recallPotionCountBefore, long token) {
    UUID playerId = player.getUniqueId();
    if (!isCurrent(playerId, token)) {
      return;
    }

    // Any difference from the snapshot aborts the recall: the event cancelled after this listener
    // ran, the plugin disabled, the player offline or dead, or a changed game mode, held slot,
    // hand or item.
    if (event.isCancelled()
        || !plugin.isEnabled()
        || !isPlayerAvailable(player)
        || player.getGameMode() != gameMode
        || player.getInventory().getHeldItemSlot() != heldSlot
        || event.getHand() != hand
        || !isRecallPotion(event.getItem())
        || !event.getItem().isSimilar(consumedItem)) {
      cancelPending(playerId);
      return;
    }

    ItemStack handAfter = player.getInventory().getItem(hand).clone();
    int recallPotionCountAfter = countRecallPotions(player);
    if (!wasActuallyConsumed(handBefore, handAfter, gameMode, event.getReplacement(),
        recallPotionCountBefore, recallPotionCountAfter)) {
      cancelPending(playerId);
      return;
    }

    PendingRecall pending = new PendingRecall(player, hand, heldSlot, handAfter, token, 1);
    pending.task = Bukkit.getScheduler().runTaskTimer(plugin, () -> tickPendingRecall(pending), 1L, 1L);
    pendingRecalls.put(playerId, pending);
  }

  /**
   * Creative: the hand must be unchanged. Otherwise the total count must drop by exactly one. Then
   * a stack of 3 must become a matching stack of 2. A single potion must become the custom
   * replacement, which must not be a recall potion, or else one glass bottle.
   */
  private boolean wasActuallyConsumed(ItemStack before, ItemStack after, GameMode gameMode, ItemStack customReplacement,
      int recallPotionCountBefore, int recallPotionCountAfter) {
    if (gameMode == GameMode.CREATIVE) {
      return after.getAmount() == before.getAmount() && after.isSimilar(before);
    }

    // Example: 5 recall potions across the inventory before the drink must leave exactly 4. A
    // count of 5 or 3 returns false.
    if (recallPotionCountBefore < 1 || recallPotionCountAfter != recallPotionCountBefore - 1) {
      return false;
    }

    if (before.getAmount() > 1) {
      return after.getAmount() == before.getAmount() - 1 && after.isSimilar(before);
    }

    if (customReplacement != null) {
      return !isRecallPotion(customReplacement) && after.equals(customReplacement);
    }

    return after.getType() == Material.GLASS_BOTTLE && after.getAmount() == 1;
  }

  private void tickPendingRecall(PendingRecall pending) {
    Player player = pending.player;
    UUID playerId = player.getUniqueId();
    // The hand must still equal the post-drink state, so moving the bottle away or refilling the
    // slot cancels the recall.
    if (!isCurrent(playerId, pending.token)
        || !plugin.isEnabled()
        || !isPlayerAvailable(player)
        || player.getInventory().getHeldItemSlot() != pending.heldSlot
        || !player.getInventory().getItem(pending.hand).equals(pending.handState)) {
      cancelPending(playerId);
      return;
    }

    pending.elapsedTicks++;
    if (pending.elapsedTicks < RECALL_DELAY_TICKS) {
      return;
    }

    // The timer and the map entries are cleared before the teleport. The PlayerTeleportEvent that
    // the teleport fires then makes onPlayerTeleport find nothing left to cancel.
    finishPending(pending);
    Location target = findRecallTarget(player);
    // teleport returns false when the teleport is refused, and only a successful move plays the
    // sound.
    if (player.teleport(target)) {
      player.playSound(player.getLocation(), Sound.BLOCK_PORTAL_TRAVEL, 0.4f, 1f);
    } else {
      player.sendMessage("Recall teleport was blocked.");
    }
  }

  /**
   * Uses the player's own respawn location when there is one, and otherwise the spawn of the
   * server's respawn world.
   */
  private Location findRecallTarget(Player player) {
    Location respawnLocation = player.getRespawnLocation();
    if (respawnLocation != null) {
      return respawnLocation;
    }
    return player.getServer().getRespawnWorld().getSpawnLocation();
  }

  private boolean isRecallPotion(ItemStack item) {
    // Only Material.POTION with PotionMeta passes, so splash and lingering potions never count,
    // and null returns false.
    if (item == null || item.getType() != Material.POTION || !(item.getItemMeta() instanceof PotionMeta meta)) {
      return false;
    }
    Byte marker = meta.getPersistentDataContainer().get(recallPotionKey, PersistentDataType.BYTE);
    return marker != null && marker == RECALL_POTION_MARKER;
  }

  /**
   * Adds up stack amounts, so stacks of 2 and 3 count as 5.
   */
  private int countRecallPotions(Player player) {
    int count = 0;
    for (ItemStack item : player.getInventory().getContents()) {
      if (isRecallPotion(item)) {
        count += item.getAmount();
      }
    }
    return count;
  }

  private boolean isPlayerAvailable(Player player) {
    return player.isOnline() && !player.isDead();
  }

  private boolean isCurrent(UUID playerId, long token) {
    Long activeToken = activeTokens.get(playerId);
    // The Long is unboxed only after the null check, which avoids an unboxing
    // NullPointerException.
    return activeToken != null && activeToken == token;
  }

  private void finishPending(PendingRecall pending) {
    UUID playerId = pending.player.getUniqueId();
    PendingRecall current = pendingRecalls.get(playerId);
    // The entries are removed only if they still belong to this recall, so a newer recall for the
    // same player is left alone; this timer is always cancelled.
    if (current == pending) {
      pendingRecalls.remove(playerId);
      activeTokens.remove(playerId);
    }
    pending.task.cancel();
  }

  private void cancelPending(UUID playerId) {
    // The token is removed first, so a confirm step still queued becomes stale even when no timer
    // exists yet.
    activeTokens.remove(playerId);
    PendingRecall pending = pendingRecalls.remove(playerId);
    if (pending != null && pending.task != null) {
      pending.task.cancel();
    }
  }
}
