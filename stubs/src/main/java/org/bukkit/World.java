/*
 * Stand-in for a Minecraft world: only its name.
 */
package org.bukkit;

public class World {
	String _name;

	public World(String name){
		_name = name;
	}

	public String getName(){
		return _name;
	}
}
