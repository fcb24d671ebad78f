/*
 * Checks that Bob's 20-point kill of Carl leaves, one tick later, 5 coins, 10 experience and 1
 * kill in Bob's arena counters, and no coins for Carl.
 */
package ro.lordevo.bedwars.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;

public class DeathEventTest extends Game {

	@Test
	void aKillRewardsTheKiller() throws Exception {
		start();
		server.damage(carl, 20, bob, DamageCause.ENTITY_ATTACK);
		tick(1);
		assertEquals(5, (int) arena.coins.get("Bob"));
		assertEquals(10, (int) arena.exp.get("Bob"));
		assertEquals(0, (int) arena.coins.get("Carl"));
		assertEquals(1, (int) arena.kills.get("Bob"));
	}
}
