package org.bukkit;

import java.util.regex.Pattern;

// Stands in for the Bukkit server API: chat colors, each printing as the section sign and its code.
public enum ChatColor {
	DARK_AQUA('3'), AQUA('b'), BLUE('9'), GREEN('a'), GRAY('7'), YELLOW('e'), GOLD('6'), RED('c'), WHITE('f');

	private final char code;

	ChatColor(char code){
		this.code = code;
	}

	@Override
	public String toString(){
		return "\u00a7" + code;
	}

	// turns altChar into the section sign wherever a color or format code follows it
	public static String translateAlternateColorCodes(char altChar, String text){
		return text.replaceAll(Pattern.quote(String.valueOf(altChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}
}
