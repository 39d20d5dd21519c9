// Stand-in for Paper's FileConfiguration: top-level YAML keys read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
  private final Map<String, Object> values = new LinkedHashMap<>();

  public static FileConfiguration loadConfiguration(File file) {
    FileConfiguration config = new FileConfiguration();
    if (file.exists()) {
      try (Reader reader = Files.newBufferedReader(file.toPath())) {
        Map<String, Object> loaded = new Yaml().load(reader);
        if (loaded != null) {
          config.values.putAll(loaded);
        }
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return config;
  }

  public void save(File file) throws IOException {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    try (Writer writer = Files.newBufferedWriter(file.toPath())) {
      new Yaml(options).dump(values, writer);
    }
  }

  /**
   * The flag is ignored, as no defaults exist here; in Paper, false also counts keys found only in
   * the defaults.
   */
  public boolean contains(String path, boolean ignoreDefault) {
    return values.containsKey(path);
  }

  public void set(String path, Object value) {
    values.put(path, value);
  }

  public int getInt(String path, int def) {
    return values.get(path) instanceof Number number ? number.intValue() : def;
  }

  public String getString(String path, String def) {
    Object value = values.get(path);
    return value != null ? value.toString() : def;
  }
}
