/*
 * Checks that stats are written to and read back from a MySQL table. prepare clears the test
 * database before the server starts and turns MySQL on in config.yml. One test writes stats, stops
 * the server and reads the row with plain JDBC, then starts a new server on the same folder and
 * sees them loaded. The other makes a load fail and checks that the stored row is kept.
 */
package ro.lordevo.bedwars.mysql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.Host;

/** Stats kept in the MariaDB on 127.0.0.1:3306 (root, no password), as .ci/run starts it. */
public class MySQLTest extends Host {

	private static final String DATABASE = "bedwars_test";

	@Override
	protected void prepare(File data, World world) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/", "root", "");
				Statement s = c.createStatement()) {
			// The URL names no database because this one may not exist yet. Dropping both tables,
			// BedWarsAway included, removes what an earlier run of the other test could leave.
			s.execute("CREATE DATABASE IF NOT EXISTS " + DATABASE);
			s.execute("DROP TABLE IF EXISTS " + DATABASE + ".BedWars, " + DATABASE + ".BedWarsAway");
		}
		write(new File(data, "config.yml"), "MySQL:\n  Enable: true\n  Database: " + DATABASE + "\n");
	}

	@Test
	void statsAreWrittenAndReadBack() throws Exception {
		join("Steve");
		tick(10);
		server.dispatchCommand(server.getConsoleSender(), "sm add Steve 5 kills");
		server.dispatchCommand(server.getConsoleSender(), "sm add Steve 2 finalkills");
		// The server stops before the query, so the row is read as the plugin left it at shutdown.
		server.stop();
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/" + DATABASE, "root", "");
				ResultSet rs = c.createStatement().executeQuery("SELECT Kills, FinalKills, BedDestroyed FROM BedWars")) {
			assertTrue(rs.next());
			assertEquals(5, rs.getInt(1));
			assertEquals(2, rs.getInt(2));
			assertEquals(0, rs.getInt(3));
		}

		// A fresh server on the same folder must load Steve's stats again on his next login.
		server = new CraftServer(folder);
		plugin = (Bedwars) server.start();
		join("Steve");
		tick(10);
		assertEquals(5, plugin.playersData.get("Steve").getKills());
		assertEquals(2, plugin.playersData.get("Steve").getFinalKills());
	}

	@Test
	void aLoadThatFailsLeavesTheStoredStats() throws Exception {
		Player steve = join("Steve");
		tick(10);
		server.dispatchCommand(server.getConsoleSender(), "sm add Steve 5 kills");
		server.quit(steve);
		tick(10);
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/" + DATABASE, "root", "");
				Statement s = c.createStatement()) {
			server.join("Steve");
			// The table is renamed right after Steve's login and back before the stop. The load in
			// those ten ticks fails, while the save at the stop finds the table, and the row must
			// still hold 5 kills.
			s.execute("RENAME TABLE BedWars TO BedWarsAway");
			tick(10);
			s.execute("RENAME TABLE BedWarsAway TO BedWars");
			server.stop();
			ResultSet rs = s.executeQuery("SELECT Kills FROM BedWars");
			assertTrue(rs.next());
			assertEquals(5, rs.getInt(1));
		}
	}
}
