// Stand-in for the Paper API.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    /** The type, the name in quotes and each lore line after a bar, as a player would read them. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(type.name());
        if (meta.displayName() != null) {
            text.append(" \"").append(Server.plain(meta.displayName())).append('"');
        }
        if (meta.lore() != null) {
            for (Component line : meta.lore()) {
                text.append(" | ").append(Server.plain(line));
            }
        }
        return text.toString();
    }
}
