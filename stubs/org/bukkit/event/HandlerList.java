// Stand-in for the Bukkit API (stubs/): the handlers of one event class, kept in priority order.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
	private final List<RegisteredListener> listeners = new ArrayList<RegisteredListener>();

	/** Adds after every handler of the same or a lower priority. */
	public synchronized void register(RegisteredListener listener) {
		int i = listeners.size();
		while (i > 0 && listeners.get(i - 1).getPriority().compareTo(listener.getPriority()) > 0) {
			i--;
		}
		listeners.add(i, listener);
	}

	/** LOWEST first; in registration order within a priority. */
	public synchronized RegisteredListener[] getRegisteredListeners() {
		return listeners.toArray(new RegisteredListener[0]);
	}
}
