/*
 * Runs a rotating chat broadcast of up to six messages and lets players with the broadcaster.use
 * permission edit the config behind it. onEnable reads the message texts, prefix and delay once,
 * then schedules one repeating task per non-empty message. messagecolor reads the config again on
 * every broadcast. onCommand writes message text, delay, color and prefix into the config and
 * saves it. As a result, color changes show at the next broadcast, while text, delay and prefix
 * changes only apply once onEnable runs again.
 */
package com.taldedex.broadcast;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener{

	
	
	public void onEnable(){
		// The delay is in server ticks, read once here. A later /SetDelay only saves a new value
		// and does not reschedule the tasks already running.
		final int delay = getConfig().getInt("Message Delay (divide this by twenty for the number of seconds)");
		
		// The texts are captured as final locals so the anonymous Runnables can use them. Edits
		// made later with /changemessage or /messagedelete are not seen by these tasks.
		final String message1 = getConfig().getString("Message 1");
		final String message2 = getConfig().getString("Message 2");
		final String message3 = getConfig().getString("Message 3");
		final String message4 = getConfig().getString("Message 4");
		final String message5 = getConfig().getString("Message 5");
		final String message6 = getConfig().getString("Message 6");
		// Whether the prefix key exists decides which of the two scheduling blocks below runs. A
		// prefix set through /MessagePrefix always ends in a colon.
		final String prefix = getConfig().getString("prefix");
		
		//grabs all messages in from the config
		
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		
		//each message gets its own repeating task, offset by one delay so they take turns
		if(prefix != null){
		// An empty string marks a message as switched off, which is what /messagedelete writes.
		// Skipping it leaves its time slot silent instead of shortening the cycle.
		if(!getConfig().getString("Message 1").equals("")){
			Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
				
				@Override
				public void run(){		
						// The prefix, the color code and the text are joined with no separator, so
						// any spacing must come from the stored prefix or message.
						Bukkit.getServer().broadcastMessage(prefix + messagecolor(1) + message1);
				}
			}, 0, delay * 6);
		}
		// Each task starts one delay after the previous one and repeats every six delays. For
		// example, with delay 200 (10 s), message 1 fires at ticks 0, 1200 and so on, message 2 at
		// 200, 1400, and message 6 at 1000, 2200.
		if(!getConfig().getString("Message 2").equals("")){
			Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			
				@Override
				public void run(){
					Bukkit.getServer().broadcastMessage(prefix + messagecolor(2) + message2);
				}}, delay, delay * 6);
		}
		if(!getConfig().getString("Message 3").equals("")){
			Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
				
				@Override
				public void run(){
					Bukkit.getServer().broadcastMessage(prefix + messagecolor(3) + message3);
			}}, delay * 2, delay * 6);
		}
		
		if(!getConfig().getString("Message 4").equals("")){
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			
			@Override
			public void run(){
				Bukkit.getServer().broadcastMessage(prefix + messagecolor(4) + message4);
			}}, delay * 3, delay * 6 );
		}
		if(!getConfig().getString("Message 5").equals("")){
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			
			@Override
			public void run(){
				Bukkit.getServer().broadcastMessage(prefix + messagecolor(5) + message5);
		}}, delay * 4, delay * 6);
		}
		
		if(!getConfig().getString("Message 6").equals("")){
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			
			@Override
			public void run(){
				Bukkit.getServer().broadcastMessage(prefix + messagecolor(6) + message6);
		}}, delay * 5, delay * 6);	
		}
		}else{
		
			//without a prefix, the messages start with "Broadcaster: "
			
			if(!getConfig().getString("Message 1").equals("")){
				Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
					
					@Override
					public void run(){		
							// The no-prefix branch uses the same offsets and period as the
							// prefixed branch; only the leading label differs.
							Bukkit.getServer().broadcastMessage(ChatColor.DARK_AQUA + "Broadcaster: " + messagecolor(1) + message1);
					}
				}, 0, delay * 6);
			}
			if(!getConfig().getString("Message 2").equals("")){
				Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
				
					@Override
					public void run(){
						Bukkit.getServer().broadcastMessage(ChatColor.DARK_AQUA + "Broadcaster: " + messagecolor(2) + message2);
					}}, delay, delay * 6);
			}
			if(!getConfig().getString("Message 3").equals("")){
				Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
					
					@Override
					public void run(){
						Bukkit.getServer().broadcastMessage(ChatColor.DARK_AQUA + "Broadcaster: " + messagecolor(3) + message3);
				}}, delay * 2, delay * 6);
			}
			
			if(!getConfig().getString("Message 4").equals("")){
			Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
				
				@Override
				public void run(){
					Bukkit.getServer().broadcastMessage(ChatColor.DARK_AQUA + "Broadcaster: " + messagecolor(4) + message4);
				}}, delay * 3, delay * 6 );
			}
			if(!getConfig().getString("Message 5").equals("")){
			Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
				
				@Override
				public void run(){
					Bukkit.getServer().broadcastMessage(ChatColor.DARK_AQUA + "Broadcaster: " + messagecolor(5) + message5);
			}}, delay * 4, delay * 6);
			}
			
			if(!getConfig().getString("Message 6").equals("")){
			Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
				
				@Override
				public void run(){
					Bukkit.getServer().broadcastMessage(ChatColor.DARK_AQUA + "Broadcaster: " + messagecolor(6) + message6);
			}}, delay * 5, delay * 6);	
			}
		}
	}
	
	
	/*
	 * turns the color name configured for a message into a chat color
	 * unknown names fall back to white
	 */
	
	public ChatColor messagecolor(int number) {
		
		// The key is built from the number, e.g. 3 gives "Message 3 color". Because this runs
		// inside each broadcast, a color saved by /MessageColor takes effect at the next
		// broadcast.
		String ccolor = getConfig().getString("Message " + number + " color"); 
		if(ccolor.equalsIgnoreCase("Aqua")){
			return ChatColor.AQUA;
		}
		else if(ccolor.equalsIgnoreCase("Blue")){
			return ChatColor.BLUE;
		}
		else if(ccolor.equalsIgnoreCase("Green")){
			return ChatColor.GREEN;
		}
		else if(ccolor.equalsIgnoreCase("Gray")){
			return ChatColor.GRAY;
		}
		else if(ccolor.equalsIgnoreCase("Yellow")){
			return ChatColor.YELLOW;
		}
		else if(ccolor.equalsIgnoreCase("Gold")){
			return ChatColor.GOLD;
		}
		else if(ccolor.equalsIgnoreCase("Red")){
			return ChatColor.RED;
		}
		else if(ccolor.equalsIgnoreCase("White")){
			return ChatColor.WHITE;
		}
		else{
			return ChatColor.WHITE;
		}
	}
	
	

	
	//handles all commands
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String [] args){
		// Every command is handled only for players; any other sender gets the "Players only!"
		// reply and true is still returned.
		if(sender instanceof Player){
			Player p = (Player)sender;
			// The command-name checks are separate ifs rather than else-ifs, but a command has a
			// single name, so at most one branch runs.
			if(cmd.getName().equalsIgnoreCase("changemessage")){
			if(p.hasPermission("broadcaster.use")){
				if(args.length > 1){
				// Only the exact strings "1" to "6" are accepted, so inputs like "01" or " 1" are
				// rejected.
				if(args[0].equals("6") || args[0].equals("5") || args[0].equals("4") || args[0].equals("3") || args[0].equals("2") || args[0].equals("1")){
					String message = "";
					// Every word after the number gets a trailing space. For example,
					// "/changemessage 2 Hi &aall" stores "Hi §aall " after the '&' codes are
					// translated.
					for(int i = 1; i < args.length; i++){
						message = message + args[i] + " ";
					}
					String number = args[0];
					String colored = ChatColor.translateAlternateColorCodes('&', message);
					// The config is updated in memory and on disk, but the running task for this
					// slot still broadcasts the text captured at enable time.
					getConfig().set("Message " + number, colored);
					saveConfig();
					p.sendMessage(ChatColor.GREEN + "Changed message " + number + " to " + colored);
				}
				else{
					p.sendMessage(ChatColor.RED + "There are only 6 messages!");
				}
				}else
				p.sendMessage(ChatColor.RED + "Usage: /ChangeMessage (message number) (message)");
			}else
				p.sendMessage(ChatColor.RED + "imporper permissions!");
			}
			if(cmd.getName().equalsIgnoreCase("messagedelete")){
				if(p.hasPermission("broadcaster.use")){
				// Exactly one argument is required. Any extra words produce the usage message.
				if(args.length > 0 && args.length < 2){
					String number = args[0];
					if(number.equals("1") || number.equals("2") || number.equals("3") || number.equals("4") || number.equals("5") || number.equals("6")){
					// Writing an empty string, rather than removing the key, makes onEnable skip
					// this slot on the next enable.
					getConfig().set("Message " + number, "");
					p.sendMessage(ChatColor.GREEN + "Message " + number + " deleted!");
					saveConfig();
					}else
						p.sendMessage(ChatColor.RED + "There are only 6 messages!");
				}else
				p.sendMessage(ChatColor.RED + "Usage: /MessageDelete (message number)");
			}else
				p.sendMessage(ChatColor.RED + "imporper permissions!");
			}
			if(cmd.getName().equalsIgnoreCase("SetDelay")){
				if(p.hasPermission("broadcaster.use")){
				if(args.length > 0 && args.length < 2){
					int i;
					try{
						// Non-numeric input ends here, the only path that returns false, which
						// tells Bukkit the command was not handled.
						i = Integer.parseInt(args[0]);
					}catch(NumberFormatException e){
						p.sendMessage(ChatColor.RED + "USage: /SetDelay (delay in seconds)");
						return false;
					}
					// Seconds are stored as ticks at 20 per second. For example, 15 is saved as
					// 300, giving a 90-second full cycle of six slots.
					getConfig().set("Message Delay (divide this by twenty for the number of seconds)", i * 20);
					saveConfig();
					p.sendMessage(ChatColor.GREEN + "Delay Set to " + i + " seconds");
				}else
					p.sendMessage(ChatColor.RED + "USage: /SetDelay (delay in seconds)");
			}else
				p.sendMessage(ChatColor.RED + "imporper permissions!");		
			}
			if(cmd.getName().equalsIgnoreCase("MessageColor")){
				if(p.hasPermission("broadcaster.use")){
					// Exactly two arguments are needed: the message number first, then the color
					// name.
					if(args.length == 2){
					String color = args[1];
					String number = args[0];
					if(number.equals("1") || number.equals("2") || number.equals("3") || number.equals("4") || number.equals("5") || number.equals("6")){
					// The accepted names match the ones messagecolor recognises. The name is
					// stored as typed, case included, since messagecolor compares ignoring case.
					if (color.equalsIgnoreCase("Aqua")) {
						getConfig().set("Message " + number + " color", color);
						saveConfig();
						p.sendMessage(ChatColor.GREEN + "Message " + number + " color set to " + color);
					} else if (color.equalsIgnoreCase("Blue")) {
						getConfig().set("Message " + number + " color", color);
						saveConfig();
						p.sendMessage(ChatColor.GREEN + "Message " + number + " color set to " + color);
					} else if (color.equalsIgnoreCase("Green")) {
						getConfig().set("Message " + number + " color", color);
						saveConfig();
						p.sendMessage(ChatColor.GREEN + "Message " + number + " color set to " + color);
					} else if (color.equalsIgnoreCase("Gray")) {
						getConfig().set("Message " + number + " color", color);
						saveConfig();
						p.sendMessage(ChatColor.GREEN + "Message " + number + " color set to " + color);
					} else if (color.equalsIgnoreCase("Yellow")) {
						getConfig().set("Message " + number + " color", color);
						saveConfig();
						p.sendMessage(ChatColor.GREEN + "Message " + number + " color set to " + color);
					} else if (color.equalsIgnoreCase("Gold")) {
						getConfig().set("Message " + number + " color", color);
						saveConfig();
						p.sendMessage(ChatColor.GREEN + "Message " + number + " color set to " + color);
					} else if (color.equalsIgnoreCase("Red")) {
						getConfig().set("Message " + number + " color", color);
						saveConfig();
						p.sendMessage(ChatColor.GREEN + "Message " + number + " color set to " + color);
					} else if (color.equalsIgnoreCase("White")) {
						getConfig().set("Message " + number + " color", color);
						saveConfig();
						p.sendMessage(ChatColor.GREEN + "Message " + number + " color set to " + color);
					} else {
						// An unknown color is rejected here and nothing is saved, so
						// messagecolor's white fallback is only reached through keys edited
						// outside this command.
						p.sendMessage(ChatColor.RED + "possible colors: aqua, blue, green, gray, yellow, gold, red, and white");
					}
				}else{
					p.sendMessage(ChatColor.RED + "Please use a number 1-6");
				}
				}else
					p.sendMessage(ChatColor.RED + "Usage: /MessageColor <message number> <color>");
			}
			}
			
			if(cmd.getName().equalsIgnoreCase("MessagePrefix")){
				if(p.hasPermission("broadcaster.use")){
				// The prefix must be exactly one word. Zero words and two or more words each get
				// their own error.
				if(args.length > 0){
				if(args.length < 2){
				String message = args[0];
				String colored = ChatColor.translateAlternateColorCodes('&', message);
				// A colon is appended to the translated prefix. For example, "&6News" becomes
				// "§6News:" and is placed directly before each message's color code.
				getConfig().set("prefix", colored + ":");
				saveConfig();
				p.sendMessage(ChatColor.GREEN + "You have changed the prefix to " + colored);
				}else
					p.sendMessage(ChatColor.RED + "Prefixes can only be one word long!");
			}else
				p.sendMessage(ChatColor.RED + "Usage: /MessagePrefix <prefix>");
		}else
			p.sendMessage(ChatColor.RED + "You dont have the proper permissions!");
		}
	}else
		sender.sendMessage(ChatColor.RED + "Players only!");
		
		// Every path except a failed /SetDelay parse reaches this return, including permission and
		// usage failures, which are reported through chat instead.
		return true;
	}
	

}
