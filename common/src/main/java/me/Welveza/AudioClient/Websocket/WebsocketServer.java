/*
 * runServer stores the new server in _server before starting it, then blocks on the one-count
 * latch _started. onStart releases the latch once the port is bound, and onError releases it on
 * any error, so a failed bind does not hang the caller; later errors only count down a spent
 * latch. send routes by the path each page opened and does nothing while no server is stored.
 * Opens, closes and incoming messages need no handling, because connections are looked up afresh
 * on each send.
 */
package me.Welveza.AudioClient.Websocket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import me.Welveza.AudioClient.data.dataAPI;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * The websocket server that players' browser pages connect to, at ws://<host>:<port>/<player name>.
 * One runs at a time, plain or over TLS, and messages go through it.
 */
public class WebsocketServer extends WebSocketServer{
	static WebsocketServer _server;
	CountDownLatch _started = new CountDownLatch(1);

	public WebsocketServer(int port){
		super(new InetSocketAddress(port));
		// Lets a restart bind the same port at once.
		setReuseAddr(true);
	}

	/**
	 * Starts the server on dataAPI._port and returns once the port is bound, or binding failed.
	 */
	public static void runServer() throws InterruptedException, IOException{
		runServer(new WebsocketServer(dataAPI._port));
	}

	static void runServer(WebsocketServer server) throws InterruptedException{
		_server = server;
		server.start();
		server._started.await();
	}

	/**
	 * Does nothing when no server runs.
	 */
	public static void stopServer() throws InterruptedException{
		if(_server != null){
			_server.stop();
			_server = null;
		}
	}

	/**
	 * Sends the message to every open connection whose path names the player.
	 */
	public static void send(String player, String message){
		if(_server == null) return;
		for(WebSocket conn : _server.getConnections()){
			// The match is exact and case-sensitive: a page at /bob gets nothing sent for Bob,
			// while two pages at /Bob both get the message.
			if(conn.isOpen() && conn.getResourceDescriptor().equals("/" + player)) conn.send(message);
		}
	}

	@Override
	public void onStart(){
		_started.countDown();
	}

	@Override
	public void onError(WebSocket conn, Exception ex){
		ex.printStackTrace();
		_started.countDown();
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake){
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote){
	}

	@Override
	public void onMessage(WebSocket conn, String message){
	}
}
