/*
 * Each test gets a fresh server, and prepare chooses the seeded data.yml by the name of the
 * running test method. One test gets a file without Kills, one gets Alex's per-player file path
 * blocked by a folder, and all the others get Kills and Wins for Steve and Alex. The tests then
 * check that data.yml is moved into per-player files, that the default files and kits appear on
 * enable, that stop saves players, and what the lobby scoreboard, help and stats show.
 */
package ro.lordevo.bedwars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;

/** Start-up, arriving in the lobby, and the help and stats commands. */
public class BedwarsTest extends Host {

	private final String test;

	BedwarsTest(TestInfo info) {
		test = info.getTestMethod().get().getName();
	}

	@Override
	protected void prepare(File data, World world) throws Exception {
		// The early return leaves out the Kills section, which every other test seeds.
		if (test.equals("anOldDataFileWithoutKillsStillEnables")) {
			write(new File(data, "data.yml"), "Wins:\n  Steve: 2\n");
			return;
		}
		write(new File(data, "data.yml"), "Kills:\n  Steve: 7\n  Alex: 4\nWins:\n  Steve: 2\n");
		// A folder where Alex's file should go: his file cannot be written.
		if (test.equals("aPlayerWhoseFileCannotBeWrittenStaysInTheOldDataFile"))
			new File(data, "players/" + Bukkit.getOfflinePlayer("Alex").getUniqueId() + ".yml").mkdirs();
	}

	@Test
	void theOldDataFileIsMigratedAndRead() throws Exception {
		Player p = join("Steve", "bedwars.player");
		tick(10);
		chat(p, "/stats");
		// Both values come from data.yml, after the ten ticks in which Steve's data is loaded.
		assertTrue(saw(p, "Kills: 7"));
		assertTrue(saw(p, "Wins: 2"));
		// data.yml holds no kits for Steve: he has the default kit.
		assertEquals("Default", plugin.playersData.get("Steve").getKits());
		// The old file is gone once every player in it has been moved out.
		assertTrue(!new File(plugin.getDataFolder(), "data.yml").exists());
	}

	@Test
	void anOldDataFileWithoutKillsStillEnables() throws Exception {
		assertTrue(plugin.isEnabled());
		Player p = join("Steve", "bedwars.player");
		chat(p, "/stats");
		assertTrue(saw(p, "Steve's stats"));
	}

	@Test
	void aPlayerWhoseFileCannotBeWrittenStaysInTheOldDataFile() throws Exception {
		// Steve's entry has left Kills, and only Alex's remains, because his file could not be
		// written.
		YamlConfiguration old = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "data.yml"));
		assertEquals("[Alex]", old.getConfigurationSection("Kills").getKeys(false).toString());
		assertEquals(4, old.getInt("Kills.Alex"));
		assertFalse(new File(plugin.getDataFolder(), "players/dont-delete.yml").exists());
		Player p = join("Steve", "bedwars.player");
		tick(10);
		chat(p, "/stats");
		assertTrue(saw(p, "Kills: 7"));
	}

	@Test
	void enableWritesTheDefaultFiles() {
		for (String name : new String[] { "customization.yml", "shop.yml", "upgrade.yml", "kits.yml", "config.yml" })
			assertTrue(new File(plugin.getDataFolder(), name).isFile(), name);
		assertTrue(plugin.isEnabled());
		// The default kits.yml gives four kits.
		assertEquals(4, plugin.kits.size());
	}

	@Test
	void shutdownSavesEveryPlayer() throws Exception {
		Player steve = join("Steve");
		Player alex = join("Alex");
		tick(10);
		// Kills is changed after loading, so the 3 read back below can only come from what stop
		// saved from memory.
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
		// Score 15 is the top sidebar line; colours and the ">> " prefix are stripped before
		// comparing.
		assertEquals("Name: Steve", ChatColor.stripColor(line(p.getScoreboard(), 15)).replace(">> ", ""));
		assertEquals("Online: 1", ChatColor.stripColor(line(p.getScoreboard(), 3)).replace(">> ", ""));
	}

	/** The sidebar line with that score. */
	static String line(Scoreboard board, int score) {
		// The entries are the line texts, so this returns the first entry whose sidebar score
		// equals score, or null when none has it.
		Objective objective = board.getObjective(DisplaySlot.SIDEBAR);
		for (String entry : board.getEntries())
			if (objective.getScore(entry).isScoreSet() && objective.getScore(entry).getScore() == score)
				return entry;
		return null;
	}

	@Test
	void helpAndStatsAnswer() throws Exception {
		// /bw needs bedwars.player and /party needs bedwars.party, so Steve gets both.
		Player p = join("Steve", "bedwars.player", "bedwars.party");
		chat(p, "/bw help");
		assertTrue(saw(p, "/bedwars join <arena>"));
		chat(p, "/party help");
		assertTrue(saw(p, "/party invite <player>"));
		chat(p, "/stats");
		assertTrue(saw(p, "Steve's stats"));
	}
}
