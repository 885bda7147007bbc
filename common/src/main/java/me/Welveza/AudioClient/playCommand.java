/*
 * Handles /AudioClient and /AC by branching on the sender type, then on the argument count, then
 * on the sub-command words, and ends in calls to AudioClient. Players need an AudioClient.<action>
 * permission for each action, and they get an error message when the permission is missing or the
 * target is offline. Command blocks run the same actions with no permission checks and get no
 * feedback. Other senders, such as the console, reach neither branch, so nothing happens. Argument
 * counts with no branch and unknown sub-command words also do nothing.
 */
package me.Welveza.AudioClient;

import me.Welveza.AudioClient.data.dataAPI;

import org.bukkit.Bukkit;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class playCommand implements CommandExecutor{

	/**
	 * Each action name is added to this prefix, so "info.global" becomes the node
	 * AudioClient.info.global.
	 */
	String ps = "AudioClient."; //permission prefix
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if(sender instanceof Player){
			// label is the alias that was typed; both registered names arrive at this executor.
			if((label.equalsIgnoreCase("AudioClient")) || (label.equalsIgnoreCase("AC"))){
				Player p = (Player) sender;
				// Counts are handled as follows: 1 is info, 2 is info or stop with a target, 3 is
				// play or effect with a target and a sound, and 10 is area. Zero arguments show
				// the help text, and any other count does nothing.
				if(args.length >= 1){ //main command
					if(args.length == 1){ //info command
						// A single argument other than info does nothing, and no error is shown.
						if(args[0].equalsIgnoreCase("info")){
							if(p.hasPermission(ps + "info")){
								AudioClient.sendInformation(p);
							}else{
								p.sendMessage(Main.TAC(Main._error_noperm));
							}								
						}
					}else if(args.length == 2){
						if(args[0].equalsIgnoreCase("info")){ //info global,target
							// "global" is checked before any player lookup, so a player named
							// global can only be reached through the global form.
							if(args[1].equalsIgnoreCase("global")){
								if(p.hasPermission(ps + "info.global")){
									for(Player t : Bukkit.getOnlinePlayers()){
										AudioClient.sendInformation(t);
									}
								}else{
									p.sendMessage(Main.TAC(Main._error_noperm));
								}								
							}else{
								if(p.hasPermission(ps + "info.target")){
									// Bukkit.getPlayer returns null when no online player matches
									// the name; a null result and an offline player both produce
									// the same not-online message.
									Player t = Bukkit.getPlayer(args[1]);
									if(t != null){
										if(t.isOnline()){
											AudioClient.sendInformation(t);
										}else{
											p.sendMessage(Main.TAC(Main._error_playernotonline));
										}
									}else{
										p.sendMessage(Main.TAC(Main._error_playernotonline));
									}
								}else{
									p.sendMessage(Main.TAC(Main._error_noperm));
								}	
							}
						}else if(args[0].equalsIgnoreCase("stop")){
							if(args[1].equalsIgnoreCase("global")){
								if(p.hasPermission(ps + "stop.global")){
									AudioClient.playToAll("stop");
								}else{
									p.sendMessage(Main.TAC(Main._error_noperm));
								}								
							}else{
								if(p.hasPermission(ps + "stop.target")){
									Player t = Bukkit.getPlayer(args[1]);
									if(t != null){
										if(t.isOnline()){
											AudioClient.playToPlayer(t, "stop");
										}else{
											p.sendMessage(Main.TAC(Main._error_playernotonline));
										}
									}else{
										p.sendMessage(Main.TAC(Main._error_playernotonline));
									}
								}else{
									p.sendMessage(Main.TAC(Main._error_noperm));
								}	
							}
						}
					}else if(args.length == 3){ //play,effect
						// Works like info: either global or a named player, with the sound name in
						// args[2] passed through unchanged.
						if(args[0].equalsIgnoreCase("play")){ 
							if(args[1].equalsIgnoreCase("global")){
								if(p.hasPermission(ps + "play.global")){
									AudioClient.playToAll(args[2]);
								}else{
									p.sendMessage(Main.TAC(Main._error_noperm));
								}								
							}else{
								if(p.hasPermission(ps + "play.target")){
									Player t = Bukkit.getPlayer(args[1]);
									if(t != null){
										if(t.isOnline()){
											AudioClient.playToPlayer(t, args[2]);
										}else{
											p.sendMessage(Main.TAC(Main._error_playernotonline));
										}
									}else{
										p.sendMessage(Main.TAC(Main._error_playernotonline));
									}
								}else{
									p.sendMessage(Main.TAC(Main._error_noperm));
								}	
							}
						}else if(args[0].equalsIgnoreCase("effect")){ 
							if(args[1].equalsIgnoreCase("global")){
								if(p.hasPermission(ps + "effect.global")){
									AudioClient.playEffectToAll(args[2]);
								}else{
									p.sendMessage(Main.TAC(Main._error_noperm));
								}								
							}else{
								if(p.hasPermission(ps + "effect.target")){
									Player t = Bukkit.getPlayer(args[1]);
									if(t != null){
										if(t.isOnline()){
											AudioClient.playEffectToPlayer(t, args[2]);
										}else{
											p.sendMessage(Main.TAC(Main._error_playernotonline));
										}
									}else{
										p.sendMessage(Main.TAC(Main._error_playernotonline));
									}
								}else{
									p.sendMessage(Main.TAC(Main._error_noperm));
								}	
							}
						}
					}else if(args.length == 10){

						// The layout is area, play or effect, world, x1 y1 z1 x2 y2 z2, sound.
						// Example: /AC area play world 0 60 0 10 70 10 rain calls
						// playInArea("world",0,60,0,10,70,10,"rain"). A coordinate that is not an
						// integer makes Integer.parseInt throw NumberFormatException out of
						// onCommand before anything plays.
						if(args[0].equalsIgnoreCase("area")){ 
							if(args[1].equalsIgnoreCase("play")){
								if(p.hasPermission(ps + "area.play")){
									AudioClient.playInArea(args[2],Integer.parseInt(args[3]),Integer.parseInt(args[4]),Integer.parseInt(args[5]),Integer.parseInt(args[6]),Integer.parseInt(args[7]),Integer.parseInt(args[8]),args[9]);
								}else{
									p.sendMessage(Main.TAC(Main._error_noperm));
								}								
							}else if(args[1].equalsIgnoreCase("effect")){
								if(p.hasPermission(ps + "area.effect")){
									AudioClient.playEffectInArea(args[2],Integer.parseInt(args[3]),Integer.parseInt(args[4]),Integer.parseInt(args[5]),Integer.parseInt(args[6]),Integer.parseInt(args[7]),Integer.parseInt(args[8]),args[9]);
								}else{
									p.sendMessage(Main.TAC(Main._error_noperm));
								}	
							}
						}
					}
				}else{
					// Shows the help text and is guarded by AudioClient.main. dataAPI's _CIP,
					// _CIA, _CIS and _CIE strings go around each segment, and every finished line
					// passes through TAC.
					if(p.hasPermission(ps + "main")){
						p.sendMessage("");
						p.sendMessage(Main.TAC(dataAPI._CIP + "AudioClient " + dataAPI._CIA + "> " + dataAPI._CIS + "Information " + dataAPI._CIA + ">"));
						p.sendMessage(Main.TAC(" " + dataAPI._CIA + "> " + dataAPI._CIP + "Plugin made by: " + dataAPI._CIS + "Pieter Jansen")); 
						p.sendMessage(Main.TAC(" " + dataAPI._CIA + "> " + dataAPI._CIP + "Plugin version: " + dataAPI._CIS + " " + Main.pdfFile.getVersion()));
						p.sendMessage(Main.TAC(dataAPI._CIP + "AudioClient " + dataAPI._CIA + "> " + dataAPI._CIS + "Commands " + dataAPI._CIA + ">"));
						p.sendMessage(Main.TAC(dataAPI._CIE + "All this commands are also available with /AudioClient"));
						p.sendMessage(Main.TAC(dataAPI._CIE + "and executable by Command Blocks."));
						p.sendMessage(Main.TAC(" " + dataAPI._CIP + "Sounds " + dataAPI._CIA + "> "));
						p.sendMessage(Main.TAC(" " + dataAPI._CIP + "/AC play " + dataAPI._CIS +"<player> <sound>"));
						p.sendMessage(Main.TAC(" " + dataAPI._CIP + "/AC play global " + dataAPI._CIS +"<sound>"));
						p.sendMessage(Main.TAC(" " + dataAPI._CIP + "/AC stop " + dataAPI._CIS +"<player>"));
						p.sendMessage(Main.TAC(" " + dataAPI._CIP + "/AC stop global"));
						p.sendMessage(Main.TAC(" " + dataAPI._CIP + "Effects " + dataAPI._CIA + "> "));
						p.sendMessage(Main.TAC(" " + dataAPI._CIP + "/AC effect " + dataAPI._CIS +"<player> <sound>"));
						p.sendMessage(Main.TAC(" " + dataAPI._CIP + "/AC effect global " + dataAPI._CIS +"<sound>"));
						p.sendMessage(Main.TAC(" " + dataAPI._CIP + "Area " + dataAPI._CIA + "> "));
						p.sendMessage(Main.TAC(" " + dataAPI._CIP + "/AC area play " + dataAPI._CIS +"<world> <x1> <y1> <z1> <x2> <y2> <z2> <sound>"));
						p.sendMessage(Main.TAC(" " + dataAPI._CIP + "/AC area effect " + dataAPI._CIS +"<world> <x1> <y1> <z1> <x2> <y2> <z2> <sound>"));
						p.sendMessage(Main.TAC(" " + dataAPI._CIP + "Information " + dataAPI._CIA + "> "));
						p.sendMessage(Main.TAC(" " + dataAPI._CIP + "/AC info" + dataAPI._CIE + " (player only)"));
						p.sendMessage(Main.TAC(" " + dataAPI._CIP + "/AC info " + dataAPI._CIS +"<player>"));
						p.sendMessage(Main.TAC(" " + dataAPI._CIP + "/AC info global"));						
						p.sendMessage("");
					}else{
						p.sendMessage(Main.TAC(Main._error_noperm));
					}
				}
			}
		}
		// Command blocks use the same dispatch with no permission checks. An unknown or offline
		// target is skipped without a message, zero arguments show no help, and a single argument
		// does nothing.
		if(sender instanceof BlockCommandSender){
			if((label.equalsIgnoreCase("AudioClient")) || (label.equalsIgnoreCase("AC"))){
				if(args.length >= 1){
					if(args.length == 2){
						if(args[0].equalsIgnoreCase("info")){
							if(args[1].equalsIgnoreCase("global")){
								for(Player t : Bukkit.getOnlinePlayers()){
									AudioClient.sendInformation(t);
								}
							}else{
								Player t = Bukkit.getPlayer(args[1]);
								if(t != null && t.isOnline()){
									AudioClient.sendInformation(t);
								}
							}
						}else if(args[0].equalsIgnoreCase("stop")){
							if(args[1].equalsIgnoreCase("global")){
								AudioClient.playToAll("stop");
							}else{
								Player t = Bukkit.getPlayer(args[1]);
								if(t != null && t.isOnline()){
									AudioClient.playToPlayer(t, "stop");
								}
							}
						}
					}else if(args.length ==3){
						if(args[0].equalsIgnoreCase("play")){ 
							if(args[1].equalsIgnoreCase("global")){
								AudioClient.playToAll(args[2]);
							}else{
								Player t = Bukkit.getPlayer(args[1]);
								if(t != null && t.isOnline()){
									AudioClient.playToPlayer(t, args[2]);
								}
							}
						}else if(args[0].equalsIgnoreCase("effect")){ 
							if(args[1].equalsIgnoreCase("global")){
								AudioClient.playEffectToAll(args[2]);
							}else{
								Player t = Bukkit.getPlayer(args[1]);
								if(t != null && t.isOnline()){
									AudioClient.playEffectToPlayer(t, args[2]);
								}
							}
						}
					}else if(args.length == 10){
						// Uses the same argument layout as the player's area command, and a
						// coordinate that is not an integer throws in the same way.
						if(args[0].equalsIgnoreCase("area")){ 
							if(args[1].equalsIgnoreCase("play")){
								AudioClient.playInArea(args[2],Integer.parseInt(args[3]),Integer.parseInt(args[4]),Integer.parseInt(args[5]),Integer.parseInt(args[6]),Integer.parseInt(args[7]),Integer.parseInt(args[8]),args[9]);
							}else if(args[1].equalsIgnoreCase("effect")){
								AudioClient.playEffectInArea(args[2],Integer.parseInt(args[3]),Integer.parseInt(args[4]),Integer.parseInt(args[5]),Integer.parseInt(args[6]),Integer.parseInt(args[7]),Integer.parseInt(args[8]),args[9]);
							}
						}
					}
				}
			}
		}
		// Returns true, so Bukkit shows no usage text after the command.
		return true;
	}
}
