package ro.lordevo.bedwars.others;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Host;

/** Coins kept in the Vault economy. */
public class PlayerDataTest extends Host {

	@Override
	protected void prepare(File data, World world) throws Exception {
		write(new File(data, "config.yml"), "Vault:\n  Enable: true\n");
		UUID steve = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8));
		write(new File(data, "players/" + steve + ".yml"), "Coins: 3\n");
	}

	@Test
	void coinsAreTheVaultBalance() throws Exception {
		OfflinePlayer offline = server.getOfflinePlayer("Steve");
		plugin.economy.depositPlayer(offline, 100);
		Player steve = join("Steve");
		tick(10);
		chat(steve, "/stats");
		assertTrue(saw(steve, "Coins: 100"));
		server.dispatchCommand(server.getConsoleSender(), "sm add Steve 5 coins");
		assertEquals(105, plugin.economy.getBalance(offline), 0);
	}
}
