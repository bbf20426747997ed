package org.bukkit.event;

// Stands in for the Bukkit server API: marks a class that handles events.
public interface Listener {
}
