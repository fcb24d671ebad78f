/*
 * Checks two world rules with no arena set up. The stats hologram, placed in the default world by
 * config.yml, shows a profile line only while the player is in that world. A storm set on the
 * world does not start.
 */
package ro.lordevo.bedwars.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Host;

/** Players moving between worlds, and the weather. */
public class WorldEventTest extends Host {

	private World world;

	@Override
	protected void prepare(File data, World world) throws Exception {
		this.world = world;
		// The hologram stands at 0 66 5 in the world named world.
		write(new File(data, "config.yml"), "Hologram:\n  Location:\n    Stats: world,0.0,66.0,5.0,0.0,0.0\n");
	}

	@Test
	void theStatsHologramFollowsThePlayersWorld() throws Exception {
		World other = server.createWorld(new WorldCreator("other"));
		Player steve = join("Steve");
		tick(5);
		assertEquals(1, profiles());
		steve.teleport(new Location(other, 0, 64, 0));
		assertEquals(0, profiles());
		steve.teleport(new Location(world, 0, 64, 0));
		assertEquals(1, profiles());
	}

	/** How many "Your Bed Wars Profile" hologram lines stand in the default world. */
	private int profiles() {
		int n = 0;
		for (Entity e : world.getEntities())
			if (e.getCustomName() != null && ChatColor.stripColor(e.getCustomName()).equals("Your Bed Wars Profile"))
				n++;
		return n;
	}

	@Test
	void rainNeverStarts() {
		world.setStorm(true);
		// setStorm(true) raises the weather event, and hasStorm stays false, so the change is
		// cancelled.
		assertFalse(world.hasStorm());
	}
}
