/*
 * Stand-in for the server's scheduler: tasks run on the server's ticks, 20 a second, on the server
 * thread or, when asynchronous, on one background thread.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	long _tick;
	List<Task> _tasks = new ArrayList<Task>();
	ExecutorService _async = Executors.newSingleThreadExecutor(new ThreadFactory(){
		public Thread newThread(Runnable runnable){
			Thread thread = new Thread(runnable);
			thread.setDaemon(true);
			return thread;
		}
	});

	static class Task {
		Runnable _runnable;
		long _next, _period;
	}

	/**
	 * Bukkit returns an int task id here; this returns nothing and ignores the plugin.
	 */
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

	/**
	 * tick and shutdown are not in Bukkit's scheduler interface.
	 */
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

	/**
	 * Takes no more asynchronous runs and waits for those already started to end.
	 */
	public void shutdown(){
		_async.shutdown();
		try{
			_async.awaitTermination(1, TimeUnit.MINUTES);
		}catch(InterruptedException e){
			Thread.currentThread().interrupt();
		}
	}
}
