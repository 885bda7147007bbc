/*
 * Stand-in for the order of event handlers; the stand-in server keeps the order of registration.
 */
package org.bukkit.event;

public enum EventPriority {
	/**
	 * Bukkit also defines LOWEST, LOW, HIGH, HIGHEST and MONITOR.
	 */
	NORMAL
}
