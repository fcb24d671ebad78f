/*
 * Covers the /hm commands that place the per-player stats hologram and the top-kills hologram, and
 * checks the named entities they leave in the world. The admin's positions are saved to config.yml
 * as comma-joined location strings. /hm update redraws the holograms from current stats, and
 * labels reads every custom-named entity in the first world as "text x,y,z" lines. The entities
 * are then checked to vanish when their viewer quits or the server stops.
 */
package ro.lordevo.bedwars.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Host;

/** An admin places the stats and top-kills holograms and refreshes them. */
public class HologramManagerCommandTest extends Host {

	@Test
	void theHologramsStandWhereTheAdminSetThem() throws Exception {
		Player admin = join("Admin", "bedwars.admin");
		admin.teleport(new Location(admin.getWorld(), 5, 66, 5));
		// The hologram is placed where the admin stands, so he is moved before each /hm set.
		chat(admin, "/hm set stats");
		admin.teleport(new Location(admin.getWorld(), -5, 66, 5));
		chat(admin, "/hm set top");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "config.yml"));
		// Each location is stored as world name, coordinates and two angles of 0.0.
		assertEquals("world,5.0,66.0,5.0,0.0,0.0", config.getString("Hologram.Location.Stats"));
		assertEquals("world,-5.0,66.0,5.0,0.0,0.0", config.getString("Hologram.Location.Top"));
		// Let the first top-kills scan finish and draw the holograms as they stand.
		tick(40);
		// The admin's kills are set to 4 so the redrawn stats hologram shows a known value.
		chat(admin, "/sm set Admin 4 kills");
		chat(admin, "/hm update");
		assertTrue(saw(admin, "Holograms has been successfully updated!"));
		// Updating twice checks that an update replaces the stats hologram rather than adding a
		// second one, which the indexOf and lastIndexOf comparison below proves.
		chat(admin, "/hm update");
		String labels = labels();
		assertTrue(labels.contains("Your Bed Wars Profile 5.0,66.0,5.0"), labels);
		// Lines stack downward, so the second line sits one block below the title, at y 65.0.
		assertTrue(labels.contains("Total Kills: 4 5.0,65.0,5.0"), labels);
		assertTrue(labels.contains("Bed Wars - Top Kills -5.0,66.0,5.0"), labels);
		assertEquals(labels.indexOf("Your Bed Wars Profile"), labels.lastIndexOf("Your Bed Wars Profile"), labels);
		server.quit(admin);
		// Once the only player quits, no named entity is left: neither his stats hologram nor the
		// top list.
		assertEquals("", labels());
	}

	@Test
	void shutdownTakesDownEveryonesHolograms() throws Exception {
		Player admin = join("Admin", "bedwars.admin");
		join("Steve");
		chat(admin, "/hm set stats");
		chat(admin, "/hm update");
		// Splitting on the title with limit -1 keeps the trailing piece, so one minus the piece
		// count is the number of profile holograms: one per player online, two here.
		assertEquals(2, labels().split("Your Bed Wars Profile", -1).length - 1, labels());
		server.stop();
		assertEquals("", labels());
	}

	/** The hologram lines standing in the world, "text x,y,z" a line. */
	private String labels() {
		StringBuilder text = new StringBuilder();
		// Any entity with a custom name counts, so other named entities in the world would show up
		// as well.
		for (Entity e : server.getWorlds().get(0).getEntities())
			if (e.getCustomName() != null)
				text.append(ChatColor.stripColor(e.getCustomName())).append(' ').append(e.getLocation().getX()).append(',')
						.append(e.getLocation().getY()).append(',').append(e.getLocation().getZ()).append('\n');
		return text.toString();
	}
}
