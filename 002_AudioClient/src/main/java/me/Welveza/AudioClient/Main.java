/*
 * Sets the plugin up when it is enabled. It writes default settings to the config file, copies
 * them into static fields, and registers its listeners. When both region plugins are enabled it
 * also registers a Regions listener, and when an API key is set it loads remote data through
 * dataAPI. It then binds both command names to playCommand and starts the websocket and web
 * servers; onDisable stops the same servers. The other classes read the static fields (pl, pm, the
 * messages, pdfFile), so those values only hold once onEnable has run.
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

	public static FileConfiguration config = null;
	public final Logger logger = Logger.getLogger("Minecraft");
	public static PluginDescriptionFile pdfFile;
	public static PluginManager pm;
	public static Main pl;

	/**
	 * Picks the secured or plain websocket server in both onEnable and onDisable, so the server
	 * that is stopped is the same one that was started.
	 */
	public static boolean _SSL = false;
	
	public static String _apikey ;
	public static String _pref = "&bAudioClient &7> ";
	/**
	 * These two are defaults built from _pref; onEnable overwrites both with the config values, so
	 * these strings matter only until then.
	 */
	public static String _error_playernotonline = _pref + "&cThis player is not online!";
	public static String _error_noperm = _pref + "&cYou don't have the permission to use this command";
	public static boolean _DEBUG ;
	public static List<String> _joinmessages;

	@Override
	public void onEnable(){
		//plugin information
		pdfFile = this.getDescription();
		logger.info("*--==[ AudioClient by Pieter Jansen ]==--*");
		logger.info("[" + pdfFile.getName() + "] v" + pdfFile.getVersion() + " is now enabled!");
	
		//setup config
		config = this.getConfig();
		config.addDefault("AudioClient.settings.apikey", "Your API Key Here");
		config.addDefault("AudioClient.settings.debug", false);
		String[] messagesjoin = new String[] { "&4&m---------------{&c&l AudioClient &4&m}---------------", "", "&cWant to here LIVE music, announcers, and sound effects?", "", "&eClick this link:", "&e&nhttp://player.audioclient.example/?name={playername}&id=YOURSERVERID", "", "&cSimply leave your browser window open in the background, turn up your speakers, and we'll do the rest!", "", "&c&m---------------------------------------------" };
		config.addDefault("AudioClient.messages.join",Arrays.asList(messagesjoin));
		config.addDefault("AudioClient.messages.error.playernotonline",_pref + "&cThis player is not online!");
		config.addDefault("AudioClient.messages.error.noperm",_pref + "&cYou don't have the permission to use this command");
		// addDefault only records fallback values; copyDefaults(true) plus saveConfig writes any
		// missing keys into the file on disk and keeps the values the file already has.
		config.options().copyDefaults(true);
		saveConfig();
		
		//setup variables
		pl = this;
		// pm must be set before useRegions below, which reads it statically; Regions and
		// getWorldGuard read pl the same way.
		pm = Bukkit.getPluginManager();

		//main listener
		pm.registerEvents(this, this);
		
		//check if we use region support
		if(useRegions()){
			pm.registerEvents(new Regions(), this);
		}else{
			logger.info(_pref + "No region system found!");
		}
		
		//code & data stuff
		_apikey = config.getString("AudioClient.settings.apikey");
		_error_playernotonline = config.getString("AudioClient.messages.error.playernotonline");
		_error_noperm = config.getString("AudioClient.messages.error.noperm");
		_joinmessages = config.getStringList("AudioClient.messages.join");
		_DEBUG = config.getBoolean("AudioClient.settings.debug");
		// A null key, an empty key or a key of a single space counts as missing, and then none of
		// the three dataAPI calls run.
		if((_apikey == null) || _apikey.equals("") || _apikey.equals(" ")){
			logger.warning(_pref + "No API Key found!");		
		}else{
			dataAPI.setupSettings(_apikey);
			dataAPI.setupRegions(_apikey);
			dataAPI.autoUpdate(_apikey);
		}
		
		//commands
		this.getCommand("AudioClient").setExecutor(new playCommand());
		// Each name gets its own playCommand instance; the executor accepts either label.
		this.getCommand("AC").setExecutor(new playCommand());

		//inbuilt webserver
		try {

			if(_SSL){
				WebsocketServerSSL.runServer();				
			}else{
				WebsocketServer.runServer();
			}
			// The web server starts after the websocket server, so an exception from the websocket
			// start jumps to the catch and WebServer never starts.
			WebServer.runServer();

		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}

	@Override
	public void onDisable(){
		logger.info("*--==[ AudioClient by Pieter Jansen ]==--*");
		logger.info("[" + pdfFile.getName() + "] v" + pdfFile.getVersion() + " is now disabled!");
		
		//inbuilt webserver
		try {

			// Any exception lands in the single catch, so a failure while stopping the websocket
			// server skips stopping WebServer.
			if(_SSL){
				WebsocketServerSSL.stopServer();				
			}else{
				WebsocketServer.stopServer();
			}
			WebServer.stopServer();

		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		Player p = e.getPlayer();
		AudioClient.sendInformation(p);
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e){
		Player p = e.getPlayer();
		// The dataAPI flag _SMOPL decides whether a player who leaves the server is sent a stop.
		if(dataAPI._SMOPL){
			AudioClient.playToPlayer(p, "stop");
		}
	}
	
	//static functions
	public static boolean useRegions(){
		// Region support needs both plugins enabled; Regions checks this again on every event, so
		// it stops reacting if either plugin is disabled later.
		if(pm.isPluginEnabled("WGRegionEvents") && pm.isPluginEnabled("WorldGuard")){
			return true;
		}else{
			return false;	
		}		
	}	
	/**
	 * Returns null when no plugin is registered as WorldGuard or when the plugin under that name
	 * is some other type; Regions calls this only after useRegions() returned true.
	 */
	public static WorldGuardPlugin getWorldGuard() {
	    Plugin plugin = pl.getServer().getPluginManager().getPlugin("WorldGuard");
	    if (plugin == null || !(plugin instanceof WorldGuardPlugin)) {
	        return null;
	    }
	    return (WorldGuardPlugin) plugin;
	}
	/**
	 * Turns & colour codes into Bukkit's colour codes, e.g. "&cHi" becomes a red "Hi"; an & not
	 * followed by a valid code stays as it is.
	 */
	public static String TAC(String s){
		return ChatColor.translateAlternateColorCodes('&', s);
	}
}
