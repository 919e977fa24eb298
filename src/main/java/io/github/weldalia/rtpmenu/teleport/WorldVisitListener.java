package io.github.weldalia.rtpmenu.teleport;

import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stores a byte flag per world name in each player's persistent data when they join or change
 * world.
 */
public class WorldVisitListener implements Listener {

    private final JavaPlugin plugin;

    public WorldVisitListener(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        markWorldVisited(event.getPlayer(), event.getPlayer().getWorld());
    }

    @EventHandler
    public void onPlayerChangedWorld(PlayerChangedWorldEvent event) {
        markWorldVisited(event.getPlayer(), event.getPlayer().getWorld());
    }

    private void markWorldVisited(Player player, World world) {
        // The key is namespaced to this plugin, so flags from other plugins cannot collide with
        // it. The flag persists with the player's saved data. Characters that a key does not allow,
        // such as spaces, become underscores.
        NamespacedKey key = new NamespacedKey(plugin, "visited_" + world.getName().replaceAll("[^a-zA-Z0-9/._-]", "_"));
        // Only the presence of the key matters. The check means the flag is written once per
        // world.
        if (!player.getPersistentDataContainer().has(key, PersistentDataType.BYTE)) {
            player.getPersistentDataContainer().set(key, PersistentDataType.BYTE, (byte) 1);
        }
    }
}
