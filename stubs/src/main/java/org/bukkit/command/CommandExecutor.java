/*
 * Stand-in for what runs a plug-in's command.
 */
package org.bukkit.command;

public interface CommandExecutor {
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
