package ro.lordevo.bedwars;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server in a fresh folder and loads the plug-in from its plugin.yml, as the
 * launcher does. A test that wants files or blocks before the plug-in starts overrides prepare.
 */
public abstract class Host {

	/** The two-team arena "demo" (one player a team, two to start) that the wizard in the README builds. */
	protected static final String DEMO_ARENA = "Arena:\n  demo:\n    Location:\n"
			+ "      Waiting: world,0.0,70.0,0.0,0.0,0.0\n"
			+ "      Spawn: ['world,24.0,65.0,0.0,0.0,0.0', 'world,-24.0,65.0,0.0,0.0,0.0']\n"
			+ "      Shop: ['world,24.0,65.0,4.0,0.0,0.0', 'world,-24.0,65.0,4.0,0.0,0.0']\n"
			+ "      Shop2: ['world,24.0,65.0,-4.0,0.0,0.0', 'world,-24.0,65.0,-4.0,0.0,0.0']\n"
			+ "      Drop: ['world,26.0,65.0,0.0,0.0,0.0', 'world,-26.0,65.0,0.0,0.0,0.0']\n"
			+ "      Diamond: ['world,0.0,65.0,20.0,0.0,0.0']\n"
			+ "      Emerald: ['world,0.0,65.0,-20.0,0.0,0.0']\n"
			+ "    MaxPlayers: 2\n    Islands: 2\n    Players: 1\n    MinPlayers: 2\n    World: world\n";

	@TempDir
	protected File folder;
	protected CraftServer server;
	protected Bedwars plugin;

	@BeforeEach
	void startServer() throws Exception {
		server = new CraftServer(folder);
		File data = new File(folder, "plugins/BedWars");
		data.mkdirs();
		prepare(data, server.getWorlds().get(0));
		plugin = (Bedwars) server.start();
	}

	@AfterEach
	void stopServer() throws Exception {
		server.stop();
	}

	/** Runs before the plug-in is enabled. */
	protected void prepare(File data, World world) throws Exception {
	}

	/** Writes the demo arena and its two beds. */
	protected static void demoArena(File data, World world) throws IOException {
		write(new File(data, "arena.yml"), DEMO_ARENA);
		world.getBlockAt(20, 64, 0).setType(org.bukkit.Material.BED_BLOCK);
		world.getBlockAt(-20, 64, 0).setType(org.bukkit.Material.BED_BLOCK);
	}

	protected static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Runs n server ticks, letting the async tasks of each finish. */
	protected void tick(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			server.tick();
			server.awaitAsync();
		}
	}

	/** A player logs in with the given permission nodes; its data is loaded before this returns. */
	protected Player join(String name, String... permissions) throws InterruptedException {
		Player p = server.join(name);
		for (String permission : permissions)
			p.addPermission(permission);
		tick(2);
		return p;
	}

	/** Whether p has received a line that, without colour codes, contains text. */
	protected static boolean saw(Player p, String text) {
		for (String line : p.received)
			if (ChatColor.stripColor(line).contains(text))
				return true;
		return false;
	}

	protected void chat(Player p, String line) throws InterruptedException {
		p.chat(line);
		tick(1);
	}
}
