package org.bukkit.command;

// Stands in for the Bukkit server API: a command that plugin.yml names.
public class Command {

	private final String name;

	public Command(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}
}
