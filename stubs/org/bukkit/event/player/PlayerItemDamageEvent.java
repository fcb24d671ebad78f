// Stand-in for the Bukkit API (stubs/): a player's tool or armour loses durability.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * No setDamage here, unlike Bukkit, so handlers cannot change the durability lost.
 */
public class PlayerItemDamageEvent extends PlayerEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private final ItemStack item;
	private final int damage;
	private boolean cancel;

	public PlayerItemDamageEvent(Player player, ItemStack what, int damage) {
		super(player);
		this.item = what;
		this.damage = damage;
	}

	public ItemStack getItem() {
		return item;
	}

	public int getDamage() {
		return damage;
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
