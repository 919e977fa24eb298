package io.github.weldalia.rtpmenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.weldalia.rtpmenu.menu.RtpMenu;

import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in as the stand-in server loads it from its plugin.yml and joins its parts. */
class RtpMenuPluginTest {

    @TempDir
    Path pluginsFolder;
    private Server server;
    private Player player;

    @BeforeEach
    void enable() throws Exception {
        server = new Server();
        server.loadPlugin(getClass().getClassLoader(), pluginsFolder.toFile());
        player = server.join("Steve", true);
    }

    @Test
    void rtpOpensTheMenuWithTheOverworldNodeAtSlot11() {
        server.dispatchCommand(player, "rtp");

        Inventory menu = player.getOpenInventory();
        assertInstanceOf(RtpMenu.class, menu.getHolder());
        assertEquals(Material.GRASS_BLOCK, menu.getItem(11).getType());
    }

    @Test
    void joiningAndChangingWorldFlagTheVisitedWorlds() {
        player.teleport(server.getWorld("world_nether").getSpawnLocation());
        player.quit();
        assertTrue(server.shown().contains("Steve quits; saved data: {rtpmenu:visited_world=1, rtpmenu:visited_world_nether=1}"));
    }
}
