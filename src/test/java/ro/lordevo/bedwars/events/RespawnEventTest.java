/*
 * Checks a death while the team's bed stands. Bob falls for 30 points, more than his 20 health,
 * and waits as a spectator. At the five-second mark he comes back in survival on his island with
 * leather helmet and boots, a wooden sword, his bought pickaxe and the compass in slot 8.
 */
package ro.lordevo.bedwars.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;

/** A player who dies while the team's bed stands. */
public class RespawnEventTest extends Game {

	@Test
	void comesBackOnTheIslandWithTheKitAfterFiveSeconds() throws Exception {
		start();
		// Bob bought a wooden pickaxe (tier 1), which he keeps on death.
		arena.pickaxe.put(bob, 1);
		server.damage(bob, 30, null, DamageCause.FALL);
		tick(1);
		assertEquals(GameMode.SPECTATOR, bob.getGameMode());
		assertTrue(saw(bob, "YOU DIED! | You will respawn in 5 seconds!"));
		// He is still out 96 ticks after the death and back at 106, which brackets the 100 ticks
		// of five seconds.
		tick(95);
		assertFalse(saw(bob, "Respawned!"));
		tick(10);
		assertTrue(saw(bob, "Respawned!"));
		assertEquals(GameMode.SURVIVAL, bob.getGameMode());
		assertEquals(24, bob.getLocation().getBlockX());
		assertEquals(Material.LEATHER_HELMET, bob.getInventory().getHelmet().getType());
		assertEquals(Material.LEATHER_BOOTS, bob.getInventory().getBoots().getType());
		assertTrue(bob.getInventory().contains(Material.WOOD_SWORD));
		assertTrue(bob.getInventory().contains(Material.WOOD_PICKAXE));
		assertEquals(Material.COMPASS, bob.getInventory().getItem(8).getType());
	}
}
