// Stand-in for the Bukkit API (stubs/): the base of every event, with its HandlerList.
package org.bukkit.event;

public abstract class Event {
	public abstract HandlerList getHandlers();
}
