// Stand-in for the Bukkit API: reaches the one running stand-in server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Bukkit {
	static Server server;

	public static Server getServer() { return server; }
	public static PluginManager getPluginManager() { return server.getPluginManager(); }
	public static BukkitScheduler getScheduler() { return server.scheduler; }

	// To every online player and the console
	public static void broadcastMessage(String message) {
		for (Player p : server.players.values()) p.sendMessage(message);
		System.out.println(message);
	}
}
