/*
 * Stand-in for an event of a player crossing a region's border.
 */
package com.mewin.WGRegionEvents.events;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public abstract class RegionEvent extends PlayerEvent {
	ProtectedRegion _region;

	public RegionEvent(ProtectedRegion region, Player player){
		super(player);
		_region = region;
	}

	public ProtectedRegion getRegion(){
		return _region;
	}
}
