// Stand-in for the Paper API.
package org.bukkit;

import java.util.concurrent.CompletableFuture;

import org.bukkit.block.Block;

public class World {

    public enum Environment { NORMAL, NETHER, THE_END }

    private final Server server;
    private final String name;
    private final Environment environment;
    private final Material surface;

    /** Ground of the surface block up to y=64; in the nether up to y=31, under cave air and a bedrock roof. */
    World(Server server, String name, Environment environment, Material surface) {
        this.server = server;
        this.name = name;
        this.environment = environment;
        this.surface = surface;
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    private Material typeAt(int y) {
        if (environment == Environment.NETHER) {
            return y > 127 ? Material.AIR : y >= 123 ? Material.BEDROCK : y > 31 ? Material.CAVE_AIR : surface;
        }
        return y > 64 ? Material.AIR : surface;
    }

    /**
     * x and z are ignored here and in getHighestBlockYAt, so every column is alike; Paper reads
     * the actual column.
     */
    public Block getBlockAt(int x, int y, int z) {
        return new Block(typeAt(y));
    }

    public int getHighestBlockYAt(int x, int z) {
        int y = 319;
        while (y > -64 && typeAt(y).isAir()) {
            y--;
        }
        return y;
    }

    public CompletableFuture<Chunk> getChunkAtAsync(int x, int z) {
        // The flat generator makes a chunk at once.
        return CompletableFuture.completedFuture(new Chunk(this, x, z));
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
                              double offsetZ, double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, null);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
                                  double offsetZ, double extra, T data) {
        if (particle.getDataType() != Void.class && !particle.getDataType().isInstance(data)) {
            throw new IllegalArgumentException(particle + " needs data of type " + particle.getDataType().getSimpleName());
        }
        server.show(name + " shows " + count + " " + particle);
    }

    /**
     * Computed from column 0,0 on each call; Paper returns the world's stored spawn point.
     */
    public Location getSpawnLocation() {
        return new Location(this, 0.5, getHighestBlockYAt(0, 0) + 1, 0.5);
    }
}
