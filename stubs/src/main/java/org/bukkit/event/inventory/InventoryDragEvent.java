// Stand-in for the Paper API.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryDragEvent extends InventoryEvent {

    /**
     * Paper's constructor also takes the view, the cursors and the dragged slots.
     */
    public InventoryDragEvent(Inventory inventory, HumanEntity who) {
        super(inventory, who);
    }
}
