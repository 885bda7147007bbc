/*
 * Stand-in for a player. Every message sent to the player is printed on the console as
 * "[name] message" and kept in _messages.
 */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	String _name;
	List<String> _permissions;
	Location _location;
	public final List<String> _messages = new ArrayList<String>();

	/**
	 * The permission "*" grants every permission.
	 */
	public Player(String name, List<String> permissions, Location location){
		_name = name;
		_permissions = permissions;
		_location = location;
	}

	public String getName(){
		return _name;
	}

	public boolean hasPermission(String name){
		for(String permission : _permissions){
			// Bukkit itself treats "*" as an ordinary permission name.
			if(permission.equals("*") || permission.equalsIgnoreCase(name)) return true;
		}
		return false;
	}

	public Location getLocation(){
		return _location;
	}

	public void teleport(Location location){
		_location = location;
	}

	public boolean isOnline(){
		return Bukkit.getOnlinePlayers().contains(this);
	}

	/**
	 * As on a real server, a player who joins again equals the Player of the earlier visit.
	 */
	@Override
	public boolean equals(Object o){
		return o instanceof Player && ((Player) o)._name.equalsIgnoreCase(_name);
	}

	@Override
	public int hashCode(){
		return _name.toLowerCase().hashCode();
	}

	public void sendMessage(String message){
		_messages.add(message);
		// Echoing to the console and keeping _messages happen only in this stub; Bukkit just sends
		// to the client.
		System.out.println("[" + _name + "] " + message);
	}
}
