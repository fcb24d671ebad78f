package ro.lordevo.bedwars.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;

/** Team prefixes and who sees whom, and the per-world settings. */
public class UtilsTest extends Game {

	@Test
	void inAGameTeamsShowInTheTabListAndOnlyTheArenaIsSeen() throws Exception {
		Player steve = join("Steve");
		start();
		assertEquals("§c§lR §cBob", bob.getPlayerListName());
		assertEquals("§9§lB §9Carl", carl.getPlayerListName());
		assertTrue(bob.getScoreboard().getTeam("BLUE").hasEntry("Carl"));
		assertTrue(bob.canSee(carl));
		assertFalse(bob.canSee(steve));
		assertFalse(steve.canSee(bob));
		chat(carl, "/bw leave");
		assertEquals("Carl", carl.getPlayerListName());
		assertTrue(steve.canSee(carl));
		assertFalse(carl.canSee(bob));
	}

	@Test
	void joinItemsComeOnlyWherePerWorldAllowsThem() throws Exception {
		plugin.getConfig().set("Per World.Whitelist.Enable", true);
		plugin.getConfig().set("Per World.Whitelist.Worlds", Arrays.asList("world"));
		assertEquals("Play", ChatColor.stripColor(join("Alex").getInventory().getItem(0).getItemMeta().getDisplayName()));
		plugin.getConfig().set("Per World.Whitelist.Worlds", Arrays.asList("lobby"));
		assertNull(join("Steve").getInventory().getItem(0));
		plugin.getConfig().set("Per World.Whitelist.Enable", false);
		plugin.getConfig().set("Per World.Blacklist.Enable", true);
		plugin.getConfig().set("Per World.Blacklist.Worlds", Arrays.asList("world"));
		assertNull(join("Tom").getInventory().getItem(0));
	}
}
