/*
 * @BeforeClass starts the fake API once on a free port and sets the AudioClient.apiurl system
 * property to its base URL, so every load in that JVM sees the same API. Each test then gets a
 * fresh config.yml and Server from @Before and a stop from @After. Each API request path is queued
 * in _served, and fetched reads that queue to follow auto updates in order.
 */
package me.Welveza.AudioClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import me.Welveza.AudioClient.Websocket.WebsocketServer;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Test helper: each test runs the plug-in from this module's classes in the stand-in server, with
 * the API key "demo" in config.yml and a fake audio-service API on localhost that serves _api.
 */
public class Harness {
	static final String SETTINGS = "/api/v1/settings/demo", REGIONS = "/api/v1/regions/demo";
	/**
	 * Tests write this map while the HTTP server's threads read it; a path with no body answers
	 * 404.
	 */
	static Map<String, String> _api = new ConcurrentHashMap<String, String>();
	static BlockingQueue<String> _served = new LinkedBlockingQueue<String>();
	Server server;

	@BeforeClass
	public static void startApi() throws IOException{
		HttpServer api = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		api.createContext("/", new HttpHandler(){
			public void handle(HttpExchange exchange) throws IOException{
				String body = _api.get(exchange.getRequestURI().getPath());
				// Logged before replying, 404s included, so fetched counts a failed request too.
				_served.add(exchange.getRequestURI().getPath());
				if(body == null){
					exchange.sendResponseHeaders(404, -1);
				}else{
					// Length 0 tells HttpServer to send a chunked body of unknown length.
					exchange.sendResponseHeaders(200, 0);
					exchange.getResponseBody().write(body.getBytes("UTF-8"));
				}
				exchange.close();
			}
		});
		api.start();
		// Set after start, with the port the system picked for port 0.
		System.setProperty("AudioClient.apiurl", "http://localhost:" + api.getAddress().getPort() + "/api/v1/");
	}

	@Before
	public void load() throws Exception{
		File config = new File("plugins/AudioClient/config.yml");
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), "AudioClient:\n  settings:\n    apikey: demo\n  messages:\n    error:\n      noperm: '&cNo permission'\n".getBytes("UTF-8"));
		server = new Server();
		server.load(new File("target/classes"));
		// Cleared after load, so requests made while the plug-in enables never reach fetched.
		_served.clear();
	}

	@After
	public void stop(){
		server.stop();
	}

	/**
	 * Runs the console line and returns the messages that the player got from it.
	 */
	List<String> run(String player, String line){
		// Returns the live list, so messages arriving later show up in it until the next run
		// clears it.
		List<String> messages = Bukkit.getPlayer(player)._messages;
		messages.clear();
		server.run(line);
		return messages;
	}

	void tick(int ticks){
		for(int i = 0; i < ticks; i++) server.tick();
	}

	/**
	 * Waits until the API has served the next auto update's settings and regions.
	 */
	void fetched() throws InterruptedException{
		// Settings must come before regions; a poll that times out gives null and fails the check.
		assertEquals(SETTINGS, _served.poll(5, TimeUnit.SECONDS));
		assertEquals(REGIONS, _served.poll(5, TimeUnit.SECONDS));
	}

	/**
	 * A player's browser page: a websocket client that keeps what it receives.
	 */
	static class Page extends WebSocketClient{
		BlockingQueue<String> _received = new LinkedBlockingQueue<String>();
		/**
		 * Set on the client's thread and read by open's loop.
		 */
		volatile boolean _ready;

		Page(String url) throws Exception{
			super(new URI(url));
		}

		static Page open(String url) throws Exception{
			Page page = new Page(url);
			assertTrue(page.connectBlocking(5, TimeUnit.SECONDS));
			// The server lists a connection just after the handshake: wait until a message reaches it.
			for(int i = 0; i < 100 && !page._ready; i++){
				WebsocketServer.send(page.getURI().getPath().substring(1), "ready");
				Thread.sleep(50);
			}
			return page;
		}

		/**
		 * The next message, or null after 5 seconds.
		 */
		String next() throws InterruptedException{
			return _received.poll(5, TimeUnit.SECONDS);
		}

		@Override
		public void onMessage(String message){
			// Probe messages stay out of _received, so next never returns them.
			if(message.equals("ready")){
				_ready = true;
			}else{
				_received.add(message);
			}
		}

		@Override
		public void onOpen(ServerHandshake handshake){
		}

		@Override
		public void onClose(int code, String reason, boolean remote){
		}

		@Override
		public void onError(Exception ex){
		}
	}
}
