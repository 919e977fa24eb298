/*
 * Parses the /rtp arguments, then rereads the shared ConfigManager or opens a newly built RtpMenu
 * for a player. Replies are fetched by message key from ConfigManager at the moment they are sent,
 * so after a reload they come from the new file, prefix included.
 */
package io.github.weldalia.rtpmenu.command;

import io.github.weldalia.rtpmenu.config.ConfigManager;
import io.github.weldalia.rtpmenu.menu.RtpMenu;
import io.github.weldalia.rtpmenu.teleport.RtpManager;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

/**
 * Handles /rtp, which opens the menu for a player, and /rtp reload, which rereads config.yml for a
 * sender with the rtpmenu.reload permission.
 */
public class RtpCommand implements CommandExecutor, TabCompleter {

    private static final String RELOAD_PERMISSION = "rtpmenu.reload";

    private final ConfigManager configManager;
    private final RtpManager rtpManager;

    public RtpCommand(JavaPlugin plugin, ConfigManager configManager, RtpManager rtpManager) {
        this.configManager = configManager;
        this.rtpManager = rtpManager;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // The match ignores case and needs reload as the sole argument: RELOAD works, but reload
        // followed by a second word falls to the false return below.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission(RELOAD_PERMISSION)) {
                sender.sendMessage(configManager.getMessage("no-permission"));
                // Returns true after a refusal, so the server adds no usage text to the message.
                return true;
            }
            // Load runs before the reply is fetched, so the reloaded message already uses the new
            // file.
            configManager.load();
            sender.sendMessage(configManager.getMessage("reloaded"));
            return true;
        }
        // Any other argument returns false, so that the server shows the usage from plugin.yml.
        if (args.length > 0) return false;

        // Tested after the reload branch, so the console can still reload.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(configManager.getMessage("players-only"));
            return true;
        }
        player.openInventory(new RtpMenu(configManager, rtpManager, player).getInventory());
        return true;
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        // This is a lower-cased prefix match on the first word: "Re" and an empty word both give
        // reload.
        if (args.length == 1 && sender.hasPermission(RELOAD_PERMISSION) && "reload".startsWith(args[0].toLowerCase())) {
            return List.of("reload");
        }
        return List.of();
    }
}
