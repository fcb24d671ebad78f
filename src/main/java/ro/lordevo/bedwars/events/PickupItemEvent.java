/*
 * Stops players who are spectators in their arena from picking up items. Each player's data is
 * looked up by name in the plugin's shared playersData map, and players with no arena pick up
 * items as usual.
 */
package ro.lordevo.bedwars.events;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPickupItemEvent;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.others.PlayerData;

public class PickupItemEvent implements Listener {
	
	private Bedwars plugin;

	public PickupItemEvent(Bedwars plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onPickup(PlayerPickupItemEvent e) {
		Player p = e.getPlayer();
		PlayerData data = this.plugin.playersData.get(p.getName());
		// Spectators fly through the map, so they would collect the generators' drops.
		if(data.getArena() != null && data.getArena().spectator.containsKey(p)) {
			e.setCancelled(true);
		}
	}
}
