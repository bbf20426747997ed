/*
 * Drives the plugin end to end through a Server built on a temporary plugins folder, with
 * everything it prints captured in one buffer. Tests type commands as the console or a named
 * player, then step the scheduler tick by tick and compare the broadcast lines, each tagged with
 * its tick. Calling start again on the same folder builds a new Server that loads and enables the
 * plugin afresh, so anything saved to config.yml is read again. This is how tests check settings
 * that only apply from the next enable.
 */
package com.taldedex.broadcast;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Runs the plugin in the stand-in server as the start does; "Op" is an op, "Joe" is not.
class mainTest {

	/**
	 * Each test gets a fresh empty folder, so config() starts absent and tests can assert that
	 * nothing was saved.
	 */
	@TempDir
	File plugins;
	/**
	 * Replaced on each start, so ticks() drives only the newest server's scheduler and tasks from
	 * before a restart stop running.
	 */
	Server server;
	/**
	 * Kept across restarts; the PrintStream flushes on every println, so output is in the buffer
	 * as soon as a call returns.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();

	// a start or a restart on the same plugins folder
	void start() throws Exception {
		// Only "Op" is in the ops list, and a Player's permission check returns just that op flag.
		server = new Server(plugins, new PrintStream(out, true, UTF_8), List.of("Op"));
	}

	// starts on a config.yml that holds just these lines
	void startOn(String yaml) throws Exception {
		// The folder name must match the plugin name the Server takes from plugin.yml, because the
		// data folder is pluginsFolder plus that name.
		config().getParentFile().mkdirs();
		Files.writeString(config().toPath(), yaml);
		start();
	}

	File config(){
		return new File(plugins, "Broadcaster/config.yml");
	}

	String type(String line){
		// Resetting first means the result holds only the replies to this one line, such as "[to
		// Op] ...\n".
		out.reset();
		server.type(line);
		return out.toString(UTF_8);
	}

	// what the next n ticks broadcast, each line behind its tick
	List<String> ticks(int n){
		List<String> seen = new ArrayList<>();
		// Tick numbers count from this call, not from the scheduler's own clock, so ticks(201)
		// labels ticks 0 through 200.
		for(int tick = 0; tick < n; tick++){
			out.reset();
			server.getScheduler().tick();
			// Each println ends in "\n", so the last piece is empty and is skipped below.
			for(String line : out.toString(UTF_8).split("\n", -1)){
				if(!line.isEmpty()){
					seen.add(tick + " " + line);
				}
			}
		}
		return seen;
	}

	List<Integer> tickNumbers(List<String> seen){
		// The tick number is the text before the first space.
		return seen.stream().map(line -> Integer.valueOf(line.split(" ")[0])).toList();
	}

	@Test
	void loadsWithItsDataFolderAndBundledDefaults() throws Exception {
		startOn("Message 2: Own text\n");
		// 201 ticks are needed to reach tick 200, where the second message is due.
		assertEquals(List.of("0 [broadcast] §3Broadcaster: §bWelcome to the server!", "200 [broadcast] §3Broadcaster: §aOwn text"), ticks(201));
	}

	@Test
	void messagesTakeTurnsAndRepeat() throws Exception {
		start();
		List<String> seen = ticks(1201);
		// At 200 ticks apart, the seventh broadcast at tick 1200 wraps round to the first message.
		assertEquals(List.of(0, 200, 400, 600, 800, 1000, 1200), tickNumbers(seen));
		assertEquals("1000 [broadcast] §3Broadcaster: §9Have fun!", seen.get(5));
		assertEquals("1200 [broadcast] §3Broadcaster: §bWelcome to the server!", seen.get(6));
	}

	@Test
	void deletedMessageLeavesItsSlotSilentFromTheNextEnable() throws Exception {
		start();
		assertEquals("[to Op] §aMessage 3 deleted!\n", type("Op /messagedelete 3"));
		// The running schedule is unchanged; after the restart, slot 3 at tick 400 stays silent.
		assertEquals(List.of(0, 200, 400), tickNumbers(ticks(401)));
		start();
		assertEquals(List.of(0, 200, 600), tickNumbers(ticks(601)));
	}

	@Test
	void changedMessageTurnsCodesAndIsBroadcastFromTheNextEnable() throws Exception {
		start();
		assertEquals("[to Op] §aChanged message 2 to §cHi there \n", type("Op /changemessage 2 &cHi there"));
		assertEquals("200 [broadcast] §3Broadcaster: §aBe kind to other players.", ticks(201).get(1));
		start();
		assertEquals("200 [broadcast] §3Broadcaster: §a§cHi there ", ticks(201).get(1));
	}

	@Test
	void prefixIsUsedFromTheNextEnable() throws Exception {
		start();
		assertEquals("[to Op] §aYou have changed the prefix to §6News\n", type("Op /messageprefix &6News"));
		assertEquals("0 [broadcast] §3Broadcaster: §bWelcome to the server!", ticks(1).get(0));
		start();
		assertEquals(List.of("0 [broadcast] §6News:§bWelcome to the server!", "200 [broadcast] §6News:§aBe kind to other players."), ticks(201));
	}

	@Test
	void delaySpacesTheMessagesFromTheNextEnable() throws Exception {
		start();
		assertEquals("[to Op] §aDelay Set to 5 seconds\n", type("Op /setdelay 5"));
		start();
		assertEquals(List.of(0, 100, 200), tickNumbers(ticks(201)));
	}

	@Test
	void colorChangesWithoutARestart() throws Exception {
		start();
		assertEquals("[to Op] §aMessage 1 color set to RED\n", type("Op /MessageColor 1 RED"));
		assertTrue(Files.readString(config().toPath()).contains("Message 1 color: RED"));
		assertEquals("1200 [broadcast] §3Broadcaster: §cWelcome to the server!", ticks(1201).get(6));
	}

	@Test
	void unknownColorNameInTheConfigBroadcastsWhite() throws Exception {
		startOn("Message 1 color: purple\n");
		assertEquals("0 [broadcast] §3Broadcaster: §fWelcome to the server!", ticks(1).get(0));
	}

	@Test
	void usageAndRangeErrorsSaveNothing() throws Exception {
		start();
		String[][] replies = {
			{"Op /changemessage 1", "§cUsage: /ChangeMessage (message number) (message)"},
			{"Op /changemessage 7 hi", "§cThere are only 6 messages!"},
			{"Op /messagedelete", "§cUsage: /MessageDelete (message number)"},
			{"Op /messagedelete 1 2", "§cUsage: /MessageDelete (message number)"},
			{"Op /messagedelete 7", "§cThere are only 6 messages!"},
			{"Op /setdelay five", "§cUSage: /SetDelay (delay in seconds)\n[to Op] /setdelay"},
			{"Op /setdelay 1 2", "§cUSage: /SetDelay (delay in seconds)"},
			{"Op /messagecolor 1", "§cUsage: /MessageColor <message number> <color>"},
			{"Op /messagecolor 7 red", "§cPlease use a number 1-6"},
			{"Op /messagecolor 1 purple", "§cpossible colors: aqua, blue, green, gray, yellow, gold, red, and white"},
			{"Op /messageprefix", "§cUsage: /MessagePrefix <prefix>"},
			{"Op /messageprefix a b", "§cPrefixes can only be one word long!"}};
		for(String[] reply : replies){
			// The typed line is passed as the failure message, to name the case that failed.
			assertEquals("[to Op] " + reply[1] + "\n", type(reply[0]), reply[0]);
		}
		assertFalse(config().exists());
	}

	@Test
	void onlyPlayersWithThePermissionChangeAnything() throws Exception {
		start();
		for(String command : List.of("changemessage 1 hi", "messagedelete 1", "setdelay 5", "messagecolor 1 red", "messageprefix hi")){
			assertEquals("[to console] §cPlayers only!\n", type(command));
			// A non-op gets no reply from messagecolor, so the expected text there is empty.
			String refusal = command.startsWith("messagecolor") ? "" : command.startsWith("messageprefix") ? "[to Joe] §cYou dont have the proper permissions!\n" : "[to Joe] §cimporper permissions!\n";
			assertEquals(refusal, type("Joe /" + command));
		}
		assertFalse(config().exists());
	}
}
