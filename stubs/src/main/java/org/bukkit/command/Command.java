/*
 * Stand-in for a server command.
 */
package org.bukkit.command;

public class Command {
}
