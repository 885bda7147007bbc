/*
 * Stand-in for the base class of a plug-in's main class. The server calls init before onEnable.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin implements Plugin {
	Server _server;
	PluginDescriptionFile _description;
	File _dataFolder;
	FileConfiguration _config;

	public void init(Server server, PluginDescriptionFile description, File dataFolder){
		_server = server;
		_description = description;
		_dataFolder = dataFolder;
	}

	public void onEnable(){
	}

	public void onDisable(){
	}

	/**
	 * The data folder's config.yml, read on first use.
	 */
	public FileConfiguration getConfig(){
		if(_config == null){
			try{
				// Bukkit also sets defaults from the jar's bundled config.yml; none are loaded
				// here.
				_config = new FileConfiguration(new File(_dataFolder, "config.yml"));
			}catch(IOException e){
				throw new IllegalStateException(e);
			}
		}
		return _config;
	}

	public void saveConfig(){
		try{
			getConfig().save();
		}catch(IOException e){
			getLogger().log(Level.SEVERE, "Could not save config.yml", e);
		}
	}

	public Logger getLogger(){
		// Bukkit gives a PluginLogger that prefixes messages with the plugin name.
		return Logger.getLogger(_description.getName());
	}

	public PluginDescriptionFile getDescription(){
		return _description;
	}

	/**
	 * Returns null for a command that plugin.yml lacks.
	 */
	public PluginCommand getCommand(String name){
		return _server.getPluginCommand(name);
	}

	public Server getServer(){
		return _server;
	}
}
