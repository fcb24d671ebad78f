/*
 * A listener registered under another plugin records each arena join and quit event as one text
 * line. The test checks the events' order and whether the player is already in, or already out of,
 * the arena's player list when each event fires.
 */
package ro.lordevo.bedwars.customevents;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;

/** Another plug-in hears players join and leave an arena. */
public class ArenaEventsTest extends Game {

	/**
	 * Lines written by the Watcher, in the order the events arrive.
	 */
	private final List<String> heard = new ArrayList<String>();

	/** What another plug-in registers: each event with its player, arena and whether the player is listed in it. */
	public class Watcher implements Listener {

		@EventHandler
		public void onJoin(PlayerJoinArenaEvent event) {
			// The last word shows whether the arena already lists the player when the join event
			// is fired.
			heard.add("join " + event.getPlayer().getName() + " " + event.getArena().name + " " + event.getArena().players.contains(event.getPlayer()));
		}

		@EventHandler
		public void onQuit(PlayerQuitArenaEvent event) {
			heard.add("quit " + event.getPlayer().getName() + " " + event.getArena().name + " " + event.getArena().players.contains(event.getPlayer()));
		}
	}

	@Test
	void joiningLeavingAndLoggingOutAreAnnounced() throws Exception {
		// The listener is registered under the Vault plugin, as another plugin would register its
		// own.
		server.getPluginManager().registerEvents(new Watcher(), server.getPluginManager().getPlugin("Vault"));
		Player steve = join("Steve", "bedwars.player");
		chat(steve, "/bw join demo");
		chat(steve, "/bw leave");
		chat(steve, "/bw join demo");
		server.quit(steve);
		// Joins fire after the player is added and quits after removal, and logging out while in
		// an arena counts as a quit.
		assertEquals(Arrays.asList("join Steve demo true", "quit Steve demo false", "join Steve demo true", "quit Steve demo false"), heard);
	}
}
