package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

// Stands in for the Bukkit server API: static access to the running server.
public class Bukkit {

	static Server server;

	public static Server getServer(){
		return server;
	}

	public static BukkitScheduler getScheduler(){
		return server.getScheduler();
	}
}
