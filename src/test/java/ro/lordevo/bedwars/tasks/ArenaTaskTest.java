/*
 * Tests what ArenaTask does each second: a stage of the timeline, the end of a game, and running a
 * lobby reward.
 */
package ro.lordevo.bedwars.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;
import ro.lordevo.bedwars.others.Enums.Upgrade;

/** The game timeline, the end of a game and the lobby rewards, as ArenaTask runs them each second. */
public class ArenaTaskTest extends Game {

	@Test
	void theBedDestructionStageTellsEveryoneAllBedsAreGone() throws Exception {
		start();
		// Jumps to the bed destruction stage with one second left, so the next 20 ticks run it.
		arena.upgrade = Upgrade.BED_DESTRUCTION;
		arena.counter = 1;
		tick(20);
		assertTrue(saw(bob, "All beds have been destroyed!"));
		assertTrue(arena.bedalive.isEmpty());
	}

	@Test
	void theWinnersSeeTheVictoryTitle() throws Exception {
		start();
		chat(carl, "/bw leave");
		// Carl leaves, Bob remains; 100 ticks give the end time to run.
		assertTrue(!arena.players.contains(carl));
		tick(100);
		assertTrue(saw(bob, "title: VICTORY!"));
		assertTrue(!saw(carl, "title: VICTORY!"));
	}

	@Test
	void aLobbyRewardRunsOnce() throws Exception {
		Player steve = join("Steve");
		tick(10);
		// Added after the data loads; exactly 1 coin after 80 ticks shows it ran only once.
		plugin.playersData.get("Steve").addLobbyRewardCmd("sm add <PLAYER> 1 coins");
		tick(80);
		assertEquals(1, plugin.playersData.get("Steve").getCoins());
		assertTrue(steve.isOnline());
	}
}
