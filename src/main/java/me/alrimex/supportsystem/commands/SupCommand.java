/*
 * Handles /sup with one subcommand. Info reports whether the sender is in the shared
 * FileManager.onDuty collection, login and logout add or remove them, and autologin toggles a
 * saved "<uuid>.Autologin" flag in FileManager.cfg2. Other commands rely on membership in onDuty:
 * SupportCommand notifies every member of new requests, and SupacceptCommand only lets members
 * accept. onDuty lives in memory only, while the autologin flag is saved to file at once.
 */
package me.alrimex.supportsystem.commands;

import java.io.IOException;

import me.alrimex.supportsystem.Main;
import me.alrimex.supportsystem.utils.FileManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SupCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if(sender instanceof Player) {

            Player p = (Player) sender;

            if(p.hasPermission("support.sup.command")) {

                // Zero arguments, or more than one, get the same usage message as an unknown
                // subcommand.
                if(args.length == 1) {

                    // Subcommand names compare case-insensitively, so "INFO" and "Info" both
                    // match.
                    if(args[0].equalsIgnoreCase("info")) {

                        if(FileManager.onDuty.contains(p)) {

                            p.sendMessage("§8[]====== §7[§6SupportSystem§7] §8======[]");
                            p.sendMessage(" ");
                            p.sendMessage(Main.PREFIX + "§7Dein Supportstatus: §aeingeloggt");
                            p.sendMessage(" ");
                            p.sendMessage("§8[]====== §7[§6SupportSystem§7] §8======[]");

                        } else {

                            p.sendMessage("§8[]====== §7[§6SupportSystem§7] §8======[]");
                            p.sendMessage(" ");
                            p.sendMessage(Main.PREFIX + "§7Dein Supportstatus: §causgeloggt");
                            p.sendMessage(" ");
                            p.sendMessage("§8[]====== §7[§6SupportSystem§7] §8======[]");
                        }

                    } else if(args[0].equalsIgnoreCase("autologin")) {

                        // A missing key reads as false, so the first /sup autologin turns the flag
                        // on.
                        if(FileManager.cfg2.getBoolean(p.getUniqueId() + ".Autologin")) {

                            FileManager.cfg2.set(p.getUniqueId() + ".Autologin", false);

                            try {
                                // On IOException the toggled value stays in memory only, and the
                                // confirmation is still sent.
                                FileManager.cfg2.save(FileManager.file2);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            p.sendMessage(Main.PREFIX + "§7Du hast den Autologin deaktiviert.");

                        } else {

                            FileManager.cfg2.set(p.getUniqueId() + ".Autologin", true);

                            try {
                                FileManager.cfg2.save(FileManager.file2);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            p.sendMessage(Main.PREFIX + "§7Du hast den Autologin aktiviert.");
                        }

                    } else if(args[0].equalsIgnoreCase("login")) {

                        // This guard keeps the same player from being added twice.
                        if(!FileManager.onDuty.contains(p)) {

                            FileManager.onDuty.add(p);
                            p.sendMessage(Main.PREFIX + "§aDu hast dich ins SupportSystem eingeloggt.");

                            // The player was added just before this loop, so they get the
                            // broadcast too, on top of the direct confirmation.
                            for(Player allduty : FileManager.onDuty) {
                                allduty.sendMessage(Main.PREFIX + "§b" + p.getName() + " §7hat sich in das SupportSystem eingeloggt.");
                            }


                        } else {
                            p.sendMessage(Main.PREFIX + "§cDu bist bereits im SupportSystem eingeloggt.");
                        }

                    } else if(args[0].equalsIgnoreCase("logout")) {

                        if(FileManager.onDuty.contains(p)) {
                            // The player is removed before the loop, so the broadcast reaches only
                            // the members still on duty.
                            FileManager.onDuty.remove(p);
                            p.sendMessage(Main.PREFIX + "§cDu hast dich aus dem SupportSystem ausgeloggt.");

                            for(Player allduty : FileManager.onDuty) {
                                allduty.sendMessage(Main.PREFIX + "§b" + p.getName() + " §7hat sich aus dem SupportSystem ausgeloggt.");
                            }

                            // This early return gives the same result as falling through to the
                            // final return true.
                            return true;
                        } else {
                            p.sendMessage(Main.PREFIX + "§cDu bist bereits im SupportSystem ausgeloggt.");
                        }

                    } else {

                        p.sendMessage(Main.PREFIX + "§cBenutze: §b/sup <info/autologin/login/logout>");
                    }

                } else {

                    p.sendMessage(Main.PREFIX + "§cBenutze: §b/sup <info/autologin/login/logout>");
                }
            } else {
                p.sendMessage(Main.NOPERMS);
            }

        } else {

            // Console and other non-player senders are refused with the plain-text message.
            sender.sendMessage(Main.NOTCONSOLE);
        }

        return true;
    }
}
