// Stand-in for the Bukkit API (stubs/): the kinds of inventory, and the kinds of slot in a view.
package org.bukkit.event.inventory;

public enum InventoryType {
	CHEST, DISPENSER, DROPPER, FURNACE, WORKBENCH, CRAFTING, ENCHANTING, BREWING, PLAYER, CREATIVE, MERCHANT, ENDER_CHEST,
	ANVIL, BEACON, HOPPER;

	public enum SlotType {
		RESULT, CRAFTING, ARMOR, CONTAINER, QUICKBAR, OUTSIDE
	}
}
