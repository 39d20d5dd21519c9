// Stand-in for Paper's PluginManager: calls the @EventHandler methods of registered listeners.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
  private record Handler(Listener listener, Method method, EventHandler info) {}

  private final List<Handler> handlers = new ArrayList<>();

  public void registerEvents(Listener listener, JavaPlugin plugin) {
    for (Method method : listener.getClass().getMethods()) {
      EventHandler info = method.getAnnotation(EventHandler.class);
      if (info != null) {
        method.setAccessible(true);
        handlers.add(new Handler(listener, method, info));
      }
    }
    handlers.sort(Comparator.comparing(handler -> handler.info().priority()));
  }

  public void callEvent(Event event) {
    for (Handler handler : handlers) {
      if (!handler.method().getParameterTypes()[0].isInstance(event)
          || (handler.info().ignoreCancelled() && event.isCancelled())) {
        continue;
      }
      try {
        handler.method().invoke(handler.listener(), event);
      } catch (IllegalAccessException | InvocationTargetException e) {
        // A handler's exception is rethrown here and stops the loop, unlike Bukkit, which logs it
        // and goes on to the next handler.
        throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
      }
    }
  }
}
