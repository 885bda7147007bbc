/*
 * Stand-in for a command block running a command.
 */
package org.bukkit.command;

public interface BlockCommandSender extends CommandSender {
}
