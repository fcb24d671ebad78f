// Stand-in for the Bukkit API (stubs/): an item's name (kept verbatim), lore, flags, enchantments and unbreakable tag.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;
	private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();
	private boolean unbreakable;
	private Spigot spigot = new Spigot();

	/** Non-API: an empty meta of the kind items of this type carry. */
	public static ItemMeta forType(Material type) {
		switch (type) {
		case SKULL_ITEM:
			return new SkullMeta();
		case LEATHER_HELMET:
		case LEATHER_CHESTPLATE:
		case LEATHER_LEGGINGS:
		case LEATHER_BOOTS:
			return new LeatherArmorMeta();
		case FIREWORK:
			return new FireworkMeta();
		// Every other type gets a plain ItemMeta here, while Bukkit gives books, potions, banners,
		// maps and some other items their own kinds of meta.
		default:
			return new ItemMeta();
		}
	}

	/** Non-API: a copy of this meta for an item of the given type, keeping what that kind of meta can hold. */
	public ItemMeta asType(Material type) {
		ItemMeta target = forType(type);
		if (target.getClass() == getClass()) {
			return clone();
		}
		target.displayName = displayName;
		target.lore = lore == null ? null : new ArrayList<String>(lore);
		target.flags.addAll(flags);
		target.enchants.putAll(enchants);
		target.unbreakable = unbreakable;
		return target;
	}

	/** Non-API: true when nothing is set. */
	public boolean isEmpty() {
		return displayName == null && lore == null && flags.isEmpty() && enchants.isEmpty() && !unbreakable;
	}

	public boolean hasDisplayName() {
		return displayName != null;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		this.displayName = name;
	}

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<String>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	public void addItemFlags(ItemFlag... itemFlags) {
		for (ItemFlag flag : itemFlags) {
			flags.add(flag);
		}
	}

	/** Adds unless the level is above the enchantment's maximum and the restriction is kept. */
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		if (!ignoreLevelRestriction && (level < 1 || level > ench.getMaxLevel())) {
			return false;
		}
		Integer old = enchants.put(ench, level);
		return old == null || old != level;
	}

	public Map<Enchantment, Integer> getEnchants() {
		return new LinkedHashMap<Enchantment, Integer>(enchants);
	}

	public Spigot spigot() {
		return spigot;
	}

	public class Spigot {

		public void setUnbreakable(boolean unbreakable) {
			ItemMeta.this.unbreakable = unbreakable;
		}

		public boolean isUnbreakable() {
			return unbreakable;
		}
	}

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.lore = lore == null ? null : new ArrayList<String>(lore);
			copy.flags = EnumSet.copyOf(flags);
			copy.enchants = new LinkedHashMap<Enchantment, Integer>(enchants);
			copy.spigot = copy.new Spigot();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		ItemMeta m = (ItemMeta) o;
		return Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore) && flags.equals(m.flags)
				&& enchants.equals(m.enchants) && unbreakable == m.unbreakable;
	}

	@Override
	public int hashCode() {
		return Objects.hash(displayName, lore, flags, enchants, unbreakable);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{name=" + displayName + ", lore=" + lore + ", flags=" + flags + ", enchants="
				+ enchants + ", unbreakable=" + unbreakable + "}";
	}
}
