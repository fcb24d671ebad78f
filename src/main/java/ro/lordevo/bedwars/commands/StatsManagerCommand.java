/*
 * Admin command for editing players' stored stats and kits. After a permission check it dispatches
 * on the first argument to add, remove, set, reset or givekit, each first checking the exact
 * argument count and then finding the target among online players by name and changing the
 * PlayerData held in plugin.playersData under that name. Amounts are parsed by toInt, whose -1 on
 * failure doubles as the rejection signal for bad numbers. With no arguments the help text is
 * shown.
 */
package ro.lordevo.bedwars.commands;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.others.PlayerData;
import ro.lordevo.bedwars.utils.Utils;

public class StatsManagerCommand implements CommandExecutor{
	private Bedwars plugin;
	private Utils u;
	
	public StatsManagerCommand(Bedwars plugin) {
		this.plugin = plugin;
		this.u = plugin.u;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Unlike the other commands here, console senders are allowed, since no branch needs a
		// Player sender.
		if (!sender.hasPermission("bedwars.admin") && !sender.hasPermission("bedwars.admin.statsmanager")) {
			sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
			return true;
		}
		
		if (args.length == 0) {
			help(sender);
			return true;
		}
		// Subcommands are tested one after another; an unknown first argument matches none and
		// returns true silently.
		if (args[0].equalsIgnoreCase("add")) {
			if (args.length != 4) {
				sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>", "/sm add §7<player> <amount> §e<what>"));
				return true;
			}
			add(sender, args);
		}
		if (args[0].equalsIgnoreCase("remove")) {
			if (args.length != 4) {
				sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>", "/sm remove §7<player> <amount> §e<what>"));
				return true;
			}
			remove(sender, args);
		}
		if (args[0].equalsIgnoreCase("set")) {
			if (args.length != 4) {
				sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>", "/sm set §7<player> <amount> §e<what>"));
				return true;
			}
			set(sender, args);
		}
		if (args[0].equalsIgnoreCase("reset")) {
			if (args.length != 2) {
				sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>", "/sm reset §7<player>"));
				return true;
			}
			reset(sender, args);
		}
		if (args[0].equalsIgnoreCase("givekit")) {
			if (args.length != 3) {
				sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>", "/sm givekit §7<player> <kit>"));
				return true;
			}
			givekit(sender, args);
		}
		
		return true;
	}
	
	public boolean help(CommandSender p) {
		p.sendMessage(u.replace("   &e&lBED WARS &f&lV" + plugin.getDescription().getVersion()));
		p.sendMessage(" ");
		if (p.hasPermission("bedwars.admin") || p.hasPermission("bedwars.admin.statsmanager")) {
			p.sendMessage(u.replace("/sm add &7<player> <amount> &e<what>"));
			p.sendMessage(u.replace("/sm remove &7<player> <amount> &e<what>"));
			p.sendMessage(u.replace("/sm set &7<player> <amount> &e<what>"));
			p.sendMessage(u.replace("/sm reset &7<player>"));
			p.sendMessage(u.replace("/sm givekit &7<player> <kit>"));
		}
		p.sendMessage(" ");
		p.sendMessage(u.replace("&a&lINFO:"));
		p.sendMessage(u.replace("&e<what> &7= &fkills, deaths, finalkills, beddestroyed, wins, coins, level"));
		return true;
	}
	
	/**
	 * Increases one stat by a non-negative amount; for example "/sm add Steve 5 kills" turns 3
	 * kills into 8.
	 */
	public boolean add(CommandSender p, String args[]) {
		String playername = args[1];
		int amount = toInt(args[2]);
		String what = args[3];
		
		// toInt gives -1 for text that is not an integer, so "abc" and "-3" are both rejected
		// here, while 0 is accepted.
		if (amount < 0) {
			p.sendMessage(u.replace("&cMust be a number! &7<amount>"));
			return true;
		}
		Player p2 = Bukkit.getPlayer(playername);
		if (p2 == null) {
			p.sendMessage(u.replace(plugin.getMessage().getString("Message.No Player").replace("<PLAYER>", playername)));
			return true;
		}
		PlayerData data = plugin.playersData.get(p2.getName());
		if (what == null) {
			return true;
		}
		// The case-insensitive pattern must match the whole word, so "Kills" passes but "kill"
		// does not; after it, exactly one of the branches below applies.
		if (!what.matches("(?i)kills|deaths|finalkills|beddestroyed|wins|coins|level")) {
			p.sendMessage(u.replace("&cMust be kills, deaths, finalkills, beddestroyed, wins, coins or level! &7<what>"));
			return true;
		}
		if (what.equalsIgnoreCase("kills")) {
			data.setKills((data.getKills() + amount));
		}
		if (what.equalsIgnoreCase("deaths")) {
			data.setDeaths((data.getDeaths() + amount));
		}
		if (what.equalsIgnoreCase("finalkills")) {
			data.setFinalKills((data.getFinalKills() + amount));
		}
		if (what.equalsIgnoreCase("beddestroyed")) {
			data.setBedDestroyed((data.getBedDestroyed() + amount));
		}
		if (what.equalsIgnoreCase("wins")) {
			data.setWins((data.getWins() + amount));
		}
		if (what.equalsIgnoreCase("coins")) {
			data.setCoins((data.getCoins() + amount));
		}
		if (what.equalsIgnoreCase("level")) {
			data.setLevel((data.getLevel() + amount));
		}
		p.sendMessage(u.replace("You added &e" + amount + "&f "+ what + " to " + p2.getName() + "."));
		return true;
	}
	
	/**
	 * Subtracts the amount from one stat with no lower bound, so removing 5 kills from 3 leaves
	 * -2.
	 */
	public boolean remove(CommandSender p, String args[]) {
		String playername = args[1];
		int amount = toInt(args[2]);
		String what = args[3];
		
		if (amount < 0) {
			p.sendMessage(u.replace("&cMust be a number! &7<amount>"));
			return true;
		}
		Player p2 = Bukkit.getPlayer(playername);
		if (p2 == null) {
			p.sendMessage(u.replace(plugin.getMessage().getString("Message.No Player").replace("<PLAYER>", playername)));
			return true;
		}
		PlayerData data = plugin.playersData.get(p2.getName());
		if (what == null) {
			return true;
		}
		if (!what.matches("(?i)kills|deaths|finalkills|beddestroyed|wins|coins|level")) {
			p.sendMessage(u.replace("&cMust be kills, deaths, finalkills, beddestroyed, wins, coins or level! &7<what>"));
			return true;
		}
		if (what.equalsIgnoreCase("kills")) {
			data.setKills((data.getKills() - amount));
		}
		if (what.equalsIgnoreCase("deaths")) {
			data.setDeaths((data.getDeaths() - amount));
		}
		if (what.equalsIgnoreCase("finalkills")) {
			data.setFinalKills((data.getFinalKills() - amount));
		}
		if (what.equalsIgnoreCase("beddestroyed")) {
			data.setBedDestroyed((data.getBedDestroyed() - amount));
		}
		if (what.equalsIgnoreCase("wins")) {
			data.setWins((data.getWins() - amount));
		}
		if (what.equalsIgnoreCase("coins")) {
			data.setCoins((data.getCoins() - amount));
		}
		if (what.equalsIgnoreCase("level")) {
			data.setLevel((data.getLevel() - amount));
		}
		p.sendMessage(u.replace("You removed &e" + amount + "&f "+ what + " to " + p2.getName() + "."));
		return true;
	}
	
	/**
	 * Overwrites one stat with the amount; 0 is allowed, negatives and non-numbers are rejected by
	 * the check below.
	 */
	public boolean set(CommandSender p, String args[]) {
		String playername = args[1];
		int amount = toInt(args[2]);
		String what = args[3];
		
		if (amount < 0) {
			p.sendMessage(u.replace("&cMust be a number! &7<amount>"));
			return true;
		}
		Player p2 = Bukkit.getPlayer(playername);
		if (p2 == null) {
			p.sendMessage(u.replace(plugin.getMessage().getString("Message.No Player").replace("<PLAYER>", playername)));
			return true;
		}
		PlayerData data = plugin.playersData.get(p2.getName());
		if (what == null) {
			return true;
		}
		if (!what.matches("(?i)kills|deaths|finalkills|beddestroyed|wins|coins|level")) {
			p.sendMessage(u.replace("&cMust be kills, deaths, finalkills, beddestroyed, wins, coins or level! &7<what>"));
			return true;
		}
		if (what.equalsIgnoreCase("kills")) {
			data.setKills(amount);
		}
		if (what.equalsIgnoreCase("deaths")) {
			data.setDeaths(amount);
		}
		if (what.equalsIgnoreCase("finalkills")) {
			data.setFinalKills(amount);
		}
		if (what.equalsIgnoreCase("beddestroyed")) {
			data.setBedDestroyed(amount);
		}
		if (what.equalsIgnoreCase("wins")) {
			data.setWins(amount);
		}
		if (what.equalsIgnoreCase("coins")) {
			data.setCoins(amount);
		}
		if (what.equalsIgnoreCase("level")) {
			data.setLevel(amount);
		}
		p.sendMessage(u.replace("You set &e" + amount + "&f "+ what + " to " + p2.getName() + "."));
		return true;
	}
	
	/**
	 * Sets all seven stats to 0 at once; kits are not touched.
	 */
	public boolean reset(CommandSender p, String args[]) {
		String playername = args[1];
		Player p2 = Bukkit.getPlayer(playername);
		if (p2 == null) {
			p.sendMessage(u.replace(plugin.getMessage().getString("Message.No Player").replace("<PLAYER>", playername)));
			return true;
		}
		PlayerData data = plugin.playersData.get(p2.getName());
		data.setKills(0);
		data.setDeaths(0);
		data.setFinalKills(0);
		data.setBedDestroyed(0);
		data.setWins(0);
		data.setCoins(0);
		data.setLevel(0);
		p.sendMessage(u.replace("You reset " + p2.getName() + "'s stats."));
		return true;
	}
	
	/**
	 * Adds a kit to the target's data only if the name is a key in plugin.kits; the amount parser
	 * is not used here.
	 */
	public boolean givekit(CommandSender p, String args[]) {
		String playername = args[1];
		String kit = args[2];
		Player p2 = Bukkit.getPlayer(playername);
		if (p2 == null) {
			p.sendMessage(u.replace(plugin.getMessage().getString("Message.No Player").replace("<PLAYER>", playername)));
			return true;
		}
		if (!plugin.kits.containsKey(kit)) {
			p.sendMessage(u.replace(plugin.getMessage().getString("Message.No Kit").replace("<KIT>", kit)));
			return true;
		}
		plugin.playersData.get(p2.getName()).addKits(kit);
		p.sendMessage(u.replace("You give " + kit + " kit to " + p2.getName() + "."));
		return true;
	}
	
	/**
	 * Returns -1 for any text that Integer.valueOf rejects, including values beyond the int range
	 * such as "9999999999"; "+5" parses to 5.
	 */
	public Integer toInt(String s) {
	    try { 
	        return Integer.valueOf(s); 
	    } catch (Exception e) { 
	        return -1; 
	    }
	}
}
