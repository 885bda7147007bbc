/*
 * Stand-in for a plug-in's YAML configuration file. A dotted path such as "a.b.c" names nested
 * sections; a path with no value falls back to its default.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	File _file;
	Map<String, Object> _values = new LinkedHashMap<String, Object>();
	Map<String, Object> _defaults = new LinkedHashMap<String, Object>();
	boolean _copyDefaults;

	/**
	 * Reads the file when it exists.
	 */
	public FileConfiguration(File file) throws IOException{
		_file = file;
		if(file.exists()){
			Object values = new Yaml().load(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			// A root that is not a map leaves the values empty, where Bukkit's YAML loading
			// throws.
			if(values instanceof Map) _values = cast(values);
		}
	}

	public void addDefault(String path, Object value){
		_defaults.put(path, value);
	}

	public FileConfiguration options(){
		return this;
	}

	/**
	 * When true, save writes every default whose path has no value yet.
	 */
	public void copyDefaults(boolean value){
		_copyDefaults = value;
	}

	public String getString(String path){
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public List<String> getStringList(String path){
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if(value instanceof List){
			// Every element is added, null as "null"; Bukkit keeps only strings and primitive
			// wrappers.
			for(Object o : (List<?>) value) list.add(String.valueOf(o));
		}
		return list;
	}

	public boolean getBoolean(String path){
		return Boolean.TRUE.equals(get(path));
	}

	/**
	 * Bukkit's FileConfiguration has no argument-free save; it takes the file to write.
	 */
	public void save() throws IOException{
		if(_copyDefaults){
			for(Map.Entry<String, Object> entry : _defaults.entrySet()){
				if(find(entry.getKey()) == null) set(entry.getKey(), entry.getValue());
			}
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		_file.getParentFile().mkdirs();
		Files.write(_file.toPath(), new Yaml(options).dump(_values).getBytes("UTF-8"));
	}

	Object get(String path){
		Object value = find(path);
		return value != null ? value : _defaults.get(path);
	}

	Object find(String path){
		Object value = _values;
		for(String key : path.split("\\.")){
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	void set(String path, Object value){
		Map<String, Object> section = _values;
		String[] keys = path.split("\\.");
		for(int i = 0; i < keys.length - 1; i++){
			if(!(section.get(keys[i]) instanceof Map)) section.put(keys[i], new LinkedHashMap<String, Object>());
			section = cast(section.get(keys[i]));
		}
		section.put(keys[keys.length - 1], value);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> cast(Object map){
		return (Map<String, Object>) map;
	}
}
