/*
 * Tests the arena's game flow on Game's demo arena with its 3-second countdown, plus "trio", a
 * copy of it with a third island and room for five. They cover the state events sent to other
 * plugins, a party warp, placing a party larger than a team, team handout across three islands,
 * rejoining after one's team is gone, and the map reset after the first game.
 */
package ro.lordevo.bedwars.arena;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;
import ro.lordevo.bedwars.customevents.ArenaStatusUpdateEvent;
import ro.lordevo.bedwars.others.Enums.ArenaState;
import ro.lordevo.bedwars.others.Party;

public class ArenaTest extends Game {

	@Override
	protected void prepare(File data, World world) throws Exception {
		// super writes the demo arena, its beds and config.yml; arena.yml is then rewritten with
		// both arenas.
		super.prepare(data, world);
		// "trio": the demo arena with a third island (spawn, shops and drop at 0 65 40, bed at
		// 0 64 36) and room for five.
		String trio = DEMO_ARENA.substring("Arena:\n".length()).replace("  demo:", "  trio:")
				.replace("0.0']", "0.0', 'world,0.0,65.0,40.0,0.0,0.0']").replace("Islands: 2", "Islands: 3")
				.replace("MaxPlayers: 2", "MaxPlayers: 5");
		// The "Arena:" header is cut from the copy, so trio becomes a second key under demo's
		// header.
		write(new File(data, "arena.yml"), DEMO_ARENA + trio);
		world.getBlockAt(0, 64, 36).setType(Material.BED_BLOCK);
	}

	@Test
	void otherPluginsHearOfStateChanges() throws Exception {
		List<String> heard = new ArrayList<>();
		// The listener is registered before start, so it hears every change from the first join
		// onwards.
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void on(ArenaStatusUpdateEvent e) {
				heard.add(e.getBefore().name() + ">" + e.getAfter().name());
			}
		}, plugin);
		start();
		// Each change is recorded as before>after, using the state names.
		assertTrue(heard.contains("IN_WAITING>STARTING"), heard.toString());
		assertTrue(heard.contains("PREPARE>IN_GAME"), heard.toString());
	}

	@Test
	void aPartyWarpPullsTheMembersIntoTheLeadersArena() throws Exception {
		Player ann = join("Ann", "bedwars.party", "bedwars.player");
		Player ben = join("Ben", "bedwars.party");
		chat(ann, "/bw join demo");
		chat(ann, "/party invite Ben");
		chat(ben, "/party accept Ann");
		chat(ann, "/party warp");
		// Ben holds only bedwars.party, yet the warp puts him in Ann's arena.
		assertTrue(plugin.am.getArena("demo").players.contains(ben));
	}

	@Test
	void aPartyOfThreeOnTeamsOfTwoIsPlacedWhenNoTeamIsEmpty() throws Exception {
		start();
		// With teams of two, the three-member party fits in no team; the timeout makes the test
		// fail instead of hang if giveTeam keeps searching.
		arena.playersize = 2;
		Player ann = join("Ann");
		Party party = new Party(ann, join("Ben"), plugin);
		party.addMember(join("Cid"));
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> arena.giveTeam(ann, party));
	}

	/** The players join "trio" in this order, and its game begins. */
	private List<Player> playTrio(String... names) throws InterruptedException {
		List<Player> joined = new ArrayList<>();
		for (String name : names) {
			joined.add(join(name, "bedwars.player"));
			chat(joined.get(joined.size() - 1), "/bw join trio");
		}
		// 100 ticks are 5 seconds at 20 ticks a second, past the 3-second countdown.
		tick(100);
		return joined;
	}

	@Test
	void fourPlayersOnThreeIslandsAllGetATeam() throws Exception {
		playTrio("Ann", "Ben", "Cid", "Dan");
		assertEquals(ArenaState.IN_GAME, plugin.am.getArena("trio").state);
		assertEquals(4, plugin.am.getArena("trio").teams.size());
	}

	@Test
	void whoRejoinsAfterTheTeamIsGoneWatchesAndCanLeave() throws Exception {
		Arena trio = plugin.am.getArena("trio");
		List<Player> five = playTrio("Ann", "Ben", "Cid", "Dan", "Eve");
		Player ann = five.get(0);
		// Ann and Ben are the red team; both leave, and the other two teams play on.
		chat(ann, "/bw leave");
		chat(five.get(1), "/bw leave");
		// The game goes on because two teams are still playing.
		assertEquals(ArenaState.IN_GAME, trio.state);
		chat(ann, "/rejoin");
		assertTrue(trio.players.contains(ann));
		// Ann comes back as a spectator, in adventure mode.
		assertEquals(GameMode.ADVENTURE, ann.getGameMode());
		chat(ann, "/bw leave");
		// Leaving puts her back in survival.
		assertEquals(GameMode.SURVIVAL, ann.getGameMode());
	}

	@Test
	void theFirstResetOfANewArenaPutsTheMapBack() throws Exception {
		start();
		// The map's snapshot, begun when the arena was built, is written by now.
		tick(230);
		chat(carl, "/bw leave");
		// Seven seconds after Carl leaves, Bob's win ends the round and the reset returns the
		// arena to waiting.
		tick(20 * 7);
		assertEquals(ArenaState.IN_WAITING, arena.state);
		// The demo bed that demoArena placed at 20 64 0 is there again after the reset.
		assertEquals(Material.BED_BLOCK, bob.getWorld().getBlockAt(20, 64, 0).getType());
	}
}
