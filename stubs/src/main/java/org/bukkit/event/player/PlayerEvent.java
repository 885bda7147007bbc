/*
 * Stand-in for an event about one player.
 */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class PlayerEvent extends Event {
	Player _player;

	public PlayerEvent(Player player){
		_player = player;
	}

	public Player getPlayer(){
		return _player;
	}
}
