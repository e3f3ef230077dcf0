/*
 * Bukkit plugin entry point: on enable it binds each support command name to its executor and
 * registers the join and support-chat listeners, then prints a banner to the console; on disable
 * it prints a matching banner. The static message strings are shared by every command class. Those
 * classes put PREFIX in front of their own text and send NOPERMS, NOTONLINE or NOTCONSOLE when the
 * matching check fails.
 */
package me.alrimex.supportsystem;

import me.alrimex.supportsystem.commands.SupCommand;
import me.alrimex.supportsystem.commands.SupacceptCommand;
import me.alrimex.supportsystem.commands.SupcloseCommand;
import me.alrimex.supportsystem.commands.SupportCommand;
import me.alrimex.supportsystem.commands.SupstatsCommand;
import me.alrimex.supportsystem.listener.JoinListener;
import me.alrimex.supportsystem.listener.SupportChatListener;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * These are mutable public statics. NOPERMS and NOTONLINE copy PREFIX's value when the class
     * is initialised, so reassigning PREFIX later does not change them.
     */
    public static String PREFIX = "§8[§6Support§8] ";
    public static String NOPERMS = PREFIX + "§cDarauf hast du keinen Zugriff!";
    public static String NOTONLINE = PREFIX + "§cDieser Spieler ist nicht online!";
    /**
     * Plain text without PREFIX, sent back to console and other non-player senders.
     */
    public static String NOTCONSOLE = "[Support] Das darf die Konsole nicht!";

    @Override
    public void onEnable() {

        // Commands and listeners are wired before the banner. An exception here, such as one from
        // an undeclared command, stops enabling before anything is printed.
        loadCommands();
        loadListener();

        Bukkit.getConsoleSender().sendMessage("§8§l--------------------------------------------");
        Bukkit.getConsoleSender().sendMessage("[SupportSystem] §aDas Plugin wurde aktiviert.");
        Bukkit.getConsoleSender().sendMessage("[SupportSystem] §bAuthor: §3ExampleAuthor");
        Bukkit.getConsoleSender().sendMessage("[SupportSystem] §bVersion: §3v1.0");
        Bukkit.getConsoleSender().sendMessage("[SupportSystem] §4YouTube: §chttps://youtube.com/c/exampleauthor");
        Bukkit.getConsoleSender().sendMessage("§8§l--------------------------------------------");
    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage("§8§l--------------------------------------------");
        Bukkit.getConsoleSender().sendMessage("[SupportSystem] §aDas Plugin wurde deaktiviert.");
        Bukkit.getConsoleSender().sendMessage("[SupportSystem] §bAuthor: §3ExampleAuthor");
        Bukkit.getConsoleSender().sendMessage("[SupportSystem] §bVersion: §3v1.0");
        Bukkit.getConsoleSender().sendMessage("[SupportSystem] §4YouTube: §chttps://youtube.com/c/exampleauthor");
        Bukkit.getConsoleSender().sendMessage("§8§l--------------------------------------------");
    }

    /*
    Commands

    supblock
    supaccept
    supclose
    support
    supstats
    sup

    Permissions

    support.supblock.command
    support.supaccept.command
    support.supclose.command
    support.supstats.command
    support.sup.command


    */

    private void loadCommands() {

        // Each name must be declared in the plugin descriptor. Otherwise getCommand returns null,
        // setExecutor throws, and the remaining registrations are skipped.
        getCommand("support").setExecutor(new SupportCommand());
        getCommand("sup").setExecutor(new SupCommand());
        getCommand("supaccept").setExecutor(new SupacceptCommand());
        getCommand("supclose").setExecutor(new SupcloseCommand());
        getCommand("supblock").setExecutor(new SupblockCommand());
        getCommand("supstats").setExecutor(new SupstatsCommand());
    }

    private void loadListener() {

        PluginManager pm = Bukkit.getPluginManager();

        // Listeners are registered with this plugin as owner, so Bukkit drops them when the plugin
        // is disabled.
        pm.registerEvents(new JoinListener(), this);
        pm.registerEvents(new SupportChatListener(), this);
    }
}
