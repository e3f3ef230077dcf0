// Stand-in for the Bukkit API, not the real one: only the members this plug-in calls.
package org.bukkit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

/**
 * The static entry point to the one server that {@link ServerConsole} runs.
 */
public final class Bukkit {

    /** Online players by lower-cased name. */
    static final Map<String, Player> players = new HashMap<>();
    /** The commands declared in plugin.yml by name. */
    static final Map<String, Command> commands = new HashMap<>();
    static PluginManager pluginManager = new PluginManager();
    /** Prints to standard output without the color codes. */
    private static final CommandSender console = message -> System.out.println(message.replaceAll("§.", ""));

    private Bukkit() {
    }

    public static CommandSender getConsoleSender() {
        return console;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static Command getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    public static Player getPlayer(String name) {
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * The holder is ignored here; Bukkit keeps it as the inventory's holder.
     */
    public static Inventory createInventory(Object holder, int size, String title) {
        return new Inventory(size, title);
    }
}
