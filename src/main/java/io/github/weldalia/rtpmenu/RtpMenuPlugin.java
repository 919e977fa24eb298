/*
 * Builds the plugin's objects in dependency order on enable. The config is loaded first, the
 * teleport manager receives it, and the /rtp command and the menu listener receive the manager.
 * The getters expose the same instances to other code.
 */
package io.github.weldalia.rtpmenu;

import io.github.weldalia.rtpmenu.command.RtpCommand;
import io.github.weldalia.rtpmenu.config.ConfigManager;
import io.github.weldalia.rtpmenu.menu.MenuListener;
import io.github.weldalia.rtpmenu.teleport.RtpManager;
import io.github.weldalia.rtpmenu.teleport.WorldVisitListener;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point that loads the config, wires the /rtp command and registers the menu click
 * and world visit listeners.
 */
public final class RtpMenuPlugin extends JavaPlugin {

    private ConfigManager configManager;
    private RtpManager rtpManager;

    @Override
    public void onEnable() {
        // load() fills the title, size, node and message data that the command, menus and teleport
        // manager read, so it runs before anything else is built.
        configManager = new ConfigManager(this);
        configManager.load();

        rtpManager = new RtpManager(this, configManager);

        RtpCommand rtpCommand = new RtpCommand(this, configManager, rtpManager);
        PluginCommand command = getCommand("rtp");
        // getCommand returns null when plugin.yml does not declare "rtp". In that case /rtp stays
        // unbound, but the listeners are still registered and the plugin still enables.
        if (command != null) {
            command.setExecutor(rtpCommand);
            command.setTabCompleter(rtpCommand);
        }

        getServer().getPluginManager().registerEvents(new MenuListener(this, rtpManager), this);
        getServer().getPluginManager().registerEvents(new WorldVisitListener(this), this);

        getLogger().info("RtpMenu plugin enabled successfully!");
    }

    @Override
    public void onDisable() {
        getLogger().info("RtpMenu plugin disabled successfully!");
    }

    /**
     * Both fields are only assigned in onEnable, so these getters return null if called before it.
     */
    public ConfigManager getConfigManager() {
        return configManager;
    }

    public RtpManager getRtpManager() {
        return rtpManager;
    }
}
