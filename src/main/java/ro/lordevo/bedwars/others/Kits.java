package ro.lordevo.bedwars.others;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ro.lordevo.bedwars.Bedwars;

/**
 * One kit from kits.yml. It registers itself in plugin.kits under the section key it is given,
 * which is the name the kit selector and "Arena.Default Kit" use.
 */
public class Kits {
	public String name;
	public int price;
	public boolean needPermission;
	public String permission;
	public Material logo;
	public List<String> lore;
	private List<ItemStack> items;

	public Kits(Bedwars plugin, String name, int price, boolean needPermission, String permission, Material logo,
			List<ItemStack> items, List<String> lore) {
		this.name = name;
		this.price = price;
		this.needPermission = needPermission;
		this.permission = permission;
		this.logo = logo;
		this.items = items;
		this.lore = lore;
		plugin.kits.put(name, this);
	}

	/**
	 * Adds a copy of each item. Items read as AIR are null and skipped.
	 */
	public void giveItem(Player p) {
		for (ItemStack item : items)
			if (item != null)
				p.getInventory().addItem(item.clone());
	}
}
