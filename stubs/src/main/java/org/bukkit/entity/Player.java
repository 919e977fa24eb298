// Stand-in for the Paper API: a player, who shows the server what they read, hear and do.
package org.bukkit.entity;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;

public class Player implements HumanEntity {

    private final Server server;
    private final String name;
    private final boolean op;
    private final PersistentDataContainer persistentData = new PersistentDataContainer();
    private final Inventory crafting = new Inventory(null, 5, Component.text("Crafting"));
    private Location location;
    private Inventory openInventory = crafting;
    private boolean online = true;

    public Player(Server server, String name, boolean op, Location location) {
        this.server = server;
        this.name = name;
        this.op = op;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    /** Every permission defaults to op, as rtpmenu.reload does. */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(Component message) {
        server.show(name + " reads: " + Server.plain(message));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.show(name + " hears " + sound + " at " + location);
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Always succeeds and fires no PlayerTeleportEvent; Paper fires one, which a listener can
     * cancel so that it returns false.
     */
    public boolean teleport(Location destination) {
        World from = getWorld();
        location = destination.clone();
        server.show(name + " teleports to " + destination);
        if (from != destination.getWorld()) {
            server.getPluginManager().callEvent(new PlayerChangedWorldEvent(this));
        }
        return true;
    }

    /**
     * Fires no InventoryOpenEvent; Paper fires one, which a listener can cancel, and returns a
     * view.
     */
    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        server.show(name + " opens \"" + Server.plain(inventory.getTitle()) + "\" (" + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                server.show("  " + slot + ": " + item);
            }
        }
    }

    /** The top inventory of what the player has open: their crafting grid when nothing else is. */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    /**
     * No InventoryCloseEvent fires here, unlike Paper.
     */
    public void closeInventory() {
        openInventory = crafting;
        server.show(name + " closes the inventory");
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return persistentData;
    }

    public boolean isOnline() {
        return online;
    }

    /** Stand-in only: the player leaves. */
    public void quit() {
        online = false;
        server.show(name + " quits; saved data: " + persistentData);
    }
}
