package ro.lordevo.bedwars.events;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.weather.WeatherChangeEvent;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.utils.Utils;

public class WorldEvent implements Listener {
	
	private Bedwars plugin;
	private Utils u;

	public WorldEvent(Bedwars plugin) {
		this.plugin = plugin;
		this.u = plugin.u;
	}
	
	@EventHandler
	public void onWorldChange(PlayerChangedWorldEvent e) {
		Player p = e.getPlayer();
		this.u.separatePlayers(p);
		// Holograms show only in their own world, so they are rebuilt for the new one.
		this.u.updateHolograms(p);
		this.u.updateScoreboard(p);
	}
	
	@EventHandler
	public void onWeather(WeatherChangeEvent e) {
		// Rain never starts; clearing is left alone.
		if(e.toWeatherState()) {
			e.setCancelled(true);
		}
	}
}
