/*
 * Reads the plugin's config into memory: a MiniMessage menu title, an inventory size, teleport
 * nodes keyed by their section name, and raw message strings. load() must run before the getters
 * return useful data. Calling it again rereads the file and refills both maps in place, so the
 * live view from getRtpNodes shows the new nodes. Menus find nodes by slot, and the teleport code
 * fetches messages, which are prefixed, filled with placeholders and parsed on every call.
 */
package io.github.weldalia.rtpmenu.config;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigManager {

    private final JavaPlugin plugin;
    private final MiniMessage miniMessage = MiniMessage.miniMessage();

    private Component menuTitle;
    private int menuSize;
    /**
     * Keyed by section name under menu.items. Iteration follows HashMap order, not file order.
     */
    private final Map<String, RtpNode> rtpNodes = new HashMap<>();
    private final Map<String, String> messages = new HashMap<>();

    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void load() {
        // saveDefaultConfig writes the bundled config only when no file exists. reloadConfig then
        // rereads from disk, so a second load() sees edits.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();

        FileConfiguration config = plugin.getConfig();

        String titleStr = config.getString("menu.title", "<gradient:#9b5de5:#f15bb5><bold>Random Teleport Menu</bold></gradient>");
        this.menuTitle = miniMessage.deserialize(titleStr);
        // The value goes unchanged to Bukkit.createInventory in RtpMenu.
        this.menuSize = config.getInt("menu.size", 27);

        // Clearing before refilling drops nodes removed from the file. A key whose value is not a
        // section is skipped.
        rtpNodes.clear();
        ConfigurationSection itemsSection = config.getConfigurationSection("menu.items");
        if (itemsSection != null) {
            for (String key : itemsSection.getKeys(false)) {
                ConfigurationSection nodeSec = itemsSection.getConfigurationSection(key);
                if (nodeSec == null) continue;

                rtpNodes.put(key, parseNode(key, nodeSec));
            }
        }

        messages.clear();
        ConfigurationSection msgSec = config.getConfigurationSection("messages");
        if (msgSec != null) {
            for (String key : msgSec.getKeys(false)) {
                messages.put(key, msgSec.getString(key, ""));
            }
        }
    }

    private RtpNode parseNode(String key, ConfigurationSection sec) {
        // A node with no slot defaults to 0, the first menu slot.
        int slot = sec.getInt("slot");

        String matStr = sec.getString("material", "GRASS_BLOCK");
        // Material names that are not recognised become BARRIER, so the node still shows an item.
        Material material = Material.matchMaterial(matStr);
        if (material == null) {
            material = Material.BARRIER;
        }

        String rawName = sec.getString("name", key);
        List<String> rawLore = sec.getStringList("lore");

        String worldName = sec.getString("world", "world");
        int minRange = sec.getInt("min-range", 1000);
        // RtpManager draws a distance between these two values. With the defaults, a point lands
        // 1000 to 10000 blocks from 0,0.
        int maxRange = sec.getInt("max-range", 10000);

        String clickSoundStr = sec.getString("sound.click", "UI_BUTTON_CLICK");
        Sound clickSound = parseSound(clickSoundStr, Sound.UI_BUTTON_CLICK);

        String teleportSoundStr = sec.getString("sound.teleport", "ENTITY_ENDERMAN_TELEPORT");
        Sound teleportSound = parseSound(teleportSoundStr, Sound.ENTITY_ENDERMAN_TELEPORT);

        String particleStr = sec.getString("particle", "PORTAL");
        Particle particle = parseParticle(particleStr, Particle.PORTAL);

        return new RtpNode(key, slot, material, rawName, rawLore, worldName, minRange, maxRange, clickSound, teleportSound, particle);
    }

    private Sound parseSound(String val, Sound fallback) {
        try {
            // Upper-casing lets "ui_button_click" match. Unknown names throw
            // IllegalArgumentException, which returns the fallback.
            return Sound.valueOf(val.toUpperCase());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private Particle parseParticle(String val, Particle fallback) {
        try {
            return Particle.valueOf(val.toUpperCase());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /**
     * A missing or empty message gives an empty component, with no prefix. Otherwise the prefix is
     * prepended and each placeholder token is replaced literally before MiniMessage parsing. For
     * example, prefix "<gray>[RTP] " and message "At %x%", with %x% mapped to 120, parse
     * "<gray>[RTP] At 120".
     */
    public Component getMessage(String key, Map<String, String> placeholders) {
        String msg = messages.getOrDefault(key, "");
        if (msg.isEmpty()) return Component.empty();

        String prefix = messages.getOrDefault("prefix", "");
        String fullMsg = prefix + msg;

        if (placeholders != null) {
            for (Map.Entry<String, String> entry : placeholders.entrySet()) {
                fullMsg = fullMsg.replace(entry.getKey(), entry.getValue());
            }
        }

        return miniMessage.deserialize(fullMsg);
    }

    public Component getMessage(String key) {
        return getMessage(key, null);
    }

    public Component getMenuTitle() {
        return menuTitle;
    }

    public int getMenuSize() {
        return menuSize;
    }

    public Collection<RtpNode> getRtpNodes() {
        return rtpNodes.values();
    }

    /**
     * Linear scan that returns null when no node uses the slot. If two nodes share a slot, the
     * first one in HashMap order wins.
     */
    public RtpNode getNodeBySlot(int slot) {
        for (RtpNode node : rtpNodes.values()) {
            if (node.slot() == slot) {
                return node;
            }
        }
        return null;
    }

    public record RtpNode(
            String key,
            int slot,
            Material material,
            String rawName,
            List<String> rawLore,
            String worldName,
            int minRange,
            int maxRange,
            Sound clickSound,
            Sound teleportSound,
            Particle particle
    ) {}
}
