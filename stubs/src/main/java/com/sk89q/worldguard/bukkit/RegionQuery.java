/*
 * Stand-in for a WorldGuard query over the regions.
 */
package com.sk89q.worldguard.bukkit;

import java.util.List;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.bukkit.Location;

public class RegionQuery {
	List<ProtectedRegion> _regions;

	RegionQuery(List<ProtectedRegion> regions){
		_regions = regions;
	}

	/**
	 * The regions that contain the location.
	 */
	public ApplicableRegionSet getApplicableRegions(Location location){
		ApplicableRegionSet set = new ApplicableRegionSet();
		// Keeps definition order; WorldGuard sorts applicable regions by priority.
		for(ProtectedRegion region : _regions){
			if(region.contains(location)) set.add(region);
		}
		return set;
	}
}
