package ro.lordevo.bedwars.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.net.InetAddress;
import java.util.Collections;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Host;
import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.others.Enums.ConnectionS;
import ro.lordevo.bedwars.utils.UtilClass;

/** A BungeeCord arena server: whoever joins plays its arena, the server list shows the arena, leaving goes to the lobby. */
public class BungeeArenaServerTest extends Host {

	@Override
	protected void prepare(File data, World world) throws Exception {
		demoArena(data, world);
		write(new File(data, "config.yml"), "BungeeCord:\n  Arena Server:\n    Enable: true\n    Arena Name: demo\n");
		server.setNetwork(0, Collections.singletonMap("lobby", InetAddress.getLoopbackAddress().getHostAddress() + ":25565"));
	}

	@Test
	void putsAJoiningPlayerInItsArenaAndShowsItsStateInTheServerList() throws Exception {
		Player dave = join("Dave", "bedwars.player");
		Arena arena = plugin.am.getArena("demo");
		assertSame(arena, plugin.playersData.get("Dave").getArena());
		// What the lobby server reads
		UtilClass.Server ping = new UtilClass.Server(InetAddress.getLoopbackAddress().getHostAddress(), server.getPort());
		assertEquals(arena.state.toString(), ping.parseData(ConnectionS.MOTD));
		assertEquals("1", ping.parseData(ConnectionS.PLAYERS_COUNT));
		assertEquals("2", ping.parseData(ConnectionS.MAXPLAYERS));
		// The proxy takes him to the lobby server
		chat(dave, "/bw leave");
		assertFalse(dave.isOnline());
	}
}
