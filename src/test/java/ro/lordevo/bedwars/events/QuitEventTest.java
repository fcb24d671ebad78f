package ro.lordevo.bedwars.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;
import ro.lordevo.bedwars.others.Enums.ArenaState;

/** A player who logs out in the middle of a game. */
public class QuitEventTest extends Game {

	@Override
	protected void prepare(File data, World world) throws Exception {
		super.prepare(data, world);
		// Two a team, so the first two who join share the red team.
		write(new File(data, "arena.yml"), DEMO_ARENA.replace("MaxPlayers: 2", "MaxPlayers: 4").replace("Players: 1", "Players: 2"));
	}

	@Test
	void leavesARejoinEntryAndSavesTheStats() throws Exception {
		Player dave = join("Dave", "bedwars.player");
		chat(dave, "/bw join demo");
		start();
		assertEquals(ArenaState.IN_GAME, arena.state);
		assertSame(arena.teams.get(dave), arena.teams.get(bob));
		server.quit(dave);
		tick(2);
		assertSame(arena, plugin.rejoin.get(dave));
		assertTrue(saw(bob, "Dave has quit!"));
		assertEquals(ArenaState.IN_GAME, arena.state);
		assertTrue(new File(plugin.getDataFolder(), "players/" + dave.getUniqueId() + ".yml").isFile());
		// He logs in again as a new Player object and rejoins his team.
		Player again = join("Dave", "bedwars.player");
		chat(again, "/rejoin");
		assertSame(arena.teams.get(bob), arena.teams.get(again));
		assertEquals(24, again.getLocation().getBlockX());
	}
}
