// Stand-in for the Bukkit API (stubs/): something that owns an inventory (a player, a chest).
package org.bukkit.inventory;

public interface InventoryHolder {

	Inventory getInventory();
}
