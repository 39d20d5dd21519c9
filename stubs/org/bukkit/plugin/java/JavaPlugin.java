// Stand-in for Paper's JavaPlugin: the server's handle on a plugin and its config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
  private Server server;
  private String name;
  private File configFile;
  private FileConfiguration config;
  private boolean enabled;

  public final void init(Server server, String name, File dataFolder) {
    this.server = server;
    this.name = name;
    this.configFile = new File(dataFolder, "config.yml");
  }

  public void onEnable() {}

  public void onDisable() {}

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    return false;
  }

  public final void setEnabled(boolean enabled) {
    if (this.enabled != enabled) {
      this.enabled = enabled;
      if (enabled) {
        onEnable();
      } else {
        onDisable();
      }
    }
  }

  public final boolean isEnabled() {
    return enabled;
  }

  public final Server getServer() {
    return server;
  }

  public final String getName() {
    return name;
  }

  public final Logger getLogger() {
    return Logger.getLogger(name);
  }

  public void saveDefaultConfig() {
    if (configFile.exists()) {
      return;
    }
    try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
      configFile.getParentFile().mkdirs();
      Files.copy(in, configFile.toPath());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public FileConfiguration getConfig() {
    if (config == null) {
      reloadConfig();
    }
    return config;
  }

  public void reloadConfig() {
    // Unlike Paper, this stub does not set the bundled config.yml as defaults, so keys missing
    // from the file read as absent.
    config = FileConfiguration.loadConfiguration(configFile);
  }

  public void saveConfig() {
    try {
      getConfig().save(configFile);
    } catch (IOException e) {
      getLogger().severe("Could not save " + configFile + ": " + e);
    }
  }
}
