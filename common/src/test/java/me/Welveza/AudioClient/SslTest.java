/*
 * Before this class's tests run, makes a fresh one-day key store for localhost with the running
 * JDK's keytool. It then sets Main._SSL to true before Harness loads the plug-in.
 */
package me.Welveza.AudioClient;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The websocket server over TLS, with a key store for localhost that keytool makes.
 */
public class SslTest extends Harness{

	@BeforeClass
	public static void useTls() throws Exception{
		File store = new File("target/test-keystore.p12");
		// keytool refuses an alias that already exists, so any old store is removed first.
		store.delete();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "audioclient", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-validity", "1", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret", "-keypass", "secret").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		for(String property : new String[]{"javax.net.ssl.keyStore", "javax.net.ssl.trustStore"}){
			// Because the store is also the trust store, the test's wss client accepts the
			// self-signed certificate.
			System.setProperty(property, store.getPath());
			System.setProperty(property + "Password", "secret");
		}
		Main._SSL = true;
	}

	@Test
	public void wssPageReceivesPlay() throws Exception{
		server.run("join Bob");
		Page bob = Page.open("wss://localhost:8887/Bob");
		server.run("block /AC play Bob rain");
		assertEquals("play rain", bob.next());
	}
}
