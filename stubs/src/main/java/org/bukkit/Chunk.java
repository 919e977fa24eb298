// Stand-in for the Paper API.
package org.bukkit;

public record Chunk(World world, int x, int z) {
}
