// Stand-in for the Bukkit API (stubs/): a human with a name, inventories, an open view and a game mode.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public abstract class HumanEntity extends LivingEntity implements InventoryHolder {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory(this);
	private final Inventory enderChest = new Inventory(this, 27, "container.enderchest", InventoryType.ENDER_CHEST);
	/** The view shown while nothing else is open: the player's own crafting grid over its inventory. */
	private final InventoryView defaultView = new InventoryView(new Inventory(this, 5, "container.crafting", InventoryType.CRAFTING), inventory, this);
	private volatile InventoryView openView;
	private volatile ItemStack cursor;
	private volatile GameMode gameMode = GameMode.SURVIVAL;

	protected HumanEntity(String name, UUID uniqueId, Location loc) {
		super(loc, uniqueId);
		this.name = name;
	}

	/** Each line the human receives (message, title, sound, open, ...). */
	protected abstract void record(String line);

	public String getName() {
		return name;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Inventory getEnderChest() {
		return enderChest;
	}

	public InventoryView getOpenInventory() {
		InventoryView view = openView;
		return view == null ? defaultView : view;
	}

	/** Fires InventoryOpenEvent; unless it is cancelled the inventory opens and "open: <title>" is recorded. */
	public InventoryView openInventory(Inventory inv) {
		InventoryView view = new InventoryView(inv, inventory, this);
		InventoryOpenEvent event = new InventoryOpenEvent(view);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			return null;
		}
		openView = view;
		record("open: " + inv.getTitle());
		return view;
	}

	public void closeInventory() {
		if (openView != null) {
			openView = null;
			record("close");
		}
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItem(inventory.getHeldItemSlot(), item);
	}

	public ItemStack getItemOnCursor() {
		return cursor;
	}

	public void setItemOnCursor(ItemStack item) {
		this.cursor = item;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		if (mode != gameMode) {
			gameMode = mode;
			record("gamemode: " + mode.name());
		}
	}
}
