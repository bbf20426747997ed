package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

// Stands in for a Bukkit server, which no registry here serves. It does the host's part and no more:
// loads the plugin on its classpath through plugin.yml with its data folder under pluginsFolder,
// enables it, prints broadcasts and what is sent to anyone, and hands typed commands to the plugin.
public class Server {

	private final PrintStream out;
	private final Collection<String> ops;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Object> commands;
	private final JavaPlugin plugin;

	@SuppressWarnings("unchecked")
	public Server(File pluginsFolder, PrintStream out, Collection<String> ops) throws ReflectiveOperationException {
		this.out = out;
		this.ops = ops;
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		commands = (Map<String, Object>)description.get("commands");
		plugin = (JavaPlugin)Class.forName((String)description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(pluginsFolder, (String)description.get("name")));
		plugin.onEnable();
	}

	public PluginManager getPluginManager(){
		return pluginManager;
	}

	public BukkitScheduler getScheduler(){
		return scheduler;
	}

	// printed once, as the console and every online player see it
	public void broadcastMessage(String message){
		out.println("[broadcast] " + message);
	}

	// "NAME /command args" is typed by the player NAME, anything else on the console
	public void type(String line){
		String[] words = line.trim().split(" +");
		CommandSender sender = new CommandSender("console", out);
		if(words.length > 1 && words[1].startsWith("/")){
			sender = new Player(words[0], ops.contains(words[0]), out);
			words = Arrays.copyOfRange(words, 1, words.length);
			words[0] = words[0].substring(1);
		}
		for(String name : commands.keySet()){
			if(name.equalsIgnoreCase(words[0])){
				// false asks for the usage; plugin.yml gives no usage text, so that is "/" and the name
				if(!plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length))){
					sender.sendMessage("/" + name);
				}
				return;
			}
		}
		sender.sendMessage("Unknown command: " + words[0]);
	}

	// the players named in args are ops; ticks 20 times a second until standard input ends
	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		Server server = new Server(new File("plugins"), out, Arrays.asList(args));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		Thread reader = new Thread(() -> in.lines().forEach(lines::add));
		reader.start();
		while(true){
			boolean ended = !reader.isAlive();
			for(String line; (line = lines.poll()) != null;){
				server.type(line);
			}
			if(ended){
				return;
			}
			server.scheduler.tick();
			Thread.sleep(50);
		}
	}
}
