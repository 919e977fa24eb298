// Stand-in for the Paper API.
package org.bukkit;

public record Color(int rgb) {

    public static final Color PURPLE = new Color(0x800080);
}
