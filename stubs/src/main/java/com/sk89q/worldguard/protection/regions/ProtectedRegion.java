/*
 * Stand-in for a WorldGuard region: a cuboid of blocks in one world, both corners included.
 */
package com.sk89q.worldguard.protection.regions;

import org.bukkit.Location;

public class ProtectedRegion {
	String _id, _world;
	int[] _min, _max;

	/**
	 * corners holds x1 y1 z1 x2 y2 z2.
	 */
	public ProtectedRegion(String id, String world, int[] corners){
		_id = id;
		_world = world;
		_min = new int[3];
		_max = new int[3];
		for(int i = 0; i < 3; i++){
			_min[i] = Math.min(corners[i], corners[i + 3]);
			_max[i] = Math.max(corners[i], corners[i + 3]);
		}
	}

	public String getId(){
		return _id;
	}

	public boolean contains(Location location){
		int[] block = {location.getBlockX(), location.getBlockY(), location.getBlockZ()};
		for(int i = 0; i < 3; i++){
			if(block[i] < _min[i] || block[i] > _max[i]) return false;
		}
		// WorldGuard regions have no world of their own; this stub checks one.
		return location.getWorld().getName().equals(_world);
	}
}
