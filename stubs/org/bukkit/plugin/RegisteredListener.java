// Stand-in for the Bukkit API (stubs/): one @EventHandler method of a listener, registered for a plug-in.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class RegisteredListener {
	private final Listener listener;
	private final Method method;
	private final EventPriority priority;
	private final Plugin plugin;
	private final boolean ignoreCancelled;

	public RegisteredListener(Listener listener, Method method, EventPriority priority, Plugin plugin, boolean ignoreCancelled) {
		this.listener = listener;
		this.method = method;
		this.priority = priority;
		this.plugin = plugin;
		this.ignoreCancelled = ignoreCancelled;
		method.setAccessible(true);
	}

	/**
	 * Calls the handler when it takes this kind of event (a list shared with subclasses also holds their handlers)
	 * and, with ignoreCancelled, the event is not cancelled. What the handler throws is printed and swallowed.
	 */
	public void callEvent(Event event) {
		if (!method.getParameterTypes()[0].isInstance(event)) {
			return;
		}
		if (ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
			return;
		}
		try {
			method.invoke(listener, event);
		} catch (InvocationTargetException e) {
			System.err.println("Could not pass event " + event.getClass().getSimpleName() + " to " + plugin.getName());
			e.getCause().printStackTrace();
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public Plugin getPlugin() {
		return plugin;
	}

	public EventPriority getPriority() {
		return priority;
	}
}
