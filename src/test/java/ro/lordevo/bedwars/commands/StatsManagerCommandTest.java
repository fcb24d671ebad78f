/*
 * An admin changes a player's stats with /sm add, remove, set and reset, checked through that
 * player's /stats output, and grants a kit the player then picks from the kit menu in an arena's
 * waiting area. prepare only sets up the demo arena, which the kit test needs for Bob to join.
 */
package ro.lordevo.bedwars.commands;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Host;

/** The stats manager: an admin edits a player's stats and grants a kit. */
public class StatsManagerCommandTest extends Host {

	@Override
	protected void prepare(File data, World world) throws Exception {
		// Only the demo arena is set up, with none of the running-game helpers.
		demoArena(data, world);
	}

	@Test
	void theAdminEditsAndResetsStats() throws Exception {
		Player admin = join("Admin", "bedwars.admin");
		Player bob = join("Bob", "bedwars.player");
		chat(admin, "/sm add Bob 5 kills");
		chat(admin, "/sm remove Bob 2 kills");
		chat(admin, "/sm set Bob 9 wins");
		// A count that is not a number is refused and leaves the stats unchanged, so kills stay at
		// 5 minus 2, which is 3.
		chat(admin, "/sm add Bob many kills");
		assertTrue(saw(admin, "You added 5 kills to Bob."));
		assertTrue(saw(admin, "Must be a number!"));
		chat(bob, "/stats");
		assertTrue(saw(bob, "Kills: 3"));
		assertTrue(saw(bob, "Wins: 9"));
		chat(bob, "/stats Zed");
		assertTrue(saw(bob, "Can't find a player by the name of 'Zed'"));
		// Clearing Bob's chat keeps the earlier "Kills: 3" line from hiding a failed reset.
		bob.received.clear();
		chat(admin, "/sm reset Bob");
		chat(bob, "/stats");
		assertTrue(saw(bob, "Kills: 0"));
		assertTrue(saw(bob, "Wins: 0"));
	}

	@Test
	void aGrantedKitCanBeSelected() throws Exception {
		Player admin = join("Admin", "bedwars.admin");
		Player bob = join("Bob", "bedwars.player");
		chat(bob, "/bw join demo");
		chat(admin, "/sm givekit Bob Builder");
		assertTrue(saw(admin, "You give Builder kit to Bob."));
		// In the waiting area slot 1 holds the kit item, and right-clicking it opens the kit menu.
		bob.getInventory().setHeldItemSlot(1);
		server.interact(bob, Action.RIGHT_CLICK_AIR, null);
		// The menu is searched for the item named Builder, and that slot is left-clicked.
		Inventory kits = bob.getOpenInventory().getTopInventory();
		for (int slot = 0; slot < kits.getSize(); slot++)
			if (kits.getItem(slot) != null && ChatColor.stripColor(kits.getItem(slot).getItemMeta().getDisplayName()).equals("Builder"))
				server.click(bob, slot, ClickType.LEFT);
		assertTrue(saw(bob, "You've selected the Builder kit!"));
	}
}
