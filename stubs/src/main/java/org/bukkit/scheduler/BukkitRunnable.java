/*
 * Stand-in for a task that schedules itself.
 */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTaskTimer(Plugin plugin, long delay, long period){
		Bukkit.getScheduler().schedule(this, delay, period);
	}
}
