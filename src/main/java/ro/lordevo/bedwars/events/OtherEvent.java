package ro.lordevo.bedwars.events;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.others.Enums;
import ro.lordevo.bedwars.others.PlayerData;
import ro.lordevo.bedwars.utils.Utils;

public class OtherEvent implements Listener {
	
	private Bedwars plugin;
	private Utils u;

	public OtherEvent(Bedwars plugin) {
		this.plugin = plugin;
		this.u = plugin.u;
	}
	
	@EventHandler
	public void onFood(FoodLevelChangeEvent e) {
		if(!(e.getEntity() instanceof Player)) return;
		PlayerData data = this.plugin.playersData.get(((Player) e.getEntity()).getName());
		// Hunger counts only while a game runs.
		if(data.getArena() == null || data.getArena().state != Enums.ArenaState.IN_GAME) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onBucketEmpty(PlayerBucketEmptyEvent e) {
		Player p = e.getPlayer();
		PlayerData data = this.plugin.playersData.get(p.getName());
		if(data.getArena() == null) return;
		Arena arena = data.getArena();
		Block block = e.getBlockClicked().getRelative(e.getBlockFace());
		if(e.getBucket() == Material.LAVA_BUCKET) {
			e.setCancelled(true);
			return;
		}
		if(arena.noPlace.contains(block.getLocation())) {
			p.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.No Place")));
			e.setCancelled(true);
			return;
		}
		// Emptying a bucket is no block place, so the water is recorded here for the reset.
		arena.blocks.add(block.getLocation());
	}
	
	/**
	 * The Bridge Egg lays the thrower's team wool under its path for one second.
	 */
	@EventHandler
	public void onLaunch(ProjectileLaunchEvent e) {
		if(!(e.getEntity() instanceof Egg) || !(e.getEntity().getShooter() instanceof Player)) return;
		final Egg egg = (Egg) e.getEntity();
		Player p = (Player) egg.getShooter();
		PlayerData data = this.plugin.playersData.get(p.getName());
		ItemStack item = p.getItemInHand();
		if(data.getArena() == null || item == null || !item.hasItemMeta() || !u.replace("&fBridge Egg").equals(item.getItemMeta().getDisplayName())) return;
		final Arena arena = data.getArena();
		if(arena.teams.get(p) == null) return;
		final byte color = (byte) arena.teams.get(p).getData();
		new BukkitRunnable() {
			int ticks = 0;
			Location last = egg.getLocation();
			public void run() {
				if(!egg.isValid() || ticks++ >= 20) {
					cancel();
					return;
				}
				Location now = egg.getLocation();
				// The midpoint too, since the egg moves more than a block a tick.
				layWool(arena, new Location(now.getWorld(), (last.getX() + now.getX()) / 2, (last.getY() + now.getY()) / 2, (last.getZ() + now.getZ()) / 2), color);
				layWool(arena, now, color);
				last = now;
			}
		}.runTaskTimer(this.plugin, 1L, 1L);
	}
	
	/**
	 * Wool two blocks below the point, only into air and never inside noPlace.
	 */
	private void layWool(Arena arena, Location loc, byte color) {
		Block block = loc.getBlock().getRelative(0, -2, 0);
		if(block.getType() != Material.AIR || arena.noPlace.contains(block.getLocation())) return;
		block.setType(Material.WOOL);
		block.setData(color);
		arena.blocks.add(block.getLocation());
	}
	
	@EventHandler
	public void onPing(ServerListPingEvent e) {
		if(!this.plugin.getConfig().getBoolean("BungeeCord.Arena Server.Enable")) return;
		Arena arena = this.plugin.am.getArena(this.plugin.getConfig().getString("BungeeCord.Arena Server.Arena Name"));
		if(arena == null) return;
		// The lobby server reads the state and the size from here (UtilClass.Server).
		e.setMotd(arena.state.toString());
		e.setMaxPlayers(arena.maxPlayers);
	}
}
