/*
 * Stand-in for whoever runs a command: a player or a command block.
 */
package org.bukkit.command;

public interface CommandSender {
}
