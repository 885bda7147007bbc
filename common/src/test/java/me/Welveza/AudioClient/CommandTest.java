/*
 * Each test drives the server with console lines and checks two outputs: the chat lines a player
 * collected, read through run, and the frames a page received on the default port 8887, read
 * through Page.next. next gives null after 5 seconds, so a missing message fails its assertEquals.
 * A message that should not come is shown to be absent when a later marker arrives first.
 */
package me.Welveza.AudioClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.junit.Test;

/**
 * Enabling, joining and the commands, with the API answering nothing, so the default settings hold.
 */
public class CommandTest extends Harness{

	@Test
	public void enableWritesConfigAndDisableClosesServer() throws Exception{
		String config = new String(Files.readAllBytes(Paths.get("plugins/AudioClient/config.yml")), "UTF-8");
		// config.yml keeps the key Harness wrote and gains the defaults for the rest.
		assertTrue(config.contains("apikey: demo"));
		assertTrue(config.contains("debug: false"));
		assertTrue(config.contains("name={playername}"));
		assertTrue(config.contains("playernotonline: '&bAudioClient &7> &cThis player is not online!'"));
		Page.open("ws://localhost:8887/Bob");
		server.stop();
		// After onDisable the port refuses pages; the test avoids Page.open here because open
		// asserts that the connection succeeds.
		assertFalse(new Page("ws://localhost:8887/Bob").connectBlocking(5, TimeUnit.SECONDS));
	}

	@Test
	public void joinSendsTheJoinLines(){
		server.run("join Bob");
		List<String> lines = Bukkit.getPlayer("Bob")._messages;
		assertEquals(10, lines.size());
		assertEquals("§4§m---------------{§c§l AudioClient §4§m}---------------", lines.get(0));
		// The sixth line is the browser link, ending in the player's name and YOURSERVERID.
		assertTrue(lines.get(5).startsWith("§e§nhttp://") && lines.get(5).endsWith("/?name=Bob&id=YOURSERVERID"));
	}

	@Test
	public void playStopAndEffectReachTheirPages() throws Exception{
		server.run("join Alice *");
		server.run("join Bob");
		server.run("join Carol");
		// Two pages at /Bob each get Bob's messages.
		Page bob = Page.open("ws://localhost:8887/Bob"), bob2 = Page.open("ws://localhost:8887/Bob"), carol = Page.open("ws://localhost:8887/Carol");
		server.run("Alice /AC play Bob rain");
		assertEquals("play rain", bob.next());
		assertEquals("play rain", bob2.next());
		server.run("Alice /AC stop Bob");
		assertEquals("play stop", bob.next());
		server.run("Alice /AC effect global boom");
		assertEquals("effect boom", bob.next());
		assertEquals("effect boom", carol.next());
		server.run("Alice /AudioClient play global wind");
		assertEquals("play wind", carol.next());
		server.run("Alice /AC stop global");
		assertEquals("play stop", carol.next());
		server.run("Alice /AC effect Carol bell");
		assertEquals("effect bell", carol.next());
	}

	@Test
	public void areaReachesOnlyPlayersInTheBox() throws Exception{
		server.run("join Alice *");
		for(String line : new String[]{"Bob world 10 70 10", "Carol nether 5 65 5", "Dave world 11 65 5"}){
			server.run("join " + line.split(" ")[0]);
			server.run("move " + line);
		}
		Page bob = Page.open("ws://localhost:8887/Bob"), carol = Page.open("ws://localhost:8887/Carol"), dave = Page.open("ws://localhost:8887/Dave");
		// Corner order does not matter: Bob at 10 70 10 is on the edge and included, Carol is in
		// the nether, and Dave at x 11 is one block out.
		server.run("Alice /AC area play world 10 70 10 0 60 0 rain");
		server.run("Alice /AC area effect world 10 70 10 0 60 0 boom");
		// Carol and Dave get this global marker first, which shows the area messages skipped them.
		server.run("block /AC effect global mark");
		assertEquals("play rain", bob.next());
		assertEquals("effect boom", bob.next());
		assertEquals("effect mark", carol.next());
		assertEquals("effect mark", dave.next());
	}

	@Test
	public void infoAndHelp(){
		server.run("join Alice *");
		server.run("join Bob");
		assertEquals(10, run("Alice", "Alice /AC info").size());
		// info with a player name sends its 10 lines to that player; global sends them to
		// everyone, Alice included.
		assertEquals(10, run("Bob", "Alice /AC info Bob").size());
		Bukkit.getPlayer("Alice")._messages.clear();
		assertEquals(10, run("Bob", "Alice /AC info global").size());
		assertEquals(10, Bukkit.getPlayer("Alice")._messages.size());
		assertTrue(run("Alice", "Alice /AC").contains(" §c/AC play §4<player> <sound>"));
	}

	@Test
	public void commandBlockNeedsNoPermission() throws Exception{
		server.run("join Bob");
		Page bob = Page.open("ws://localhost:8887/Bob");
		// A command block is granted no permission and still runs play, effect and info.
		server.run("block /AC play Bob rain");
		assertEquals("play rain", bob.next());
		server.run("block /AudioClient effect global boom");
		assertEquals("effect boom", bob.next());
		assertEquals(10, run("Bob", "block /AC info Bob").size());
	}

	@Test
	public void errorsGiveTheConfiguredMessages(){
		// Dave holds only AudioClient.play.target: global play and bare /AC answer noperm, while
		// play to a named player gets on to the not-online message for Zed.
		server.run("join Dave AudioClient.play.target");
		List<String> noperm = Arrays.asList("§cNo permission");
		assertEquals(noperm, run("Dave", "Dave /AC play global rain"));
		assertEquals(noperm, run("Dave", "Dave /AC"));
		assertEquals(Arrays.asList("§bAudioClient §7> §cThis player is not online!"), run("Dave", "Dave /AC play Zed rain"));
	}
}
