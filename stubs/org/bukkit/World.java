// Stand-in for Paper's World: a world with a spawn location.
package org.bukkit;

public class World {
  private final Location spawnLocation = new Location(this, 0, 64, 0);

  public Location getSpawnLocation() {
    return spawnLocation;
  }
}
