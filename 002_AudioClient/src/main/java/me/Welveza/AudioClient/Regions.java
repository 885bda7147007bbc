/*
 * Plays the sound mapped to a WorldGuard region when a player enters that region, and stops it
 * once the player stands where no region carries that sound. dataAPI._rg_sounds maps region ids to
 * sounds. _reg_player_sounds remembers the sound each player was last sent, so entering another
 * region with the same sound does not restart it. Leave handling is deferred to a scheduler task
 * that checks every region at the player's location at that time, and quitting clears the player's
 * entry.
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

public class Regions implements Listener{

	/**
	 * Maps a player to the sound a region last started for them; a player with no entry has no
	 * region sound playing. The map is keyed by Player object, so onQuit must remove the entry.
	 */
	HashMap<Player, String> _reg_player_sounds = new HashMap<>();
	
	@EventHandler(priority = EventPriority.NORMAL)
    public void onRegionEnter(RegionEnterEvent e) {
		if(Main.useRegions()){
			String regionid = e.getRegion().getId();
			Player p = e.getPlayer();
			// Regions without a sound are ignored. Example: with "x" tracked, entering a region
			// mapped to "x" sends nothing, while one mapped to "y" sends "y" and replaces the
			// entry.
			if(dataAPI._rg_sounds.containsKey(regionid)){
				if(!_reg_player_sounds.containsKey(p)){
					AudioClient.playToPlayer(p,dataAPI._rg_sounds.get(regionid));
					_reg_player_sounds.put(p, dataAPI._rg_sounds.get(regionid));
				}else{
					if(!_reg_player_sounds.get(p).equals(dataAPI._rg_sounds.get(regionid))){
						AudioClient.playToPlayer(p,dataAPI._rg_sounds.get(regionid));
						_reg_player_sounds.put(p, dataAPI._rg_sounds.get(regionid));
					}
				}
			}
		}
    }

	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.NORMAL)
    public void onRegionLeave(RegionLeaveEvent e) {
		if(Main.useRegions()){ 
			final Player p = e.getPlayer();
			// Runs 5 ticks later on the main thread, so the region query reads where the player
			// stands at that tick rather than at the moment of the leave event.
			Main.pl.getServer().getScheduler().scheduleSyncDelayedTask(Main.pl, new Runnable() {
				public void run() {
					RegionContainer container = Main.getWorldGuard().getRegionContainer();
					RegionQuery query = container.createQuery();
					ApplicableRegionSet set = query.getApplicableRegions(p.getLocation());
					// Standing in no region at all always stops the sound. Otherwise it stops when a
					// mapped region here has a different sound from the tracked one, or when no
					// region here has a mapped sound.
					if(set.size() > 0){
						boolean found = false;
						for(ProtectedRegion region : set){
							String regionid = region.getId();
							if(dataAPI._rg_sounds.containsKey(regionid)){
								found = true;
								if(_reg_player_sounds.containsKey(p)){
									if(!_reg_player_sounds.get(p).equals(dataAPI._rg_sounds.get(regionid))){
										AudioClient.playToPlayer(p,"stop");
										_reg_player_sounds.remove(p);
									}
								}
							}
						}
						if(!found && _reg_player_sounds.containsKey(p)){
							AudioClient.playToPlayer(p,"stop");
							_reg_player_sounds.remove(p);
						}
					}else{
						AudioClient.playToPlayer(p,"stop");
						_reg_player_sounds.remove(p);
					}	
				}
			}, 5L);
		}
    }

	@EventHandler(priority = EventPriority.NORMAL)
	public void onQuit(PlayerQuitEvent e){
		// Drops the entry of the player who quits, so after a rejoin onRegionEnter treats them as
		// having no region sound tracked.
		_reg_player_sounds.remove(e.getPlayer());
	}
	
}
