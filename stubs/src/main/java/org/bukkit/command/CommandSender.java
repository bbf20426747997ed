package org.bukkit.command;

import java.io.PrintStream;

// Stands in for the Bukkit server API: whoever typed a command; what is sent to them is printed
// with their name.
public class CommandSender {

	private final String name;
	private final PrintStream out;

	public CommandSender(String name, PrintStream out){
		this.name = name;
		this.out = out;
	}

	public void sendMessage(String message){
		out.println("[to " + name + "] " + message);
	}
}
