/*
 * Stand-in for a plug-in that the server has loaded.
 */
package org.bukkit.plugin;

public interface Plugin {
}
