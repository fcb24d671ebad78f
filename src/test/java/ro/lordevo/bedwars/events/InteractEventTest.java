/*
 * Checks right-clicks and blasts in a running game: a team chest that opens to enemies only after
 * their bed breaks, TNT that primes when placed, a thrown fireball, blasts that keep all but
 * player-placed blocks, and a plain compass that opens a menu. prepare stores the world for the
 * tests and the only helper and lays out the chest and a stone map block.
 */
package ro.lordevo.bedwars.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;
import ro.lordevo.bedwars.others.Enums.ArenaState;

/** Team chests, TNT, fireballs and the held compass. */
public class InteractEventTest extends Game {

	/**
	 * Set in prepare before any test runs; only reads every entity from it.
	 */
	private World world;

	@Override
	protected void prepare(File data, World world) throws Exception {
		super.prepare(data, world);
		this.world = world;
		// Red's chest, beside Bob's spawn, and a block of the map.
		world.getBlockAt(24, 64, 3).setType(Material.CHEST);
		world.getBlockAt(30, 64, 5).setType(Material.STONE);
	}

	@Test
	void aTeamChestOpensToEnemiesOnlyOnceTheBedIsGoneAndIsEmptiedAtTheReset() throws Exception {
		start();
		Block block = world.getBlockAt(24, 64, 3);
		// Taken before any click, so the assertSame checks below show the player sees this same
		// inventory.
		Inventory chest = ((Chest) block.getState()).getBlockInventory();
		server.interact(carl, Action.RIGHT_CLICK_BLOCK, block);
		assertNotSame(chest, carl.getOpenInventory().getTopInventory());
		assertTrue(saw(carl, "You must be in team RED to access the chest."));
		server.interact(bob, Action.RIGHT_CLICK_BLOCK, block);
		assertSame(chest, bob.getOpenInventory().getTopInventory());
		chest.addItem(new ItemStack(Material.DIAMOND));
		// Carl breaks Red's bed at 20 64 0. After that the same click opens the chest for him.
		server.breakBlock(carl, world.getBlockAt(20, 64, 0));
		server.interact(carl, Action.RIGHT_CLICK_BLOCK, block);
		assertSame(chest, carl.getOpenInventory().getTopInventory());
		server.quit(carl);
		// Polls up to 20 times at 20 ticks each, so the reset has at most 400 ticks to bring the
		// arena back to IN_WAITING before the chest is checked.
		for (int i = 0; i < 20 && arena.state != ArenaState.IN_WAITING; i++)
			tick(20);
		assertTrue(Arrays.stream(chest.getContents()).allMatch(item -> item == null || item.getType() == Material.AIR));
	}

	@Test
	void tntPrimesAtOnceAFireballFliesAndTheirBlastsBreakOnlyPlacedBlocks() throws Exception {
		start();
		bob.setItemInHand(new ItemStack(Material.TNT));
		server.place(bob, Material.TNT, world.getBlockAt(30, 65, 8));
		// The placed TNT leaves no block: the spot stays air, and one primed TNT entity tagged
		// with the arena name takes its place.
		assertEquals(Material.AIR, world.getBlockAt(30, 65, 8).getType());
		TNTPrimed tnt = only(TNTPrimed.class);
		assertEquals("demo", tnt.getMetadata("Arena").get(0).value());
		bob.setItemInHand(new ItemStack(Material.FIREBALL));
		server.interact(bob, Action.RIGHT_CLICK_AIR, null);
		assertFalse(bob.getInventory().contains(Material.FIREBALL));
		Fireball fireball = only(Fireball.class);
		assertSame(bob, fireball.getShooter());
		// The blast, as the server raises it: a placed block, a placed block beside blast-proof
		// glass, the glass, and a block of the map.
		Block placed = world.getBlockAt(31, 65, 5), guarded = world.getBlockAt(33, 65, 5), glass = world.getBlockAt(34, 65, 5);
		server.place(bob, Material.WOOL, placed);
		server.place(bob, Material.WOOL, guarded);
		server.place(bob, Material.STAINED_GLASS, glass);
		// This is built as an ArrayList because the listener shortens the list, and the fixed-size
		// list from Arrays.asList would refuse that.
		List<Block> blocks = new ArrayList<>(Arrays.asList(placed, guarded, glass, world.getBlockAt(30, 64, 5)));
		EntityExplodeEvent blast = new EntityExplodeEvent(tnt, tnt.getLocation(), blocks, 1);
		server.getPluginManager().callEvent(blast);
		// Of the four blocks only the placed wool with no glass beside it is left to break. The
		// guarded wool, the glass and the map stone are taken out.
		assertEquals(Arrays.asList(placed), blast.blockList());
		// A fireball's blast becomes one of primed TNT, which goes off at once.
		EntityExplodeEvent fire = new EntityExplodeEvent(fireball, fireball.getLocation(), new ArrayList<>(), 1);
		server.getPluginManager().callEvent(fire);
		assertTrue(fire.isCancelled());
		// Counting only fuse 0 leaves out the TNT primed earlier in this test, so the one counted
		// is the TNT the fireball's blast became.
		long fuses = world.getEntities().stream().filter(e -> e instanceof TNTPrimed && ((TNTPrimed) e).getFuseTicks() == 0).count();
		assertEquals(1, fuses);
	}

	@Test
	void aCompassWithoutANameOpensQuickCommunications() throws Exception {
		start();
		ItemStack compass = new ItemStack(Material.COMPASS);
		ItemMeta meta = compass.getItemMeta();
		meta.setLore(Arrays.asList("Found in a chest"));
		compass.setItemMeta(meta);
		bob.setItemInHand(compass);
		server.interact(bob, Action.RIGHT_CLICK_AIR, null);
		// The compass has lore but no display name, and it still opens Quick Communications.
		assertEquals("Quick Communications", bob.getOpenInventory().getTitle());
	}

	/** The one entity of that kind in the world. */
	private <T extends Entity> T only(Class<T> kind) {
		List<T> found = new ArrayList<>();
		for (Entity e : world.getEntities())
			if (kind.isInstance(e))
				found.add(kind.cast(e));
		// Asserting a size of 1 fails the test, under the kind's name, both when the kind is
		// missing and when there are two.
		assertEquals(1, found.size(), kind.getSimpleName());
		return found.get(0);
	}
}
