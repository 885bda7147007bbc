/*
 * Stand-in for the server's list of enabled plug-ins and its event handlers.
 */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	Map<String, Plugin> _plugins = new HashMap<String, Plugin>();
	List<SimpleEntry<Listener, Method>> _handlers = new ArrayList<SimpleEntry<Listener, Method>>();

	/**
	 * Marks the plug-in as enabled under that name.
	 */
	public void addPlugin(String name, Plugin plugin){
		_plugins.put(name, plugin);
	}

	public boolean isPluginEnabled(String name){
		return _plugins.containsKey(name);
	}

	public Plugin getPlugin(String name){
		return _plugins.get(name);
	}

	/**
	 * Registers each public @EventHandler method of the listener that takes one event.
	 */
	public void registerEvents(Listener listener, Plugin plugin){
		// getMethods misses non-public handlers, which Bukkit also registers from the listener's
		// own class.
		for(Method method : listener.getClass().getMethods()){
			if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1){
				_handlers.add(new SimpleEntry<Listener, Method>(listener, method));
			}
		}
	}

	/**
	 * Runs every handler whose parameter type the event is; a handler's exception is printed.
	 */
	public void callEvent(Event event){
		for(SimpleEntry<Listener, Method> handler : new ArrayList<SimpleEntry<Listener, Method>>(_handlers)){
			// Bukkit sorts handlers by priority; here they run in registration order.
			if(handler.getValue().getParameterTypes()[0].isInstance(event)){
				try{
					handler.getValue().invoke(handler.getKey(), event);
				}catch(InvocationTargetException e){
					e.getCause().printStackTrace();
				}catch(IllegalAccessException e){
					e.printStackTrace();
				}
			}
		}
	}
}
