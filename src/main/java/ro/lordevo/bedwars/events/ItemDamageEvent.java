/*
 * Stops item wear for players inside an arena by setting the damaged item's durability back to 0
 * on every damage event.
 */
package ro.lordevo.bedwars.events;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemDamageEvent;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.others.PlayerData;
import ro.lordevo.bedwars.utils.Utils;

public class ItemDamageEvent implements Listener {
	
	private Bedwars plugin;
	private Utils u;
	
	public ItemDamageEvent(Bedwars plugin) {
		this.plugin = plugin;
		this.u = plugin.u;
	}

	@EventHandler
	public void onItemDamage(PlayerItemDamageEvent event) {
		Player player = event.getPlayer();
		PlayerData data = this.plugin.playersData.get(player.getName());
		// Players with no playersData entry, or with no arena, keep normal wear.
		if(data != null && data.getArena() != null) {
			event.getItem().setDurability((short)0);
		}
	}
}
