/*
 * Stand-in for the server's scheduler: tasks run on the server's ticks, 20 a second.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	long _tick;
	List<Task> _tasks = new ArrayList<Task>();

	static class Task {
		Runnable _runnable;
		long _next, _period;
	}

	public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay){
		schedule(task, delay, 0);
	}

	/**
	 * Runs the task after delay ticks (at least the next tick), then every period ticks when period
	 * is above 0.
	 */
	public void schedule(Runnable runnable, long delay, long period){
		Task task = new Task();
		task._runnable = runnable;
		task._next = _tick + Math.max(delay, 1);
		task._period = period;
		_tasks.add(task);
	}

	public void tick(){
		_tick++;
		for(Task task : new ArrayList<Task>(_tasks)){
			if(task._next == _tick){
				if(task._period > 0){
					task._next += task._period;
				}else{
					_tasks.remove(task);
				}
				task._runnable.run();
			}
		}
	}
}
