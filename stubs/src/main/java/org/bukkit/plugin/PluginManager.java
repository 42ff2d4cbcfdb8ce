// Stand-in for the Bukkit API: enables and disables plug-ins and hands events to their listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	// Plug-in, listener and method, in the order they were registered
	private final List<Object[]> handlers = new ArrayList<>();
	private final Set<Plugin> enabled = new HashSet<>();

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method m : listener.getClass().getMethods())
			if (m.isAnnotationPresent(EventHandler.class)) handlers.add(new Object[] { plugin, listener, m });
	}

	public void callEvent(Object event) {
		for (Object[] h : new ArrayList<>(handlers)) {
			Method m = (Method) h[2];
			if (m.getParameterTypes()[0].isInstance(event)) try {
				m.invoke(h[1], event);
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
			}
		}
	}

	public void enablePlugin(Plugin plugin) {
		if (enabled.add(plugin)) plugin.onEnable();
	}

	// Runs onDisable and unregisters the plug-in's listeners
	public void disablePlugin(Plugin plugin) {
		if (!enabled.remove(plugin)) return;
		plugin.onDisable();
		handlers.removeIf(h -> h[0] == plugin);
	}
}
