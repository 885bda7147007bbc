/*
 * Reuses WebsocketServer's latch start and routing, with a TLS factory on the JVM's default
 * SSLContext, so the key comes from the javax.net.ssl properties set before that context is first
 * made.
 */
package me.Welveza.AudioClient.Websocket;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import me.Welveza.AudioClient.data.dataAPI;

import org.java_websocket.server.DefaultSSLWebSocketServerFactory;

/**
 * The websocket server over TLS (wss). Its key comes from the JVM's javax.net.ssl.keyStore and
 * javax.net.ssl.keyStorePassword properties.
 */
public class WebsocketServerSSL extends WebsocketServer{

	public WebsocketServerSSL(int port) throws NoSuchAlgorithmException{
		super(port);
		setWebSocketFactory(new DefaultSSLWebSocketServerFactory(SSLContext.getDefault()));
	}

	public static void runServer() throws InterruptedException, IOException{
		try {
			runServer(new WebsocketServerSSL(dataAPI._port));
		} catch (NoSuchAlgorithmException e) {
			// Wrapped so that callers catch the same IOException as for the plain server.
			throw new IOException(e);
		}
	}
}
