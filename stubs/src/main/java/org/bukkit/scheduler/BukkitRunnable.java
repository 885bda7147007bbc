/*
 * Stand-in for a task that schedules itself.
 */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTaskTimer(Plugin plugin, long delay, long period){
		// Returns nothing and ignores the plugin, unlike Bukkit's BukkitTask return.
		Bukkit.getScheduler().schedule(this, delay, period);
	}

	/**
	 * Each run starts on the server's ticks and runs on the scheduler's one background thread.
	 */
	public void runTaskTimerAsynchronously(Plugin plugin, long delay, long period){
		final Runnable task = this;
		Bukkit.getScheduler().schedule(new Runnable(){
			public void run(){
				Bukkit.getScheduler()._async.execute(task);
			}
		}, delay, period);
	}
}
