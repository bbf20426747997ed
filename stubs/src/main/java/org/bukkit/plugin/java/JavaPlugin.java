package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

// Stands in for the Bukkit server API: the base of a plugin's main class.
public abstract class JavaPlugin {

	private File dataFolder;
	private FileConfiguration config;

	// called by the server when it loads the plugin, before onEnable
	public final void init(File dataFolder){
		this.dataFolder = dataFolder;
	}

	public void onEnable(){
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		return false;
	}

	// config.yml in the data folder, with the config.yml bundled in the plugin as defaults
	public FileConfiguration getConfig(){
		if(config == null){
			config = new FileConfiguration(new File(dataFolder, "config.yml"), getClass().getClassLoader().getResourceAsStream("config.yml"));
		}
		return config;
	}

	public void saveConfig(){
		getConfig().save();
	}
}
