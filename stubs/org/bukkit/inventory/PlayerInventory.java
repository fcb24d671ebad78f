// Stand-in for the Bukkit API (stubs/): a player's 36 storage slots (0-8 the hotbar), armour, off hand and held slot.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
	/** Boots, leggings, chestplate, helmet. */
	private final ItemStack[] armor = new ItemStack[4];
	private volatile ItemStack offHand;
	private volatile int heldSlot;

	public PlayerInventory(HumanEntity owner) {
		super(owner, 36, "container.inventory", InventoryType.PLAYER);
	}

	@Override
	public HumanEntity getHolder() {
		return (HumanEntity) super.getHolder();
	}

	/** Boots, leggings, chestplate, helmet (null for an empty one). */
	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	/** null empties all four. */
	public void setArmorContents(ItemStack[] items) {
		if (items != null && items.length > 4) {
			throw new IllegalArgumentException("Too many armour items: " + items.length);
		}
		for (int i = 0; i < 4; i++) {
			armor[i] = copy(items != null && i < items.length ? items[i] : null);
		}
	}

	public ItemStack getHelmet() {
		return armor[3];
	}

	public void setHelmet(ItemStack item) {
		armor[3] = copy(item);
	}

	public ItemStack getChestplate() {
		return armor[2];
	}

	public void setChestplate(ItemStack item) {
		armor[2] = copy(item);
	}

	public ItemStack getLeggings() {
		return armor[1];
	}

	public void setLeggings(ItemStack item) {
		armor[1] = copy(item);
	}

	public ItemStack getBoots() {
		return armor[0];
	}

	public void setBoots(ItemStack item) {
		armor[0] = copy(item);
	}

	/** The held stack itself, or an AIR stack when the hand is empty (never null). */
	public ItemStack getItemInHand() {
		return orAir(getItem(heldSlot));
	}

	public void setItemInHand(ItemStack item) {
		setItem(heldSlot, item);
	}

	public ItemStack getItemInMainHand() {
		return getItemInHand();
	}

	public void setItemInMainHand(ItemStack item) {
		setItemInHand(item);
	}

	public ItemStack getItemInOffHand() {
		return orAir(offHand);
	}

	public void setItemInOffHand(ItemStack item) {
		offHand = copy(item);
	}

	public int getHeldItemSlot() {
		return heldSlot;
	}

	/** A hotbar slot, 0 to 8. */
	public void setHeldItemSlot(int slot) {
		if (slot < 0 || slot > 8) {
			throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive: " + slot);
		}
		heldSlot = slot;
	}

	/** Empties the storage slots, the armour and the off hand. */
	@Override
	public void clear() {
		super.clear();
		Arrays.fill(armor, null);
		offHand = null;
	}

	private static ItemStack copy(ItemStack item) {
		return item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	private static ItemStack orAir(ItemStack item) {
		return item != null ? item : new ItemStack(Material.AIR, 0);
	}
}
