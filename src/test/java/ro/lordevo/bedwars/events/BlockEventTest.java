/*
 * Places and breaks blocks as players inside and outside a running game, and breaks the own and
 * the enemy bed. The assertions check the resulting block types, the refusal messages, the arena's
 * bed and coin tallies, the floating text and a BedBreakEvent seen by an extra listener. prepare
 * adds two stone blocks that no player placed: one on the map beside Bob's island and one in the
 * lobby.
 */
package ro.lordevo.bedwars.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;
import ro.lordevo.bedwars.customevents.BedBreakEvent;
import ro.lordevo.bedwars.others.Enums.Team;

/** Building in and around an arena, and breaking beds. */
public class BlockEventTest extends Game {

	/**
	 * The world given to prepare, kept for the block lookups in the tests.
	 */
	private World world;

	@Override
	protected void prepare(File data, World world) throws Exception {
		super.prepare(data, world);
		this.world = world;
		// A block of the map beside Bob's island, and one of the lobby.
		world.getBlockAt(22, 64, 2).setType(Material.STONE);
		// The lobby block, for a player outside any game to try to break.
		world.getBlockAt(5, 63, 5).setType(Material.STONE);
	}

	@Test
	void onlyPlayersInAGameBuildAndTheyBreakOnlyWhatWasPlaced() throws Exception {
		Player steve = join("Steve", "bedwars.player");
		chat(steve, "/bw join demo");
		server.place(steve, Material.WOOL, world.getBlockAt(30, 65, 5));
		// Steve is only waiting in the arena, not in a game, so his block is not placed.
		assertEquals(Material.AIR, world.getBlockAt(30, 65, 5).getType());
		chat(steve, "/bw leave");
		start();
		// Near the island spawn placing is refused, so the block stays air.
		server.place(bob, Material.WOOL, world.getBlockAt(24, 66, 1));
		assertEquals(Material.AIR, world.getBlockAt(24, 66, 1).getType());
		assertTrue(saw(bob, "You can't place block here!"));
		server.place(bob, Material.WOOL, world.getBlockAt(30, 65, 5));
		// Carl may break a block that Bob placed, so the block is gone.
		server.breakBlock(carl, world.getBlockAt(30, 65, 5));
		assertEquals(Material.AIR, world.getBlockAt(30, 65, 5).getType());
		// Map blocks are not breakable, even beside a player's own island.
		server.breakBlock(bob, world.getBlockAt(22, 64, 2));
		assertEquals(Material.STONE, world.getBlockAt(22, 64, 2).getType());
		assertTrue(saw(bob, "You can only break blocks placed by a player!"));
		// Steve, outside any game and without admin permission, cannot break the lobby block.
		server.breakBlock(steve, world.getBlockAt(5, 63, 5));
		assertEquals(Material.STONE, world.getBlockAt(5, 63, 5).getType());
		assertTrue(saw(steve, "You don't have permission!"));
	}

	@Test
	void breakingTheEnemyBedTellsTheArenaAndOtherPlugins() throws Exception {
		List<String> heard = new ArrayList<>();
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void on(BedBreakEvent e) {
				heard.add(e.getPlayer().getName() + " " + e.getTeam() + " " + e.getLocation().getBlockX());
			}
		}, plugin);
		start();
		// Bob is on red, whose bed is at x 20, and the blue bed is at x -20.
		Block own = world.getBlockAt(20, 64, 0), enemy = world.getBlockAt(-20, 64, 0);
		server.breakBlock(bob, own);
		// Breaking one's own bed is refused and the bed stays.
		assertEquals(Material.BED_BLOCK, own.getType());
		assertTrue(saw(bob, "You can't destroy your bed!"));
		server.breakBlock(bob, enemy);
		assertEquals(Material.AIR, enemy.getType());
		assertTrue(saw(carl, "Blue Bed was destroyed by Bob!"));
		assertTrue(saw(carl, "title:  BED DESTROYED! |  Your bed has been destroyed by Bob."));
		assertFalse(arena.bedalive.contains(Team.BLUE));
		assertEquals(1, (int) arena.beddestroyed.get("Bob"));
		// Breaking a bed gives 10 coins and counts one bed toward Bob's total.
		assertEquals(10, (int) arena.coins.get("Bob"));
		// The destruction is also shown on an armour stand's name.
		assertTrue(labels().contains("Bed was destroyed by Bob."), labels().toString());
		// The event carries the breaker, the team whose bed went and the bed's location, here x
		// -20.
		assertEquals("[Bob BLUE -20]", heard.toString());
	}

	/** The names of the armour stands in the world, without colour codes. */
	private List<String> labels() {
		List<String> labels = new ArrayList<>();
		// Only armour stands with a custom name are listed.
		for (Entity e : world.getEntities())
			if (e instanceof ArmorStand && e.getCustomName() != null)
				labels.add(ChatColor.stripColor(e.getCustomName()));
		return labels;
	}
}
