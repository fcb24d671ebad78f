/*
 * Broadcasts a chat line to every player in the sender's arena, tagged with the sender's team
 * colour and name and, when PermissionsEx is installed, their rank prefix. It requires a player
 * sender with at least one word and an arena, and stays silent while the arena is waiting or
 * starting or when the sender is a spectator.
 */
package ro.lordevo.bedwars.commands;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.others.Enums;
import ro.lordevo.bedwars.others.PlayerData;
import ro.lordevo.bedwars.utils.Utils;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class ShoutCommand implements CommandExecutor{
	private Bedwars plugin;
	private Utils u;
	
	public ShoutCommand(Bedwars plugin) {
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
		if (args.length < 1) {
			sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("/bw ", "").replace("<cmd>", "/shout"));
			return true;
		}
		
		PlayerData data = plugin.playersData.get(p.getName());
		if (data.getArena() == null) {
			p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No On Arena")));
			return true;
		}
		Arena arena = data.getArena();
		
		StringBuilder builder = new StringBuilder();
		// Words are joined with a space after each, so args ["gg","all"] give "gg all " with a
		// trailing space.
		for (int i = 0; i < args.length; i++) {
			builder.append(args[i]).append(" ");
		}
		String message = builder.toString();
		
		String prefix = "";
		// Without PermissionsEx the prefix stays empty, leaving a single space before the display
		// name.
		if (Bukkit.getPluginManager().getPlugin("PermissionsEx") != null) {
			prefix = PermissionsEx.getUser(p).getPrefix();
		}
		
		// The state check comes after the message and prefix are built, so in these states the
		// command just returns without output.
		if (arena.state == Enums.ArenaState.IN_WAITING || arena.state == Enums.ArenaState.STARTING) {
			return true;
		}
		
		// Spectators get no message and no feedback; everyone else's shout goes to each player in
		// arena.players.
		if (!arena.spectator.containsKey(p)) {
			for (Player all : arena.players) {
				all.sendMessage(u.replace("&6[SHOUT] "+arena.teams.get(p).getColor()+"["+arena.teams.get(p).toString()+"]" + prefix + " " + p.getDisplayName() + "&f: " + message));
			}
		} else {
			return true;
		}
		
		return true;
	}
}
