package ro.lordevo.bedwars.events;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;

/** A spectator flying through the map. */
public class PickupItemEventTest extends Game {

	@Test
	void aSpectatorPicksUpNoIron() throws Exception {
		start();
		World world = bob.getWorld();
		// Carl breaks Bob's bed, so Bob's next death makes him a spectator.
		server.breakBlock(carl, world.getBlockAt(20, 64, 0));
		server.damage(bob, 30, null, DamageCause.FALL);
		assertTrue(arena.spectator.containsKey(bob));
		world.dropItem(bob.getLocation(), new ItemStack(Material.IRON_INGOT));
		// Past the pickup delay of a dropped item.
		tick(20);
		assertFalse(bob.getInventory().contains(Material.IRON_INGOT));
	}
}
