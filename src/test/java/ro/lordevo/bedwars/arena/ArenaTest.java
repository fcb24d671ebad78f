package ro.lordevo.bedwars.arena;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;
import ro.lordevo.bedwars.customevents.ArenaStatusUpdateEvent;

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
}
