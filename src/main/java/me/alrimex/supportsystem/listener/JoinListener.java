/*
 * On each join, reads the player's Autologin flag from the playerdata configuration under their
 * UUID and, when set, puts them on duty and tells them.
 */
package me.alrimex.supportsystem.listener;

import me.alrimex.supportsystem.Main;
import me.alrimex.supportsystem.utils.FileManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// A missing entry reads as false, so players without saved data stay off duty.
		if (FileManager.cfg2.getBoolean(p.getUniqueId() + ".Autologin") == true) {
			FileManager.onDuty.add(p);
			p.sendMessage(Main.PREFIX + "§7Da der Autologin aktiv ist, wurdest du eingeloggt.");
		}
	}
}
