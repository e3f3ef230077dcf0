/*
 * Holds the static state shared by the listeners: player lists for duty, support requests, active
 * support and support chat, plus two YAML configurations loaded once at class initialization.
 */
package me.alrimex.supportsystem.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class FileManager {

		public static ArrayList<Player> onDuty = new ArrayList<Player>();
		public static ArrayList<Player> requestSupport = new ArrayList<Player>();
		/**
		 * The chat listener reads these two lists during the asynchronous chat event, and
		 * copy-on-write lists let them be iterated while other threads add or remove entries.
		 */
		public static List<Player> inSupport = new CopyOnWriteArrayList<Player>();
		public static List<Player> supportChat = new CopyOnWriteArrayList<Player>();
		
		//StatsFile
		public static File file = new File("plugins/SupportSystem/stats.yml");
		public static YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);

		//Autologin
		public static File file2 = new File("plugins/SupportSystem/playerdata.yml");
		/**
		 * Entries are keyed by player UUID with an Autologin flag, and a missing file loads as an
		 * empty configuration.
		 */
		public static YamlConfiguration cfg2 = YamlConfiguration.loadConfiguration(file2);
		
	
}
