/*
 * Plays a region's configured sound when a player enters it, and stops or keeps it when the player
 * leaves. It uses dataAPI._rg_sounds as the region-to-sound map and its own map as the record of
 * what each player hears. Entering acts at once, while leaving waits five ticks and then looks at
 * where the player stands. Both region handlers recheck Main.useRegions before doing anything.
 */
package me.Welveza.AudioClient;

import com.mewin.WGRegionEvents.events.RegionEnterEvent;
import com.mewin.WGRegionEvents.events.RegionLeaveEvent;
import com.sk89q.worldguard.bukkit.RegionContainer;
import com.sk89q.worldguard.bukkit.RegionQuery;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.HashMap;

import me.Welveza.AudioClient.data.dataAPI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Tracks, for each player, the region sound currently playing. Entries are removed when leave
 * handling sends a stop, and when the player quits.
 */
public class Regions implements Listener{
	/**
	 * Keyed by the Player object; the value is the sound id last sent to that player.
	 */
	HashMap<Player, String> _reg_player_sounds = new HashMap<Player, String>();
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onRegionEnter(RegionEnterEvent e){
		if(Main.useRegions()) {
			String regionid = e.getRegion().getId();
			Player p = e.getPlayer();
			// Regions with no mapped sound are ignored, and whatever is playing continues.
			if(dataAPI._rg_sounds.containsKey(regionid)) {
				//<Player, Sound>
				if(_reg_player_sounds.containsKey(p)) {
					// Example: if the tracked sound is "s1" and the region maps to "s1", nothing
					// is sent; if it maps to "s2", "s2" is played and recorded.
					if(!_reg_player_sounds.get(p).equals(dataAPI._rg_sounds.get(regionid))) {
						//a sound is already playing, but this region has a different one
						AudioClient.playToPlayer(p, dataAPI._rg_sounds.get(regionid));
						_reg_player_sounds.put(p, dataAPI._rg_sounds.get(regionid));
					}
				} else {
					//no sound is playing for him yet
					AudioClient.playToPlayer(p, dataAPI._rg_sounds.get(regionid));
					_reg_player_sounds.put(p, dataAPI._rg_sounds.get(regionid));
				}
			}
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onRegionLeave(RegionLeaveEvent e){
		if(Main.useRegions()) {
			final Player p = e.getPlayer();
			// The region query runs five ticks later, at the player's location at that time rather
			// than at the moment of the event.
			Main.pl.getServer().getScheduler().scheduleSyncDelayedTask(Main.pl, new Runnable(){
	             public void run(){
	            	 RegionContainer container = Main.getWorldGuard().getRegionContainer();
	            	 RegionQuery query = container.createQuery();
	            	 ApplicableRegionSet set = query.getApplicableRegions(p.getLocation());
	            	 
	            	 // With no region at the location, the else branch sends stop whether or not a
	            	 // sound was tracked.
	            	 if(set.size() > 0) {
	            		 boolean found = false;
	            		 for (ProtectedRegion region : set) {
	            			 String regionid = region.getId();
	            			 if(dataAPI._rg_sounds.containsKey(regionid)) {
	            				 found = true;
		        				// The first remaining sound region whose sound differs from the
		        				// tracked one stops playback and clears the entry, and later
		        				// regions then find no entry. If the sounds match, the sound keeps
		        				// playing.
		        				if(_reg_player_sounds.containsKey(p)) {
		        					//the remaining region has a different sound
		        					if(!_reg_player_sounds.get(p).equals(dataAPI._rg_sounds.get(regionid))) {
		        						AudioClient.playToPlayer(p, "stop");
		        						_reg_player_sounds.remove(p);
		        					}
		        				}
	            			 }
	            		 }
	            		 // None of the regions at the location has a sound, so a tracked sound is
	            		 // stopped.
	            		 if(!found) {
	            			if(_reg_player_sounds.containsKey(p)) {
	            				AudioClient.playToPlayer(p, "stop");
	            				_reg_player_sounds.remove(p);
	            			}
	            		 }
	            	 } else {
	            		 //no region
	            		 AudioClient.playToPlayer(p, "stop");
	            		 _reg_player_sounds.remove(p);
	            	 }
	             }
	         }, 5L);
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onQuit(PlayerQuitEvent e){
		// Drops the quitting player's entry so it does not linger in the map.
		_reg_player_sounds.remove(e.getPlayer());
	}
}
