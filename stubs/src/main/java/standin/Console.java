// Stand-in for the Paper server's console: loads the plug-in jar, reads lines and prints what players see.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryEvent;

/**
 * Unlike the Paper console, which runs server commands, reads made-up lines that act for players:
 * joining, commands, tab completion, menu clicks and drags, world changes and quits. After each
 * line it runs queued tasks and prints what players would see, folding a run of equal lines into
 * one line with a count.
 */
public final class Console {

    private static final String HELP = "lines: join P [op] | cmd P|console LINE | tab P LINE | click P SLOT | drag P"
            + " | world P WORLD | quit P | stop";

    public static void main(String[] args) throws Exception {
        File jar = new File(args[0]).getAbsoluteFile();
        Server server = new Server();
        server.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Console.class.getClassLoader()), jar.getParentFile());
        print(server.shown());
        System.out.println(HELP);
        Map<String, Player> players = new HashMap<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            String[] words = line.split(" ", 3);
            Player player = players.get(words.length > 1 ? words[1] : "");
            try {
                switch (words[0]) {
                    case "join" -> players.put(words[1], server.join(words[1], line.endsWith(" op")));
                    case "cmd" -> server.dispatchCommand(words[1].equals("console") ? server.getConsoleSender() : player, words[2]);
                    case "tab" -> server.show("completions: " + server.tabComplete(player, words[2]));
                    case "click" -> act(server, new InventoryClickEvent(player.getOpenInventory(), player, Integer.parseInt(words[2])));
                    case "drag" -> act(server, new InventoryDragEvent(player.getOpenInventory(), player));
                    case "world" -> player.teleport(server.getWorld(words[2]).getSpawnLocation());
                    case "quit" -> players.remove(words[1]).quit();
                    default -> server.show(HELP);
                }
                server.getScheduler().runQueuedTasks();
            } catch (RuntimeException e) {
                server.show("cannot run that line (" + e + "); " + HELP);
            }
            print(server.shown());
        }
        server.shutdown();
        print(server.shown());
    }

    private static void act(Server server, InventoryEvent event) {
        server.getPluginManager().callEvent(event);
        server.show(event.isCancelled() ? "cancelled" : "not cancelled");
    }

    /** Prints the lines and clears them; a run of equal lines, such as particles, prints once with its count. */
    private static void print(List<String> lines) {
        for (int i = 0, n; i < lines.size(); i += n) {
            for (n = 1; i + n < lines.size() && lines.get(i + n).equals(lines.get(i)); n++) {
            }
            System.out.println(lines.get(i) + (n > 1 ? " (" + n + " times)" : ""));
        }
        lines.clear();
    }
}
