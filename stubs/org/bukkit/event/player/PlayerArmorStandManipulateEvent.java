// Stand-in for the Bukkit API (stubs/): a player takes or puts an item on an armour stand; has its own handlers.
package org.bukkit.event.player;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerArmorStandManipulateEvent extends PlayerInteractEntityEvent {
	private static final HandlerList handlers = new HandlerList();

	public PlayerArmorStandManipulateEvent(Player who, ArmorStand clickedEntity) {
		super(who, clickedEntity);
	}

	@Override
	public ArmorStand getRightClicked() {
		return (ArmorStand) clickedEntity;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
