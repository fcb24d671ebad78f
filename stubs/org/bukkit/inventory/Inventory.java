// Stand-in for the Bukkit API (stubs/): a numbered set of item slots with a title; empty slots are null.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class Inventory {
	private final InventoryHolder holder;
	private final String title;
	private final InventoryType type;
	private final ItemStack[] slots;

	/** A chest-type inventory, as Bukkit.createInventory makes. */
	public Inventory(InventoryHolder holder, int size, String title) {
		this(holder, size, title, InventoryType.CHEST);
	}

	public Inventory(InventoryHolder holder, int size, String title, InventoryType type) {
		this.holder = holder;
		this.title = title;
		this.type = type;
		this.slots = new ItemStack[size];
	}

	public int getSize() {
		return slots.length;
	}

	public String getName() {
		return title;
	}

	public String getTitle() {
		return title;
	}

	public InventoryType getType() {
		return type;
	}

	public InventoryHolder getHolder() {
		return holder;
	}

	/** The stack in the slot itself (changing it changes the inventory), or null. */
	public ItemStack getItem(int index) {
		return slots[index];
	}

	/** Stores a copy; null or AIR empties the slot. */
	public void setItem(int index, ItemStack item) {
		slots[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	/** The slots in order (the stacks themselves, null for empty). */
	public ItemStack[] getContents() {
		return slots.clone();
	}

	public void setContents(ItemStack[] items) {
		if (items.length > slots.length) {
			throw new IllegalArgumentException("Too many items: " + items.length + " for " + slots.length + " slots");
		}
		for (int i = 0; i < slots.length; i++) {
			setItem(i, i < items.length ? items[i] : null);
		}
	}

	public void clear() {
		Arrays.fill(slots, null);
	}

	/**
	 * Fills stacks of the same item up to their max stack size, then empty slots. What does not fit is returned by
	 * the index of its argument.
	 */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			ItemStack item = items[i];
			int left = item.getAmount();
			int max = item.getMaxStackSize();
			for (int s = 0; s < slots.length && left > 0; s++) {
				ItemStack slot = slots[s];
				if (slot != null && slot.getAmount() < max && slot.isSimilar(item)) {
					int moved = Math.min(left, max - slot.getAmount());
					slot.setAmount(slot.getAmount() + moved);
					left -= moved;
				}
			}
			for (int s = 0; s < slots.length && left > 0; s++) {
				if (slots[s] == null) {
					ItemStack stack = item.clone();
					stack.setAmount(Math.min(left, max));
					slots[s] = stack;
					left -= stack.getAmount();
				}
			}
			if (left > 0) {
				ItemStack rest = item.clone();
				rest.setAmount(left);
				leftover.put(i, rest);
			}
		}
		return leftover;
	}

	/**
	 * Takes away as many of each item (matched with isSimilar) as its amount. What could not be taken is returned by
	 * the index of its argument.
	 */
	public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
		HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			ItemStack item = items[i];
			int left = item.getAmount();
			for (int s = 0; s < slots.length && left > 0; s++) {
				ItemStack slot = slots[s];
				if (slot != null && slot.isSimilar(item)) {
					int taken = Math.min(left, slot.getAmount());
					left -= taken;
					if (taken == slot.getAmount()) {
						slots[s] = null;
					} else {
						slot.setAmount(slot.getAmount() - taken);
					}
				}
			}
			if (left > 0) {
				ItemStack rest = item.clone();
				rest.setAmount(left);
				leftover.put(i, rest);
			}
		}
		return leftover;
	}

	public boolean contains(Material material) {
		return first(material) >= 0;
	}

	/** Whether stacks similar to the item hold at least this many in total. */
	public boolean containsAtLeast(ItemStack item, int amount) {
		if (item == null) {
			return false;
		}
		int found = 0;
		for (ItemStack slot : slots) {
			if (slot != null && slot.isSimilar(item)) {
				found += slot.getAmount();
			}
		}
		return found >= amount;
	}

	/** The slots holding this material, by index. */
	public HashMap<Integer, ItemStack> all(Material material) {
		HashMap<Integer, ItemStack> found = new HashMap<Integer, ItemStack>();
		for (int s = 0; s < slots.length; s++) {
			if (slots[s] != null && slots[s].getType() == material) {
				found.put(s, slots[s]);
			}
		}
		return found;
	}

	/** Empties every slot holding this material. */
	public void remove(Material material) {
		for (int s = 0; s < slots.length; s++) {
			if (slots[s] != null && slots[s].getType() == material) {
				slots[s] = null;
			}
		}
	}

	/** The first slot holding this material, or -1. */
	public int first(Material material) {
		for (int s = 0; s < slots.length; s++) {
			if (slots[s] != null && slots[s].getType() == material) {
				return s;
			}
		}
		return -1;
	}
}
