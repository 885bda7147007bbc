/*
 * Stand-in for the WorldGuard plug-in: it holds the regions that the server's console defines.
 */
package com.sk89q.worldguard.bukkit;

import org.bukkit.plugin.Plugin;

public class WorldGuardPlugin implements Plugin {
	RegionContainer _container = new RegionContainer();

	public RegionContainer getRegionContainer(){
		return _container;
	}
}
