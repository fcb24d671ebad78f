// Stand-in for the Bukkit API (stubs/): a block (such as a hopper) moves a stack from one inventory to another.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit, there is no setItem or getInitiator, and getItem hands back the stored stack
 * rather than a copy.
 */
public class InventoryMoveItemEvent extends Event implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private final Inventory source;
	private final ItemStack item;
	private final Inventory destination;
	private final boolean didSourceInitiate;
	private boolean cancel;

	public InventoryMoveItemEvent(Inventory sourceInventory, ItemStack itemStack, Inventory destinationInventory, boolean didSourceInitiate) {
		this.source = sourceInventory;
		this.item = itemStack;
		this.destination = destinationInventory;
		this.didSourceInitiate = didSourceInitiate;
	}

	public Inventory getSource() {
		return source;
	}

	public ItemStack getItem() {
		return item;
	}

	public Inventory getDestination() {
		return destination;
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
