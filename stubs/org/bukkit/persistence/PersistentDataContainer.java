// Stand-in for Paper's PersistentDataContainer: typed values by key, compared by value.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
  private final Map<NamespacedKey, Object> values = new HashMap<>();

  public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
    values.put(key, value);
  }

  public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
    Object value = values.get(key);
    // A stored value of another type gives null in this stub, unlike Paper, which throws
    // IllegalArgumentException.
    return type.complexType().isInstance(value) ? type.complexType().cast(value) : null;
  }

  public PersistentDataContainer copy() {
    PersistentDataContainer copy = new PersistentDataContainer();
    copy.values.putAll(values);
    return copy;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof PersistentDataContainer container && values.equals(container.values);
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }
}
