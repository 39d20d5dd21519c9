// Stand-in for a Paper server: loads the plugin from plugin.yml, ticks, and runs console commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionBrewer;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
  private final File pluginsFolder;
  private final PluginManager pluginManager = new PluginManager();
  private final BukkitScheduler scheduler = new BukkitScheduler();
  private final PotionBrewer potionBrewer = new PotionBrewer();
  private final World respawnWorld = new World();
  private Map<String, Object> commands;
  private JavaPlugin plugin;

  public Server(File pluginsFolder) {
    this.pluginsFolder = pluginsFolder;
    // Every new Server replaces the static one; real Bukkit throws when the server is set a second
    // time.
    Bukkit.setServer(this);
  }

  public static void main(String[] args) throws Exception {
    Server server = new Server(new File("target/server/plugins"));
    server.loadPlugin();
    CommandSender console = new CommandSender() {
      @Override
      public void sendMessage(String message) {
        System.out.println(message);
      }

      @Override
      public boolean hasPermission(String permission) {
        return true;
      }
    };
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
      if (!line.isBlank() && !server.dispatchCommand(console, line)) {
        System.out.println("Unknown command.");
      }
    }
    server.disablePlugin();
  }

  // Reads plugin.yml from the classpath, creates its main class and enables it.
  public JavaPlugin loadPlugin() throws IOException, ReflectiveOperationException {
    Map<String, Object> description;
    try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
      description = new Yaml().load(in);
    }
    String name = (String) description.get("name");
    commands = (Map<String, Object>) description.get("commands");
    plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
    plugin.init(this, name, new File(pluginsFolder, name));
    plugin.setEnabled(true);
    return plugin;
  }

  public void disablePlugin() {
    // Only flips the flag, where Paper's plugin manager also cancels the plugin's tasks and
    // unregisters its listeners.
    plugin.setEnabled(false);
  }

  // Hands a command line to the plugin when its first word is a command plugin.yml declares.
  public boolean dispatchCommand(CommandSender sender, String commandLine) {
    String[] words = commandLine.trim().split("\\s+");
    if (!commands.containsKey(words[0])) {
      return false;
    }
    // Aliases and the plugin-prefixed name are not looked up, unlike Paper.
    return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
  }

  public void tick() {
    scheduler.tick();
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  public BukkitScheduler getScheduler() {
    return scheduler;
  }

  public PotionBrewer getPotionBrewer() {
    return potionBrewer;
  }

  public World getRespawnWorld() {
    return respawnWorld;
  }
}
