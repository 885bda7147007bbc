/*
 * Stand-in for WorldGuard's store of regions.
 */
package com.sk89q.worldguard.bukkit;

import java.util.ArrayList;
import java.util.List;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class RegionContainer {
	/**
	 * One list for all worlds; WorldGuard keeps one per world.
	 */
	public final List<ProtectedRegion> _regions = new ArrayList<ProtectedRegion>();

	public RegionQuery createQuery(){
		return new RegionQuery(_regions);
	}
}
