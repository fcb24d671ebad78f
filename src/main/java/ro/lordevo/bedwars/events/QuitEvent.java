package ro.lordevo.bedwars.events;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.others.ArenaCreator;
import ro.lordevo.bedwars.others.PlayerData;

public class QuitEvent implements Listener {
	
	private Bedwars plugin;

	public QuitEvent(Bedwars plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		// A null quit message suppresses the broadcast, as JoinEvent does for joins.
		e.setQuitMessage(null);
		PlayerData data = this.plugin.playersData.get(p.getName());
		// removePlayer keeps the rejoin entry, eliminates a lone team and ends the game when
		// needed.
		if(data.getArena() != null) {
			data.getArena().removePlayer(p);
		}
		// Saves the stats and takes the entry out of playersData.
		data.unLoadAsync();
		// The player's stats and top holograms, and the labels of an unfinished arena setup, are
		// world stands: they go with the player, and the arena can be edited again.
		this.plugin.u.destroyHolograms(p);
		ArenaCreator.reset(p);
	}
}
