/*
 * Picks a random spot for a chosen node and teleports the player there. startRtp checks the target
 * world and announces the search. findSafeLocationAsync then draws a point on a ring around 0,0,
 * loads its chunk asynchronously and, back on the main thread, tests that column for a safe
 * standing spot, retrying with a fresh point up to ten times. On success, teleportPlayer plays the
 * node's sound and particles at both ends and reports the block coordinates.
 */
package io.github.weldalia.rtpmenu.teleport;

import io.github.weldalia.rtpmenu.config.ConfigManager;

import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class RtpManager {

    private final JavaPlugin plugin;
    private final ConfigManager configManager;
    private final Random random = new Random();

    public RtpManager(JavaPlugin plugin, ConfigManager configManager) {
        this.plugin = plugin;
        this.configManager = configManager;
    }

    public void startRtp(Player player, ConfigManager.RtpNode node) {
        // getWorld returns null for a world that is not loaded. The player gets invalid-world with
        // %world% filled in and the search never starts.
        World world = Bukkit.getWorld(node.worldName());
        if (world == null) {
            player.sendMessage(configManager.getMessage("invalid-world", Map.of("%world%", node.worldName())));
            player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0f, 1.0f);
            return;
        }

        player.sendMessage(configManager.getMessage("finding-location"));
        if (node.clickSound() != null) {
            player.playSound(player.getLocation(), node.clickSound(), 1.0f, 1.0f);
        }

        findSafeLocationAsync(player, world, node, 0);
    }

    private void findSafeLocationAsync(Player player, World world, ConfigManager.RtpNode node, int attempt) {
        // Attempts count from 0, so attempts 0 to 9 give ten tries before no-safe-location is
        // sent.
        if (attempt >= 10) {
            player.sendMessage(configManager.getMessage("no-safe-location"));
            player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0f, 1.0f);
            return;
        }

        double angle = random.nextDouble() * 2.0 * Math.PI;

        // Distance is uniform between min and max range. For example, min 1000, max 10000 and a
        // draw of 0.5 give 5500.
        double distance = node.minRange() + (random.nextDouble() * (node.maxRange() - node.minRange()));

        // The cast truncates toward zero. Angle 0 with distance 5500.7 gives x 5500 and z 0.
        // Points are measured from 0,0, not from the player or spawn.
        int x = (int) (distance * Math.cos(angle));
        int z = (int) (distance * Math.sin(angle));

        // Load the chunk off-thread, then check the location back on the main thread
        world.getChunkAtAsync(x >> 4, z >> 4).thenAccept(chunk ->
            Bukkit.getScheduler().runTask(plugin, () -> {
                // If the player left while the chunk loaded, the search stops with no message.
                if (!player.isOnline()) return;

                Location loc = findSafeLocationInChunk(world, x, z, world.getEnvironment());
                if (loc != null) {
                    teleportPlayer(player, loc, node);
                } else {
                    findSafeLocationAsync(player, world, node, attempt + 1);
                }
            })
        ).exceptionally(ex -> {
            // This only logs the failure. The player gets no further message and no retry is made.
            plugin.getLogger().warning("Failed to load chunk for RTP: " + ex.getMessage());
            return null;
        });
    }

    /**
     * Nether columns are scanned downward from y 120 to 31, and the first spot with safe ground
     * and two passable blocks above it is used. Other environments test only the block above the
     * highest block. Returned locations are centred in the block with the feet one above the
     * ground.
     */
    private Location findSafeLocationInChunk(World world, int x, int z, World.Environment env) {
        if (env == World.Environment.NETHER) {
            for (int y = 120; y > 30; y--) {
                Block feet = world.getBlockAt(x, y, z);
                Block head = world.getBlockAt(x, y + 1, z);
                Block ground = world.getBlockAt(x, y - 1, z);

                if (isSafeStandBlock(ground.getType()) && isPassable(feet.getType()) && isPassable(head.getType())) {
                    return new Location(world, x + 0.5, y, z + 0.5);
                }
            }
        } else {
            int highestY = world.getHighestBlockYAt(x, z);
            // A highest-block result of 0 or less is treated as no usable surface.
            if (highestY <= 0) return null;

            Block ground = world.getBlockAt(x, highestY, z);
            Block feet = world.getBlockAt(x, highestY + 1, z);
            Block head = world.getBlockAt(x, highestY + 2, z);

            if (isSafeStandBlock(ground.getType()) && isPassable(feet.getType()) && isPassable(head.getType())) {
                if (env == World.Environment.THE_END && ground.getType() == Material.AIR) {
                    return null;
                }
                return new Location(world, x + 0.5, highestY + 1, z + 0.5);
            }
        }
        return null;
    }

    private boolean isSafeStandBlock(Material mat) {
        if (mat == null) return false;
        // isSolid is true for hazards such as magma, cactus, campfires and bedrock, so they are
        // excluded by name.
        return mat.isSolid()
                && mat != Material.BEDROCK
                && mat != Material.LAVA
                && mat != Material.WATER
                && mat != Material.MAGMA_BLOCK
                && mat != Material.CACTUS
                && mat != Material.CAMPFIRE
                && mat != Material.SOUL_CAMPFIRE
                && mat != Material.FIRE
                && mat != Material.SOUL_FIRE;
    }

    private boolean isPassable(Material mat) {
        // A null material counts as passable. SNOW here is the thin snow layer, which a player can
        // stand inside.
        if (mat == null) return true;
        return mat.isAir()
                || mat == Material.TALL_GRASS
                || mat == Material.SHORT_GRASS
                || mat == Material.FERN
                || mat == Material.LARGE_FERN
                || mat == Material.DANDELION
                || mat == Material.POPPY
                || mat == Material.SNOW
                || mat == Material.VINE;
    }

    /**
     * Effects play at the departure point before the teleport and again at the arrival point. The
     * message reports loc's block coordinates.
     */
    private void teleportPlayer(Player player, Location loc, ConfigManager.RtpNode node) {
        if (node.teleportSound() != null) {
            player.playSound(player.getLocation(), node.teleportSound(), 1.0f, 1.0f);
        }
        if (node.particle() != null) {
            spawnVortex(player.getLocation(), node.particle());
        }

        player.teleport(loc);

        if (node.teleportSound() != null) {
            player.playSound(loc, node.teleportSound(), 1.0f, 1.0f);
        }
        if (node.particle() != null) {
            spawnVortex(loc, node.particle());
        }

        player.sendMessage(configManager.getMessage("teleport-success", Map.of(
                "%x%", String.valueOf(loc.getBlockX()),
                "%y%", String.valueOf(loc.getBlockY()),
                "%z%", String.valueOf(loc.getBlockZ())
        )));
    }

    /**
     * Draws a double helix: two points opposite each other on a 0.5-block circle, rising 0.1 per
     * step for about two blocks, with one full turn per block of height.
     */
    private void spawnVortex(Location loc, Particle particle) {
        World world = loc.getWorld();
        if (world == null) return;

        // Some particles require extra data of a specific type
        Object data = null;
        // Only the listed data types get a value. A particle that needs any other type is not
        // spawned, as it would fail without its data.
        Class<?> dataType = particle.getDataType();
        if (dataType == Float.class) {
            data = 1.0f;
        } else if (dataType == Particle.DustOptions.class) {
            data = new Particle.DustOptions(Color.PURPLE, 1.0f);
        } else if (dataType == BlockData.class) {
            data = Material.STONE.createBlockData();
        } else if (dataType == ItemStack.class) {
            data = new ItemStack(Material.STONE);
        } else if (dataType == Integer.class) {
            data = 1;
        } else if (dataType == Color.class) {
            data = Color.PURPLE;
        }
        // Void.class means the particle takes no data. Any other type with no data chosen above
        // returns here.
        if (data == null && dataType != Void.class) return;

        for (double y = 0; y < 2.0; y += 0.1) {
            double angle = y * Math.PI * 2.0;
            double x1 = 0.5 * Math.cos(angle);
            double z1 = 0.5 * Math.sin(angle);
            double x2 = 0.5 * Math.cos(angle + Math.PI);
            double z2 = 0.5 * Math.sin(angle + Math.PI);

            if (data != null) {
                // A count of 1 with zero offsets and zero speed places each particle exactly on
                // its helix point.
                world.spawnParticle(particle, loc.clone().add(x1, y, z1), 1, 0.0, 0.0, 0.0, 0.0, data);
                world.spawnParticle(particle, loc.clone().add(x2, y, z2), 1, 0.0, 0.0, 0.0, 0.0, data);
            } else {
                world.spawnParticle(particle, loc.clone().add(x1, y, z1), 1, 0.0, 0.0, 0.0, 0.0);
                world.spawnParticle(particle, loc.clone().add(x2, y, z2), 1, 0.0, 0.0, 0.0, 0.0);
            }
        }
    }
}
