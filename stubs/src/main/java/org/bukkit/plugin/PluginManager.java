package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

// Stands in for the Bukkit server API: the server's plugin manager.
public class PluginManager {

	// this stand-in fires no events, so a listener has nothing to be registered for
	public void registerEvents(Listener listener, JavaPlugin plugin){
	}
}
