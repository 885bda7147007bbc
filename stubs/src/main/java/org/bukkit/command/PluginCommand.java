/*
 * Stand-in for a command that a plug-in declares in its plugin.yml.
 */
package org.bukkit.command;

public class PluginCommand extends Command {
	CommandExecutor _executor;

	public void setExecutor(CommandExecutor executor){
		_executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args){
		return _executor.onCommand(sender, this, label, args);
	}
}
