package io.github.weldalia.rtpmenu.menu;

import io.github.weldalia.rtpmenu.config.ConfigManager;
import io.github.weldalia.rtpmenu.teleport.RtpManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Locks every RtpMenu inventory against item movement and turns clicks on node slots into
 * teleports.
 */
public class MenuListener implements Listener {

    private final JavaPlugin plugin;
    private final RtpManager rtpManager;

    public MenuListener(JavaPlugin plugin, RtpManager rtpManager) {
        this.plugin = plugin;
        this.rtpManager = rtpManager;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof RtpMenu menu)) {
            return;
        }

        // The click is cancelled before any other check, so every click while the menu is open is
        // blocked, including shift-clicks from the player's own inventory.
        event.setCancelled(true);

        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        // Raw slots number the menu's own slots from 0, matching RtpNode.slot(); higher ones are
        // the player's own inventory.
        int slot = event.getRawSlot();
        ConfigManager.RtpNode node = slot < event.getInventory().getSize() ? menu.getNodeBySlot(slot) : null;

        if (node != null) {
            // Closing inside the click event is unsafe, so the menu closes on the next tick, ahead
            // of the teleport, which runs on a later task.
            Bukkit.getScheduler().runTask(plugin, player::closeInventory);
            rtpManager.startRtp(player, node);
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        if (event.getInventory().getHolder() instanceof RtpMenu) {
            event.setCancelled(true);
        }
    }
}
