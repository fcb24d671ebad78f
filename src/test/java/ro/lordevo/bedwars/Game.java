package ro.lordevo.bedwars;

import java.io.File;

import org.bukkit.World;
import org.bukkit.entity.Player;

import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.others.Enums.ArenaState;

/** The demo arena with a 3-second countdown; start() puts Bob (red) and Carl (blue) in a game. */
public abstract class Game extends Host {

	protected Arena arena;
	protected Player bob, carl;

	@Override
	protected void prepare(File data, World world) throws Exception {
		demoArena(data, world);
		write(new File(data, "config.yml"), "Lobby: world,0.0,64.0,0.0,0.0,0.0\nArena:\n  Waiting Time: 3\n" + config());
	}

	/** More config.yml lines a test wants. */
	protected String config() {
		return "";
	}

	protected void start() throws InterruptedException {
		arena = plugin.am.getArena("demo");
		bob = join("Bob", "bedwars.player");
		carl = join("Carl", "bedwars.player");
		chat(bob, "/bw join demo");
		chat(carl, "/bw join demo");
		for (int i = 0; i < 200 && arena.state != ArenaState.IN_GAME; i++)
			tick(20);
	}
}
