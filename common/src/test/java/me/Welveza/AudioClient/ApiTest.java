/*
 * The fake API serves SETTINGS_JSON and REGIONS_JSON from the constructor on, and JUnit runs the
 * constructor before Harness loads the plug-in, so these settings already hold at enable. The
 * websocket moves to 8890 and the page to 8891, the help colours follow the colour keys, and
 * quitting stops the music. Region sounds are followed through enter and leave events. The auto
 * update is traced fetch by fetch with good, broken and absent replies.
 */
package me.Welveza.AudioClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;

import me.Welveza.AudioClient.data.dataAPI;

import org.junit.Test;

/**
 * The audio service's API answers: its settings (colours, port 8890, stop on quit), its region map
 * and the auto update; and the web page on the port after the websocket server's.
 */
public class ApiTest extends Harness{
	static final String SETTINGS_JSON = "{\"color_info_prefix\":\"&a\",\"color_info_suffix\":\"&2\",\"color_info_arrows\":\"&7\",\"color_info_extcommand\":\"&e\",\"sound_stoponplayerleave\":true,\"server_port\":8890}";
	static final String REGIONS_JSON = "{\"1\":{\"wg_region_name\":\"forest\",\"sound_id\":\"rain\"},\"2\":{\"wg_region_name\":\"meadow\",\"sound_id\":\"rain\"},\"3\":{\"wg_region_name\":\"cave\",\"sound_id\":\"wind\"}}";
	/**
	 * §a and §2 are color_info_prefix &a and color_info_suffix &2; without these settings
	 * CommandTest sees §c and §4.
	 */
	static final String HELP_LINE = " §a/AC play §2<player> <sound>";

	public ApiTest(){
		_api.put(SETTINGS, SETTINGS_JSON);
		_api.put(REGIONS, REGIONS_JSON);
	}

	@Test
	public void settingsTakeEffect() throws Exception{
		server.run("join Bob *");
		Page bob = Page.open("ws://localhost:8890/Bob");
		assertTrue(run("Bob", "Bob /AC").contains(HELP_LINE));
		server.run("quit Bob");
		assertEquals("play stop", bob.next());
	}

	@Test
	public void webServerServesThePage() throws Exception{
		Scanner page = new Scanner(new URL("http://localhost:8891/?name=Bob").openStream(), "UTF-8");
		assertTrue(page.useDelimiter("\\A").next().contains("\":8890/\""));
	}

	@Test
	public void regionsPlayTheirSounds() throws Exception{
		server.run("region forest world 1 0 0 10 100 10");
		server.run("region meadow world 11 0 0 20 100 10");
		server.run("region cave world 21 0 0 30 100 10");
		server.run("region town world 0 0 0 40 100 10");
		server.run("join Bob");
		Page bob = Page.open("ws://localhost:8890/Bob");
		server.run("move Bob world 5 64 5");
		assertEquals("play rain", bob.next());
		server.run("move Bob world 15 64 5");
		// Forest and meadow share rain, so this crossing sends nothing: the next message is cave's
		// wind.
		tick(5);
		server.run("move Bob world 25 64 5");
		assertEquals("play wind", bob.next());
		tick(5);
		// Out of cave, still in town, which has no sound.
		server.run("move Bob world 35 64 5");
		tick(4);
		// The effect arrives before "play stop", so the stop for leaving the cave comes only on
		// the fifth tick after the move.
		server.run("block /AC effect Bob mark");
		assertEquals("effect mark", bob.next());
		tick(1);
		assertEquals("play stop", bob.next());
		server.run("move Bob world 25 64 5");
		assertEquals("play wind", bob.next());
		server.run("quit Bob");
		assertEquals("play stop", bob.next());
		server.run("join Bob");
		server.run("move Bob world 25 64 5");
		assertEquals("play wind", bob.next());
		// x 50 lies outside town as well, so leaving cave for no region again stops the music
		// after 5 ticks.
		server.run("move Bob world 50 64 5");
		tick(5);
		assertEquals("play stop", bob.next());
	}

	@Test
	public void autoUpdateTakesChangedDataEvery600TicksAndKeepsItOnBadReplies() throws Exception{
		server.run("region cave world 21 0 0 30 100 10");
		server.run("join Bob *");
		Page bob = Page.open("ws://localhost:8890/Bob");
		// The first update fetches on the first tick.
		tick(1);
		fetched();
		_api.put(SETTINGS, SETTINGS_JSON.replace("&a", "&b"));
		_api.put(REGIONS, REGIONS_JSON.replace("wind", "snow"));
		// For 599 ticks after that fetch the old colours still hold; the next tick fetches the
		// changed data.
		tick(599);
		assertTrue(run("Bob", "Bob /AC").contains(HELP_LINE));
		tick(1);
		fetched();
		// An incomplete settings reply, a regions reply that is no object, then no reply at all.
		_api.put(SETTINGS, "{\"color_info_prefix\":\"&c\"}");
		_api.put(REGIONS, "[\"cave\"]");
		tick(600);
		fetched();
		_api.clear();
		tick(600);
		// The updates run one after another, so the last one served means the earlier ones ended.
		fetched();
		assertTrue(run("Bob", "Bob /AC").contains(HELP_LINE.replace("§a", "§b")));
		server.run("move Bob world 25 64 5");
		assertEquals("play snow", bob.next());
	}

	@Test(timeout = 5000)
	public void unansweredApiDoesNotStallTheServer() throws Exception{
		// Nothing reads from this socket, so a request to it connects but never gets a reply. If
		// tick waited for that reply, the 5 second timeout would fail the test.
		ServerSocket api = new ServerSocket(0);
		String url = dataAPI._apiurl;
		dataAPI._apiurl = "http://localhost:" + api.getLocalPort() + "/api/v1/";
		tick(1);
		dataAPI._apiurl = url;
		api.close();
	}
}
