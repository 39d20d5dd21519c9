// Stand-in for Paper's CommandSender: keeps what it is sent and the permissions granted to it.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommandSender {
  private final List<String> messages = new ArrayList<>();
  private final Set<String> permissions = new HashSet<>();

  public void sendMessage(String message) {
    messages.add(message);
  }

  public List<String> getMessages() {
    return messages;
  }

  public boolean hasPermission(String permission) {
    return permissions.contains(permission);
  }

  public void grant(String permission) {
    permissions.add(permission);
  }
}
