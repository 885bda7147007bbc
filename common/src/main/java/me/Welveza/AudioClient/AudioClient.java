/*
 * Builds the text "play <sound>" or "effect <sound>" and hands it to WebsocketServer.send once for
 * each target player name. There it reaches every open page at that name's path, and it is dropped
 * when no page is open. Targets are one player, every online player, or the online players of one
 * world inside a block box. The all-player and area forms share the send loop, and the area forms
 * first filter Bukkit.getOnlinePlayers through inArea and between.
 */
package me.Welveza.AudioClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.Welveza.AudioClient.Websocket.WebsocketServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Tells players' browser pages what to play: "play <sound>" replaces the music ("play stop" stops
 * it) and "effect <sound>" plays once over it.
 */
public class AudioClient {

	/**
	 * Sends the join messages, with {playername} filled in and '&' colour codes translated.
	 */
	public static void sendInformation(Player p){
		for(String line : Main._joinmessages){
			p.sendMessage(Main.TAC(line.replace("{playername}", p.getName())));
		}
	}

	public static void playToPlayer(Player p, String sound){
		WebsocketServer.send(p.getName(), "play " + sound);
	}

	public static void playToAll(String sound){
		send(Bukkit.getOnlinePlayers(), "play " + sound);
	}

	public static void playEffectToPlayer(Player p, String sound){
		WebsocketServer.send(p.getName(), "effect " + sound);
	}

	public static void playEffectToAll(String sound){
		send(Bukkit.getOnlinePlayers(), "effect " + sound);
	}

	public static void playInArea(String world, int x1, int y1, int z1, int x2, int y2, int z2, String sound){
		send(inArea(world, x1, y1, z1, x2, y2, z2), "play " + sound);
	}

	public static void playEffectInArea(String world, int x1, int y1, int z1, int x2, int y2, int z2, String sound){
		send(inArea(world, x1, y1, z1, x2, y2, z2), "effect " + sound);
	}

	static void send(Collection<? extends Player> players, String message){
		for(Player p : players){
			WebsocketServer.send(p.getName(), message);
		}
	}

	/**
	 * The online players in that world whose block lies in the box between the two corners, given
	 * in either order, edges included.
	 */
	static List<Player> inArea(String world, int x1, int y1, int z1, int x2, int y2, int z2){
		List<Player> players = new ArrayList<Player>();
		for(Player p : Bukkit.getOnlinePlayers()){
			Location l = p.getLocation();
			// World names must match exactly, and positions count by the floored block, so x 10.9
			// counts as 10. Example: corners 10 70 10 and 0 60 0 take a player at block 10 70 10
			// but not one at 11 65 5.
			if(l.getWorld().getName().equals(world) && between(l.getBlockX(), x1, x2) && between(l.getBlockY(), y1, y2) && between(l.getBlockZ(), z1, z2)){
				players.add(p);
			}
		}
		return players;
	}

	static boolean between(int value, int a, int b){
		return value >= Math.min(a, b) && value <= Math.max(a, b);
	}
}
