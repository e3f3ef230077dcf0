// Stand-in for a Bukkit server and its console, not a real server: it hosts the one plug-in
// named by plugin.yml on the classpath, with the current folder as the server's folder.
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Starts a fresh server, binds the declared commands, enables the plug-in and then runs console
 * lines: {@code join NAME}, {@code op NAME}, {@code NAME /command args}, {@code /command args},
 * {@code NAME text} (chat) and {@code stop}.
 */
public class ServerConsole {

    private final JavaPlugin plugin;

    public ServerConsole() throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = ServerConsole.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Bukkit.players.clear();
        Bukkit.commands.clear();
        Bukkit.pluginManager = new PluginManager();
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            Bukkit.commands.put(name.toString().toLowerCase(Locale.ROOT), new Command());
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        ServerConsole server = new ServerConsole();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && server.run(line)) {
        }
        server.stop();
    }

    /**
     * Runs one console line; false when the line is {@code stop}.
     */
    public boolean run(String line) {
        String[] words = line.trim().split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (words[0].equals("stop")) {
            return false;
        } else if (words[0].equals("join")) {
            Player player = new Player(rest);
            Bukkit.players.put(rest.toLowerCase(Locale.ROOT), player);
            Bukkit.pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("op")) {
            Player player = online(rest);
            if (player != null) {
                player.setOp(true);
            }
        } else if (words[0].startsWith("/")) {
            dispatch(Bukkit.getConsoleSender(), line.trim());
        } else if (!words[0].isEmpty()) {
            Player player = online(words[0]);
            if (player != null && rest.startsWith("/")) {
                dispatch(player, rest);
            } else if (player != null) {
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, rest);
                Bukkit.pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    System.out.println("<" + player.getName() + "> " + event.getMessage());
                }
            }
        }
        return true;
    }

    public void stop() {
        plugin.onDisable();
    }

    private static Player online(String name) {
        Player player = Bukkit.getPlayer(name);
        if (player == null) {
            System.out.println("No player named " + name + " is online.");
        }
        return player;
    }

    private static void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.substring(1).split("\\s+");
        Command command = Bukkit.getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }
}
