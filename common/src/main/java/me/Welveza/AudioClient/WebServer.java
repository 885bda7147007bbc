/*
 * Builds the page bytes once per runServer: the whole /index.html resource is read as one token,
 * its {port} is replaced by dataAPI._port, and the result is encoded as UTF-8. Every request to
 * any path then gets those same bytes with status 200. A later change to the port or the resource
 * shows only after stopServer and a new runServer.
 */
package me.Welveza.AudioClient;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Scanner;

import me.Welveza.AudioClient.data.dataAPI;

/**
 * Serves the browser page, index.html with the websocket port filled in, on the port after the
 * websocket server's.
 */
public class WebServer {
	static HttpServer _server;

	public static void runServer() throws IOException{
		Scanner scanner = new Scanner(WebServer.class.getResourceAsStream("/index.html"), "UTF-8");
		final byte[] page = scanner.useDelimiter("\\A").next().replace("{port}", String.valueOf(dataAPI._port)).getBytes("UTF-8");
		scanner.close();
		// Example: websocket port 8887 puts the page on 8888.
		_server = HttpServer.create(new InetSocketAddress(dataAPI._port + 1), 0);
		_server.createContext("/", new HttpHandler(){
			public void handle(HttpExchange exchange) throws IOException{
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				exchange.sendResponseHeaders(200, page.length);
				exchange.getResponseBody().write(page);
				exchange.close();
			}
		});
		_server.start();
	}

	/**
	 * Does nothing when no server runs.
	 */
	public static void stopServer(){
		if(_server != null){
			_server.stop(0);
			_server = null;
		}
	}
}
