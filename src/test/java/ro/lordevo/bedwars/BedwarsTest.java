package ro.lordevo.bedwars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.jupiter.api.Test;

/** Start-up, arriving in the lobby, and the help and stats commands. */
public class BedwarsTest extends Host {

	@Override
	protected void prepare(File data, World world) throws Exception {
		write(new File(data, "data.yml"), "Kills:\n  Steve: 7\nWins:\n  Steve: 2\n");
	}

	@Test
	void theOldDataFileIsMigratedAndRead() throws Exception {
		Player p = join("Steve", "bedwars.player");
		tick(10);
		chat(p, "/stats");
		assertTrue(saw(p, "Kills: 7"));
		assertTrue(saw(p, "Wins: 2"));
		assertTrue(!new File(plugin.getDataFolder(), "data.yml").exists());
	}

	@Test
	void enableWritesTheDefaultFiles() {
		for (String name : new String[] { "customization.yml", "shop.yml", "upgrade.yml", "kits.yml", "config.yml" })
			assertTrue(new File(plugin.getDataFolder(), name).isFile(), name);
		assertTrue(plugin.isEnabled());
		assertEquals(4, plugin.kits.size());
	}

	@Test
	void shutdownSavesEveryPlayer() throws Exception {
		Player steve = join("Steve");
		Player alex = join("Alex");
		tick(10);
		plugin.playersData.get("Alex").setKills(3);
		server.stop();
		for (Player p : new Player[] { steve, alex })
			assertTrue(new File(plugin.getDataFolder(), "players/" + p.getUniqueId() + ".yml").isFile(), p.getName());
		assertEquals(3, YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "players/" + alex.getUniqueId() + ".yml")).getInt("Kills"));
	}

	@Test
	void aJoiningPlayerGetsTheLobbyScoreboard() throws Exception {
		Player p = join("Steve");
		tick(20);
		assertEquals("Name: Steve", ChatColor.stripColor(line(p.getScoreboard(), 15)).replace(">> ", ""));
		assertEquals("Online: 1", ChatColor.stripColor(line(p.getScoreboard(), 3)).replace(">> ", ""));
	}

	/** The sidebar line with that score. */
	static String line(Scoreboard board, int score) {
		Objective objective = board.getObjective(DisplaySlot.SIDEBAR);
		for (String entry : board.getEntries())
			if (objective.getScore(entry).isScoreSet() && objective.getScore(entry).getScore() == score)
				return entry;
		return null;
	}

	@Test
	void helpAndStatsAnswer() throws Exception {
		Player p = join("Steve", "bedwars.player", "bedwars.party");
		chat(p, "/bw help");
		assertTrue(saw(p, "/bedwars join <arena>"));
		chat(p, "/party help");
		assertTrue(saw(p, "/party invite <player>"));
		chat(p, "/stats");
		assertTrue(saw(p, "Steve's stats"));
	}
}
