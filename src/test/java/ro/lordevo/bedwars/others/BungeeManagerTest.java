/*
 * Runs a second server process on the same class path as the arena server and checks the lobby
 * plug-in against it over loopback. prepare picks a free port and writes the child's network,
 * arena and config files under the test folder. It also maps arena1 to that port in the lobby's
 * network. The test feeds console commands to the child through its standard input and polls its
 * MOTD until it reports STARTING. It then checks that the lobby built the remote arena, shows it
 * on a sign, and moves a player there.
 */
package ro.lordevo.bedwars.others;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.craftbukkit.v1_8_R3.Main;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Host;
import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.others.Enums.ArenaState;
import ro.lordevo.bedwars.others.Enums.ConnectionS;
import ro.lordevo.bedwars.utils.UtilClass;

/**
 * A lobby server with the arena "demo" on the server "arena1", which runs as a second launcher process with Dave in
 * its arena (one to start, so it counts down).
 */
public class BungeeManagerTest extends Host {

	/**
	 * The loopback address, shared by network.yml, the lobby's network map and the expected proxy
	 * line.
	 */
	private final String host = InetAddress.getLoopbackAddress().getHostAddress();
	private File arenaFolder;
	private int arenaPort;

	@Override
	protected void prepare(File data, World world) throws Exception {
		// Binding port 0 lets the OS choose a free port. The socket closes at the end of the try,
		// so the child can bind the port.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			arenaPort = free.getLocalPort();
		}
		arenaFolder = new File(folder, "arena1");
		// The child's own port, and the lobby it knows at host:25565.
		write(new File(arenaFolder, "network.yml"), "port: " + arenaPort + "\nservers:\n  lobby: " + host + ":25565\n");
		// MinPlayers is lowered to 1 so Dave alone starts the countdown.
		write(new File(arenaFolder, "plugins/BedWars/arena.yml"), DEMO_ARENA.replace("MinPlayers: 2", "MinPlayers: 1"));
		write(new File(arenaFolder, "plugins/BedWars/config.yml"),
				"BungeeCord:\n  Arena Server:\n    Enable: true\n    Arena Name: demo\nArena:\n  Waiting Time: 600\n");
		// Lobby side: demo lives on arena1 with 1 player a team and 2 islands, so the sign shows
		// Dave as 1/2.
		write(new File(data, "config.yml"), "BungeeCord:\n  Main Server:\n    Enable: true\n    Arena:\n      demo:\n"
				+ "        BungeeCord Server Name: arena1\n        Players Per Team: 1\n        Islands: 2\n");
		server.setNetwork(0, Collections.singletonMap("arena1", host + ":" + arenaPort));
	}

	@Test
	void showsTheRemoteArenaAndSendsAPlayerThere() throws Exception {
		File log = new File(arenaFolder, "out.txt");
		// Starts java from the running JVM's java.home with the same class path and the arena
		// folder as argument. Output and errors go to out.txt.
		Process arenaServer = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), Main.class.getName(), arenaFolder.getPath()).redirectErrorStream(true)
						.redirectOutput(log).start();
		// Closing this stream at the end of the try closes the child's standard input.
		try (OutputStream input = arenaServer.getOutputStream()) {
			input.write("Dave join\n".getBytes(StandardCharsets.UTF_8));
			input.flush();
			// Until the arena server counts down with Dave
			String starting = ArenaState.STARTING.toString();
			// At most 300 polls 100 ms apart, about 30 seconds, each a fresh status query. If
			// STARTING never comes, the later asserts fail and print the child's log.
			for (int i = 0; i < 300 && !new UtilClass.Server(host, arenaPort).parseData(ConnectionS.MOTD).equals(starting); i++)
				Thread.sleep(100);
			// The child's log is read now so that failure messages can show it.
			String arenaOut = "arena server:\n" + new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);

			// The first ten ticks pass with nobody online, so nothing is known when the remote arenas are first built.
			tick(20);
			Player admin = join("Admin");
			admin.setOp(true);
			tick(40);
			// bungeeData keeps the server address as "host,port".
			assertEquals(host + "," + arenaPort, plugin.bungeeData.get("arena1"));
			Arena demo = plugin.am.getArena("demo");
			assertNotNull(demo, "the remote arena is not built");
			assertEquals(arenaPort, demo.port);

			Block block = admin.getWorld().getBlockAt(5, 64, 5);
			// A sign reading BedWars and demo becomes a join sign for the arena.
			server.writeSign(admin, block, new String[] { "BedWars", "demo", "", "" });
			// The refresh a tick after the new sign is already the remote one.
			tick(2);
			String[] lines = ((Sign) block.getState()).getLines();
			String sign = arenaOut + "\nsign: " + String.join(" | ", lines);
			// The third line carries the remote state and the fourth the player count.
			assertTrue(ChatColor.stripColor(lines[2]).contains(starting), sign);
			assertTrue(ChatColor.stripColor(lines[3]).contains("1/2"), sign);

			Player bob = join("Bob", "bedwars.player");
			// The move to arena1 is printed to System.out, so the output is captured here and
			// restored in finally.
			PrintStream out = System.out;
			ByteArrayOutputStream printed = new ByteArrayOutputStream();
			System.setOut(new PrintStream(printed, true, "UTF-8"));
			try {
				server.interact(bob, Action.RIGHT_CLICK_BLOCK, block);
				tick(1);
			} finally {
				System.setOut(out);
			}
			assertTrue(printed.toString("UTF-8").contains("Proxy: Bob moves to arena1 (" + host + ":" + arenaPort + ")"), printed.toString("UTF-8"));
			// Bob is no longer online once he is sent to the other server.
			assertFalse(bob.isOnline());
			// "stop" asks the child to shut down; finally waits up to ten seconds for it, then
			// destroys it.
			input.write("stop\n".getBytes(StandardCharsets.UTF_8));
		} finally {
			if (!arenaServer.waitFor(10, TimeUnit.SECONDS))
				arenaServer.destroy();
		}
	}
}
