/*
 * Stand-in for the event fired when a player moves into a region.
 */
package com.mewin.WGRegionEvents.events;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.bukkit.entity.Player;

public class RegionEnterEvent extends RegionEvent {
	public RegionEnterEvent(ProtectedRegion region, Player player){
		super(region, player);
	}
}
