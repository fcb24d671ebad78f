package ro.lordevo.bedwars.events;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.others.PlayerData;
import ro.lordevo.bedwars.utils.ItemBuilder;
import ro.lordevo.bedwars.utils.Utils;

public class RespawnEvent implements Listener {
	
	// The countdown's task id and the seconds left, per player. Arena.removePlayer cancels and
	// clears both.
	public static HashMap<Player, Integer> taskIds = new HashMap<Player, Integer>();
	public static HashMap<Player, Integer> secondsLeft = new HashMap<Player, Integer>();
	
	// The shop's tool ladder: tier 1 to 4 in arena.pickaxe and arena.axe.
	private static final Material[] PICKAXES = {Material.WOOD_PICKAXE, Material.IRON_PICKAXE, Material.GOLD_PICKAXE, Material.DIAMOND_PICKAXE};
	private static final int[] PICKAXE_EFFICIENCY = {1, 2, 3, 3};
	private static final Material[] AXES = {Material.WOOD_AXE, Material.STONE_AXE, Material.IRON_AXE, Material.DIAMOND_AXE};
	private static final int[] AXE_EFFICIENCY = {1, 1, 2, 3};
	
	private Bedwars plugin;
	private Utils u;

	public RespawnEvent(Bedwars plugin) {
		this.plugin = plugin;
		this.u = plugin.u;
	}
	
	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		final Player p = e.getPlayer();
		PlayerData data = this.plugin.playersData.get(p.getName());
		if(data.getArena() == null) {
			if(this.plugin.getConfig().getString("Lobby") != null) {
				e.setRespawnLocation(u.deserializeLocation(this.plugin.getConfig().getString("Lobby")));
			}
			return;
		}
		final Arena arena = data.getArena();
		e.setRespawnLocation(arena.waitingLocation);
		// DeathEvent respawns the player before it turns a final death into a spectator, so a
		// team without a bed gets no countdown either.
		if(arena.spectator.containsKey(p) || !arena.bedalive.contains(arena.teams.get(p))) return;
		p.setGameMode(GameMode.SPECTATOR);
		secondsLeft.put(p, 5);
		taskIds.put(p, Bukkit.getScheduler().scheduleSyncRepeatingTask(this.plugin, new Runnable() {
			public void run() {
				int time = secondsLeft.get(p);
				if(time > 0) {
					plugin.nms.sendTitle(p, u.replace(plugin.getMessage().getString("Title.Respawn.Title")),
							u.replace(plugin.getMessage().getString("Title.Respawn.Subtitle")).replace("<TIME>", String.valueOf(time)), 0, 30, 0);
					secondsLeft.put(p, time - 1);
					return;
				}
				Bukkit.getScheduler().cancelTask(taskIds.remove(p));
				secondsLeft.remove(p);
				respawn(p, arena);
			}
		}, 0L, 20L));
	}
	
	/**
	 * Back on the team's spawn with the armour, sword and tools the player keeps.
	 */
	private void respawn(Player p, Arena arena) {
		boolean sharp = arena.sharpsword.contains(arena.teams.get(p));
		p.setGameMode(GameMode.SURVIVAL);
		p.teleport(arena.getSpawn(p));
		arena.setArmor(p);
		ItemBuilder sword = new ItemBuilder(Material.WOOD_SWORD, this.plugin);
		if(sharp) sword.addEnchant(Enchantment.DAMAGE_ALL, 1);
		p.getInventory().addItem(sword.getItem());
		if(arena.pickaxe.containsKey(p)) {
			int tier = arena.pickaxe.get(p) - 1;
			ItemBuilder pickaxe = new ItemBuilder(PICKAXES[tier], this.plugin).addEnchant(Enchantment.DIG_SPEED, PICKAXE_EFFICIENCY[tier]);
			// Only the gold pickaxe also has Sharpness II, as the shop sells it.
			if(PICKAXES[tier] == Material.GOLD_PICKAXE) pickaxe.addEnchant(Enchantment.DAMAGE_ALL, 2);
			p.getInventory().addItem(pickaxe.getItem());
		}
		if(arena.axe.containsKey(p)) {
			int tier = arena.axe.get(p) - 1;
			ItemBuilder axe = new ItemBuilder(AXES[tier], this.plugin).addEnchant(Enchantment.DIG_SPEED, AXE_EFFICIENCY[tier]);
			// Sharpened Swords covers axes too, as in the shop.
			if(sharp) axe.addEnchant(Enchantment.DAMAGE_ALL, 1);
			p.getInventory().addItem(axe.getItem());
		}
		if(arena.shears.containsKey(p)) {
			p.getInventory().addItem(new ItemBuilder(Material.SHEARS, this.plugin).getItem());
		}
		p.getInventory().setItem(8, new ItemBuilder(Material.COMPASS, this.plugin).setDisplayName("&a" + this.plugin.getMessage().getString("Compass.Quick Communications")).getItem());
		this.plugin.nms.sendTitle(p, u.replace(this.plugin.getMessage().getString("Title.Respawned.Title")), "", 0, 20, 10);
	}
}
