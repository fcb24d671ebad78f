/*
 * Checks the menus opened from held items and commands: the lobby play menu through the map list
 * into an arena, the mode menu, the team selector and its per-team limit, and the profile's
 * achievements. prepare writes two arenas, demo and duo, and a stored stats file for Alex. use
 * makes a player right-click a hotbar item, and name reads an item's display name without colours.
 */
package ro.lordevo.bedwars.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Host;
import ro.lordevo.bedwars.others.Enums.Team;

/** The lobby's play menu and map selector, the team selector in an arena, and the profile menu. */
public class InventoryMenuTest extends Host {

	@Override
	protected void prepare(File data, World world) throws Exception {
		demoArena(data, world);
		// Beside the solo arena "demo", "duo" with two players a team.
		String duo = DEMO_ARENA.substring("Arena:\n".length()).replace("  demo:", "  duo:")
				.replace("MaxPlayers: 2", "MaxPlayers: 4").replace("    Players: 1", "    Players: 2");
		write(new File(data, "arena.yml"), DEMO_ARENA + duo);
		// Bukkit gives an offline player the UUID made from "OfflinePlayer:" plus the name, so
		// this file matches Alex when he logs in.
		UUID alex = UUID.nameUUIDFromBytes("OfflinePlayer:Alex".getBytes(StandardCharsets.UTF_8));
		write(new File(data, "players/" + alex + ".yml"), "Kills: 7\n");
	}

	@Test
	void thePlayItemLeadsThroughTheMapSelectorIntoAnArena() throws Exception {
		plugin.getConfig().set("Selector.Use Old", false);
		Player bob = join("Bob", "bedwars.player");
		use(bob, 0);
		assertEquals("Bed Wars", bob.getOpenInventory().getTitle());
		// Slots 10 and then 14 lead from the Bed Wars menu to the Maps list, whose slot 0 holds
		// demo.
		server.click(bob, 10, ClickType.LEFT);
		server.click(bob, 14, ClickType.LEFT);
		Inventory maps = bob.getOpenInventory().getTopInventory();
		assertEquals("Maps", maps.getTitle());
		assertEquals("demo", name(maps, 0));
		server.click(bob, 0, ClickType.LEFT);
		assertSame(plugin.am.getArena("demo"), plugin.playersData.get("Bob").getArena());
		assertFalse(bob.received.contains("message: demo"), "no chat line names the arena");
	}

	@Test
	void thePlayBedJoinsAnArenaOfTheChosenMode() throws Exception {
		Player bob = join("Bob", "bedwars.player");
		chat(bob, "/bw play");
		// The first click on slot 12 turns that slot into the Doubles entry. The second click on
		// it joins duo, the arena with two players a team.
		server.click(bob, 12, ClickType.LEFT);
		assertEquals("BedWars (Doubles)", name(bob.getOpenInventory().getTopInventory(), 12));
		server.click(bob, 12, ClickType.LEFT);
		assertSame(plugin.am.getArena("duo"), plugin.playersData.get("Bob").getArena());
	}

	@Test
	void theTeamSelectorPutsThePlayerOnTheChosenTeam() throws Exception {
		Player ann = join("Ann", "bedwars.player");
		chat(ann, "/bw join duo");
		use(ann, 0);
		assertEquals("Team Selector", ann.getOpenInventory().getTitle());
		server.click(ann, 10, ClickType.LEFT);
		assertTrue(saw(ann, "You joined the BLUE team"));
		assertEquals(Team.BLUE, plugin.am.getArena("duo").teams.get(ann));
		// With three players a team takes two: a third is refused.
		for (String name : new String[] { "Ben", "Cid" })
			chat(join(name, "bedwars.player"), "/bw join duo");
		for (String name : new String[] { "Ben", "Cid" }) {
			use(server.getPlayer(name), 0);
			// Ben takes the second BLUE place, so Cid, who comes last, finds the team full.
			server.click(server.getPlayer(name), 10, ClickType.LEFT);
		}
		assertTrue(saw(server.getPlayer("Cid"), "There is no free space in that team!"));
		assertEquals(2, plugin.am.getArena("duo").getTeamPlayers(Team.BLUE));
	}

	@Test
	void theTeamSelectorHoldsAPlainBedInPlace() throws Exception {
		Player ann = join("Ann", "bedwars.player");
		chat(ann, "/bw join duo");
		ann.getInventory().setItem(20, new ItemStack(Material.BED));
		use(ann, 0);
		// Raw slot 27 + 11 is the player's slot 20 while the selector has 27 slots, because the
		// player's main slots 9 to 35 follow the top ones. The bed clicked there must stay put.
		server.click(ann, 27 + 11, ClickType.LEFT);
		assertEquals(new ItemStack(Material.BED), ann.getInventory().getItem(20));
	}

	@Test
	void theProfileItemShowsTheAchievementsReached() throws Exception {
		Player alex = join("Alex", "bedwars.player");
		// The stats file is read a few ticks after the login.
		tick(10);
		use(alex, 1);
		assertEquals("Profile", alex.getOpenInventory().getTitle());
		server.click(alex, 28, ClickType.LEFT);
		Inventory achievements = alex.getOpenInventory().getTopInventory();
		assertEquals("Achievements", achievements.getTitle());
		// Seven kills: the 5-kill goal is reached (green clay), the 10-kill one is not (black).
		assertEquals("5 Kills", name(achievements, 20));
		assertEquals(13, achievements.getItem(20).getDurability());
		assertEquals(15, achievements.getItem(21).getDurability());
	}

	/** The player right-clicks the air holding the item in that hotbar slot. */
	private void use(Player p, int slot) {
		p.getInventory().setHeldItemSlot(slot);
		// The block is null because a click in the air has none.
		server.interact(p, Action.RIGHT_CLICK_AIR, null);
	}

	private static String name(Inventory inv, int slot) {
		// Throws a NullPointerException if the slot is empty.
		return ChatColor.stripColor(inv.getItem(slot).getItemMeta().getDisplayName());
	}
}
