/*
 * Stand-in for a WorldGuard region: a cuboid of blocks in one world, both corners included.
 */
package com.sk89q.worldguard.protection.regions;

import org.bukkit.Location;

public class ProtectedRegion {
	String _id, _world;
	int[] _min, _max;

	public ProtectedRegion(String id, String world, int[] corner1, int[] corner2){
		_id = id;
		_world = world;
		_min = new int[3];
		_max = new int[3];
		for(int i = 0; i < 3; i++){
			_min[i] = Math.min(corner1[i], corner2[i]);
			_max[i] = Math.max(corner1[i], corner2[i]);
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
		return location.getWorld().getName().equals(_world);
	}
}
