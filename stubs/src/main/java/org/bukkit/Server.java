/*
 * Stand-in for the Minecraft server, with WorldGuard and WGRegionEvents enabled. It loads one
 * plug-in, ticks 20 times a second and runs the console commands of README.md, one a line, from
 * standard input. Start: java -jar server.jar <plug-in jar>
 */
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.mewin.WGRegionEvents.events.RegionEnterEvent;
import com.mewin.WGRegionEvents.events.RegionLeaveEvent;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	PluginManager _pluginManager = new PluginManager();
	BukkitScheduler _scheduler = new BukkitScheduler();
	WorldGuardPlugin _worldGuard = new WorldGuardPlugin();
	Map<String, PluginCommand> _commands = new TreeMap<String, PluginCommand>(String.CASE_INSENSITIVE_ORDER);
	Map<String, Player> _players = new TreeMap<String, Player>(String.CASE_INSENSITIVE_ORDER);
	BlockCommandSender _commandBlock = new BlockCommandSender(){};
	JavaPlugin _plugin;

	public Server(){
		Bukkit._server = this;
		_pluginManager.addPlugin("WorldGuard", _worldGuard);
		// Registered by name only. The real WGRegionEvents fires region events from player
		// movement itself, while here move fires them.
		_pluginManager.addPlugin("WGRegionEvents", new Plugin(){});
	}

	public static void main(String[] args) throws Exception{
		Server server = new Server();
		server.load(new File(args[0]));
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread console = new Thread(){
			public void run(){
				Scanner in = new Scanner(System.in);
				while(in.hasNextLine()) lines.add(in.nextLine().trim());
				lines.add("stop");
			}
		};
		console.setDaemon(true);
		console.start();
		while(true){
			long next = System.currentTimeMillis() + 50;
			for(String line; (line = lines.poll()) != null; ){
				if(line.equals("stop")){
					server.stop();
					System.exit(0);
				}
				try{
					if(!line.isEmpty()) server.run(line);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			server.tick();
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
		}
	}

	/**
	 * Loads the plug-in from its jar or classes folder in a class loader whose parent is the
	 * server's, registers its commands and enables it, with plugins/<name>/ as its data folder.
	 */
	public void load(File file) throws Exception{
		URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, Server.class.getClassLoader());
		PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
		for(String name : description.getCommands()) _commands.put(name, new PluginCommand());
		_plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
		_plugin.init(this, description, new File("plugins", description.getName()));
		_pluginManager.addPlugin(description.getName(), _plugin);
		_plugin.onEnable();
	}

	public void stop(){
		_plugin.onDisable();
		_scheduler.shutdown();
	}

	public void tick(){
		// Tasks advance only when this is called, by main's loop or tests; a Bukkit server ticks
		// itself.
		_scheduler.tick();
	}

	/**
	 * Runs one console command other than stop.
	 */
	public void run(String line){
		String[] words = line.split("\\s+");
		if(words[0].equals("join")){
			Player player = new Player(words[1], Arrays.asList(words).subList(2, words.length), new Location(new World("world"), 0, 64, 0));
			_players.put(words[1], player);
			_pluginManager.callEvent(new PlayerJoinEvent(player));
		}else if(words[0].equals("quit")){
			_pluginManager.callEvent(new PlayerQuitEvent(_players.get(words[1])));
			_players.remove(words[1]);
		}else if(words[0].equals("move")){
			move(_players.get(words[1]), new Location(new World(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])));
		}else if(words[0].equals("region")){
			int[] corners = new int[6];
			for(int i = 0; i < 6; i++) corners[i] = Integer.parseInt(words[i + 3]);
			_worldGuard.getRegionContainer()._regions.add(new ProtectedRegion(words[1], words[2], corners));
		}else if(words[0].equals("block")){
			command(_commandBlock, words);
		}else if(_players.containsKey(words[0])){
			command(_players.get(words[0]), words);
		}else{
			System.out.println("Unknown console command: " + line);
		}
	}

	/**
	 * words[1] is "/<command>" and the rest its arguments.
	 */
	void command(CommandSender sender, String[] words){
		String label = words[1].substring(1);
		PluginCommand command = _commands.get(label);
		if(command == null){
			System.out.println("Unknown command: " + label);
		}else{
			command.execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
		}
	}

	/**
	 * Moves the player; as WGRegionEvents does, leave events fire for the regions left and enter
	 * events for the regions entered.
	 */
	void move(Player player, Location to){
		ApplicableRegionSet from = regionsAt(player.getLocation()), now = regionsAt(to);
		player.teleport(to);
		for(ProtectedRegion region : from){
			if(!now.contains(region)) _pluginManager.callEvent(new RegionLeaveEvent(region, player));
		}
		for(ProtectedRegion region : now){
			if(!from.contains(region)) _pluginManager.callEvent(new RegionEnterEvent(region, player));
		}
	}

	ApplicableRegionSet regionsAt(Location location){
		return _worldGuard.getRegionContainer().createQuery().getApplicableRegions(location);
	}

	public PluginManager getPluginManager(){
		return _pluginManager;
	}

	public BukkitScheduler getScheduler(){
		return _scheduler;
	}

	public PluginCommand getPluginCommand(String name){
		return _commands.get(name);
	}
}
