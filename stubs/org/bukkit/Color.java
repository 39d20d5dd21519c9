// Stand-in for Paper's Color: an RGB value.
package org.bukkit;

public record Color(int asRGB) {
  public static Color fromRGB(int rgb) {
    return new Color(rgb);
  }
}
