// Stand-in for the Paper API.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends InventoryEvent {

    private final int rawSlot;

    /**
     * Takes the inventory itself; Paper's constructor takes an InventoryView and click details.
     */
    public InventoryClickEvent(Inventory inventory, HumanEntity who, int rawSlot) {
        super(inventory, who);
        this.rawSlot = rawSlot;
    }

    public int getRawSlot() {
        return rawSlot;
    }
}
