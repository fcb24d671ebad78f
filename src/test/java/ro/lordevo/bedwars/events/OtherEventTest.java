package ro.lordevo.bedwars.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;
import ro.lordevo.bedwars.others.Enums.ArenaState;

/** Hunger, the Bridge Egg and water buckets. */
public class OtherEventTest extends Game {

	@Test
	void hungerOnlyInAGame() throws Exception {
		start();
		Player steve = join("Steve");
		assertTrue(hungry(bob));
		assertFalse(hungry(steve));
	}

	/** Whether p's food level may drop (the stand-in never fires the event itself). */
	private boolean hungry(Player p) {
		FoodLevelChangeEvent event = new FoodLevelChangeEvent(p, p.getFoodLevel() - 1);
		server.getPluginManager().callEvent(event);
		return !event.isCancelled();
	}

	@Test
	void theBridgeEggLaysWoolThatTheResetRemoves() throws Exception {
		start();
		World world = bob.getWorld();
		ItemStack egg = new ItemStack(Material.EGG);
		ItemMeta meta = egg.getItemMeta();
		meta.setDisplayName("§fBridge Egg");
		egg.setItemMeta(meta);
		bob.setItemInHand(egg);
		// Bob looks along +z from his spawn at 24 65 0: the bridge runs two blocks below the egg.
		server.launch(bob);
		tick(20);
		Block bridge = world.getBlockAt(24, 64, 10);
		assertEquals(Material.WOOL, bridge.getType());
		assertEquals(14, bridge.getData());
		// Counted as placed by a player, so it can be broken.
		server.breakBlock(carl, world.getBlockAt(24, 64, 5));
		assertEquals(Material.AIR, world.getBlockAt(24, 64, 5).getType());
		endGame();
		assertEquals(Material.AIR, bridge.getType());
	}

	@Test
	void waterIsRefusedBesideASpawnAndRemovedAtTheReset() throws Exception {
		start();
		World world = bob.getWorld();
		assertFalse(pour(world.getBlockAt(24, 64, 0)));
		assertTrue(saw(bob, "You can't place block here!"));
		assertTrue(pour(world.getBlockAt(30, 63, 10)));
		endGame();
		assertEquals(Material.AIR, world.getBlockAt(30, 64, 10).getType());
	}

	/** Bob empties a water bucket on top of the block, as the server does it (the stand-in has no hook); true when poured. */
	private boolean pour(Block against) {
		PlayerBucketEmptyEvent event = new PlayerBucketEmptyEvent(bob, against, BlockFace.UP, Material.WATER_BUCKET, new ItemStack(Material.WATER_BUCKET));
		server.getPluginManager().callEvent(event);
		if (!event.isCancelled())
			against.getRelative(BlockFace.UP).setType(Material.WATER);
		return !event.isCancelled();
	}

	/** Carl logs out, his team is out, and after the 5-second end the arena is reset. */
	private void endGame() throws InterruptedException {
		server.quit(carl);
		for (int i = 0; i < 20 && arena.state != ArenaState.IN_WAITING; i++)
			tick(20);
	}
}
