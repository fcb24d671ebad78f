/*
 * Tests the sidebar that a running game shows and the %bedwars_*% placeholders read through
 * PlaceholderAPI. start() from Game begins a game for Bob and Carl. sidebar() rebuilds the visible
 * lines from the scores, top line first.
 */
package ro.lordevo.bedwars.others;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.jupiter.api.Test;

import me.clip.placeholderapi.PlaceholderAPI;
import ro.lordevo.bedwars.Game;

/** The sidebar during a game, and the %bedwars_*% placeholders other plug-ins read. */
public class ScoreboardTest extends Game {

	@Test
	void theGameSidebarShowsTheTeamsAndCountsKillsUnderAnAnimatedTitle() throws Exception {
		start();
		tick(20);
		assertTrue(sidebar(bob).contains("R Red: ✔ (You)"));
		assertTrue(sidebar(bob).contains("B Blue: ✔"));
		assertTrue(sidebar(bob).contains("Kills: 0"));
		// Twenty damage from Bob kills Carl; twenty ticks let the sidebar refresh.
		server.damage(carl, 20, bob, DamageCause.ENTITY_ATTACK);
		tick(20);
		assertTrue(sidebar(bob).contains("Kills: 1"));

		// The frames come from the messages file with & codes translated, so they compare equal to
		// the display names.
		List<String> frames = new ArrayList<String>();
		for (String frame : plugin.getMessage().getStringList("Title.Scoreboard.Title"))
			frames.add(ChatColor.translateAlternateColorCodes('&', frame));
		String title = bob.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getDisplayName();
		// Three ticks move the title one frame on, wrapping at the end: with 4 frames, index 3 is
		// followed by index 0.
		tick(3);
		String next = bob.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getDisplayName();
		assertTrue(frames.contains(title), title);
		assertEquals(frames.get((frames.indexOf(title) + 1) % frames.size()), next);
	}

	/** The sidebar lines from the top, without colours. */
	private static List<String> sidebar(Player p) {
		Scoreboard board = p.getScoreboard();
		Objective objective = board.getObjective(DisplaySlot.SIDEBAR);
		List<String> lines = new ArrayList<String>();
		// Takes scores 15 down to 1; entries scored 0 or above 15 are left out.
		for (int score = 15; score > 0; score--)
			for (String entry : board.getEntries())
				if (objective.getScore(entry).isScoreSet() && objective.getScore(entry).getScore() == score)
					lines.add(ChatColor.stripColor(entry));
		return lines;
	}

	@Test
	void otherPluginsReadThePlaceholders() throws Exception {
		start();
		plugin.playersData.get("Bob").setCoins(7);
		server.damage(carl, 20, bob, DamageCause.ENTITY_ATTACK);
		// Coins 7 and one kill; an unknown bedwars placeholder and another plug-in's token stay as
		// they are.
		assertEquals("Bob 7 1 demo Solo In Game %bedwars_nothing% %other_token%", PlaceholderAPI.setPlaceholders(bob,
				"%bedwars_player% %bedwars_coins% %bedwars_arena_kills% %bedwars_arena% %bedwars_arena_mode% %bedwars_arena_state% %bedwars_nothing% %other_token%"));
	}
}
