/*
 * Tests team prefixes and who can see whom in a game, the per-world rules for join items, parsing
 * a kit item, and saving and rolling back the map. start() from Game begins a game for Bob and
 * Carl. The per-world settings are changed at run time before each join. The rollback test passes
 * a log of changed blocks and checks the result after two ticks.
 */
package ro.lordevo.bedwars.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;

/** Team prefixes and who sees whom, the per-world settings, kit items, and saving and rolling back the map. */
public class UtilsTest extends Game {

	@Test
	void inAGameTeamsShowInTheTabListAndOnlyTheArenaIsSeen() throws Exception {
		// Steve joins before the game starts and stays outside the arena.
		Player steve = join("Steve");
		start();
		assertEquals("§c§lR §cBob", bob.getPlayerListName());
		assertEquals("§9§lB §9Carl", carl.getPlayerListName());
		// Bob's scoreboard holds Carl in team BLUE.
		assertTrue(bob.getScoreboard().getTeam("BLUE").hasEntry("Carl"));
		assertTrue(bob.canSee(carl));
		assertFalse(bob.canSee(steve));
		assertFalse(steve.canSee(bob));
		// Leaving restores Carl's plain name, shows him to Steve, and hides Bob from him.
		chat(carl, "/bw leave");
		assertEquals("Carl", carl.getPlayerListName());
		assertTrue(steve.canSee(carl));
		assertFalse(carl.canSee(bob));
	}

	@Test
	void joinItemsComeOnlyWherePerWorldAllowsThem() throws Exception {
		plugin.getConfig().set("Per World.Whitelist.Enable", true);
		plugin.getConfig().set("Per World.Whitelist.Worlds", Arrays.asList("world"));
		// The whitelist names this world, so the Play item is in slot 0.
		assertEquals("Play", ChatColor.stripColor(join("Alex").getInventory().getItem(0).getItemMeta().getDisplayName()));
		plugin.getConfig().set("Per World.Whitelist.Worlds", Arrays.asList("lobby"));
		// Only lobby is whitelisted, so Steve gets nothing.
		assertNull(join("Steve").getInventory().getItem(0));
		plugin.getConfig().set("Per World.Whitelist.Enable", false);
		plugin.getConfig().set("Per World.Blacklist.Enable", true);
		plugin.getConfig().set("Per World.Blacklist.Worlds", Arrays.asList("world"));
		// The blacklist names this world, so Tom gets nothing either.
		assertNull(join("Tom").getInventory().getItem(0));
	}

	@Test
	void aKitItemKeepsADataValueAbove127() {
		// 8194 is above 127, so the data value must not be read as a byte.
		assertEquals(8194, plugin.u.ItemFromString1("POTION,8194,NONE,1,NONE").getDurability());
	}

	@Test
	void theMapIsSavedOverManyTicksAndAStopBeforeThenKeepsIt() throws Exception {
		World world = server.getWorlds().get(0);
		// One tick is not enough to write maps/demo.yml; the stop must then leave the bed as it
		// was.
		tick(1);
		assertFalse(new File(plugin.getDataFolder(), "maps/demo.yml").exists());
		server.stop();
		assertEquals(Material.BED_BLOCK, world.getBlockAt(20, 64, 0).getType());
	}

	@Test
	void aRollbackChangesTheMapOnTheServerThread() throws Exception {
		World world = server.getWorlds().get(0);
		world.getBlockAt(30, 65, 5).setType(Material.WOOL);
		// A one-element array lets the anonymous class record the thread.
		Thread[] removedBy = new Thread[1];
		// The stand overrides remove() to record which thread calls it.
		new ArmorStand(new Location(world, 30, 66, 5)) {
			@Override
			public EntityType getType() {
				return EntityType.ARMOR_STAND;
			}

			@Override
			public void remove() {
				removedBy[0] = Thread.currentThread();
				super.remove();
			}
		};
		HashMap<String, String> log = new HashMap<>();
		// One log entry, keyed "x:y:z", for the bed block.
		log.put("20:64:0", "26:0");
		plugin.u.rollback("demo", new Location(world, 0, 70, 0), log);
		// Wool missing from the log becomes air, the logged bed comes back, and the stand is
		// removed on the thread that runs the ticks.
		tick(2);
		assertEquals(Material.AIR, world.getBlockAt(30, 65, 5).getType());
		assertEquals(Material.BED_BLOCK, world.getBlockAt(20, 64, 0).getType());
		assertEquals(Thread.currentThread(), removedBy[0]);
	}
}
