/*
 * Holds settings pulled from the remote API in static fields and keeps them current. readUrl
 * fetches a text body, setupSettings and setupRegions parse it as JSON and overwrite the fields,
 * and autoUpdate reruns both on a timer. A failed fetch, or a reply that is not a JSON object,
 * leaves the previous values, so the defaults below stay until a reply with the expected keys
 * arrives. getData is a general helper that returns one top-level JSON value as a string.
 */
package me.Welveza.AudioClient.data;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import me.Welveza.AudioClient.Main;

import org.bukkit.scheduler.BukkitRunnable;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class dataAPI {
	
	/**
	 * Color codes with an & prefix, replaced by setupSettings when the reply has all of its keys.
	 */
	public static String _CIP = "&c";
	public static String _CIS = "&4";
	public static String _CIA = "&8";
	public static String _CIE = "&f";
	public static boolean _SMOPL = false;
	/**
	 * Default port, replaced by the server_port setting.
	 */
	public static int _port = 8887;
	// setupRegions replaces the whole map, since the auto update runs it off the server thread.
	public static volatile HashMap<String, String> _rg_sounds = new HashMap<String, String>();
	
	/**
	 * Returns "" on any fetch failure, including no connection or no reply within 10 seconds.
	 * Callers treat "" as "keep previous values".
	 */
	public static String readUrl(String urlString) throws Exception {
	    BufferedReader reader = null;
	    try {
	        URL url = new URL(urlString);
	        URLConnection connection = url.openConnection();
	        // Each timeout is 10000 ms; the read timeout applies to each read, so a slow trickle
	        // of data can take longer overall.
	        connection.setConnectTimeout(10000);
	        connection.setReadTimeout(10000);
	        reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	        StringBuffer buffer = new StringBuffer();
	        int read;
	        char[] chars = new char[1024];
	        // Reads in 1024-char chunks until end of stream; InputStreamReader decodes with the
	        // platform default charset.
	        while ((read = reader.read(chars)) != -1) {
	            buffer.append(chars, 0, read); 
	        }
	 
	        return buffer.toString();
	    } catch (Exception ex) {
	    	Main.pl.getLogger().warning(Main._pref + "Can't get data from api!");
	    	return "";
		} finally {
	        // close in finally can throw, which is why the method still declares throws Exception.
	        if (reader != null) {
	            reader.close();
	        }
	    }
	}
	
	/**
	 * Base URL taken from the JVM system property AudioClient.apiurl, with a built-in default; the
	 * setup methods append "settings/" or "regions/" and the key.
	 */
	public static String _apiurl = System.getProperty("AudioClient.apiurl", "https://audio-service.example/api/v1/");
	public static JSONParser _jsonParser = new JSONParser();
	
	public static String getData(String url, String data, String get) {
		try {
			// Example: getData(base, "settings/KEY", "server_port") returns that value as a
			// string; an empty or non-object reply, a missing key, or any exception all yield "".
			String userData = readUrl(url + data);
			Object parsedData = _jsonParser.parse(userData);
			if(!(parsedData instanceof JSONObject)) return "";
			JSONObject jsonData = (JSONObject) parsedData;
	        return jsonData.containsKey(get) ? jsonData.get(get).toString() : "";
		} catch(Exception ex) {
			ex.printStackTrace();
			return "";
		}
	}
	public static void setupSettings(String apikey) {
		try {
			String Data = readUrl(_apiurl + "settings/" + apikey);
			if(!Data.equals("")) {
				Object parsedData = _jsonParser.parse(Data);
				if(!(parsedData instanceof JSONObject)) return;
				JSONObject jsonData = (JSONObject) parsedData;
				// All six keys are required; if any is missing, no field changes.
				if(jsonData.containsKey("color_info_prefix") && jsonData.containsKey("color_info_suffix") && jsonData.containsKey("color_info_arrows") && jsonData.containsKey("color_info_extcommand") && jsonData.containsKey("sound_stoponplayerleave") && jsonData.containsKey("server_port")) {
					_CIP = jsonData.get("color_info_prefix").toString();
					_CIS = jsonData.get("color_info_suffix").toString();
					_CIA = jsonData.get("color_info_arrows").toString();
					_CIE = jsonData.get("color_info_extcommand").toString();
					// Both a JSON true and the string "true" give true; any other value gives
					// false.
					_SMOPL = jsonData.get("sound_stoponplayerleave").toString().equals("true");
					// A value such as 8887 or "8887" parses. A non-integer throws after the colors
					// and stop flag are already set, so only _port keeps its old value.
					_port = Integer.parseInt(jsonData.get("server_port").toString());
				}	
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void setupRegions(String apikey) {
		try {
			String Data = readUrl(_apiurl + "regions/" + apikey);
			if(!Data.equals("")) {
				Object parsedData = _jsonParser.parse(Data);
				if(!(parsedData instanceof JSONObject)) return;
				JSONObject jsonData = (JSONObject) parsedData;
				if(jsonData.values() == null) return;
				// The map is replaced only after a successful parse, so a failed fetch keeps the
				// old mappings.
				HashMap<String, String> rg_sounds = new HashMap<String, String>();
				// Only values that are objects with both wg_region_name and sound_id count; for
				// example {"a":{"wg_region_name":"spawn","sound_id":"7"}} maps spawn to 7.
				for(Object o : jsonData.values()) {
					if(o instanceof JSONObject) {
						JSONObject regionData = (JSONObject) o;
						if(regionData.containsKey("wg_region_name") && regionData.containsKey("sound_id")) {
							String wg_region_name = regionData.get("wg_region_name").toString();
							String sound_id = regionData.get("sound_id").toString();
							// When two entries name the same region, the first one met while
							// iterating is kept.
							if(!rg_sounds.containsKey(wg_region_name)) rg_sounds.put(wg_region_name, sound_id);
						}
					}
				}
				_rg_sounds = rg_sounds;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Runs off the server thread every 600 ticks (about 30 s at 20 ticks per second), so a slow API
	 * does not stall the server. The first run comes on the next tick, right after the fetch in
	 * onEnable.
	 */
	public static void autoUpdate(final String apikey) {
		new BukkitRunnable(){
			public void run(){
				setupSettings(apikey);
		    	setupRegions(apikey);
			}
		}.runTaskTimerAsynchronously(Main.pl, 0, 10*60*1L);
	}
}
