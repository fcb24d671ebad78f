package ro.lordevo.bedwars.events;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.others.PlayerData;
import ro.lordevo.bedwars.utils.Utils;

public class SignEvent implements Listener {
	
	private Bedwars plugin;
	private Utils u;

	public SignEvent(Bedwars plugin) {
		this.plugin = plugin;
		this.u = plugin.u;
	}
	
	@EventHandler
	public void onSignChange(SignChangeEvent e) {
		Player p = e.getPlayer();
		String[] lines = e.getLines();
		if(!p.hasPermission("bedwars.admin") || !lines[0].equalsIgnoreCase("BedWars")) return;
		String title = u.replace(this.plugin.getMessage().getString("Sign.Title"));
		// Random sign: the mode stays on the third line for the click.
		if(lines[1].equalsIgnoreCase("Random")) {
			e.setLine(0, title);
			e.setLine(1, u.replace(this.plugin.getMessage().getString("Sign.Arena").replace("<ARENA>", "Random")));
			return;
		}
		// Top sign: rank on the third line, stat (Kills, Wins, Coins, Deaths, Level) on the fourth.
		// It shows the top as it is when written.
		if(lines[1].equalsIgnoreCase("Top")) {
			int rank = lines[2].trim().matches("[0-9]+") ? Integer.valueOf(lines[2].trim()) : 0;
			String type = lines[3].trim().isEmpty() ? "" : u.frumos(lines[3]);
			List<String> top = u.getTop(type);
			if(top == null || rank < 1 || rank > top.size()) return;
			e.setLine(0, u.replace("&bTop #&c" + rank));
			e.setLine(1, type);
			e.setLine(2, u.getTopFrom(rank, type));
			e.setLine(3, String.valueOf(u.getTopResultFrom(rank, type)));
			return;
		}
		final Arena arena = this.plugin.am.getArena(lines[1]);
		if(arena == null) return;
		// The same lines updateSigns writes; the second one must strip back to the arena name.
		e.setLine(0, title);
		e.setLine(1, u.replace(this.plugin.getMessage().getString("Sign.Arena").replace("<ARENA>", arena.name)));
		e.setLine(2, u.replace(this.plugin.getMessage().getString("Sign.State").replace("<STATE>", arena.state.toString())));
		e.setLine(3, u.replace(this.plugin.getMessage().getString("Sign.Players").replace("<MAX>", String.valueOf(arena.maxPlayers)).replace("<ON>", String.valueOf(arena.players.size() - arena.spectator.size()))));
		this.plugin.am.addSigns(arena, e.getBlock().getLocation());
		// The new lines reach the block only after this event, so the refresh waits a tick. On a
		// main server the arena is a placeholder, so the refresh is the remote one.
		Bukkit.getScheduler().runTaskLater(this.plugin, new Runnable() {
			public void run() {
				if(plugin.getConfig().getBoolean("BungeeCord.Main Server.Enable")) plugin.am.updateSigns();
				else plugin.am.updateSigns(arena);
			}
		}, 1L);
	}
	
	@EventHandler
	public void onClick(PlayerInteractEvent e) {
		if(e.getAction() != Action.RIGHT_CLICK_BLOCK || !(e.getClickedBlock().getState() instanceof Sign)) return;
		Player p = e.getPlayer();
		Sign sign = (Sign) e.getClickedBlock().getState();
		Arena arena = getArena(e.getClickedBlock().getLocation());
		boolean random = sign.getLine(0).equals(u.replace(this.plugin.getMessage().getString("Sign.Title"))) && ChatColor.stripColor(sign.getLine(1)).equals("Random");
		if(arena == null && !random) return;
		e.setCancelled(true);
		PlayerData data = this.plugin.playersData.get(p.getName());
		if(data.getArena() != null) {
			p.sendMessage(u.replace(this.plugin.getMessage().getString("Message.In Arena")));
			return;
		}
		// Through the commands, so their permissions, party rule and messages apply.
		if(arena == null) {
			p.performCommand(("bw randomjoin " + ChatColor.stripColor(sign.getLine(2))).trim());
		} else {
			p.performCommand("bw join " + arena.name);
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBreak(BlockBreakEvent e) {
		// BlockEvent decides who may break; a break it let through unregisters the sign.
		if(e.isCancelled() || !(e.getBlock().getState() instanceof Sign)) return;
		Arena arena = getArena(e.getBlock().getLocation());
		if(arena != null) {
			this.plugin.am.removeSigns(arena, e.getBlock().getLocation());
		}
	}
	
	/**
	 * The arena a join sign at this spot is registered for, or null.
	 */
	private Arena getArena(Location loc) {
		for(Arena arena : this.plugin.arenas.values()) {
			if(this.plugin.am.isSign(arena, loc)) return arena;
		}
		return null;
	}
}
