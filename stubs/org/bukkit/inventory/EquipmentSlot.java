// Stand-in for Paper's EquipmentSlot.
package org.bukkit.inventory;

public enum EquipmentSlot {
  HAND, OFF_HAND
}
