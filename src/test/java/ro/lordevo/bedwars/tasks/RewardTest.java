/*
 * Tests that the console commands under each reward run with <PLAYER> set to the player who earned
 * it. config() gives every reward a distinct command, three kits and a level, so each grant shows
 * which reward fired and for whom.
 */
package ro.lordevo.bedwars.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;
import ro.lordevo.bedwars.others.PlayerData;

/** The console commands of Reward.Bed Destroy, Kills, Wins and End, each for its player. */
public class RewardTest extends Game {

	@Override
	protected String config() {
		// Replaces the Game base's config with the four reward sections.
		return "Reward:\n"
				+ "  Bed Destroy:\n    Command: true\n    Commands: ['sm givekit <PLAYER> Enderman']\n"
				+ "  Kills:\n    Command: true\n    Commands: ['sm givekit <PLAYER> Builder']\n"
				+ "  Wins:\n    Command: true\n    Commands: ['sm givekit <PLAYER> Force']\n"
				+ "  End:\n    Command: true\n    Commands: ['sm set <PLAYER> 7 level']\n";
	}

	@Test
	void eachRewardRunsItsCommandsForItsPlayer() throws Exception {
		start();
		PlayerData b = plugin.playersData.get("Bob");
		PlayerData c = plugin.playersData.get("Carl");
		// Breaking the enemy bed earns Bob the Bed Destroy reward at once.
		server.breakBlock(bob, bob.getWorld().getBlockAt(-20, 64, 0));
		assertTrue(b.haveKits("Enderman"));
		assertFalse(b.haveKits("Builder"));
		// The kill gives Builder; with Carl's bed gone the game is won, which gives Force.
		server.damage(carl, 20, bob, DamageCause.ENTITY_ATTACK);
		tick(1);
		assertTrue(b.haveKits("Builder"));
		assertTrue(b.haveKits("Force"));
		assertFalse(c.haveKits("Enderman") || c.haveKits("Builder") || c.haveKits("Force"));
		// Level 1 before the End reward; 120 ticks later both players have 7.
		assertEquals(1, b.getLevel());
		tick(120);
		assertEquals(7, b.getLevel());
		assertEquals(7, c.getLevel());
	}
}
