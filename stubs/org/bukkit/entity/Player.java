// Stand-in for Paper's Player: an online player who drinks, teleports and hears sounds.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends HumanEntity {
  private final Server server;
  private final UUID uniqueId = UUID.randomUUID();
  private final PlayerInventory inventory = new PlayerInventory();
  private final List<Sound> sounds = new ArrayList<>();
  private GameMode gameMode = GameMode.SURVIVAL;
  private Location location;
  private Location respawnLocation;

  public Player(Server server, Location location) {
    this.server = server;
    this.location = location;
  }

  public Server getServer() {
    return server;
  }

  public UUID getUniqueId() {
    return uniqueId;
  }

  public PlayerInventory getInventory() {
    return inventory;
  }

  public GameMode getGameMode() {
    return gameMode;
  }

  public void setGameMode(GameMode gameMode) {
    this.gameMode = gameMode;
  }

  // The stand-in's players stay online and alive.
  public boolean isOnline() {
    return true;
  }

  public boolean isDead() {
    return false;
  }

  public Location getLocation() {
    return location;
  }

  public Location getRespawnLocation() {
    return respawnLocation;
  }

  public void setRespawnLocation(Location respawnLocation) {
    this.respawnLocation = respawnLocation;
  }

  public boolean teleport(Location to) {
    // The event has no from or to, so unlike Paper listeners cannot change the destination; a
    // cancel returns false, as in Paper.
    PlayerTeleportEvent event = new PlayerTeleportEvent(this);
    server.getPluginManager().callEvent(event);
    if (event.isCancelled()) {
      return false;
    }
    location = to;
    return true;
  }

  public void playSound(Location at, Sound sound, float volume, float pitch) {
    // Only the sound is kept; the location, volume and pitch are ignored.
    sounds.add(sound);
  }

  public List<Sound> getSounds() {
    return sounds;
  }

  // Drinks the item in the hand as the game does.
  public void consume(EquipmentSlot hand) {
    ItemStack item = inventory.getItem(hand);
    PlayerItemConsumeEvent event = new PlayerItemConsumeEvent(this, item.clone(), hand);
    server.getPluginManager().callEvent(event);
    if (event.isCancelled() || gameMode == GameMode.CREATIVE) {
      return;
    }
    ItemStack bottle = new ItemStack(Material.GLASS_BOTTLE);
    if (item.getAmount() > 1) {
      item.setAmount(item.getAmount() - 1);
      inventory.addItem(bottle);
    } else {
      inventory.setItem(hand, event.getReplacement() != null ? event.getReplacement() : bottle);
    }
  }
}
