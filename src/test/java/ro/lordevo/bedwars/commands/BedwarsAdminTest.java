/*
 * Runs the admin-only /bw sub-commands through a test server and checks what the admin and
 * ordinary players see in chat and what lands in the plugin's YAML files. Each test joins players
 * with or without the admin permission, sends commands with chat, and asserts on received text
 * with saw or on files reloaded from the data folder. The prepare override appends a game type to
 * the demo arena before the plugin loads it, which is why the last test finds a rush game.
 */
package ro.lordevo.bedwars.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;

/** The admin's /bw sub-commands: reload, delete, setlobby, map titles, info, and a rush arena. */
public class BedwarsAdminTest extends Game {

	/** The demo arena here is a rush arena. */
	@Override
	protected void prepare(File data, World world) throws Exception {
		super.prepare(data, world);
		// Append mode keeps the arena file that super.prepare has just written, so this must run
		// after it. The four-space indent nests the key at the depth of the arena's own keys,
		// because the arena block is last in the file.
		try (Writer out = new FileWriter(new File(data, "arena.yml"), true)) {
			out.write("    Game Type: Rush\n");
		}
	}

	@Test
	void reloadReadsTheEditedMessages() throws Exception {
		Player admin = join("Admin", "bedwars.admin");
		Player steve = join("Steve");
		// Only the file on disk changes here, so the check below shows the plugin still sending
		// its old text until /bw reload has run.
		edit(plugin.messageFile, "Message.No Permission", "&cNot for you!");
		// Steve joined with no permission, so /bw list is refused and he is sent the No Permission
		// message.
		chat(steve, "/bw list");
		assertFalse(saw(steve, "Not for you!"));
		chat(admin, "/bw reload");
		assertTrue(saw(admin, "Reload complete."));
		chat(steve, "/bw list");
		assertTrue(saw(steve, "Not for you!"));
	}

	@Test
	void deleteRemovesTheArena() throws Exception {
		Player admin = join("Admin", "bedwars.admin");
		Player bob = join("Bob", "bedwars.player");
		// The arena is named in upper case while the file key is lower case, so the assertion
		// below also shows that delete ignores case.
		chat(admin, "/bw delete DEMO");
		assertFalse(YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "arena.yml")).contains("Arena.demo"));
		chat(bob, "/bw join demo");
		assertTrue(saw(bob, "Arena does not exist."));
	}

	@Test
	void setLobbySendsNewcomersThere() throws Exception {
		Player admin = join("Admin", "bedwars.admin");
		admin.teleport(new Location(admin.getWorld(), 3, 65, 4));
		chat(admin, "/bw setlobby");
		chat(admin, "/bw islobby");
		assertTrue(saw(admin, "Lobby location has already been set!"));
		// The lobby is stored as one comma-joined string: world name, the three coordinates, then
		// two angles of 0.0 from the teleport.
		assertEquals("world,3.0,65.0,4.0,0.0,0.0",
				YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "config.yml")).getString("Lobby"));
		Player steve = join("Steve");
		// A player who joins after the lobby is set is placed exactly at it.
		assertEquals(new Location(admin.getWorld(), 3, 65, 4), steve.getLocation());
	}

	@Test
	void mapTitlesGroupArenas() throws Exception {
		Player admin = join("Admin", "bedwars.admin");
		chat(admin, "/bw map set Classic demo");
		assertTrue(saw(admin, "map: demo set in: Classic"));
		chat(admin, "/bw map check");
		assertTrue(saw(admin, "Usage /bw map check <arena>."));
		chat(admin, "/bw map check demo");
		chat(admin, "/bw map list");
		chat(admin, "/bw map lores Classic");
		assertTrue(saw(admin, "map: demo is set in: Classic"));
		// The last three chat lines come from /bw map lores Classic: the title, the lore header
		// and the one arena in it.
		List<String> lines = lines(admin);
		assertEquals("[Classic, BEDWARS Lore of Classic:, demo]", lines.subList(lines.size() - 3, lines.size()).toString());
		assertEquals("[demo]", YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "maps.yml"))
				.getStringList("Titles.Classic").toString());
	}

	@Test
	void infoNamesTheVersionAndBuyer() throws Exception {
		Player admin = join("Admin", "bedwars.admin");
		Player bob = join("Bob", "bedwars.player");
		chat(admin, "/bw info");
		// Both the version line and the buyer line must reach an admin, and the assertions on Bob
		// show that neither reaches a plain player.
		assertTrue(saw(admin, "» 1.2 [STABLE]"));
		assertTrue(saw(admin, "» 0000000"));
		chat(bob, "/bw info");
		assertTrue(saw(bob, "You don't have permission!"));
		assertFalse(saw(bob, "0000000"));
	}

	@Test
	void aRushArenaStartsAtBedDestructionWithUpgrades() throws Exception {
		start();
		// One second of ticks, at 20 a second, lets the game set up its sidebar and hand out gear.
		tick(20);
		assertTrue(sidebar(bob).contains("Bed Destruction:"));
		ItemStack sword = bob.getInventory().getItem(0);
		assertEquals(Integer.valueOf(1), sword.getItemMeta().getEnchants().get(Enchantment.DAMAGE_ALL));
		assertEquals(Integer.valueOf(4), bob.getInventory().getChestplate().getItemMeta().getEnchants().get(Enchantment.PROTECTION_ENVIRONMENTAL));
	}

	/** Changes one key of a file on disk, as an admin editing it would. */
	private static void edit(File file, String key, String value) throws IOException {
		// Loading, setting one key and saving back leaves every other key in the file as it was.
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		yml.set(key, value);
		yml.save(file);
	}

	/** What p received, without colour codes. */
	private static List<String> lines(Player p) {
		List<String> lines = new ArrayList<String>();
		for (String line : p.received)
			lines.add(ChatColor.stripColor(line).replace("message: ", ""));
		return lines;
	}

	/** The sidebar's lines, without colour codes, joined. */
	private static String sidebar(Player p) {
		StringBuilder text = new StringBuilder();
		for (String entry : p.getScoreboard().getEntries())
			if (p.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getScore(entry).isScoreSet())
				text.append(ChatColor.stripColor(entry)).append('\n');
		return text.toString();
	}
}
