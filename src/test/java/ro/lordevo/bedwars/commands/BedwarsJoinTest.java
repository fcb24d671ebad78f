/*
 * Drives players through /bw join, randomjoin, leave, rejoin, find, list and top, and checks their
 * location, inventory, arena membership and the arena's state and countdown. prepare writes two
 * solo arenas, demo and spare, each allowing three players, plus a stats file holding seven kills
 * for an offline Alex. Tests share the base class's helpers: join creates a player with
 * permissions, chat sends a line or command, tick advances the server, and start brings up a
 * running demo game with Bob and Carl. The private refused helper checks a failed join leaves the
 * player with no arena.
 */
package ro.lordevo.bedwars.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;
import ro.lordevo.bedwars.others.Enums.ArenaState;

/** Joining, leaving and rejoining an arena, finding players, the arena list and the leaderboard. */
public class BedwarsJoinTest extends Game {

	@Override
	protected void prepare(File data, World world) throws Exception {
		super.prepare(data, world);
		// Room for three: three players make a team of two, and a game that ends has room left.
		// "spare", a second solo arena, comes after demo in the arena map.
		String demo = DEMO_ARENA.replace("MaxPlayers: 2", "MaxPlayers: 3");
		// The second copy drops its leading "Arena:" header and is renamed, so both arenas sit
		// under one Arena key, demo first and spare second.
		write(new File(data, "arena.yml"), demo + demo.substring("Arena:\n".length()).replace("  demo:", "  spare:"));
		// A name-based UUID of "OfflinePlayer:" plus the name is how Bukkit derives offline-mode
		// player ids, so this file belongs to the player who joins as Alex.
		UUID alex = UUID.nameUUIDFromBytes("OfflinePlayer:Alex".getBytes(StandardCharsets.UTF_8));
		write(new File(data, "players/" + alex + ".yml"), "Kills: 7\n");
	}

	@Test
	void joiningTakesThePlayerToTheWaitingAreaUntilTheArenaIsFull() throws Exception {
		// A long waiting time makes the cut to 10 below visible.
		plugin.getConfig().set("Arena.Waiting Time", 30);
		Player bob = join("Bob", "bedwars.player");
		chat(bob, "/bw join nowhere");
		assertTrue(saw(bob, "Arena does not exist."));
		chat(bob, "/bw join demo");
		// Joining moves the player to the arena's waiting area at height 70.
		assertEquals(70, bob.getLocation().getBlockY());
		assertTrue(saw(bob, "Bob has joined! (1/3)"));
		chat(join("Carl", "bedwars.player"), "/bw join demo");
		chat(join("Dave", "bedwars.player"), "/bw join demo");
		// With three of three joined, the countdown drops from 30 to 10.
		assertEquals(10, plugin.am.getArena("demo").counter, "a full arena cuts the countdown");
		refused("Eve", "Arena is full.");
	}

	@Test
	void aFurtherJoinLeavesTheCountdownRunning() throws Exception {
		// The admin's /bw start sets the countdown running after only Bob has joined.
		arena = plugin.am.getArena("demo");
		chat(join("Bob", "bedwars.player"), "/bw join demo");
		chat(join("Admin", "bedwars.admin"), "/bw start demo");
		Player carl = join("Carl", "bedwars.player");
		tick(20);
		int left = arena.counter;
		carl.chat("/bw join demo");
		// A join after the countdown has begun leaves the remaining time as it was.
		assertEquals(left, arena.counter);
	}

	@Test
	void aPartyTooBigForTheArenaFillsItAndTheRestKeepTheirItems() throws Exception {
		arena = plugin.am.getArena("demo");
		Player ann = join("Ann", "bedwars.party", "bedwars.player");
		Player eve = null;
		// Each of the four accepts Ann's invite, so the party holds five and eve ends up as the
		// last member, Eve.
		for (String name : new String[] { "Ben", "Cid", "Dan", "Eve" }) {
			eve = join(name, "bedwars.party");
			chat(ann, "/party invite " + name);
			chat(eve, "/party accept Ann");
		}
		eve.getInventory().addItem(new ItemStack(Material.DIAMOND));
		// The leader joins for the whole party: three fit, and the rest stay out with their
		// inventories untouched.
		chat(ann, "/bw join demo");
		assertTrue(saw(eve, "Arena is full."));
		assertTrue(eve.getInventory().contains(Material.DIAMOND));
		assertEquals(3, arena.players.size());
		// Three joined at once, past the minimum of two: the countdown starts all the same.
		tick(40);
		// Two seconds later the arena is counting down even though nobody joined one at a time.
		assertEquals(ArenaState.STARTING, arena.state);
	}

	@Test
	void aGameThatIsEndingTurnsJoinersAway() throws Exception {
		start();
		// With only Bob and Carl playing, Carl leaving ends the game, and a game in END state
		// refuses new players.
		chat(carl, "/bw leave");
		assertEquals(ArenaState.END, arena.state);
		refused("Dave", "Game already started.");
	}

	/** A newcomer who tries to join is told why and stays in the lobby. */
	private void refused(String name, String why) throws InterruptedException {
		// The newcomer has only the player permission, so the refusal comes from the arena's state
		// or size and not from permissions.
		Player p = join(name, "bedwars.player");
		chat(p, "/bw join demo");
		assertTrue(saw(p, why));
		assertNull(plugin.playersData.get(name).getArena());
	}

	@Test
	void randomJoinPicksAnArenaOfTheMode() throws Exception {
		Player bob = join("Bob", "bedwars.player");
		// No arena is of the doubles mode, so the player is left without an arena.
		chat(bob, "/bw randomjoin doubles");
		assertNull(plugin.playersData.get("Bob").getArena());
		chat(bob, "/bw randomjoin solo");
		assertSame(plugin.am.getArena("demo"), plugin.playersData.get("Bob").getArena());
		for (String name : new String[] { "Carl", "Dave" })
			chat(join(name, "bedwars.player"), "/bw join demo");
		Player eve = join("Eve", "bedwars.player");
		chat(eve, "/bw randomjoin solo");
		assertSame(plugin.am.getArena("spare"), plugin.playersData.get("Eve").getArena());
	}

	@Test
	void leavingAWaitingArenaStopsTheCountdownAndGivesTheLobbyBack() throws Exception {
		arena = plugin.am.getArena("demo");
		Player bob = join("Bob", "bedwars.player");
		Player carl = join("Carl", "bedwars.player");
		chat(bob, "/bw join demo");
		chat(carl, "/bw join demo");
		// Two players reach the minimum of two, so the countdown starts at once.
		assertEquals(ArenaState.STARTING, arena.state);
		chat(carl, "/bw leave");
		assertTrue(saw(bob, "Carl has quit!"));
		// Carl leaving drops the arena below its minimum, so the countdown stops and the arena
		// returns to waiting.
		assertEquals(ArenaState.IN_WAITING, arena.state);
		assertEquals(64, carl.getLocation().getBlockY());
		// Leaving gives back the lobby items, with the Play item in slot 0.
		assertEquals("Play", ChatColor.stripColor(carl.getInventory().getItem(0).getItemMeta().getDisplayName()));
		chat(carl, "/bw leave");
		assertTrue(saw(carl, "You're not in any arena."));
	}

	@Test
	void joiningTheSameArenaAgainKeepsWhatLeavingGivesBack() throws Exception {
		Player bob = join("Bob", "bedwars.player");
		bob.getInventory().setItem(5, new ItemStack(Material.DIAMOND));
		chat(bob, "/bw join demo");
		// The second join of the same arena must not save the player's inventory again, or the
		// diamond in slot 5 would be lost on leave.
		chat(bob, "/bw join demo");
		chat(bob, "/bw leave");
		assertTrue(bob.getInventory().contains(Material.DIAMOND));
	}

	@Test
	void aPlayerWhoLeftARunningGameRejoinsTheTeam() throws Exception {
		Player dave = join("Dave", "bedwars.player");
		chat(dave, "/bw join demo");
		start();
		// Three on two islands: Dave, who joined first, shares the red team with Bob.
		assertSame(arena.teams.get(bob), arena.teams.get(dave));
		chat(dave, "/bw leave");
		assertEquals(64, dave.getLocation().getBlockY());
		// /rejoin puts Dave back in the running game, on his old team and at its island, with the
		// lobby items cleared.
		chat(dave, "/rejoin");
		assertTrue(saw(bob, "Dave reconnected!"));
		assertSame(arena.teams.get(bob), arena.teams.get(dave));
		// An X of 24 is where the red team spawns in the demo map.
		assertEquals(24, dave.getLocation().getBlockX());
		assertNull(dave.getInventory().getItem(0), "the lobby items are gone");
		assertSame(arena, plugin.playersData.get("Dave").getArena());
	}

	@Test
	void findAndListTellWhereEveryoneIs() throws Exception {
		chat(join("Bob", "bedwars.player"), "/bw join demo");
		Player steve = join("Steve", "bedwars.player");
		chat(steve, "/bw find Bob");
		assertTrue(saw(steve, "Bob is on demo."));
		chat(steve, "/bw find Steve");
		assertTrue(saw(steve, "Steve is on Lobby."));
		chat(steve, "/bw list");
		// The list shows a count of two, matching demo and spare.
		assertTrue(saw(steve, "Arena: (2)"));
	}

	@Test
	void topListsTheMostKills() throws Exception {
		Player alex = join("Alex", "bedwars.player");
		// the scan hands the top to the main thread, which stores it on the next tick
		tick(1);
		chat(alex, "/bw top");
		assertTrue(saw(alex, "1) Alex: 7"));
	}
}
