package io.github.weldalia.rtpmenu.menu;

import io.github.weldalia.rtpmenu.config.ConfigManager;
import io.github.weldalia.rtpmenu.teleport.RtpManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;

/**
 * Locks every RtpMenu inventory against item movement and turns clicks on node slots into
 * teleports.
 */
public class MenuListener implements Listener {

    private final RtpManager rtpManager;

    public MenuListener(RtpManager rtpManager) {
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

        // Raw slots number the menu's own slots from 0, matching RtpNode.slot().
        int slot = event.getRawSlot();
        ConfigManager.RtpNode node = menu.getNodeBySlot(slot);

        if (node != null) {
            // The menu is closed before the search starts, because the teleport may happen on a
            // later tick.
            player.closeInventory();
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
