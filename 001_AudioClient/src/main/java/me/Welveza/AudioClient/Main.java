/*
 * Bukkit plugin entry point that, on enable, writes default settings into the config file and
 * reads them back into static fields. When an API key is set, it also pulls settings and region
 * sounds from the remote API and starts the websocket and web servers. Other classes reach this
 * shared state through the static fields and the instance held in pl, which onEnable fills. It
 * sends information to each joining player, can send a stop on quit, and listens for region events
 * only when both region plugins are enabled.
 */
package me.Welveza.AudioClient;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import me.Welveza.AudioClient.Websocket.WebsocketServer;
import me.Welveza.AudioClient.Websocket.WebsocketServerSSL;
import me.Welveza.AudioClient.data.dataAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
	public static FileConfiguration config;
	public final Logger logger = Logger.getLogger("Minecraft");	
	public static PluginDescriptionFile pdfFile;
	public static PluginManager pm;
	/**
	 * Set in onEnable and null before it; getWorldGuard here and the data class's logging and
	 * scheduling all go through it.
	 */
	public static Main pl;
	
	/**
	 * Chooses between the secure and plain websocket server both when starting and when stopping,
	 * so the two paths stay matched.
	 */
	public static boolean _SSL = false;
	public static String _apikey;
	public static String _pref = "&bAudioClient &7> ";
	/**
	 * These built-in texts hold only until onEnable overwrites them with the configured values.
	 */
	public static String _error_playernotonline = _pref + "&cThis player is not online!";
	public static String _error_noperm = _pref + "&cYou don't have the permission to use this command";
	public static boolean _DEBUG = false;
	public static List<String> _joinmessages;
	
	public void onEnable(){
		pdfFile = this.getDescription();
	    logger.info("*--==[ AudioClient by Pieter Jansen ]==--*");
	    logger.info("[" + pdfFile.getName() + "]" + " v"+ pdfFile.getVersion() + " is now enabled!" );
		
	    config = this.getConfig();
	    config.addDefault("AudioClient.settings.apikey", "Your API Key Here");
	    config.addDefault("AudioClient.settings.debug", false);
	    String messagesjoin[] = {
	    		"&4&m---------------{&c&l AudioClient &4&m}---------------", 
	    		"",
	    		"&cWant to here LIVE music, announcers, and sound effects?", 
	    		"", 
	    		"&eClick this link:", 
	    		"&e&nhttp://player.audio-service.example/?name={playername}&id=YOURSERVERID", 
	    		"",
	    		"&cSimply leave your browser window open in the background, turn up your speakers, and we'll do the rest!",
	    		"",
	    		"&c&m---------------------------------------------"
	    };
	    config.addDefault("AudioClient.messages.join", Arrays.asList(messagesjoin));
	    config.addDefault("AudioClient.messages.error.playernotonline", _pref + "&cThis player is not online!");
	    config.addDefault("AudioClient.messages.error.noperm", _pref + "&cYou don't have the permission to use this command");
	    // copyDefaults with saveConfig writes any missing keys to the file on disk while keeping
	    // values the server owner already changed.
	    config.options().copyDefaults(true);
	    saveConfig();
	    
	    // pl and pm must be set before anything that uses them: useRegions reads pm, and the API
	    // fetches log and schedule through pl.
	    pl = this;
	    pm = Bukkit.getPluginManager();
    	pm.registerEvents(this, this);
	    
    	// The Regions listener is registered only if both plugins are enabled at this moment; a
    	// later check never adds it.
    	if(useRegions()) {
    		pm.registerEvents(new Regions(), this);
	    } else {
	    	logger.info(_pref + "No region system found!");
	    }
    	
    	_apikey = config.getString("AudioClient.settings.apikey");
	    _error_playernotonline = config.getString("AudioClient.messages.error.playernotonline");
	    _error_noperm = config.getString("AudioClient.messages.error.noperm");
	    _joinmessages = config.getStringList("AudioClient.messages.join");
	    _DEBUG = config.getBoolean("AudioClient.settings.debug");
	    
	    // A null, empty or single-space key skips all fetching and server start-up, while the
	    // commands below are registered either way.
	    if(_apikey != null && !_apikey.equals("") && !_apikey.equals(" ")) {
	    	// Settings and regions are fetched once here on the server thread, then autoUpdate
	    	// keeps refreshing both on a timer.
	    	dataAPI.setupSettings(_apikey);
	    	dataAPI.setupRegions(_apikey);
	    	dataAPI.autoUpdate(_apikey);
			try {
				if(_SSL) {
					WebsocketServerSSL.runServer();
				} else {
					WebsocketServer.runServer();
				}
		    	WebServer.runServer();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			logger.warning(_pref + "No API Key found!");
		}

	    // Both command names get their own executor instance of the same class.
	    this.getCommand("AudioClient").setExecutor(new playCommand());
	    this.getCommand("AC").setExecutor(new playCommand());
	}
	 
	public void onDisable(){
		logger.info("*--==[ AudioClient by Pieter Jansen ]==--*");
	    logger.info("[" + pdfFile.getName() + "] v" + pdfFile.getVersion() + " is now disabled!");
	    
	    // Any exception while stopping is printed so that disabling still finishes.
	    try {
	    	if(_SSL) {
	    		WebsocketServerSSL.stopServer();
			} else {
				WebsocketServer.stopServer();
			}
	    	WebServer.stopServer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
        AudioClient.sendInformation(p);
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		// _SMOPL stays false until the remote settings turn it on.
		if(dataAPI._SMOPL) AudioClient.playToPlayer(p, "stop");
	}
	
	/**
	 * Both plugins must be enabled; with WorldGuard alone, for example, this returns false.
	 */
	public static boolean useRegions() {
		if(pm.isPluginEnabled("WGRegionEvents") && pm.isPluginEnabled("WorldGuard")) {
			return true;
		} else {
			return false;
		}
	}
	
	public static WorldGuardPlugin getWorldGuard() {
	    Plugin plugin = pl.getServer().getPluginManager().getPlugin("WorldGuard");
	 
	    // WorldGuard may not be loaded
	    if (plugin == null || !(plugin instanceof WorldGuardPlugin)) {
	        return null;
	    }
	 
	    return (WorldGuardPlugin) plugin;
	}
	
	/**
	 * Turns &-prefixed codes into chat colors, so "&cHi" becomes red "Hi".
	 */
	public static String TAC(String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}
}
