/*
 * Drives the arena creator menus as an admin, by teleporting to each spot and clicking menu slots.
 * It then checks the result: arena demo with two teams, two beds and two bases; its waiting spot
 * and two Shop2 entries in arena.yml; and the bed's block in maps/demo.yml. prepare places the
 * beds at 20 64 0 and -20 64 0 before the server starts.
 */
package ro.lordevo.bedwars.others;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Host;
import ro.lordevo.bedwars.arena.Arena;

/** An admin builds the two-team arena of the README with the creator GUI. */
public class ArenaCreatorTest extends Host {

	@Override
	protected void prepare(File data, World world) {
		world.getBlockAt(20, 64, 0).setType(Material.BED_BLOCK);
		world.getBlockAt(-20, 64, 0).setType(Material.BED_BLOCK);
	}

	@Test
	void theWizardWritesAndBuildsTheArena() throws Exception {
		Player admin = join("Admin", "bedwars.admin");
		chat(admin, "/bw create demo");
		click(admin, 2, ClickType.RIGHT, 2, ClickType.RIGHT, 3, ClickType.RIGHT, 4, ClickType.RIGHT, 4, ClickType.RIGHT);
		// The waiting spot is the admin's position at 0 70 0, which is saved as
		// world,0.0,70.0,0.0,0.0,0.0.
		at(admin, 0, 70, 0, 6);
		admin.getInventory().setHeldItemSlot(4);
		// Sub-menu, then the red (9) or blue (10) wool, each at its spot.
		int[][] points = { { 19, 24, 0 }, { 23, 26, 0 }, { 21, 24, 4 }, { 30, 24, -4 } };
		for (int[] point : points) {
			for (int team = 0; team < 2; team++) {
				at(admin, team == 0 ? point[1] : -point[1], 65, point[2], -1);
				server.interact(admin, Action.RIGHT_CLICK_AIR, null);
				click(admin, point[0], ClickType.LEFT, 9 + team, ClickType.LEFT);
			}
		}
		server.interact(admin, Action.RIGHT_CLICK_AIR, null);
		at(admin, 0, 65, 20, 25);
		server.interact(admin, Action.RIGHT_CLICK_AIR, null);
		at(admin, 0, 65, -20, 34);
		server.interact(admin, Action.RIGHT_CLICK_AIR, null);
		click(admin, 49, ClickType.RIGHT, 29, ClickType.LEFT);
		assertTrue(saw(admin, "You successfully created"));

		Arena arena = plugin.am.getArena("demo");
		assertNotNull(arena);
		assertEquals(2, arena.getTeams().size());
		assertEquals(2, arena.beds.size());
		assertEquals(2, arena.base.size());
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "arena.yml"));
		assertEquals("world,0.0,70.0,0.0,0.0,0.0", yml.getString("Arena.demo.Location.Waiting"));
		assertEquals(2, yml.getStringList("Arena.demo.Location.Shop2").size());
		// The map file is read only after 220 ticks, and it must hold the red bed's block at 20 64
		// 0.
		tick(220);
		assertTrue(YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "maps/demo.yml"))
				.getStringList("Blocks").contains("20:64:0,26:0"));
	}

	/** Teleports, then clicks slot in the open menu (none when slot is -1). */
	private void at(Player p, int x, int y, int z, int slot) {
		p.teleport(new Location(p.getWorld(), x, y, z));
		// A slot below 0 means teleport only.
		if (slot >= 0)
			server.click(p, slot, ClickType.LEFT);
	}

	private void click(Player p, Object... slotsAndClicks) {
		// Entries are read in pairs, an Integer slot then a ClickType. An odd count runs past the
		// end, and wrong types throw ClassCastException.
		for (int i = 0; i < slotsAndClicks.length; i += 2)
			server.click(p, (Integer) slotsAndClicks[i], (ClickType) slotsAndClicks[i + 1]);
	}
}
