/*
 * Lets an on-duty supporter take a pending support request. The target moves from
 * FileManager.requestSupport into inSupport and supportChat, and the supporter joins them too. The
 * supporter's "<uuid>.Supports" count in FileManager.cfg goes up by one and is saved. Checks run
 * in this order: permission, one argument, sender not already in a conversation, target online,
 * sender on duty, target has a request. The first failed check sends its message and nothing
 * changes.
 */
package me.alrimex.supportsystem.commands;

import java.io.IOException;

import me.alrimex.supportsystem.Main;
import me.alrimex.supportsystem.utils.FileManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SupacceptCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if(sender instanceof Player) {

            Player p = (Player) sender;

            if(p.hasPermission("support.supaccept.command")) {

                if(args.length == 1) {

                    if(!FileManager.inSupport.contains(p)) {

                        Player t = Bukkit.getPlayer(args[0]);

                        if(t != null) {

                            if(FileManager.onDuty.contains(p)) {

                                if(FileManager.requestSupport.contains(t)) {

                                    // A missing key reads as 0, so a first accept stores 1; a
                                    // stored 4 becomes 5.
                                    int supports = FileManager.cfg.getInt(p.getUniqueId() + ".Supports");

                                    supports++;

                                    FileManager.cfg.set(p.getUniqueId() + ".Supports", supports);

                                    try {
                                        // The count is saved before the in-memory state changes.
                                        // An IOException only prints a trace, so the accept still
                                        // completes with the increment left unsaved.
                                        FileManager.cfg.save(FileManager.file);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    // Once the request is removed, a second supporter's /supaccept
                                    // on the same player gets the "no support needed" message.
                                    FileManager.requestSupport.remove(t);

                                    // Both players join inSupport and supportChat. SupcloseCommand
                                    // removes exactly these four entries.
                                    FileManager.inSupport.add(t);
                                    FileManager.supportChat.add(t);
                                    FileManager.inSupport.add(p);
                                    FileManager.supportChat.add(p);

                                    p.sendMessage(Main.PREFIX + "§aDu hast die Supportanfrage von §b" + t.getName() + " §aangenommen.");
                                      t.sendMessage(Main.PREFIX + "§aDeine Supportanfrage wurde von §b" + p.getName() + " §aangenommen.");

                                    // Each side sees a title with the other party's name.
                                    p.sendTitle("§5Supportgespräch", "§7mit §b" + t.getName());
                                    t.sendTitle("§5Supportgespräch", "§7mit §b" + p.getName());

                                } else {
                                    p.sendMessage(Main.PREFIX + "§cDieser Spieler benötigt keinen Support.");
                                }

                            } else {
                                p.sendMessage(Main.PREFIX + "§cDu bist nicht im SupportSystem eingeloggt.");
                            }

                        } else {
                            p.sendMessage(Main.NOTONLINE);
                        }

                    } else {
                        p.sendMessage(Main.PREFIX + "§cDu bist bereits in einem Supportgespräch!");
                    }

                } else {

                    p.sendMessage(Main.PREFIX + "§cBenutze: §b/supaccept <Spieler>");
                }

            } else {

                p.sendMessage(Main.NOPERMS);
            }

        } else {

            sender.sendMessage(Main.NOTCONSOLE);
        }

        return true;
    }
}
