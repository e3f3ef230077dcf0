/*
 * Shows a named online player's "<uuid>.Supports" count from FileManager.cfg. SupacceptCommand
 * raises that count by one on each accepted request.
 */
package me.alrimex.supportsystem.commands;

import me.alrimex.supportsystem.Main;
import me.alrimex.supportsystem.utils.FileManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SupstatsCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Non-player senders get no reply, and the method still returns true.
        if(sender instanceof Player) {

            Player p = (Player) sender;

            if(p.hasPermission("support.supstats.command")) {

                if(args.length == 1) {

                    // Only online players can be looked up, even though the count itself is read
                    // from file.
                    Player t = Bukkit.getPlayer(args[0]);

                    if(t != null) {

                        p.sendMessage("§8[]------- §6Supstats §8-------[]");
                        p.sendMessage(" ");
                        // getInt gives 0 for a missing key, so an online player who never accepted
                        // a request shows 0.
                        p.sendMessage(Main.PREFIX + "§7erledigte Supports: §b" + FileManager.cfg.getInt(t.getUniqueId() + ".Supports"));
                        p.sendMessage(" ");
                        p.sendMessage("§8[]------- §6Supstats §8-------[]");

                    } else {
                        p.sendMessage(Main.NOTONLINE);
                    }

                } else {
                    p.sendMessage(Main.PREFIX + "§cBenutze: §b/supstats <Spieler>");
                }
            } else {
                p.sendMessage(Main.NOPERMS);
            }

        }

        return true;
    }
}
