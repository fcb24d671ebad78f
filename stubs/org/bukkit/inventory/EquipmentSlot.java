// Stand-in for the Bukkit API (stubs/): the hands and armour slots.
package org.bukkit.inventory;

public enum EquipmentSlot {
	HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD
}
