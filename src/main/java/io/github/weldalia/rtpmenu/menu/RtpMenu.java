/*
 * Builds the teleport menu as an inventory whose holder is the menu object itself, which is how
 * MenuListener recognises clicks on it. The constructor creates the inventory from the configured
 * size and title, fills every slot with glass panes, then overlays one item per node. Each item's
 * name and lore go through placeholder substitution and MiniMessage. A click is mapped back to its
 * node by slot through ConfigManager.
 */
package io.github.weldalia.rtpmenu.menu;

import io.github.weldalia.rtpmenu.config.ConfigManager;
import io.github.weldalia.rtpmenu.teleport.RtpManager;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public class RtpMenu implements InventoryHolder {

    private final ConfigManager configManager;
    private final RtpManager rtpManager;
    private final Inventory inventory;

    public RtpMenu(ConfigManager configManager, RtpManager rtpManager, Player player) {
        this.configManager = configManager;
        this.rtpManager = rtpManager;

        // Passing this as the holder lets listeners identify the inventory with an instanceof
        // check on its holder.
        this.inventory = Bukkit.createInventory(this, configManager.getMenuSize(), configManager.getMenuTitle());

        setupItems(player);
    }

    private void setupItems(Player player) {
        ItemStack blackGlass = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta blackMeta = blackGlass.getItemMeta();
        if (blackMeta != null) {
            blackMeta.displayName(Component.empty());
            blackGlass.setItemMeta(blackMeta);
        }

        ItemStack purpleGlass = new ItemStack(Material.PURPLE_STAINED_GLASS_PANE);
        ItemMeta purpleMeta = purpleGlass.getItemMeta();
        if (purpleMeta != null) {
            purpleMeta.displayName(Component.empty());
            purpleGlass.setItemMeta(purpleMeta);
        }

        ItemStack grayGlass = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta grayMeta = grayGlass.getItemMeta();
        if (grayMeta != null) {
            grayMeta.displayName(Component.empty());
            grayGlass.setItemMeta(grayMeta);
        }

        // The indexes fit a 27-slot, three-row layout: 0, 8, 18 and 26 are the corners, and 10,
        // 12, 14 and 16 are every other slot in the middle row. With another size, the listed
        // indexes keep these colours wherever they fall, and indexes past the size are never
        // reached.
        for (int i = 0; i < inventory.getSize(); i++) {
            if (i == 0 || i == 8 || i == 18 || i == 26) {
                inventory.setItem(i, purpleGlass);
            } else if (i == 10 || i == 12 || i == 14 || i == 16) {
                inventory.setItem(i, grayGlass);
            } else {
                inventory.setItem(i, blackGlass);
            }
        }

        // Node items are placed after the filler, so they overwrite panes. Slots outside 0 to
        // size-1 are skipped so setItem is never called out of range.
        for (ConfigManager.RtpNode node : configManager.getRtpNodes()) {
            if (node.slot() < 0 || node.slot() >= inventory.getSize()) continue;

            ItemStack item = new ItemStack(node.material());
            ItemMeta meta = item.getItemMeta();
            if (meta != null) {
                meta.displayName(parsePlaceholders(node.rawName(), node));

                List<Component> finalLore = new ArrayList<>();
                if (node.rawLore() != null) {
                    for (String line : node.rawLore()) {
                        finalLore.add(parsePlaceholders(line, node));
                    }
                }
                meta.lore(finalLore);

                item.setItemMeta(meta);
            }
            inventory.setItem(node.slot(), item);
        }
    }

    private Component parsePlaceholders(String text, ConfigManager.RtpNode node) {
        if (text == null) return Component.empty();
        // Placeholders are replaced before MiniMessage parsing. %,d groups digits using the
        // default locale, so 10000 becomes "10,000" under an English locale.
        String processed = text.replace("%min-range%", String.format("%,d", node.minRange()))
                .replace("%max-range%", String.format("%,d", node.maxRange()))
                .replace("%world%", node.worldName());

        return MiniMessage.miniMessage().deserialize(processed);
    }

    /**
     * Resolves against ConfigManager's current nodes, not the items in this inventory. After a
     * reload, clicks in an already open menu map to the new node set.
     */
    public ConfigManager.RtpNode getNodeBySlot(int slot) {
        return configManager.getNodeBySlot(slot);
    }

    @NotNull
    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
