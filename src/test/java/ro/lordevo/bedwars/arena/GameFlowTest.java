/*
 * Plays the demo arena through one game, with room for three players, so that a third joiner
 * becomes a spectator. prepare sets a glass block under the waiting spot and a stone block on the
 * map, and writes maps/demo.yml, which the reset restores from. The tests follow a game in order:
 * the forced countdown and the kit, the generator drops, the holograms, spectator joining, gear
 * wear, and the win followed by the reset. Items and armour stands are counted from the world's
 * entities.
 */
package ro.lordevo.bedwars.arena;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;
import ro.lordevo.bedwars.customevents.RoundEndEvent;
import ro.lordevo.bedwars.others.Enums.ArenaState;

/** A game from the countdown to the reset: generators, holograms, spectators and gear on the way. */
public class GameFlowTest extends Game {

	private World world;

	@Override
	protected void prepare(File data, World world) throws Exception {
		super.prepare(data, world);
		// The world is kept so that the tests can read its blocks and entities.
		this.world = world;
		// Room for a third player, who watches; a glass platform under the waiting spot; a block
		// of the map; and the map's saved blocks, which the reset puts back.
		write(new File(data, "arena.yml"), DEMO_ARENA.replace("MaxPlayers: 2", "MaxPlayers: 3"));
		world.getBlockAt(0, 69, 0).setType(Material.GLASS);
		world.getBlockAt(22, 64, 2).setType(Material.STONE);
		// Each entry pairs a block position x:y:z with a type and a data value; the positions are
		// the two beds, the glass and the stone placed above.
		write(new File(data, "maps/demo.yml"), "Blocks:\n- -20:64:0,26:0\n- 20:64:0,26:0\n- 0:69:0,20:0\n- 22:64:2,1:0\n");
	}

	@Test
	void anAdminStartsTheCountdownAndAtZeroEachPlayerIsOnTheIslandWithTheKit() throws Exception {
		arena = plugin.am.getArena("demo");
		bob = join("Bob", "bedwars.player");
		chat(bob, "/bw join demo");
		tick(60);
		// After 3 seconds with only Bob in, no countdown has begun, since MinPlayers is 2.
		assertFalse(saw(bob, "The game starts in"));
		Player admin = join("Admin", "bedwars.admin");
		// The admin's start begins the countdown without a second player, so after 1 second of the
		// 3 it shows 2.
		chat(admin, "/bw start demo");
		tick(20);
		assertTrue(saw(bob, "The game starts in 2 seconds!"));
		carl = join("Carl", "bedwars.player");
		chat(carl, "/bw join demo");
		// 100 ticks are 5 seconds, past the rest of the countdown, so Carl, who joins during it,
		// also gets a team.
		tick(100);
		assertEquals(ArenaState.IN_GAME, arena.state);
		assertEquals(GameMode.SURVIVAL, bob.getGameMode());
		// Bob spawns at the first Spawn entry, x 24, and Carl at the second, x -24.
		assertEquals(24, bob.getLocation().getBlockX());
		assertEquals(-24, carl.getLocation().getBlockX());
		assertEquals(Material.LEATHER_CHESTPLATE, bob.getInventory().getChestplate().getType());
		assertTrue(bob.getInventory().contains(Material.WOOD_SWORD));
		assertEquals("§aQuick Communications", bob.getInventory().getItem(8).getItemMeta().getDisplayName());
		assertTrue(saw(carl, "Protect your bed and destroy enemy beds."));
		// The glass under the waiting spot at 0 70 0 is gone once the game starts.
		assertEquals(Material.AIR, world.getBlockAt(0, 69, 0).getType());
	}

	@Test
	void generatorsDropIronAndGoldOnTheIslandsAndDiamondsInTheMiddle() throws Exception {
		start();
		tick(20 * 30);
		Location redDrop = new Location(world, 26, 65, 0), middle = new Location(world, 0, 65, 20);
		// In 30 seconds the red drop gives 30 iron, one a second, and 7 gold; the middle gives one
		// diamond and no emerald, as the holograms' 30 and 60 seconds say.
		assertEquals(30, dropped(redDrop, Material.IRON_INGOT));
		assertEquals(7, dropped(redDrop, Material.GOLD_INGOT));
		assertEquals(1, dropped(middle, Material.DIAMOND));
		assertEquals(0, dropped(middle, Material.EMERALD));
	}

	/** How many of that item lie at the spot. */
	private int dropped(Location at, Material type) {
		// Stack amounts are added up, so a merged stack of 5 counts as 5, for items within one
		// block of the spot.
		int n = 0;
		for (Entity e : world.getEntities())
			if (e instanceof Item && ((Item) e).getItemStack().getType() == type && e.getLocation().distance(at) < 1)
				n += ((Item) e).getItemStack().getAmount();
		return n;
	}

	@Test
	void hologramsNameTheShopsAndTheGeneratorsAndMarkEachBed() throws Exception {
		start();
		tick(20);
		List<String> labels = new ArrayList<>();
		for (Entity e : world.getEntities())
			if (e instanceof ArmorStand && e.getCustomName() != null)
				labels.add(ChatColor.stripColor(e.getCustomName()));
		assertEquals(2, Collections.frequency(labels, "ITEM"), labels.toString());
		assertEquals(2, Collections.frequency(labels, "UPGRADE"));
		assertEquals(4, Collections.frequency(labels, "SHOP"));
		assertEquals(2, Collections.frequency(labels, "Tier I"));
		assertTrue(labels.contains("Diamond") && labels.contains("Emerald"));
		assertTrue(labels.contains("Spawns in 30 seconds") && labels.contains("Spawns in 60 seconds"), labels.toString());
		assertEquals(2, Collections.frequency(labels, "Defend your Bed."));
	}

	@Test
	void whoJoinsARunningGameWatchesInvisiblyAndCanFlyToAPlayer() throws Exception {
		start();
		Player dave = join("Dave", "bedwars.player");
		chat(dave, "/bw join demo");
		// A title is recorded as "title:", the title, " | ", then the subtitle.
		assertTrue(saw(dave, "title: GAME OVER | You are now a spectator"));
		assertEquals(GameMode.ADVENTURE, dave.getGameMode());
		assertTrue(dave.isFlying());
		assertTrue(dave.hasPotionEffect(PotionEffectType.INVISIBILITY));
		// The spectator is hidden from players in the game.
		assertFalse(bob.canSee(dave));
		assertEquals("§cLeave", dave.getInventory().getItem(8).getItemMeta().getDisplayName());
		dave.getInventory().setHeldItemSlot(0);
		// Right-clicking with slot 0 held opens the Teleport menu; its first item is Bob, named in
		// red.
		server.interact(dave, Action.RIGHT_CLICK_AIR, null);
		assertEquals("Teleport", dave.getOpenInventory().getTitle());
		assertEquals("§cBob", dave.getOpenInventory().getTopInventory().getItem(0).getItemMeta().getDisplayName());
		// Clicking Bob's head moves Dave to Bob's exact location.
		server.click(dave, 0, ClickType.LEFT);
		assertEquals(bob.getLocation(), dave.getLocation());
	}

	@Test
	void toolsAndArmourDoNotWearInAnArena() throws Exception {
		start();
		Player steve = join("Steve");
		// Steve, in no arena, keeps the sword at 10; for Bob in the game it comes back at 0, full
		// durability.
		assertEquals(10, wear(steve));
		assertEquals(0, wear(bob));
		assertTrue(bob.getInventory().getBoots().getItemMeta().spigot().isUnbreakable());
	}

	/** The durability a sword at 10 is left with after p uses it, as the server asks. */
	private int wear(Player p) {
		ItemStack sword = new ItemStack(Material.IRON_SWORD);
		sword.setDurability((short) 10);
		// The event is fired directly, as the server fires it when an item is used, and the sword
		// is read afterwards to see what the listeners did to it.
		server.getPluginManager().callEvent(new PlayerItemDamageEvent(p, sword, 1));
		return sword.getDurability();
	}

	@Test
	void theLastTeamStandingWinsAndFiveSecondsLaterTheArenaIsAsBefore() throws Exception {
		List<String> winners = new ArrayList<>();
		// Registered before start, this listener collects the winners' names when the round ends.
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void on(RoundEndEvent e) {
				winners.addAll(e.getWinners());
			}
		}, plugin);
		start();
		// Bob places wool, which is not in the saved map, and breaks blue's bed; Carl's leaving
		// then leaves red alone.
		server.place(bob, Material.WOOL, world.getBlockAt(30, 65, 5));
		server.breakBlock(bob, world.getBlockAt(-20, 64, 0));
		chat(carl, "/bw leave");
		assertTrue(saw(bob, "Red - Bob"));
		assertEquals("[Bob]", winners.toString());
		assertEquals(1, plugin.playersData.get("Bob").getWins());
		// After 4 seconds the arena is still ending; 2 more seconds pass the 5-second mark and it
		// is waiting again.
		tick(20 * 4);
		assertEquals(ArenaState.END, arena.state);
		tick(20 * 2);
		assertEquals(ArenaState.IN_WAITING, arena.state);
		// The reset removes the placed wool and puts back the bed, the stone and the glass from
		// maps/demo.yml.
		assertEquals(Material.AIR, world.getBlockAt(30, 65, 5).getType());
		assertEquals(Material.BED_BLOCK, world.getBlockAt(-20, 64, 0).getType());
		assertEquals(Material.STONE, world.getBlockAt(22, 64, 2).getType());
		assertEquals(Material.GLASS, world.getBlockAt(0, 69, 0).getType());
		// Bob is back at the lobby from config.yml, at y 64, with the lobby's Play item in slot 0.
		assertEquals(64, bob.getLocation().getBlockY());
		assertEquals("§aPlay", bob.getInventory().getItem(0).getItemMeta().getDisplayName());
	}
}
