// Stand-in for the Bukkit API (stubs/): a player right-clicks a point on an entity; has its own handlers.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.util.Vector;

public class PlayerInteractAtEntityEvent extends PlayerInteractEntityEvent {
	private static final HandlerList handlers = new HandlerList();
	private final Vector position;

	public PlayerInteractAtEntityEvent(Player who, Entity clickedEntity, Vector position) {
		super(who, clickedEntity);
		this.position = position;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
