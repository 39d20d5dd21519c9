// Stand-in for Paper's PersistentDataType: names the Java type a stored value has.
package org.bukkit.persistence;

public record PersistentDataType<P, C>(Class<C> complexType) {
  public static final PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>(Byte.class);
}
