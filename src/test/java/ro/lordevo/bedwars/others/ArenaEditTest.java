/*
 * Drives the arena creator through chat commands and inventory clicks, then checks the named
 * labels in the world, the saved arena.yml and the loaded arena. prepare lays out the demo arena
 * and rewrites arena.yml with an extra Game Type line, so a rebuild can be shown to keep it. Each
 * test starts an edit with /bw edit and waits ten ticks before asserting anything. labels() lists
 * every named entity in the first world, so an empty string means the setup markers are gone.
 */
package ro.lordevo.bedwars.others;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Host;

/** An admin edits the demo arena with the creator GUI, and another stops that setup. */
public class ArenaEditTest extends Host {

	@Override
	protected void prepare(File data, World world) throws Exception {
		demoArena(data, world);
		// Overwrites arena.yml with the demo arena plus "Game Type: Rush"; the first test checks
		// that value survives the rebuild.
		write(new File(data, "arena.yml"), DEMO_ARENA + "    Game Type: Rush\n");
	}

	@Test
	void theWizardStartsFilledAndRebuildsTheArena() throws Exception {
		Player admin = join("Admin", "bedwars.admin");
		chat(admin, "/bw edit demo");
		// The ten ticks let the edit take effect: the admin is moved to 0,70,0 and a label is
		// spawned for each stored point.
		tick(10);
		assertEquals(new Location(admin.getWorld(), 0, 70, 0), admin.getLocation());
		// The wizard opens filled from the stored arena, so the spawn and generator points already
		// stand as labels.
		assertTrue(labels().contains("Red Spawn world,24.0,65.3,0.0"));
		assertTrue(labels().contains("Emerald Generator world,0.0,65.3,-20.0"));
		// One more player a team, then Finish and Confirm.
		server.click(admin, 3, ClickType.RIGHT);
		server.click(admin, 49, ClickType.RIGHT);
		server.click(admin, 29, ClickType.LEFT);
		assertTrue(saw(admin, "You successfully created/edited the arena."));
		// After Confirm every label is removed.
		assertEquals("", labels());
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "arena.yml"));
		// Four players after the one extra right click; Game Type is carried over from the file
		// prepare wrote.
		assertEquals(4, yml.getInt("Arena.demo.MaxPlayers"));
		assertEquals("Rush", yml.getString("Arena.demo.Game Type"));
		// The second Shop entry, in the stored form world,x,y,z followed by two more numbers.
		assertEquals("world,-24.0,65.0,4.0,0.0,0.0", yml.getStringList("Arena.demo.Location.Shop").get(1));
		// The arena in memory must match the file, so the rebuild also reloads it.
		assertEquals(4, plugin.am.getArena("demo").maxPlayers);
	}

	@Test
	void anEditInOtherLettersRebuildsTheSameArena() throws Exception {
		Player admin = join("Admin", "bedwars.admin");
		// Upper-case name: the rebuild must reuse the key demo and not add a second arena.
		chat(admin, "/bw edit DEMO");
		tick(10);
		server.click(admin, 49, ClickType.RIGHT);
		server.click(admin, 29, ClickType.LEFT);
		assertTrue(saw(admin, "You successfully created/edited the arena."));
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "arena.yml"));
		// getKeys(false) lists only the direct children of Arena, so "[demo]" means exactly one
		// arena is stored.
		assertEquals("[demo]", yml.getConfigurationSection("Arena").getKeys(false).toString());
	}

	@Test
	void anotherAdminStopsTheSetup() throws Exception {
		Player admin = join("Admin", "bedwars.admin");
		Player eve = join("Eve", "bedwars.admin");
		chat(admin, "/bw edit demo");
		tick(10);
		// A second editor is refused while Admin holds the arena.
		chat(eve, "/bw edit demo");
		assertTrue(saw(eve, "Arena is currently being edited!"));
		// With no name, stopedit lists the running edits as "editor --> arena".
		chat(eve, "/bw stopedit");
		assertTrue(saw(eve, "Admin --> demo"));
		// Clears Eve's messages so the last check sees only what comes after the forced stop.
		eve.received.clear();
		chat(eve, "/bw stopedit Admin");
		assertTrue(saw(admin, "Your edit was forcibly stopped by Eve !"));
		assertEquals("", labels());
		// No item left in Admin's inventory may be named Arena Creator Menu; empty slots and items
		// without a display name pass.
		for (ItemStack item : admin.getInventory().getContents())
			assertFalse(item != null && item.getItemMeta().getDisplayName() != null
					&& item.getItemMeta().getDisplayName().contains("Arena Creator Menu"));
		chat(eve, "/bw stopedit");
		// Admin's edit is no longer listed once it has been stopped.
		assertFalse(saw(eve, "Admin --> demo"));
	}

	@Test
	void aSetupEndsWhenItsEditorLeaves() throws Exception {
		Player admin = join("Admin", "bedwars.admin");
		Player eve = join("Eve", "bedwars.admin");
		chat(admin, "/bw edit demo");
		tick(10);
		// Quitting must end the setup like a forced stop: the labels go and the arena is free
		// again.
		server.quit(admin);
		assertEquals("", labels());
		chat(eve, "/bw edit demo");
		assertFalse(saw(eve, "Arena is currently being edited!"));
		// Eve's edit is accepted, which shows as her teleport to the edit spot.
		assertEquals(new Location(eve.getWorld(), 0, 70, 0), eve.getLocation());
		server.quit(eve);
	}

	/** The setup labels standing in the world, "name world,x,y,z" a line. */
	private String labels() {
		// Only entities with a custom name count. Colours are stripped and coordinates print as
		// doubles, so 24 shows as 24.0.
		StringBuilder text = new StringBuilder();
		for (Entity e : server.getWorlds().get(0).getEntities())
			if (e.getCustomName() != null) {
				Location l = e.getLocation();
				text.append(ChatColor.stripColor(e.getCustomName())).append(' ').append(l.getWorld().getName()).append(',')
						.append(l.getX()).append(',').append(l.getY()).append(',').append(l.getZ()).append('\n');
			}
		return text.toString();
	}
}
