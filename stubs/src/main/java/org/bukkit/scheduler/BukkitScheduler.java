package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

// Stands in for the Bukkit server API: runs tasks on server ticks.
public class BukkitScheduler {

	private final List<Task> tasks = new ArrayList<>();
	private long now;

	private static class Task {
		Runnable run;
		long next, period;
	}

	// runs the task first after delay ticks, then every period ticks
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable run, long delay, long period){
		Task task = new Task();
		task.run = run;
		task.next = now + delay;
		task.period = Math.max(period, 1);
		tasks.add(task);
		return tasks.size();
	}

	// one server tick: runs every task that is due
	public void tick(){
		for(Task task : tasks){
			if(task.next <= now){
				task.run.run();
				task.next += task.period;
			}
		}
		now++;
	}
}
