package ro.lordevo.bedwars.arena;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;
import ro.lordevo.bedwars.customevents.ArenaStatusUpdateEvent;
import ro.lordevo.bedwars.others.Enums.ArenaState;

public class ArenaTest extends Game {

	@Test
	void otherPluginsHearOfStateChanges() throws Exception {
		List<String> heard = new ArrayList<>();
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void on(ArenaStatusUpdateEvent e) {
				heard.add(e.getBefore().name() + ">" + e.getAfter().name());
			}
		}, plugin);
		start();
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
		assertTrue(plugin.am.getArena("demo").players.contains(ben));
	}

	@Test
	void theFirstResetOfANewArenaPutsTheMapBack() throws Exception {
		start();
		// The map's snapshot, begun when the arena was built, is written by now.
		tick(230);
		chat(carl, "/bw leave");
		tick(20 * 7);
		assertEquals(ArenaState.IN_WAITING, arena.state);
		assertEquals(Material.BED_BLOCK, bob.getWorld().getBlockAt(20, 64, 0).getType());
	}
}
