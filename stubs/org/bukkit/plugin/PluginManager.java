// Stand-in for the Bukkit API (stubs/): the loaded plug-ins and the event dispatcher.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final Map<String, Plugin> plugins = new ConcurrentHashMap<String, Plugin>();
	private final List<Plugin> order = new ArrayList<Plugin>();

	/** Non-API: adds a loaded plug-in (the server's loader calls it). */
	public void addPlugin(Plugin plugin) {
		plugins.put(plugin.getName().toLowerCase(), plugin);
		order.add(plugin);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name.toLowerCase());
	}

	public Plugin[] getPlugins() {
		return order.toArray(new Plugin[0]);
	}

	public boolean isPluginEnabled(String name) {
		Plugin plugin = getPlugin(name);
		return plugin != null && plugin.isEnabled();
	}

	/** Calls onEnable / onDisable; an error is reported and does not stop the server. */
	public void enablePlugin(Plugin plugin) {
		setEnabled(plugin, true);
	}

	public void disablePlugin(Plugin plugin) {
		setEnabled(plugin, false);
	}

	private static void setEnabled(Plugin plugin, boolean enabled) {
		try {
			((JavaPlugin) plugin).setEnabled(enabled);
		} catch (Throwable t) {
			System.err.println("Error while " + (enabled ? "enabling " : "disabling ") + plugin.getName());
			t.printStackTrace();
		}
	}

	/** Registers every @EventHandler method with the HandlerList of its event class (or its nearest superclass that has one). */
	public void registerEvents(Listener listener, Plugin plugin) {
		Set<Method> methods = new HashSet<Method>(Arrays.asList(listener.getClass().getMethods()));
		methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
		for (Method m : methods) {
			EventHandler handler = m.getAnnotation(EventHandler.class);
			if (handler == null || m.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
				continue;
			}
			handlerList(m.getParameterTypes()[0]).register(
					new RegisteredListener(listener, m, handler.priority(), plugin, handler.ignoreCancelled()));
		}
	}

	private static HandlerList handlerList(Class<?> eventClass) {
		for (Class<?> c = eventClass; c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod("getHandlerList");
				m.setAccessible(true);
				return (HandlerList) m.invoke(null);
			} catch (NoSuchMethodException e) {
				// look in the superclass
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException("No HandlerList for " + eventClass.getName());
	}

	/** Calls the listeners of enabled plug-ins in priority order. */
	public void callEvent(Event event) {
		for (RegisteredListener listener : event.getHandlers().getRegisteredListeners()) {
			if (!listener.getPlugin().isEnabled()) {
				continue;
			}
			listener.callEvent(event);
		}
	}
}
