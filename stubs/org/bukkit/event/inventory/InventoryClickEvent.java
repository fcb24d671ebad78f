// Stand-in for the Bukkit API (stubs/): a player clicks a raw slot of an open view (or outside it, raw slot < 0).
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
	private static final HandlerList handlers = new HandlerList();
	private final SlotType slotType;
	private final int rawSlot;
	private final ClickType click;

	public InventoryClickEvent(InventoryView view, SlotType type, int rawSlot, ClickType click) {
		super(view);
		this.slotType = type;
		this.rawSlot = rawSlot;
		this.click = click;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	/**
	 * The slot within the clicked inventory: a raw slot of the top is itself; below the top come the 27 main slots
	 * (9-35) and then the hotbar (0-8). The player's own view ("container.crafting") has 9 raw slots above them.
	 */
	public int getSlot() {
		Inventory top = transaction.getTopInventory();
		if (rawSlot < top.getSize()) {
			return rawSlot;
		}
		int index = rawSlot - ("container.crafting".equals(top.getTitle()) ? 9 : top.getSize());
		return index < 27 ? index + 9 : index - 27;
	}

	/** The top or the bottom inventory, or null for a click outside the view. */
	public Inventory getClickedInventory() {
		if (rawSlot < 0) {
			return null;
		}
		return rawSlot < transaction.getTopInventory().getSize() ? transaction.getTopInventory() : transaction.getBottomInventory();
	}

	/** The stack in the clicked slot; null when the slot is empty or the click is outside. */
	public ItemStack getCurrentItem() {
		// Inside the view an empty slot reads as AIR; outside it there is no item.
		Inventory clicked = getClickedInventory();
		if (clicked == null)
			return null;
		ItemStack item = clicked.getItem(getSlot());
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public ClickType getClick() {
		return click;
	}

	public boolean isLeftClick() {
		return click.isLeftClick();
	}

	public boolean isRightClick() {
		return click.isRightClick();
	}

	public boolean isShiftClick() {
		return click.isShiftClick();
	}

	public SlotType getSlotType() {
		return slotType;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
