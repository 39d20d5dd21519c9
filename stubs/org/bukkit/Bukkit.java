// Stand-in for Paper's Bukkit: the static door to the running stand-in Server.
package org.bukkit;

import org.bukkit.potion.PotionBrewer;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
  private static Server server;

  private Bukkit() {}

  public static Server getServer() {
    return server;
  }

  public static void setServer(Server server) {
    Bukkit.server = server;
  }

  public static BukkitScheduler getScheduler() {
    return server.getScheduler();
  }

  public static PotionBrewer getPotionBrewer() {
    return server.getPotionBrewer();
  }
}
