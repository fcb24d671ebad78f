/*
 * Checks lobby signs: a join sign that names an arena and keeps its state and player count
 * current, a Random sign that joins an open arena, and a top sign that shows a ranked player's
 * stat. The admin writes each sign at 5 64 5 and Steve clicks it. lines reads the sign back with
 * colours stripped.
 */
package ro.lordevo.bedwars.events;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Host;

/** Signs an admin writes in the lobby: join signs, random-join signs and top signs. */
public class SignEventTest extends Host {

	private Player admin, steve;
	private Block block;

	@Override
	protected void prepare(File data, World world) throws Exception {
		demoArena(data, world);
		UUID alex = UUID.nameUUIDFromBytes("OfflinePlayer:Alex".getBytes(StandardCharsets.UTF_8));
		write(new File(data, "players/" + alex + ".yml"), "Kills: 7\n");
	}

	@BeforeEach
	void players() throws Exception {
		admin = join("Admin");
		admin.setOp(true);
		steve = join("Steve", "bedwars.player");
		block = server.getWorlds().get(0).getBlockAt(5, 64, 5);
	}

	@Test
	void aJoinSignJoinsTheArenaAndShowsItsStateAndPlayers() throws Exception {
		// Lower-case "bedwars" is accepted here, as "BedWars" is in the other tests.
		server.writeSign(admin, block, new String[] { "bedwars", "demo", "", "" });
		tick(2);
		assertArrayEquals(new String[] { "» BedWars «", "demo", "• Waiting... •", "» 0/2 «" }, lines());
		server.interact(steve, Action.RIGHT_CLICK_BLOCK, block);
		tick(2);
		assertSame(plugin.am.getArena("demo"), plugin.playersData.get("Steve").getArena());
		// Steve's join raises the count from 0/2 to 1/2.
		assertArrayEquals(new String[] { "» BedWars «", "demo", "• Waiting... •", "» 1/2 «" }, lines());
	}

	@Test
	void aRandomSignJoinsAnOpenArena() throws Exception {
		server.writeSign(admin, block, new String[] { "BedWars", "Random", "", "" });
		server.interact(steve, Action.RIGHT_CLICK_BLOCK, block);
		tick(2);
		assertSame(plugin.am.getArena("demo"), plugin.playersData.get("Steve").getArena());
	}

	@Test
	void aTopSignShowsTheRankedPlayer() throws Exception {
		join("Alex");
		// The top is read again every 6000 ticks, now that the server knows Alex's name.
		tick(6000);
		server.writeSign(admin, block, new String[] { "BedWars", "Top", "1", "kills" });
		assertArrayEquals(new String[] { "Top #1", "Kills", "Alex", "7" }, lines());
	}

	/** The sign's lines without colours. */
	private String[] lines() {
		// Each line is stripped in the array getLines gave, and that array is returned.
		String[] lines = ((Sign) block.getState()).getLines();
		for (int i = 0; i < lines.length; i++)
			lines[i] = ChatColor.stripColor(lines[i]);
		return lines;
	}
}
