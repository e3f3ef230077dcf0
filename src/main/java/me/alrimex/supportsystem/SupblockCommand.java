/*
 * Toggles a per-player support ban stored under "<uuid>.Supportblock" in FileManager.cfg2.
 * SupportCommand reads this flag before it accepts a /support request. Only online players can be
 * targeted, and the file is written right after each change.
 */
package me.alrimex.supportsystem;

import java.io.IOException;

import me.alrimex.supportsystem.utils.FileManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SupblockCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders fall through to return true and get no reply.
        if(sender instanceof Player) {
            Player p = (Player) sender;
            if(p.hasPermission("support.supblock.command")) {
                // Exactly one argument, the target's name, is expected. Bukkit.getPlayer matches
                // online players only and yields null otherwise.
                if(args.length == 1) {
                    Player t = Bukkit.getPlayer(args[0]);
                    if(t != null) {
                        // A missing key reads as false, so a player never handled here starts
                        // unblocked and the first call blocks them.
                        if(!FileManager.cfg2.getBoolean(t.getUniqueId() + ".Supportblock")) {
                            FileManager.cfg2.set(t.getUniqueId() + ".Supportblock", true);
                            try {
                                // On IOException the new value stays in memory but is not written
                                // to file, and both messages are still sent.
                                FileManager.cfg2.save(FileManager.file2);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            p.sendMessage(Main.PREFIX + "§7Du hast §b" + t.getName() + " §7vom Support ausgeschlossen.");
                            t.sendMessage(Main.PREFIX + "§cDu wurdest von §b" + p.getName() + " §cvom Support ausgeschlossen.");
                        } else {
                            FileManager.cfg2.set(t.getUniqueId() + ".Supportblock", false);
                            try {
                                FileManager.cfg2.save(FileManager.file2);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            p.sendMessage(Main.PREFIX + "§7Du hast §b" + t.getName() + " §7den Support freigeschaltet.");
                            t.sendMessage(Main.PREFIX + "§b" + p.getName() + " §ahat dir den Support freigeschaltet.");
                        }
                    } else {
                        p.sendMessage(Main.NOTONLINE);
                    }
                } else {
                    p.sendMessage(Main.PREFIX + "§cBenutze: §b/supblock <Spieler>");
                }
            } else {
                p.sendMessage(Main.NOPERMS);
            }
        }
        // Returning true in every case stops Bukkit from printing the command's usage string; this
        // class sends its own usage text instead.
        return true;
    }
}
