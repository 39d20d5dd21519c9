// Stand-in for Paper's GameMode.
package org.bukkit;

public enum GameMode {
  SURVIVAL, CREATIVE
}
