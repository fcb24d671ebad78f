/*
 * Checks that drinking each named shop potion in a game gives its effect for its set time and
 * level, and leaves neither the potion nor an empty bottle.
 */
package ro.lordevo.bedwars.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;

/** The shop's three potions, drunk in a game. */
public class PotionEventTest extends Game {

	@Test
	void eachPotionGivesItsEffectAndLeavesNoBottle() throws Exception {
		start();
		// 900 ticks is 45 seconds. Amplifier 1 is level II, 4 is level V and 0 is level I.
		drink("§fSpeed Potion", PotionEffectType.SPEED, 900, 1);
		drink("§fJump Potion", PotionEffectType.JUMP, 900, 4);
		drink("§fInvisibility Potion", PotionEffectType.INVISIBILITY, 600, 0);
	}

	/** Bob drinks the potion of that name and has the effect for that many ticks. */
	private void drink(String name, PotionEffectType type, int ticks, int amplifier) {
		ItemStack potion = new ItemStack(Material.POTION);
		ItemMeta meta = potion.getItemMeta();
		meta.setDisplayName(name);
		potion.setItemMeta(meta);
		bob.setItemInHand(potion);
		server.consume(bob);
		// With two effects of the type, the last one found is checked. With none, effect stays
		// null and the asserts below throw.
		PotionEffect effect = null;
		for (PotionEffect e : bob.getActivePotionEffects())
			if (e.getType().equals(type))
				effect = e;
		assertEquals(ticks, effect.getDuration(), name);
		assertEquals(amplifier, effect.getAmplifier(), name);
		assertFalse(bob.getInventory().contains(Material.POTION) || bob.getInventory().contains(Material.GLASS_BOTTLE), name);
	}
}
