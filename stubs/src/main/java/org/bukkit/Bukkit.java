/*
 * Stand-in for Bukkit's static access to the running server.
 */
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Bukkit {
	static Server _server;

	public static PluginManager getPluginManager(){
		return _server.getPluginManager();
	}

	public static BukkitScheduler getScheduler(){
		return _server.getScheduler();
	}

	/**
	 * Returns the online player of that name, in any case, or null.
	 */
	public static Player getPlayer(String name){
		// Exact name only; Bukkit also matches a name prefix.
		return _server._players.get(name);
	}

	public static Collection<Player> getOnlinePlayers(){
		return _server._players.values();
	}
}
