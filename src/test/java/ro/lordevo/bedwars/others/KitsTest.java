/*
 * Tests the kit selector that a player opens from a lobby item before the game, and the mystery
 * box. The box is an ender chest placed in the world that sells a random kit for coins. slot()
 * finds a menu item by its exact display name, colour codes included, so the tests do not depend
 * on item positions.
 */
package ro.lordevo.bedwars.others;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;
import ro.lordevo.bedwars.others.Enums.ArenaState;

/** The kit selector before a game and the mystery box in the lobby. */
public class KitsTest extends Game {

	@Test
	void theChosenKitIsGivenAtTheStart() throws Exception {
		// The players join one at a time so that Bob picks his kit before Carl's join lets the
		// game start.
		arena = plugin.am.getArena("demo");
		bob = join("Bob", "bedwars.player");
		carl = join("Carl", "bedwars.player");
		// The console grants Builder, so only that kit is Bob's besides the default.
		server.dispatchCommand(server.getConsoleSender(), "sm givekit Bob Builder");
		chat(bob, "/bw join demo");
		// Holding slot 1 and right-clicking the air opens the kit selector.
		bob.getInventory().setHeldItemSlot(1);
		server.interact(bob, Action.RIGHT_CLICK_AIR, null);
		assertEquals("Select your kits:", bob.getOpenInventory().getTitle());
		// Enderman is not Bob's: refused; Builder is.
		server.click(bob, slot(bob.getOpenInventory().getTopInventory(), "§cEnderman"), ClickType.LEFT);
		assertTrue(saw(bob, "You don't have that kit!"));
		server.click(bob, slot(bob.getOpenInventory().getTopInventory(), "§aBuilder"), ClickType.LEFT);
		assertTrue(saw(bob, "You've selected the Builder kit!"));
		chat(carl, "/bw join demo");
		// Waits up to 20 rounds of 20 ticks, 400 ticks in all, for the game to begin.
		for (int i = 0; i < 20 && arena.state != ArenaState.IN_GAME; i++)
			tick(20);
		// Builder gives at least 16 sandstone and replaces the wooden sword, which Carl, with no
		// kit chosen, still gets.
		assertTrue(bob.getInventory().containsAtLeast(new ItemStack(Material.SANDSTONE), 16));
		assertFalse(bob.getInventory().contains(Material.WOOD_SWORD));
		assertTrue(carl.getInventory().contains(Material.WOOD_SWORD));
	}

	/** The slot of the item with that display name. */
	private static int slot(Inventory inv, String name) {
		// Returns the first slot whose display name matches exactly, so "§aBuilder" and
		// "§cBuilder" would differ.
		for (int i = 0; i < inv.getSize(); i++) {
			ItemStack item = inv.getItem(i);
			if (item != null && item.hasItemMeta() && name.equals(item.getItemMeta().getDisplayName()))
				return i;
		}
		// Fails the test, naming the item that was not found.
		throw new AssertionError("no " + name);
	}

	@Test
	void theMysteryBoxSellsARandomKit() throws Exception {
		Player admin = join("Admin", "bedwars.block.place");
		Player steve = join("Steve", "bedwars.player");
		Block box = admin.getWorld().getBlockAt(5, 64, 5);
		server.place(admin, Material.ENDER_CHEST, box);
		// Placing the ender chest must spawn exactly one Mystery Box label.
		int labels = 0;
		for (Entity e : admin.getWorld().getEntities())
			if ("§cMystery Box".equals(e.getCustomName()))
				labels++;
		assertEquals(1, labels);

		PlayerData data = plugin.playersData.get("Steve");
		// Steve starts with 70 coins; 20 are left after Confirm, so one go costs 50.
		data.setCoins(70);
		server.interact(steve, Action.RIGHT_CLICK_BLOCK, box);
		assertEquals("Are you sure?", steve.getOpenInventory().getTitle());
		// Slot 11 confirms the purchase, and the box menu opens.
		server.click(steve, 11, ClickType.LEFT);
		assertEquals("Mystery Box", steve.getOpenInventory().getTitle());
		assertEquals(20, data.getCoins());
		// 300 ticks give the roll time to finish and close the menu.
		tick(300);
		// Steve owns only Default, which costs nothing: any other kit is now his, Default refunds 0.
		String found = null;
		// Keeps the kit whose found message Steve saw.
		for (String kit : plugin.kits.keySet())
			if (saw(steve, "You found " + kit + " in the mystery box."))
				found = kit;
		assertTrue(data.haveKits(found), found);
		assertEquals(20, data.getCoins());
		// "container.crafting" is the player's own inventory, so the box menu closed.
		assertEquals("container.crafting", steve.getOpenInventory().getTitle());
		// A second go costs 50 more than Steve has.
		server.interact(steve, Action.RIGHT_CLICK_BLOCK, box);
		assertTrue(saw(steve, "You don't have enough coins!"));
	}
}
