/*
 * Lets a player return to a game held for them: after the player and permission checks, it looks
 * the player up in the plugin's rejoin map and calls reJoin on the stored entry, or reports that
 * no rejoin is available.
 */
package ro.lordevo.bedwars.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.utils.Utils;

public class RejoinCommand implements CommandExecutor{
	
	private Bedwars plugin;
	private Utils u;

	
	public RejoinCommand(Bedwars plugin) {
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
		if (!p.hasPermission("bedwars.player") && !p.hasPermission("bedwars.player.rejoin")) {
			p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
			return true;
		}
		// The map is keyed by the Player object, so the lookup depends on that object being the
		// one stored.
		if (plugin.rejoin.containsKey(p)) {
			plugin.rejoin.get(p).reJoin(p);
		} else {
			p.sendMessage(u.replace(plugin.message.getString("Message.No Rejoin")));
		}
		return true;
	}
}
