// Stand-in for the Bukkit API (stubs/): a firework rocket carrying its firework meta.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework extends Entity {
	private final ItemStack item = new ItemStack(Material.FIREWORK);

	public Firework(Location loc) {
		super(loc);
	}

	public FireworkMeta getFireworkMeta() {
		return (FireworkMeta) item.getItemMeta();
	}

	public void setFireworkMeta(FireworkMeta meta) {
		item.setItemMeta(meta);
	}
}
