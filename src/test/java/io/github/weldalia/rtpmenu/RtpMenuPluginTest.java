/*
 * Loads the plug-in into a fresh Server for each test, drives it with commands, inventory events
 * and queued tasks, and checks the lines Server records in shown(). seen() counts matches across
 * that whole list, so each expected count covers the entire test.
 */
package io.github.weldalia.rtpmenu;

import static org.bukkit.Server.plain;
import static org.junit.jupiter.api.Assertions.*;

import io.github.weldalia.rtpmenu.menu.RtpMenu;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryEvent;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in as the stand-in server loads it from its plugin.yml and joins its parts. */
class RtpMenuPluginTest {

    /**
     * Odd names an unknown material, sound and particle; outside sits at slot 27; trail takes a
     * particle that needs DustTransition data; lost names a world that does not exist; hot names a
     * magma world that one test creates. The messages set the prefix "P " so that output shows
     * which file is in effect.
     */
    private static final String EDITED = """
            menu:
              title: Edited
              items:
                odd: {slot: 4, material: NO_SUCH_BLOCK, sound: {click: NO_SUCH_SOUND}, particle: NO_SUCH_PARTICLE}
                outside: {slot: 27}
                trail: {slot: 7, particle: DUST_COLOR_TRANSITION}
                lost: {slot: 5, world: nowhere}
                hot: {slot: 6, world: magma}
            messages: {prefix: "P ", reloaded: done, invalid-world: "no %world%", no-safe-location: none}
            """;

    /**
     * JUnit gives each test a new empty folder, so enable writes the default config.yml each time.
     */
    @TempDir
    Path pluginsFolder;
    private Server server;
    private RtpMenuPlugin plugin;
    private Player player;

    @BeforeEach
    void enable() throws Exception {
        server = new Server();
        plugin = (RtpMenuPlugin) server.loadPlugin(getClass().getClassLoader(), pluginsFolder.toFile());
        // Steve is op, which Player turns into every permission; players joined with false hold
        // none.
        player = server.join("Steve", true);
    }

    /**
     * This is a substring count, so "teleports" matches every teleport line.
     */
    private long seen(String text) {
        return server.shown().stream().filter(line -> line.contains(text)).count();
    }

    private boolean cancelled(InventoryEvent event) {
        // Listeners act on this same object, so their setCancelled shows in isCancelled.
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    /**
     * Reopens the menu, which a node click leaves closed, and then runs the queued tasks, where
     * the teleport happens: the quit case shows no teleport before they run.
     */
    private void clickNode(int slot) {
        server.dispatchCommand(player, "rtp");
        assertTrue(cancelled(new InventoryClickEvent(player.getOpenInventory(), player, slot)));
        server.getScheduler().runQueuedTasks();
    }

    private void edit(Player sender) throws Exception {
        // The reload reads the file only when the sender holds the permission, so a refused reload
        // leaves the old settings active.
        Files.writeString(pluginsFolder.resolve("RtpMenu/config.yml"), EDITED);
        server.dispatchCommand(sender, "rtp reload");
    }

    @Test
    void enableWritesTheConfigAndLogsAndDisableLogs() {
        assertTrue(Files.exists(pluginsFolder.resolve("RtpMenu/config.yml")));
        assertEquals(1, seen("INFO [RtpMenu] RtpMenu plugin enabled successfully!"));
        server.shutdown();
        assertEquals(1, seen("INFO [RtpMenu] RtpMenu plugin disabled successfully!"));
    }

    @Test
    void rtpOpensTheMenuWithPanesAndTheNodesFromTheConfig() {
        server.dispatchCommand(player, "rtp");

        Inventory menu = player.getOpenInventory();
        assertInstanceOf(RtpMenu.class, menu.getHolder());
        assertEquals("Random Teleport", plain(menu.getTitle()));
        assertEquals("GRASS_BLOCK \"Overworld\" | World: world | 1,000 to 10,000 blocks", menu.getItem(11).toString());
        assertEquals("PURPLE_STAINED_GLASS_PANE \"\"", menu.getItem(26).toString());
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, menu.getItem(16).getType());
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, menu.getItem(9).getType());
    }

    @Test
    void rtpRefusesTheConsoleAndShowsTheUsageForOtherArguments() {
        server.dispatchCommand(server.getConsoleSender(), "rtp");
        assertEquals(1, seen("console reads: [RTP] Only players can use this command."));
        // PluginCommand.execute also passes the false back through dispatchCommand, hence
        // assertFalse.
        assertFalse(server.dispatchCommand(player, "rtp menu"));
        assertEquals(1, seen("Steve reads: /rtp [reload]"));
    }

    @Test
    void reloadAppliesTheEditedConfigOnlyWithPermission() throws Exception {
        Player guest = server.join("Alex", false);
        edit(guest);
        server.dispatchCommand(guest, "rtp");
        assertEquals(1, seen("Alex reads: [RTP] You may not do that."));
        // Alex's reload was refused, so the default nether node stays at slot 13 even though the
        // file on disk is already edited.
        assertEquals(Material.NETHERRACK, guest.getOpenInventory().getItem(13).getType());

        edit(player);
        server.dispatchCommand(player, "rtp");
        assertEquals(1, seen("Steve reads: P done"));
        assertEquals("Edited", plain(player.getOpenInventory().getTitle()));
        // The edited items replace the default nodes, leaving a filler pane at slot 13.
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, player.getOpenInventory().getItem(13).getType());
    }

    @Test
    void tabCompletesReloadOnlyWithPermission() {
        assertEquals(List.of("reload"), server.tabComplete(player, "rtp re"));
        assertEquals(List.of(), server.tabComplete(player, "rtp x"));
        // The trailing space gives an empty word, which "reload" starts with, so only the missing
        // permission keeps it from Alex.
        assertEquals(List.of(), server.tabComplete(server.join("Alex", false), "rtp "));
    }

    @Test
    void everyClickAndDragInTheMenuIsCancelledAndOtherInventoriesAreLeftAlone() {
        assertFalse(cancelled(new InventoryClickEvent(player.getOpenInventory(), player, 0)));
        server.dispatchCommand(player, "rtp");
        Inventory menu = player.getOpenInventory();
        assertTrue(cancelled(new InventoryClickEvent(menu, player, 0)));
        assertTrue(cancelled(new InventoryClickEvent(menu, player, 40)));
        assertTrue(cancelled(new InventoryDragEvent(menu, player)));
        server.getScheduler().runQueuedTasks();
        assertEquals(menu, player.getOpenInventory());
        assertEquals(0, seen("teleports"));
    }

    @Test
    void clickingANodeTeleportsToSafeGroundInItsRingWithEffects() {
        clickNode(11);

        var at = player.getLocation();
        // Floored block coordinates can sit nearer the origin than the chosen point, hence 998
        // instead of the menu's 1,000.
        double distance = Math.hypot(at.getBlockX(), at.getBlockZ());
        assertFalse(player.getOpenInventory().getHolder() instanceof RtpMenu);
        assertEquals(1, seen("Steve reads: [RTP] Finding a safe location..."));
        assertEquals("world", at.getWorld().getName());
        // The ground in world tops out at y 64.
        assertEquals(65, at.getBlockY());
        assertTrue(distance > 998 && distance < 10000, "distance " + distance);
        assertEquals(1, seen("hears ENTITY_ENDERMAN_TELEPORT at world 0.5 65.0 0.5"));
        assertEquals(1, seen("hears ENTITY_ENDERMAN_TELEPORT at " + at));
        // Each spawnParticle call records one line, so 80 lines mean 80 calls.
        assertEquals(80, seen("world shows 1 PORTAL"));
        assertEquals(1, seen("[RTP] Teleported to " + at.getBlockX() + ", 65, " + at.getBlockZ() + "."));
    }

    @Test
    void netherScanFindsTheCaveFloorAndTheEndGetsItsDustData() {
        clickNode(13);
        // Nether ground ends at y 31 under cave air, with bedrock from 123 to 127, so the landing
        // must be the cave floor at 32 and not the roof.
        assertEquals("world_nether 32", player.getWorld().getName() + " " + player.getLocation().getBlockY());

        clickNode(15);
        assertEquals("world_the_end 65", player.getWorld().getName() + " " + player.getLocation().getBlockY());
        // World.spawnParticle throws for DUST without DustOptions data, so every call passed that
        // data.
        assertEquals(80, seen(" shows 1 DUST"));
    }

    @Test
    void unknownMaterialShowsAsBarrierAndUnknownEffectsFallBackToTheDefaults() throws Exception {
        edit(player);
        clickNode(4);

        server.dispatchCommand(player, "rtp");
        assertEquals("BARRIER \"odd\"", player.getOpenInventory().getItem(4).toString());
        // Odd's unknown sound and particle give way to UI_BUTTON_CLICK and PORTAL.
        assertEquals(1, seen("hears UI_BUTTON_CLICK"));
        assertEquals(80, seen("world shows 1 PORTAL"));
        clickNode(7);
        // Trail's spawn would throw without DustTransition data, so this second teleport means the
        // plug-in supplied it.
        assertEquals(2, seen("teleports"));
    }

    @Test
    void missingWorldUnsafeGroundAnUndrawnNodeAndAPlayerWhoLeftTeleportNobody() throws Exception {
        server.createWorld("magma", World.Environment.NORMAL, Material.MAGMA_BLOCK);
        edit(player);
        clickNode(5);
        assertEquals(1, seen("Steve reads: P no nowhere"));
        clickNode(6);
        assertEquals(1, seen("Steve reads: P none"));
        assertEquals(2, seen("hears ENTITY_VILLAGER_NO"));
        clickNode(27);

        server.dispatchCommand(player, "rtp");
        cancelled(new InventoryClickEvent(player.getOpenInventory(), player, 4));
        // Steve quits before the queued teleport for odd runs, so that teleport must not happen;
        // together with the failures above, no teleport line appears.
        player.quit();
        server.getScheduler().runQueuedTasks();
        assertEquals(0, seen("teleports"));
    }

    @Test
    void joiningAndChangingWorldFlagTheVisitedWorlds() {
        server.createWorld("My world", World.Environment.NORMAL, Material.GRASS_BLOCK);
        player.teleport(server.getWorld("My world").getSpawnLocation());
        player.quit();
        // My world's flag reads my_world, as a key may not hold a space.
        assertEquals(1, seen("saved data: {rtpmenu:visited_world=1, rtpmenu:visited_my_world=1}"));
    }

    @Test
    void messagesGetThePrefixAndPlaceholdersAndAMissingOneIsEmpty() {
        Component message = plugin.getConfigManager().getMessage("invalid-world", Map.of("%world%", "mars"));
        assertEquals("[RTP] World mars does not exist.", plain(message));
        // A missing key gives an empty component, with no prefix added.
        assertEquals(Component.empty(), plugin.getConfigManager().getMessage("no-such-message"));
    }
}
