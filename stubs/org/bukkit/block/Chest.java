// Stand-in for the Bukkit API (stubs/): a chest block whose 27-slot inventory is kept in the World.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Chest extends BlockState implements InventoryHolder {
	public Chest(Block block) {
		super(block);
	}

	public Inventory getInventory() {
		Block b = getBlock();
		return b.getWorld().getChestInventory(b.getX(), b.getY(), b.getZ(), this);
	}

	public Inventory getBlockInventory() {
		return getInventory();
	}
}
