// Stand-in for the Bukkit API, not the real one: only the members this plug-in and the stand-in
// server call.
package org.bukkit.command;

/**
 * A command declared in plugin.yml, run through the executor that the plug-in sets.
 */
public class Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // A false result sends no usage.
        return executor.onCommand(sender, this, label, args);
    }
}
