/*
 * Intercepts chat from players in the inSupport list and relays it, tagged with the sender's name,
 * only to players in the supportChat list.
 */
package me.alrimex.supportsystem.listener;

import me.alrimex.supportsystem.Main;
import me.alrimex.supportsystem.utils.FileManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class SupportChatListener implements Listener {

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		String msg = e.getMessage();
		if (FileManager.inSupport.contains(p)) {
			// Cancelling keeps a support message out of public chat, while everyone else's chat
			// passes through untouched.
			e.setCancelled(true);
		} else {
			return;
		}

		// Send Message to Supporter
		for (Player sc : FileManager.supportChat) {
			sc.sendMessage(Main.PREFIX + "§5" + p.getName() + " §8» §7" + msg);
		}
	}
}
