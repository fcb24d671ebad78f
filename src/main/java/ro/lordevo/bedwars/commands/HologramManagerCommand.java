/*
 * Handles the hologram command for players: with no arguments it shows help, "set stats" or "set
 * top" stores the player's current location in the plugin config and saves it, and "update"
 * redraws holograms for online players not in an arena. Console senders are refused before any
 * argument is read.
 */
package ro.lordevo.bedwars.commands;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.utils.Utils;

public class HologramManagerCommand implements CommandExecutor{
	private Bedwars plugin;
	private Utils u;
	
	public HologramManagerCommand(Bedwars plugin) {
		this.plugin = plugin;
		this.u = plugin.u;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(u.replace("&fYou must be a &cplayer&f."));
			return true;
		}
		
		Player p = (Player) sender;
		
		if (args.length == 0) {
			help(sender);
			return true;
		}
		// Each subcommand is tested on its own; any other first argument falls through and returns
		// true with no reply.
		if (args[0].equalsIgnoreCase("set")) {
			if (args.length != 2) {
				sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>", "/hm set §7<stats/top>"));
				return true;
			}
			set(p, args);
		}
		if (args[0].equalsIgnoreCase("update")) {
			if (args.length != 1) {
				sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>", "/hm update"));
				return true;
			}
			update(p);
		}
		
		return true;
	}
	
	public boolean help(CommandSender p) {
		p.sendMessage(u.replace("   &e&lBED WARS &f&lV" + plugin.getDescription().getVersion()));
		p.sendMessage(" ");
		// Command lines are listed only to senders holding either admin permission; others see the
		// header alone.
		if (p.hasPermission("bedwars.admin") || p.hasPermission("bedwars.admin.hologrammanager")) {
			p.sendMessage(u.replace("/hm set &7<stats/top>"));
			p.sendMessage(u.replace("/hm update"));
		}
		return true;
	}
	
	/**
	 * args[1] must be stats or top, compared ignoring case; any other value gets the usage message
	 * and nothing is saved.
	 */
	public boolean set(Player p, String args[]) {
		if (args[1].equalsIgnoreCase("stats")) {
			plugin.getConfig().set("Hologram.Location.Stats", u.serializeLocation(p.getLocation()));
			plugin.saveConfig();
			p.sendMessage(u.replace("Hologram &eStats &fhas been successfully setted up!"));
			return true;
		}
		if (args[1].equalsIgnoreCase("top")) {
			plugin.getConfig().set("Hologram.Location.Top", u.serializeLocation(p.getLocation()));
			plugin.saveConfig();
			p.sendMessage(u.replace("Hologram &eTop &fhas been successfully setted up!"));
			return true;
		}
		p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>", "/hm set §7<stats/top>"));
		return true;
	}
	
	public boolean update(Player p) {
		long start = System.currentTimeMillis();
		for (Player all : Bukkit.getOnlinePlayers()) {
			// Only players whose data has no arena get their holograms redrawn, so players in a
			// match are left untouched.
			if (plugin.playersData.get(all.getName()).getArena() == null) {
				u.updateHolograms(all);
			}
		}
		p.sendMessage("Holograms has been successfully updated! Took " + (System.currentTimeMillis() - start) + "ms");
		return true;
	}
}
