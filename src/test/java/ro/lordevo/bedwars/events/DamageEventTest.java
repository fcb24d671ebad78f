/*
 * Checks the damage rules in a running game whose arena prepare opens to three players. One test
 * makes a third player a watcher and trades hits between him and Bob. The other spawns Bob's Dream
 * Defender golem and Bedbug silverfish from named items, then checks whom they attack and who may
 * hurt them.
 */
package ro.lordevo.bedwars.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.Player;
import org.bukkit.entity.Silverfish;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;

/** Who can hurt whom: spectators, Dream Defenders and Bedbugs. */
public class DamageEventTest extends Game {

	@Override
	protected void prepare(File data, World world) throws Exception {
		// The base setup runs first. String.replace then swaps every "MaxPlayers: 2", so if
		// DEMO_ARENA lacks that exact text it is written back unchanged.
		super.prepare(data, world);
		// Room for a third player, who watches the game.
		write(new File(data, "arena.yml"), DEMO_ARENA.replace("MaxPlayers: 2", "MaxPlayers: 3"));
	}

	@Test
	void aSpectatorCanNeitherHitNorBeHurt() throws Exception {
		start();
		Player dave = join("Dave", "bedwars.player");
		chat(dave, "/bw join demo");
		dave.teleport(bob.getLocation());
		// Dave joins a game that is already running. Bob's 5-point hit leaves him at full 20
		// health and at block height 70, and his own hit on Bob is stopped too.
		server.damage(dave, 5, bob, DamageCause.ENTITY_ATTACK);
		assertEquals(20, dave.getHealth());
		assertEquals(70, dave.getLocation().getBlockY());
		server.damage(bob, 5, dave, DamageCause.ENTITY_ATTACK);
		assertEquals(20, bob.getHealth());
	}

	@Test
	void aDreamDefenderAndABedbugFightOnlyTheEnemy() throws Exception {
		start();
		World world = bob.getWorld();
		bob.setItemInHand(named(Material.MONSTER_EGG, "§fDream Defender"));
		server.interact(bob, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(30, 64, 5));
		IronGolem golem = only(world, IronGolem.class);
		assertEquals("R Iron Golem", ChatColor.stripColor(golem.getCustomName()));
		assertTrue(bob.getItemInHand() == null || bob.getItemInHand().getType() == Material.AIR);
		carl.teleport(world.getBlockAt(32, 65, 6).getLocation());
		tick(20);
		assertSame(carl, golem.getTarget());
		server.damage(carl, 10, golem, DamageCause.ENTITY_ATTACK);
		// The golem's 10-point hit leaves Carl at 17 of 20, so only 3 points of it get through.
		assertEquals(17, carl.getHealth());
		EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(bob, golem, DamageCause.ENTITY_ATTACK, 5);
		server.getPluginManager().callEvent(hit);
		// A hit raised by hand from Bob on his own golem is cancelled.
		assertTrue(hit.isCancelled());
		bob.setItemInHand(named(Material.SNOW_BALL, "§fBedbug"));
		server.launch(bob);
		tick(20);
		assertEquals("R Silverfish", ChatColor.stripColor(only(world, Silverfish.class).getCustomName()));
	}

	private static ItemStack named(Material type, String name) {
		ItemStack item = new ItemStack(type);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}

	/** The one entity of that kind in the world. */
	private static <T extends Entity> T only(World world, Class<T> kind) {
		T found = null;
		for (Entity e : world.getEntities())
			if (kind.isInstance(e)) {
				// Each match first asserts that nothing was found before, so a second entity of
				// the kind fails the test under the kind's simple name. With no match, null is
				// returned.
				assertEquals(null, found, kind.getSimpleName());
				found = kind.cast(e);
			}
		return found;
	}
}
