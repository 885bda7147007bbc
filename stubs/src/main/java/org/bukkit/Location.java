/*
 * Stand-in for a position in a world.
 */
package org.bukkit;

/**
 * Keeps only a world and coordinates, while Bukkit's Location also keeps yaw and pitch.
 */
public class Location {
	World _world;
	double _x, _y, _z;

	public Location(World world, double x, double y, double z){
		_world = world;
		_x = x;
		_y = y;
		_z = z;
	}

	public World getWorld(){
		return _world;
	}

	public int getBlockX(){
		return (int) Math.floor(_x);
	}

	public int getBlockY(){
		return (int) Math.floor(_y);
	}

	public int getBlockZ(){
		return (int) Math.floor(_z);
	}
}
