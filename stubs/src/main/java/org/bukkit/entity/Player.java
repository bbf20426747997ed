package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.command.CommandSender;

// Stands in for the Bukkit server API: a player, who can type commands.
public class Player extends CommandSender {

	private final boolean op;

	public Player(String name, boolean op, PrintStream out){
		super(name, out);
		this.op = op;
	}

	// an op holds every permission; there is no permissions plugin to give others any
	public boolean hasPermission(String permission){
		return op;
	}
}
