/*
 * Tests buying from the item shop and the upgrade shop that stand on Bob's island during a game.
 * openShop() finds the villager by its metadata tag and an x above 0, then right-clicks it.
 * Purchases are clicks on the shop's slots, paid from the resources in Bob's inventory. The last
 * test stops the server so the saved Quick Buy layout can be read back from his player file.
 */
package ro.lordevo.bedwars.others;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;

/** Bob buys from the item shop and the upgrade shop of his island. */
public class ShopTest extends Game {

	@Test
	void itemsCostTheirPriceAndComeInTheTeamColour() throws Exception {
		start();
		// 50 iron; wool and leggings together use 44, leaving exactly 6.
		bob.getInventory().addItem(new ItemStack(Material.IRON_INGOT, 50));
		openShop("Shop");
		assertEquals("Quick Buy", bob.getOpenInventory().getTitle());
		server.click(bob, 19, ClickType.LEFT);
		// Wool with data value 14, the colour of Bob's team, at least 16.
		assertTrue(bob.getInventory().containsAtLeast(new ItemStack(Material.WOOL, 1, (short) 14), 16));
		server.click(bob, 1, ClickType.LEFT);
		server.click(bob, 19, ClickType.LEFT);
		assertEquals(Material.CHAINMAIL_LEGGINGS, bob.getInventory().getLeggings().getType());
		assertTrue(bob.getInventory().containsAtLeast(new ItemStack(Material.IRON_INGOT), 6));
		assertTrue(!bob.getInventory().containsAtLeast(new ItemStack(Material.IRON_INGOT), 7));
		// The stone sword costs more than the 6 iron left, so it is refused.
		server.click(bob, 2, ClickType.LEFT);
		server.click(bob, 19, ClickType.LEFT);
		assertTrue(saw(bob, "You don't have enough Iron!"));
		assertTrue(!bob.getInventory().contains(Material.STONE_SWORD));
	}

	@Test
	void aShiftClickPutsAnItemIntoQuickBuyOrTakesOneOutAndTheChoiceIsKept() throws Exception {
		start();
		openShop("Shop");
		server.click(bob, 3, ClickType.LEFT);
		// A shift-click in category 3 switches to adding mode; slot 37 then takes the item into
		// Quick Buy.
		server.click(bob, 20, ClickType.SHIFT_LEFT);
		assertEquals("Adding to Quick Buy...", bob.getOpenInventory().getTitle());
		server.click(bob, 37, ClickType.LEFT);
		assertEquals("Quick Buy", bob.getOpenInventory().getTitle());
		assertEquals(Material.HARD_CLAY, bob.getOpenInventory().getTopInventory().getItem(37).getType());
		// A shift-click on a Quick Buy item removes it and leaves a glass pane.
		server.click(bob, 19, ClickType.SHIFT_LEFT);
		assertEquals(Material.STAINED_GLASS_PANE, bob.getOpenInventory().getTopInventory().getItem(19).getType());
		// Stopping saves the player file; Favorite is a comma list of entries.
		server.stop();
		String[] saved = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "players/" + bob.getUniqueId() + ".yml"))
				.getString("Favorite").split(",");
		// The emptied first place is saved as glass#0, and place 14 holds the added Blocks item
		// from slot 20.
		assertEquals("glass#0", saved[0]);
		assertEquals("Blocks#20", saved[14]);
	}

	@Test
	void teamUpgradesReachTheWholeTeamAndAreBoughtOnce() throws Exception {
		start();
		// Six diamonds cover both upgrades with none left.
		bob.getInventory().addItem(new ItemStack(Material.DIAMOND, 6));
		openShop("Shop2");
		server.click(bob, 11, ClickType.LEFT);
		assertTrue(saw(bob, "Bob purchased Sharpened Swords."));
		// Sharpness 1 on the item in slot 0.
		assertEquals(1, level(bob.getInventory().getItem(0), Enchantment.DAMAGE_ALL));
		server.click(bob, 11, ClickType.LEFT);
		assertTrue(saw(bob, "You already unlocked this upgrade!"));
		server.click(bob, 12, ClickType.LEFT);
		assertEquals(1, level(bob.getInventory().getHelmet(), Enchantment.PROTECTION_ENVIRONMENTAL));
		// Protection reaches Bob's helmet but not Carl's, who is on the other team.
		assertEquals(0, level(carl.getInventory().getHelmet(), Enchantment.PROTECTION_ENVIRONMENTAL));
		assertTrue(!bob.getInventory().contains(Material.DIAMOND));
	}

	private static int level(ItemStack item, Enchantment enchantment) {
		// No such enchantment gives 0; the item must not be null.
		Integer level = item.getItemMeta().getEnchants().get(enchantment);
		return level == null ? 0 : level;
	}

	/** Bob right-clicks his island's villager that carries this tag. */
	private void openShop(String tag) {
		// x above 0 picks Bob's island; each matching villager is clicked.
		for (Entity e : bob.getWorld().getEntities())
			if (e.hasMetadata(tag) && e.getLocation().getX() > 0)
				server.interact(bob, e);
	}
}
