// Stand-in for Paper's EventPriority: handlers run in this order.
package org.bukkit.event;

public enum EventPriority {
  /**
   * Paper also has LOWEST, LOW, HIGH and HIGHEST.
   */
  NORMAL, MONITOR
}
