/*
 * Runs every server tick from construction on, showing each online player the current frame of the
 * configured scoreboard title and advancing every arena's generators, while slower branches keyed
 * on the tick counter step the title animation and refresh leaderboards, holograms, signs and
 * scoreboards.
 */
package ro.lordevo.bedwars;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.utils.Utils;

public class UpdateTask extends BukkitRunnable {
	Bedwars plugin;
	List<String> titles = new ArrayList<String>();
	Utils u;
	public UpdateTask(Bedwars plugin) {
		this.plugin = plugin;
		u = plugin.u;
		titles.addAll(plugin.message.getStringList("Title.Scoreboard.Title"));
		this.runTaskTimer(plugin, 1, 1);
	}
	long ticks = 0;
	String title;
	int frame = 0;
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		title = titles.get(frame);
		for (Player all : Bukkit.getOnlinePlayers()) {
			u.updateTitle(all, title);
		}
		// The frame moves on every third tick and wraps to 0 past the last entry, so three titles
		// cycle 0, 1, 2, 0.
		if (ticks%3 == 0) {
			frame++;
			if (titles.size() < frame+1) {
				frame = 0;
			}
		}
		for (Arena arena : plugin.arenas.values()) {
			arena.updateGenerators();
		}
		// Because ticks starts at 0, each interval branch also fires on the first run.
		if (ticks%6000 == 0) {
			u.updateTop();
			u.updateHolograms();
		}
		if (ticks%40 == 0) {
			if (plugin.getConfig().getBoolean("BungeeCord.Main Server.Enable")) {
				plugin.am.updateSigns();
			}
		}
		if (ticks%20 == 0) {
			if (plugin.getConfig().getBoolean("Scoreboard.Enabled")) {
				for (Player all : Bukkit.getOnlinePlayers()) {
					u.updateScoreboard(all);
				}
			}
		}
		ticks++;
	}

}
