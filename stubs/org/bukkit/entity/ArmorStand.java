// Stand-in for the Bukkit API (stubs/): an armour stand (used for floating labels and generator heads).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class ArmorStand extends LivingEntity {
	private volatile boolean visible = true;
	private volatile boolean gravity = true;
	private volatile ItemStack helmet;

	public ArmorStand(Location loc) {
		super(loc);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setGravity(boolean gravity) {
		this.gravity = gravity;
	}

	public ItemStack getHelmet() {
		return helmet;
	}

	public void setHelmet(ItemStack helmet) {
		this.helmet = helmet;
	}
}
