// Stand-in for the Bukkit API, not the real one: only the members this plug-in calls.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;

/**
 * The base of a plug-in's main class, enabled and disabled by the server.
 */
public abstract class JavaPlugin {

    public void onEnable() {
    }

    public void onDisable() {
    }

    /** The command declared in plugin.yml, null for any other name. */
    public Command getCommand(String name) {
        return Bukkit.getPluginCommand(name);
    }
}
