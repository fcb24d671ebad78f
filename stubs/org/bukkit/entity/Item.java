// Stand-in for the Bukkit API (stubs/): an item stack lying in the world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
	private volatile ItemStack itemStack;
	private volatile int pickupDelay = 10;

	public Item(Location loc) {
		super(loc);
	}

	public ItemStack getItemStack() {
		return itemStack;
	}

	public void setItemStack(ItemStack itemStack) {
		this.itemStack = itemStack;
	}

	public int getPickupDelay() {
		return pickupDelay;
	}

	public void setPickupDelay(int delay) {
		this.pickupDelay = delay;
	}
}
