/*
 * Stand-in for a command that a plug-in declares in its plugin.yml.
 */
package org.bukkit.command;

import org.bukkit.entity.Player;

public class PluginCommand extends Command {
	CommandExecutor _executor;

	public void setExecutor(CommandExecutor executor){
		_executor = executor;
	}

	/**
	 * When the executor returns false, a player gets the usage text, "/<label>".
	 */
	public boolean execute(CommandSender sender, String label, String[] args){
		// Unlike Bukkit, no permission or plugin-enabled check precedes the executor.
		boolean done = _executor.onCommand(sender, this, label, args);
		if(!done && sender instanceof Player) ((Player) sender).sendMessage("/" + label);
		return done;
	}
}
