/*
 * Applies base upgrades on every move of a living arena player: standing on a block of their own
 * team's base gives regeneration if healing is bought, and entering another team's base springs
 * that team's one-time trap. It also keeps invisibility in step with visibility, using
 * plugin.invisible to hide or show each player only once.
 */
package ro.lordevo.bedwars.events;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.others.Enums;
import ro.lordevo.bedwars.others.PlayerData;
import ro.lordevo.bedwars.utils.Utils;

public class MoveEvent implements Listener {
	
	private Bedwars plugin;
	private Utils u;
	
	public MoveEvent(Bedwars plugin) {
		this.plugin = plugin;
		this.u = plugin.u;
	}

	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		Player player = e.getPlayer();
		PlayerData data = this.plugin.playersData.get(player.getName());
		if(data.getArena() == null) return;
		Arena arena = data.getArena();
		if(arena.spectator.containsKey(player)) return;
		for(List<Location> value : arena.base.values()) {
			// The base lists hold block locations, so the player's block location is compared;
			// getKeyFromValue finds the owning team.
			if(value.contains(player.getLocation().getBlock().getLocation())) {
				Enums.Team team = (Enums.Team)u.getKeyFromValue(arena.base, value);
				if(arena.teams.get(player) == team) {
					if(arena.heal.contains(team)) {
						player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 100, 0));
					}
				} else {
					if(arena.trap.contains(team)) {
						// The trap is removed as it fires, so it works once: Blindness II and
						// Slowness II for 5 s, and a title with fades of 20, 40 and 20 ticks to
						// each player of the owning team.
						arena.trap.remove(team);
						player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 100, 1));
						player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 1));
						for(Player pl : arena.players) {
							if(arena.teams.get(pl) == team) {
								this.plugin.nms.sendTitle(pl, this.plugin.getUpgrade().getString("Message.Trap.Title"),
										this.plugin.getUpgrade().getString("Message.Trap.Subtitle"), 20, 40, 20);
							}
						}
					}
				}
			}
		}
		
		// Invisibility hides the player from everyone in the arena, and the player is shown again
		// on the first move after the effect ends.
		if(player.hasPotionEffect(PotionEffectType.INVISIBILITY) && !plugin.invisible.contains(player)) {
			for(Player pl : arena.players) {
				pl.hidePlayer(player);
			}
			plugin.invisible.add(player);
		} else if(!player.hasPotionEffect(PotionEffectType.INVISIBILITY) && plugin.invisible.contains(player)) {
			plugin.invisible.remove(player);
			for(Player pl : arena.players) {
				pl.showPlayer(player);
			}
		}
	}

}
