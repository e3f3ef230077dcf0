/*
 * Files a support request. A player with no pending request and no "<uuid>.Supportblock" flag in
 * FileManager.cfg2 is added to FileManager.requestSupport, and every player in FileManager.onDuty
 * is told. The entry stays until SupacceptCommand removes it. No permission is checked.
 */
package me.alrimex.supportsystem.commands;

import me.alrimex.supportsystem.Main;
import me.alrimex.supportsystem.utils.FileManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SupportCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if(sender instanceof Player) {

            Player p = (Player) sender;

            if(args.length == 0) {

                // A second /support while one is pending is refused, so each player has at most
                // one queued request.
                if(!FileManager.requestSupport.contains(p)) {

                    // A missing flag reads as false, so players never blocked with /supblock may
                    // make a request.
                    if(!FileManager.cfg2.getBoolean(p.getUniqueId() + ".Supportblock")) {

                        FileManager.requestSupport.add(p);

                        p.sendMessage(Main.PREFIX + "§7Du hast Support angefordert.");

                        // If nobody is on duty, the request is still stored but no one is
                        // notified.
                        for(Player duty : FileManager.onDuty) {
                            duty.sendMessage(Main.PREFIX + "§7Der Spieler §b" + p.getName() + " §7benötigt Support!");
                        }
                    } else {
                        p.sendMessage(Main.PREFIX + "§cDu wurdest vom Support ausgeschlossen!");
                    }

                } else {
                    p.sendMessage(Main.PREFIX + "§cDu hast bereits Support angefordert.");
                }

            } else {

                // Any argument at all is refused with the usage message.
                p.sendMessage(Main.PREFIX + "§cBenutze: §b/support");
            }

        } else {

            sender.sendMessage(Main.NOTCONSOLE);
        }
        return true;
    }
}
