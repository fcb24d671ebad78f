/*
 * Tests where player data lives: coins in the Vault economy when enabled, stats in per-player YAML
 * files named by UUID, and the PlayerInfo snapshot that a game takes and restores. prepare writes
 * a file with stored coins for Steve and one with stored kills for Alex.
 */
package ro.lordevo.bedwars.others;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Host;

/** Coins kept in the Vault economy, stats kept in the player files, and the snapshot a game restores. */
public class PlayerDataTest extends Host {

	@Override
	protected void prepare(File data, World world) throws Exception {
		write(new File(data, "config.yml"), "Vault:\n  Enable: true\n");
		// Uses the UUID the server gives an offline-mode player, built from "OfflinePlayer:" and
		// the name, so the file matches the joining player.
		UUID steve = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8));
		// The file holds 3 coins, but Steve then shows 100, the Vault balance.
		write(new File(data, "players/" + steve + ".yml"), "Coins: 3\n");
		UUID alex = UUID.nameUUIDFromBytes("OfflinePlayer:Alex".getBytes(StandardCharsets.UTF_8));
		write(new File(data, "players/" + alex + ".yml"), "Kills: 7\n");
	}

	@Test
	void coinsAreTheVaultBalance() throws Exception {
		OfflinePlayer offline = server.getOfflinePlayer("Steve");
		// The deposit happens before Steve joins; ten ticks then let his data load.
		plugin.economy.depositPlayer(offline, 100);
		Player steve = join("Steve");
		tick(10);
		chat(steve, "/stats");
		assertTrue(saw(steve, "Coins: 100"));
		server.dispatchCommand(server.getConsoleSender(), "sm add Steve 5 coins");
		// sm add goes to Vault: 100 plus 5 gives 105.
		assertEquals(105, plugin.economy.getBalance(offline), 0);
	}

	@Test
	void aStopBeforeTheLoadKeepsTheStoredStats() throws Exception {
		// Joins with no ticks and stops at once, before the data loads; the save on stop must
		// leave Kills at 7.
		Player alex = server.join("Alex");
		server.stop();
		File file = new File(plugin.getDataFolder(), "players/" + alex.getUniqueId() + ".yml");
		assertEquals(7, YamlConfiguration.loadConfiguration(file).getInt("Kills"));
	}

	@Test
	void theSnapshotKeepsTheEnderChestAsItWas() throws Exception {
		Player steve = join("Steve");
		steve.getEnderChest().setItem(0, new ItemStack(Material.DIAMOND, 5));
		// The snapshot is taken with 5 diamonds; the 3 added later must be gone after reset and
		// restore.
		PlayerInfo info = new PlayerInfo(steve);
		steve.getEnderChest().addItem(new ItemStack(Material.DIAMOND, 3));
		info.reset();
		info.restore();
		assertEquals(5, steve.getEnderChest().getItem(0).getAmount());
	}
}
