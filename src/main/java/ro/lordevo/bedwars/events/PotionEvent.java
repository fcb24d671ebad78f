/*
 * Gives the three named shop potions a fixed effect in place of the vanilla one, then takes one
 * potion from the hand. Other potions, unnamed ones and players outside an arena are left to
 * vanilla handling.
 */
package ro.lordevo.bedwars.events;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.others.PlayerData;
import ro.lordevo.bedwars.utils.Utils;

public class PotionEvent implements Listener {
	
	private Bedwars plugin;
	private Utils u;

	public PotionEvent(Bedwars plugin) {
		this.plugin = plugin;
		this.u = plugin.u;
	}
	
	@EventHandler
	public void onConsume(PlayerItemConsumeEvent e) {
		Player p = e.getPlayer();
		PlayerData data = this.plugin.playersData.get(p.getName());
		ItemStack item = e.getItem();
		// The checks run in this order so the display name is read only once the item has meta and
		// a name.
		if(data.getArena() == null || item.getType() != Material.POTION || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) return;
		// The shop's potions are known by name only; the times follow their lore (20 ticks a
		// second).
		String name = item.getItemMeta().getDisplayName();
		PotionEffect effect;
		// The name must match the output of u.replace exactly.
		if(name.equals(u.replace("&fSpeed Potion"))) {
			// Amplifiers count from zero, so 900 ticks at amplifier 1 is 45 seconds of Speed II.
			effect = new PotionEffect(PotionEffectType.SPEED, 900, 1);
		} else if(name.equals(u.replace("&fJump Potion"))) {
			effect = new PotionEffect(PotionEffectType.JUMP, 900, 4);
		} else if(name.equals(u.replace("&fInvisibility Potion"))) {
			effect = new PotionEffect(PotionEffectType.INVISIBILITY, 600, 0);
		} else {
			return;
		}
		// Cancelled so no vanilla effect and no empty bottle; the potion is taken by hand.
		e.setCancelled(true);
		// Removing the effect first lets the new one replace any running effect of the same type.
		p.removePotionEffect(effect.getType());
		p.addPotionEffect(effect);
		// A stack of two leaves one in the hand, while a single potion empties the hand.
		if(p.getItemInHand().getAmount() > 1) {
			p.getItemInHand().setAmount(p.getItemInHand().getAmount() - 1);
		} else {
			p.setItemInHand(null);
		}
	}
}
