/*
 * Ends a support conversation. It removes the sender and a named online player from
 * FileManager.inSupport and supportChat, the collections that SupacceptCommand fills, and then
 * tells both players. Each of the two players is checked on their own for membership in inSupport.
 */
package me.alrimex.supportsystem.commands;

import me.alrimex.supportsystem.Main;
import me.alrimex.supportsystem.utils.FileManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class SupcloseCommand implements CommandExecutor {

    /**
     * A shared 18-slot inventory, two rows of nine, created once when the class is initialised.
     */
    public static Inventory review = Bukkit.createInventory(null, 18, "§9Supportgesprächs§6§lbewertung");

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if(sender instanceof Player) {

            Player p = (Player) sender;

            if(p.hasPermission("support.supclose.command")) {

                if(args.length == 1) {

                    Player t = Bukkit.getPlayer(args[0]);

                    if(t != null) {

                        // The sender is checked first, so a sender outside any conversation gets
                        // that message even if the target is in one.
                        if(FileManager.inSupport.contains(p)) {

                            if(FileManager.inSupport.contains(t)) {

                                // Removing all four entries lets the sender pass
                                // SupacceptCommand's busy check again.
                                FileManager.inSupport.remove(p);
                                FileManager.supportChat.remove(p);
                                FileManager.inSupport.remove(t);
                                FileManager.supportChat.remove(t);

                                p.sendMessage(Main.PREFIX + "§7Du hast das Supportgespräch mit §b" + t.getName() + " §7beendet.");
                                t.sendMessage(Main.PREFIX + "§7Das Supportgespräch wurde von §b" + p.getName() + " §7beendet.");

                            } else {
                                p.sendMessage(Main.PREFIX + "§cDieser Spieler ist in keinem Supportgespräch.");
                            }

                        } else {
                            p.sendMessage(Main.PREFIX + "§cDu bist in keinem Supportgespräch.");
                        }

                    } else {
                        p.sendMessage(Main.NOTONLINE);
                    }

                } else {

                    p.sendMessage(Main.PREFIX + "§cBenutze: §b/supclose <Spieler>");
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
