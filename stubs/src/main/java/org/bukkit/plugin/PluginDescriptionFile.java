/*
 * Stand-in for a plug-in's plugin.yml: its name, version, main class and commands.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	Map<String, Object> _yaml;

	public PluginDescriptionFile(InputStream stream){
		_yaml = new Yaml().load(stream);
	}

	public String getName(){
		return String.valueOf(_yaml.get("name"));
	}

	public String getVersion(){
		return String.valueOf(_yaml.get("version"));
	}

	public String getMain(){
		return String.valueOf(_yaml.get("main"));
	}

	/**
	 * Bukkit returns a map of each command to its properties, not just the names.
	 */
	@SuppressWarnings("unchecked")
	public Set<String> getCommands(){
		Object commands = _yaml.get("commands");
		return commands instanceof Map ? ((Map<String, Object>) commands).keySet() : Collections.<String>emptySet();
	}
}
