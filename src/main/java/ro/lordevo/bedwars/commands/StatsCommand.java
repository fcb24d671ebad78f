/*
 * Shows configured stat lines to a player, filling placeholders from either the sender or a named
 * online player.
 */
package ro.lordevo.bedwars.commands;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.utils.Utils;

public class StatsCommand implements CommandExecutor{
	private Bedwars plugin;
	private Utils u;
	
	public StatsCommand(Bedwars plugin) {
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
		
		// Any argument count other than one, such as "/stats" or "/stats a b", shows the sender's
		// own stats.
		if (args.length != 1) {
			for (String message : plugin.getMessage().getStringList("Message.Stats")) {
				p.sendMessage(u.replace(u.replaceScoreboard(p, message)));
			}
			return true;
		} 
		Player p2 = Bukkit.getPlayer(args[0]);
		if (p2 == null) {
			sender.sendMessage(u.replace(plugin.getMessage().getString("Message.No Player").replace("<PLAYER>", args[0])));
			return true;
		}

		for (String message : plugin.getMessage().getStringList("Message.Stats")) {
			// Placeholders come from p2's data, but the lines are sent to the sender.
			p.sendMessage(u.replace(u.replaceScoreboard(p2, message)));
		}
		return true;
	}
}
