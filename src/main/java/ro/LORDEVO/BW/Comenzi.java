/*
 * Handles the plugin's player and admin chat commands: shout, kits, rejoin, stats, party and bw.
 * It picks a branch by cmd.getName() and then by args[0]. Statistic and coin commands read and
 * change PlayerData fetched by name through getJucator. Party invites wait in the static party map
 * until accepted or denied, and parties themselves live in the shared list collection. Creating an
 * arena is a step-by-step wizard: /bw create records the player and the name, later steps fill
 * this instance's fields and lists, and finish runs setmaxplayers (which calls createArena and
 * then resetmap) followed by backup. Because the wizard state sits in instance fields, a new
 * create on the same executor replaces the earlier setup owner.
 */
package ro.LORDEVO.BW;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import ro.LORDEVO.BW.ArenaManager.Arena;
import ro.LORDEVO.BW.ArenaManager.ArenaState;
import ro.LORDEVO.BW.Custom.Party;
import ro.LORDEVO.BW.Custom.PlayerData;
import ro.LORDEVO.BW.Utile.Message;
import ro.LORDEVO.BW.Utile.PlayerInfo;
import ro.LORDEVO.BW.Utile.Utile;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Comenzi implements CommandExecutor, Utile {
	/**
	 * The player who last ran /bw create. Every later setup step compares the sender with it by
	 * reference and answers anyone else with NoCreate. Only create assigns it, and resetmap leaves
	 * it in place.
	 */
	private Player p = null;
	/**
	 * Arena name chosen at /bw create. setMaxPlayers passes it to createArena and puts it into the
	 * Create message.
	 */
	private String name = null;
	/**
	 * Setup numbers from setplayers (players per team), setislands and setmin. finish multiplies
	 * islands by players, and setshop2 compares the shop2 count with islands to decide when team
	 * setup is done. resetmap puts all three back to 0.
	 */
	private int players = 0, islands = 0, minplayers = 0;
	/**
	 * Creator name typed at setcreator, handed unchanged to createArena.
	 */
	private String Creator = null;
	/**
	 * The Location the player stood at when running setwaiting. It stays null until that step
	 * runs.
	 */
	private Location WaitingSpawn = null;
	/**
	 * Set only by setMaxPlayers from its argument. finish uses a local variable of the same name
	 * rather than this field.
	 */
	private Integer MaxPlayers = null;
	/**
	 * Team and generator positions, each stored as the string from serializeLocation in the order
	 * the steps ran. In spawn, drop, shop and shop2 the list index is the team index that getTeam
	 * turns into the label shown in the setup messages.
	 */
	List<String> spawn = new ArrayList<String>();
	List<String> emerald = new ArrayList<String>();
	List<String> diamond = new ArrayList<String>();
	List<String> shop = new ArrayList<String>();
	List<String> shop2 = new ArrayList<String>();
	List<String> drop = new ArrayList<String>();
	/**
	 * Pending party invites, keyed by the invited player with the inviter as the value. A target
	 * can hold one invite at a time: invite refuses a target already present, and accept or deny
	 * removes the entry. The map is static, so every instance of this class shares it.
	 */
	public static HashMap<Player, Player> party = new HashMap<Player, Player>();

	/**
	 * Nearly every branch ends with return true, so Bukkit never prints the usage text from the
	 * plugin description. The exceptions are shout and bw leave, which return false when the
	 * player is not in an arena. A command that no branch handles, including /kits from a player
	 * without bedwars.kits, reaches the final return true and gets no reply.
	 */
	@SuppressWarnings("unlikely-arg-type")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Team-game shout: one formatted line goes to every player in the sender's arena. With no
		// words the usage message is shown, and outside an arena NoOnArena is sent and false is
		// returned.
		if (cmd.getName().equalsIgnoreCase("shout")) {
			Player p = (Player) sender;
			if (args.length < 1) {
				p.sendMessage(getMessage("Shout.Usage"));
				return true;
			}
			if (!PlayerInfo.isInArena(p)) {
				p.sendMessage(getMessage("NoOnArena"));
				return false;
			} else {
				// PlayerInfo.getArena gives the arena's name, and the arena manager turns that
				// name into the Arena object.
				Arena arena = getArenaManager().getArena(PlayerInfo.getArena(p));
				String prefix = "";
				StringBuilder sb = new StringBuilder();
				// Every word is joined with a space after it. For example, args {"gg", "all"}
				// gives "gg all ", with a trailing space.
				for (int i = 0; i < args.length; ++i) {
					sb.append(args[i]).append(" ");
				}
				String msg = sb.toString();
				// The rank prefix is read from PermissionsEx only when that plugin is loaded.
				// Otherwise <PREFIX> is filled with the empty string set above.
				if (Bukkit.getPluginManager().getPlugin("PermissionsEx") != null) {
					prefix = PermissionsEx.getUser(p).getPrefix();
				}
				// Spectators cannot shout. For them the command ends with true and sends nothing.
				if (!arena.spectator.contains(p)) {
					for (Player all : arena.getPlayers()) {
						// The template under Game Global Chat Format has <PREFIX>, <TEAM>,
						// <MESSAGE> and <PLAYER> filled in, in that order. <TEAM> becomes the
						// player's team colour, the team in brackets and &f, passed through
						// replace first. In the message, any /shout text is dropped and & turns
						// into #, so the player's own words contain no & when they reach the outer
						// replace(p, ...).
						all.sendMessage(replace(p,
								(replace(getInstance().settings.getString("Game Global Chat Format")
										.replace("<PREFIX>", prefix).replace("/shout ", "")
										.replace("<TEAM>",
												replace((arena.getColor(p) + "[" + arena.getTeam(p) + "] &f")))
										.replace("<MESSAGE>", msg.replace("/shout ", "").replace("&", "#"))
										.replace("<PLAYER>", p.getDisplayName())))));
					}
				} else {
					return true;
				}
			}
			return true;
		}
		// Kit admin commands. Kits are stored in the kits configuration under Kits Free.<name>.
		// delete and additem save that configuration to kitsFile right away, while create hands
		// the work to createKit.
		if (cmd.getName().equalsIgnoreCase("kits")) {
			Player p = (Player) sender;
			// Without bedwars.kits the whole branch is skipped with no reply, because this if has
			// no else.
			if (p.hasPermission("bedwars." + "kits")) {
				// With no sub-command a help block is printed. give is handled further down but is
				// not listed in the help.
				if (args.length == 0) {
					sender.sendMessage(
							replace("&6--------------------------------------------------------------------")
									.replace("-", "▬"));
					sender.sendMessage(replace(
							StringUtils.center("&eBedWars &6v" + getInstance().getDescription().getVersion(), 68)));
					sender.sendMessage(replace(" "));
					sender.sendMessage(replace("&6&l» &fKits Commands:"));
					sender.sendMessage(replace("&e• &f/kits create <name>"));
					sender.sendMessage(replace("&e• &f/kits additem <name>"));
					sender.sendMessage(replace("&e• &f/kits delete <name>"));
					return true;
				}

				// create <name> builds a kit with one starting item string and a three-line lore.
				// It passes these to createKit with the permission bedwars.kit.default and the
				// other fixed arguments shown.
				if (args[0].equalsIgnoreCase("create")) {
					if (args.length != 2) {
						p.sendMessage(getMessage("Kits.Usage").replace("<cmd>", "create <name>"));
						return true;
					}
					String n = args[1];
					List<String> items = new ArrayList<>();
					items.add("268,0,NONE,1,NONE,1");
					List<String> l = new ArrayList<>();
					l.add(" ");
					l.add("&7Contains:");
					l.add("&8∙ &7Wooden Sword &fx1");
					createKit(n, "WOOD_SWORD", items, l, false, "bedwars.kit.default", 10);
					p.sendMessage(getMessage("Kits.Create").replaceAll("<name>", n));
				} else if (args[0].equalsIgnoreCase("delete")) {
					if (args.length != 2) {
						p.sendMessage(getMessage("Kits.Usage").replace("<cmd>", "delete <name>"));
						return true;
					}
					String n = args[1];
					// Setting the path to null removes the whole Kits Free.<name> section. A name
					// that does not exist still gets the Delete message.
					getInstance().kits.set("Kits Free." + n, null);
					p.sendMessage(getMessage("Kits.Delete").replaceAll("<name>", n));
					// The change is saved at once so the file matches memory. A /bw reload, which
					// loads kitsFile from disk, therefore keeps the deletion.
					saveConfig(getInstance().kitsFile, getInstance().kits);
				} else if (args[0].equalsIgnoreCase("additem")) {
					if (args.length != 2) {
						p.sendMessage(getMessage("Kits.Usage").replace("<cmd>", "additem <name>"));
						return true;
					}
					String n = args[1];
					FileConfiguration f = getInstance().kits;
					// getStringList returns an empty list when the path is missing, so additem on
					// an unknown name starts a new Items list. The item in the sender's hand is
					// turned into a string by ItemToString, appended, and the whole list is
					// written back.
					List<String> items = f.getStringList("Kits Free." + n + ".Items");
					items.add(ItemToString(p.getItemInHand()));
					f.set("Kits Free." + n + ".Items", items);
					p.sendMessage(getMessage("Kits.Add").replaceAll("<name>", n));
					saveConfig(getInstance().kitsFile, getInstance().kits);
				} else if (args[0].equalsIgnoreCase("give")) {
					// give <player> <kit> adds the kit name to an online target's PlayerData. The
					// kit name is not checked against the kits configuration.
					if (args.length != 3) {
						p.sendMessage(getMessage("Kits.Usage").replace("<cmd>", "give <player> <name>"));
						return true;
					}
					String pl = args[1];
					// Bukkit.getPlayer finds online players only, so an offline name gets
					// NoPlayer.
					Player target = Bukkit.getPlayer(pl);
					if (target == null) {
						sender.sendMessage(getMessage("NoPlayer"));
						return true;
					}
					String k = args[2];
					PlayerData pd = getJucator(target.getName());
					pd.addKits(k);
					p.sendMessage(getMessage("Kits.Give").replace("<KIT>", k).replace("<PLAYER>", target.getName()));
				}
				return true;
			}
		}
		// rejoin scans every arena and hands the player to the first one whose rejoin map has the
		// player's name as a key. If no arena has it, No Rejoin is sent.
		if (cmd.getName().equalsIgnoreCase("rejoin")) {
			Player player = (Player) sender;
			for (Arena arena : Arena.arenaObjects) {
				// The key is the player's name string, so a match does not depend on which Player
				// object the player has now.
				if (arena.rejoin.containsKey(player.getName())) {
					arena.reJoin(player);
					return true;
				}
			}
			player.sendMessage(getMessage("No Rejoin"));
			return true;
		}
		// Statistic commands. /stats <player> shows an online player's stats. deaths, kills, wins
		// and bed each take add, set, take or reset, and need bedwars.admin as well as
		// bedwars.stats.
		if (cmd.getName().equalsIgnoreCase("stats")) {
			Player p = (Player) sender;
			// bedwars.stats is needed for any use of /stats, including looking at one's own stats.
			if (!p.hasPermission("bedwars." + "stats")) {
				sender.sendMessage(getMessage("NoPermission"));
				return true;
			}
			if (args.length == 0) {
				// With no arguments the player runs /stats <own name>. That call comes back into
				// this branch and shows their stats through the final else.
				p.performCommand("stats ".replace("(cmd)", cmd.getName()) + p.getName());
				return true;
			}
			// deaths: add, set and take need exactly four arguments (deaths, action, player,
			// amount), and reset needs three. The target must be online.
			if (args[0].equalsIgnoreCase("deaths")) {
				if (!sender.hasPermission("bedwars.admin")) {
					sender.sendMessage(getMessage("NoPermission"));
					return true;
				}
				// A bare /stats deaths prints this help, with the command name substituted for
				// (cmd).
				if (args.length == 1) {
					sender.sendMessage(
							replace("&6--------------------------------------------------------------------")
									.replace("-", "▬"));
					sender.sendMessage(replace(
							StringUtils.center("&eBedWars &6v" + getInstance().getDescription().getVersion(), 68)));
					sender.sendMessage(replace(StringUtils.center("&eby &6PluginAuthor", 68)));
					sender.sendMessage(replace(" "));
					sender.sendMessage(replace("&e• &f/(cmd) deaths add <player> <amount> &3| &7Add deaths to player &a«")
							.replace("(cmd)", cmd.getName()));
					sender.sendMessage(replace("&e• &f/(cmd) deaths set <player> <amount> &3| &7Set deaths to player &a«")
							.replace("(cmd)", cmd.getName()));
					sender.sendMessage(
							replace("&e• &f/(cmd) deaths take <player> <amount> &3| &7Take deaths from player &a«")
									.replace("(cmd)", cmd.getName()));
					sender.sendMessage(replace("&e• &f/(cmd) deaths reset <player> &3| &7Reset player deaths &a«")
							.replace("(cmd)", cmd.getName()));
					return true;
				}
				if (args[1].equalsIgnoreCase("add")) {
					if (args.length != 4) {
						sender.sendMessage(getMessage("Usage")
								.replace("<cmd>", "(cmd) add <player> <amount>".replace("(cmd)", "deaths")));
						return true;
					}
					Player target = Bukkit.getPlayer(args[2]);
					if (target == null) {
						sender.sendMessage(getMessage("NoPlayer"));
						return true;
					}
					// Integer.valueOf throws for text that is not a whole number or is outside the
					// int range, and that is reported as NoNumber. Negative numbers pass, so add
					// -2 lowers the count.
					Integer amount = null;
					try {
						amount = Integer.valueOf(args[3]);
					} catch (Exception e) {
						sender.sendMessage(getMessage("NoNumber"));
						return true;
					}
					PlayerData pd = getJucator(target.getName());
					// add is relative: 5 deaths with an amount of 3 gives 8. The amount fills the
					// <COINS> placeholder, as it does in every statistic message here.
					pd.setDeaths(pd.getDeaths() + amount);
					sender.sendMessage(getMessage("Deaths.Add").replace("<COINS>", amount + "").replace("<PLAYER>",
							target.getName()));
					return true;
				} else if (args[1].equalsIgnoreCase("set")) {
					if (args.length != 4) {
						sender.sendMessage(getMessage("Usage")
								.replace("<cmd>", "(cmd) set <player> <amount>".replace("(cmd)", "deaths")));
						return true;
					}
					Player target = Bukkit.getPlayer(args[2]);
					if (target == null) {
						sender.sendMessage(getMessage("NoPlayer"));
						return true;
					}
					Integer amount = null;
					try {
						amount = Integer.valueOf(args[3]);
					} catch (Exception e) {
						sender.sendMessage(getMessage("NoNumber"));
						return true;
					}
					PlayerData pd = getJucator(target.getName());
					// set replaces the count with the amount as given, negative values included.
					pd.setDeaths(amount);
					sender.sendMessage(getMessage("Deaths.Set").replace("<COINS>", amount + "").replace("<PLAYER>",
							target.getName()));
					return true;
				} else if (args[1].equalsIgnoreCase("take")) {
					if (args.length != 4) {
						sender.sendMessage(getMessage("Usage")
								.replace("<cmd>", "(cmd) take <player> <amount>".replace("(cmd)", "deaths")));
						return true;
					}
					Player target = Bukkit.getPlayer(args[2]);
					if (target == null) {
						sender.sendMessage(getMessage("NoPlayer"));
						return true;
					}
					Integer amount = null;
					try {
						amount = Integer.valueOf(args[3]);
					} catch (Exception e) {
						sender.sendMessage(getMessage("NoNumber"));
						return true;
					}
					PlayerData pd = getJucator(target.getName());
					// take subtracts with no lower limit: 2 deaths with an amount of 5 gives -3.
					pd.setDeaths(pd.getDeaths() - amount);
					sender.sendMessage(getMessage("Deaths.Take").replace("<COINS>", amount + "").replace("<PLAYER>",
							target.getName()));
					return true;
				} else if (args[1].equalsIgnoreCase("reset")) {
					if (args.length != 3) {
						sender.sendMessage(
								getMessage("Usage").replace("<cmd>", "(cmd) reset <player>".replace("(cmd)", "deaths")));
						return true;
					}
					Player target = Bukkit.getPlayer(args[2]);
					if (target == null) {
						sender.sendMessage(getMessage("NoPlayer"));
						return true;
					}
					PlayerData pd = getJucator(target.getName());
					pd.setDeaths(0);
					sender.sendMessage(getMessage("Deaths.Reset").replace("<PLAYER>", target.getName()));
					return true;
				}
				// Any other action after deaths ends here with no message.
				return true;

			} else if (args[0].equalsIgnoreCase("kills")) {
				if (!sender.hasPermission("bedwars.admin")) {
					sender.sendMessage(getMessage("NoPermission"));
					return true;
				}
				if (args.length == 1) {
					sender.sendMessage(
							replace("&6--------------------------------------------------------------------")
									.replace("-", "▬"));
					sender.sendMessage(replace(
							StringUtils.center("&eBedWars &6v" + getInstance().getDescription().getVersion(), 68)));
					sender.sendMessage(replace(StringUtils.center("&eby &6PluginAuthor", 68)));
					sender.sendMessage(replace(" "));
					sender.sendMessage(replace("&e• &f/(cmd) kills add <player> <amount> &3| &7Add kills to player &a«")
							.replace("(cmd)", cmd.getName()));
					sender.sendMessage(replace("&e• &f/(cmd) kills set <player> <amount> &3| &7Set kills to player &a«")
							.replace("(cmd)", cmd.getName()));
					sender.sendMessage(
							replace("&e• &f/(cmd) kills take <player> <amount> &3| &7Take kills from player &a«")
									.replace("(cmd)", cmd.getName()));
					sender.sendMessage(replace("&e• &f/(cmd) kills reset <player> &3| &7Reset player kills &a«")
							.replace("(cmd)", cmd.getName()));
					return true;
				}
				if (args[1].equalsIgnoreCase("add")) {
					if (args.length != 4) {
						sender.sendMessage(getMessage("Usage")
								.replace("<cmd>", "(cmd) add <player> <amount>".replace("(cmd)", "kills")));
						return true;
					}
					Player target = Bukkit.getPlayer(args[2]);
					if (target == null) {
						sender.sendMessage(getMessage("NoPlayer"));
						return true;
					}
					Integer amount = null;
					try {
						amount = Integer.valueOf(args[3]);
					} catch (Exception e) {
						sender.sendMessage(getMessage("NoNumber"));
						return true;
					}
					PlayerData pd = getJucator(target.getName());
					// Example: 7 kills with an amount of 3 gives 10.
					pd.setKills(pd.getKills() + amount);
					sender.sendMessage(getMessage("Kills.Add").replace("<COINS>", amount + "").replace("<PLAYER>",
							target.getName()));
					return true;

				} else if (args[1].equalsIgnoreCase("set")) {
					if (args.length != 4) {
						sender.sendMessage(getMessage("Usage")
								.replace("<cmd>", "(cmd) set <player> <amount>".replace("(cmd)", "kills")));
						return true;
					}
					Player target = Bukkit.getPlayer(args[2]);
					if (target == null) {
						sender.sendMessage(getMessage("NoPlayer"));
						return true;
					}
					Integer amount = null;
					try {
						amount = Integer.valueOf(args[3]);
					} catch (Exception e) {
						sender.sendMessage(getMessage("NoNumber"));
						return true;
					}
					PlayerData pd = getJucator(target.getName());
					pd.setKills(amount);
					sender.sendMessage(
							getMessage("Kills.Set").replace("<COINS>", amount + "").replace("<PLAYER>", target.getName()));
					return true;
				} else if (args[1].equalsIgnoreCase("take")) {
					if (args.length != 4) {
						sender.sendMessage(getMessage("Usage")
								.replace("<cmd>", "(cmd) take <player> <amount>".replace("(cmd)", "kills")));
						return true;
					}
					Player target = Bukkit.getPlayer(args[2]);
					if (target == null) {
						sender.sendMessage(getMessage("NoPlayer"));
						return true;
					}
					Integer amount = null;
					try {
						amount = Integer.valueOf(args[3]);
					} catch (Exception e) {
						sender.sendMessage(getMessage("NoNumber"));
						return true;
					}
					PlayerData pd = getJucator(target.getName());
					// As with deaths, take has no floor, so kills can go below zero.
					pd.setKills(pd.getKills() - amount);
					sender.sendMessage(getMessage("Kills.Take").replace("<COINS>", amount + "").replace("<PLAYER>",
							target.getName()));
					return true;
				} else if (args[1].equalsIgnoreCase("reset")) {
					if (args.length != 3) {
						sender.sendMessage(
								getMessage("Usage").replace("<cmd>", "(cmd) reset <player>".replace("(cmd)", "kills")));
						return true;
					}
					Player target = Bukkit.getPlayer(args[2]);
					if (target == null) {
						sender.sendMessage(getMessage("NoPlayer"));
						return true;
					}
					PlayerData pd = getJucator(target.getName());
					pd.setKills(0);
					sender.sendMessage(getMessage("Kills.Reset").replace("<PLAYER>", target.getName()));
					return true;
				}
				return true;
			} else if (args[0].equalsIgnoreCase("wins")) {
				if (!sender.hasPermission("bedwars.admin")) {
					sender.sendMessage(getMessage("NoPermission"));
					return true;
				}
				if (args.length == 1) {
					sender.sendMessage(
							replace("&6--------------------------------------------------------------------")
									.replace("-", "▬"));
					sender.sendMessage(replace(
							StringUtils.center("&eBedWars &6v" + getInstance().getDescription().getVersion(), 68)));
					sender.sendMessage(replace(StringUtils.center("&eby &6PluginAuthor", 68)));
					sender.sendMessage(replace(" "));
					sender.sendMessage(replace("&e• &f/(cmd) wins add <player> <amount> &3| &7Add wins to player &a«")
							.replace("(cmd)", cmd.getName()));
					sender.sendMessage(replace("&e• &f/(cmd) wins set <player> <amount> &3| &7Set wins to player &a«")
							.replace("(cmd)", cmd.getName()));
					sender.sendMessage(
							replace("&e• &f/(cmd) wins take <player> <amount> &3| &7Take wins from player &a«")
									.replace("(cmd)", cmd.getName()));
					sender.sendMessage(replace("&e• &f/(cmd) wins reset <player> &3| &7Reset player wins &a«")
							.replace("(cmd)", cmd.getName()));
					return true;
				}
				if (args[1].equalsIgnoreCase("add")) {
					if (args.length != 4) {
						sender.sendMessage(getMessage("Usage")
								.replace("<cmd>", "(cmd) add <player> <amount>".replace("(cmd)", "wins")));
						return true;
					}
					Player target = Bukkit.getPlayer(args[2]);
					if (target == null) {
						sender.sendMessage(getMessage("NoPlayer"));
						return true;
					}
					Integer amount = null;
					try {
						amount = Integer.valueOf(args[3]);
					} catch (Exception e) {
						sender.sendMessage(getMessage("NoNumber"));
						return true;
					}
					PlayerData pd = getJucator(target.getName());
					pd.setWins(pd.getWins() + amount);
					sender.sendMessage(
							getMessage("Wins.Add").replace("<COINS>", amount + "").replace("<PLAYER>", target.getName()));
					return true;
				} else if (args[1].equalsIgnoreCase("set")) {
					if (args.length != 4) {
						sender.sendMessage(getMessage("Usage")
								.replace("<cmd>", "(cmd) set <player> <amount>".replace("(cmd)", "wins")));
						return true;
					}
					Player target = Bukkit.getPlayer(args[2]);
					if (target == null) {
						sender.sendMessage(getMessage("NoPlayer"));
						return true;
					}
					Integer amount = null;
					try {
						amount = Integer.valueOf(args[3]);
					} catch (Exception e) {
						sender.sendMessage(getMessage("NoNumber"));
						return true;
					}
					PlayerData pd = getJucator(target.getName());
					pd.setWins(amount);
					sender.sendMessage(
							getMessage("Wins.Set").replace("<COINS>", amount + "").replace("<PLAYER>", target.getName()));
					return true;
				} else if (args[1].equalsIgnoreCase("take")) {
					if (args.length != 4) {
						sender.sendMessage(getMessage("Usage")
								.replace("<cmd>", "(cmd) take <player> <amount>".replace("(cmd)", "wins")));
						return true;
					}
					Player target = Bukkit.getPlayer(args[2]);
					if (target == null) {
						sender.sendMessage(getMessage("NoPlayer"));
						return true;
					}
					Integer amount = null;
					try {
						amount = Integer.valueOf(args[3]);
					} catch (Exception e) {
						sender.sendMessage(getMessage("NoNumber"));
						return true;
					}
					PlayerData pd = getJucator(target.getName());
					pd.setWins(pd.getWins() - amount);
					sender.sendMessage(getMessage("Wins.Take").replace("<COINS>", amount + "").replace("<PLAYER>",
							target.getName()));
					return true;
				} else if (args[1].equalsIgnoreCase("reset")) {
					if (args.length != 3) {
						sender.sendMessage(
								getMessage("Usage").replace("<cmd>", "(cmd) reset <player>".replace("(cmd)", "wins")));
						return true;
					}
					Player target = Bukkit.getPlayer(args[2]);
					if (target == null) {
						sender.sendMessage(getMessage("NoPlayer"));
						return true;
					}
					PlayerData pd = getJucator(target.getName());
					pd.setWins(0);
					sender.sendMessage(getMessage("Wins.Reset").replace("<PLAYER>", target.getName()));
					return true;
				}
				return true;
			} else if (args[0].equalsIgnoreCase("bed")) {
				if (!sender.hasPermission("bedwars.admin")) {
					sender.sendMessage(getMessage("NoPermission"));
					return true;
				}
				if (args.length == 1) {
					sender.sendMessage(
							replace("&6--------------------------------------------------------------------")
									.replace("-", "▬"));
					sender.sendMessage(replace(
							StringUtils.center("&eBedWars &6v" + getInstance().getDescription().getVersion(), 68)));
					sender.sendMessage(replace(StringUtils.center("&eby &6PluginAuthor", 68)));
					sender.sendMessage(replace(" "));
					sender.sendMessage(replace("&e• &f/(cmd) bed add <player> <amount> &3| &7Add bed to player &a«")
							.replace("(cmd)", cmd.getName()));
					sender.sendMessage(replace("&e• &f/(cmd) bed set <player> <amount> &3| &7Set bed to player &a«")
							.replace("(cmd)", cmd.getName()));
					sender.sendMessage(
							replace("&e• &f/(cmd) bed take <player> <amount> &3| &7Take bed from player &a«")
									.replace("(cmd)", cmd.getName()));
					sender.sendMessage(replace("&e• &f/(cmd) bed reset <player> &3| &7Reset player bed &a«")
							.replace("(cmd)", cmd.getName()));
					return true;
				}
				if (args[1].equalsIgnoreCase("add")) {
					if (args.length != 4) {
						sender.sendMessage(getMessage("Usage")
								.replace("<cmd>", "(cmd) add <player> <amount>".replace("(cmd)", "bed")));
						return true;
					}
					Player target = Bukkit.getPlayer(args[2]);
					if (target == null) {
						sender.sendMessage(getMessage("NoPlayer"));
						return true;
					}
					Integer amount = null;
					try {
						amount = Integer.valueOf(args[3]);
					} catch (Exception e) {
						sender.sendMessage(getMessage("NoNumber"));
						return true;
					}
					PlayerData pd = getJucator(target.getName());
					pd.setBedDestroyed(pd.getBedDestroyed() + amount);
					sender.sendMessage(
							getMessage("Bed.Add").replace("<COINS>", amount + "").replace("<PLAYER>", target.getName()));
					return true;
				} else if (args[1].equalsIgnoreCase("set")) {
					if (args.length != 4) {
						sender.sendMessage(getMessage("Usage")
								.replace("<cmd>", "(cmd) set <player> <amount>".replace("(cmd)", "bed")));
						return true;
					}
					Player target = Bukkit.getPlayer(args[2]);
					if (target == null) {
						sender.sendMessage(getMessage("NoPlayer"));
						return true;
					}
					Integer amount = null;
					try {
						amount = Integer.valueOf(args[3]);
					} catch (Exception e) {
						sender.sendMessage(getMessage("NoNumber"));
						return true;
					}
					PlayerData pd = getJucator(target.getName());
					pd.setBedDestroyed(amount);
					sender.sendMessage(
							getMessage("Bed.Set").replace("<COINS>", amount + "").replace("<PLAYER>", target.getName()));
					return true;
				} else if (args[1].equalsIgnoreCase("take")) {
					if (args.length != 4) {
						sender.sendMessage(getMessage("Usage")
								.replace("<cmd>", "(cmd) take <player> <amount>".replace("(cmd)", "bed")));
						return true;
					}
					Player target = Bukkit.getPlayer(args[2]);
					if (target == null) {
						sender.sendMessage(getMessage("NoPlayer"));
						return true;
					}
					Integer amount = null;
					try {
						amount = Integer.valueOf(args[3]);
					} catch (Exception e) {
						sender.sendMessage(getMessage("NoNumber"));
						return true;
					}
					PlayerData pd = getJucator(target.getName());
					pd.setBedDestroyed(pd.getBedDestroyed() - amount);
					sender.sendMessage(
							getMessage("Bed.Take").replace("<COINS>", amount + "").replace("<PLAYER>", target.getName()));
					return true;
				} else if (args[1].equalsIgnoreCase("reset")) {
					if (args.length != 3) {
						sender.sendMessage(
								getMessage("Usage").replace("<cmd>", "(cmd) reset <player>".replace("(cmd)", "bed")));
						return true;
					}
					Player target = Bukkit.getPlayer(args[2]);
					if (target == null) {
						sender.sendMessage(getMessage("NoPlayer"));
						return true;
					}
					PlayerData pd = getJucator(target.getName());
					pd.setBedDestroyed(0);
					sender.sendMessage(getMessage("Bed.Reset").replace("<PLAYER>", target.getName()));
					return true;
				}
				return true;
			} else {
				Player target = Bukkit.getPlayer(args[0]);
				if (target == null) {
					sender.sendMessage(getMessage("NoPlayer"));
					return true;
				}
				PlayerData data = getJucator(target.getName());
				for (String string : getListMessage("Stats")) {
					// Each line first has & turned into §, then its placeholders filled. <SCORE>
					// is kills minus deaths: 12 kills and 5 deaths give 7. The lines go to the
					// sender, not to the target.
					p.sendMessage(replace(string.replace("&", "§").replace("<SCORE>", (data.getKills() - data.getDeaths()) + "")
							.replace("<COINS>", data.getCoins() + "").replace("<WINS>", data.getWins() + "")
							.replace("<DEATHS>", data.getDeaths() + "").replace("<NAME>", target.getName())
							.replace("<KILLS>", data.getKills() + "")));
				}
				return true;
			}

		}
		// Party commands. A party is found through getParty and held in the shared list
		// collection. Its name is the leader's player name, and the leader checks below rely on
		// that.
		if (cmd.getName().equalsIgnoreCase("party")) {
			Player p = (Player) sender;
			if (args.length == 0) {
				sender.sendMessage(
						replace("&6--------------------------------------------------------------------")
								.replace("-", "▬"));
				sender.sendMessage(replace(
						StringUtils.center("&eBedWars &6v" + getInstance().getDescription().getVersion(), 68)));
				sender.sendMessage(replace(" "));
				sender.sendMessage(replace("&6&l» &fParty Commands:"));
				sender.sendMessage(replace("&e• &f/party invite <player>"));
				sender.sendMessage(replace("&e• &f/party accept"));
				sender.sendMessage(replace("&e• &f/party deny"));
				sender.sendMessage(replace("&e• &f/party leave"));
				sender.sendMessage(replace("&e• &f/party list"));
				sender.sendMessage(replace("&e• &f/party disband"));
				return true;
			}
			// Only the leader can disband. getParty must return a party whose name matches the
			// sender's name, ignoring case, and a plain member gets NoIn.
			if (args[0].equalsIgnoreCase("disband")) {
				if (args.length != 1) {
					p.sendMessage(getMessage("Party.Usage").replace("<cmd>", "disband"));
					return true;
				}
				Party pa = getParty(p);
				if (pa == null || !pa.getName().equalsIgnoreCase(p.getName())) {
					p.sendMessage(getMessage("Party.NoIn"));
					return true;
				}
				p.sendMessage(getMessage("Party.Disband"));
				// Removing the party from list is the whole disband. Only the sender is sent a
				// message here.
				list.remove(pa);
			} else if (args[0].equalsIgnoreCase("list")) {
				if (args.length != 1) {
					p.sendMessage(getMessage("Party.Usage").replace("<cmd>", "list"));
					return true;
				}
				// list works for the leader and for members alike, as long as getParty finds a
				// party for the sender.
				Party pa = getParty(p);
				if (pa == null) {
					p.sendMessage(getMessage("Party.NoIn"));
					return true;
				}
				// The list text starts with a space, then the leader's name, a comma, and the
				// members joined by shortList with &f.
				p.sendMessage(getMessage("Party.List").replace("<LIST>",
						" " + pa.getName() + "," + shortList(pa.getMembers(), "&f")));
			} else if (args[0].equalsIgnoreCase("leave")) {
				if (args.length != 1) {
					p.sendMessage(getMessage("Party.Usage").replace("<cmd>", "leave"));
					return true;
				}
				Party pa = getParty(p);
				if (pa == null) {
					p.sendMessage(getMessage("Party.NoIn"));
					return true;
				}
				// A leader who leaves disbands the party in the same way as disband.
				if (p.getName().equalsIgnoreCase(pa.getName())) {
					p.sendMessage(getMessage("Party.Disband"));
					list.remove(pa);
					return true;
				}
				// A member is removed from the party's member collection. A sender whom getParty
				// matched but who is not in getMembers gets no message.
				if (pa.getMembers().contains(p)) {
					p.sendMessage(getMessage("Party.Leave"));
					pa.getMembers().remove(p);
				}
				return true;
			} else if (args[0].equalsIgnoreCase("invite")) {
				if (args.length != 2) {
					p.sendMessage(getMessage("Party.Usage").replace("<cmd>", "invite <player>"));
					return true;
				}
				Player target = Bukkit.getPlayer(args[1]);
				if (target == null) {
					p.sendMessage(getMessage("NoPlayer"));
					return true;
				}
				// Inviting yourself is answered with NoPlayer, the same message as an unknown
				// name.
				if (target == p) {
					p.sendMessage(getMessage("NoPlayer"));
					return true;
				}
				if (party.containsKey(target)) {
					p.sendMessage(getMessage("Party.AlreadyT"));
					return true;
				}
				for (Party other : list) {
					if (other.getMembers().contains(target)) {
						p.sendMessage(getMessage("Party.AlreadyT"));
						return true;
					}
				}
				// The target gets three lines, Party.Invited.1 to .3, and the first carries the
				// inviter's name.
				target.sendMessage(getMessage("Party.Invited.1").replace("<PLAYER>", p.getName()));
				target.sendMessage(getMessage("Party.Invited.2"));
				target.sendMessage(getMessage("Party.Invited.3"));
				// The invite is stored against the target, so a second inviter is refused with
				// AlreadyT until this invite is accepted or denied.
				party.put(target, p);
				p.sendMessage(getMessage("Party.Succes").replace("<PLAYER>", target.getName()));
				return true;
			} else if (args[0].equalsIgnoreCase("accept")) {
				if (args.length != 1) {
					p.sendMessage(getMessage("Party.Usage").replace("<cmd>", "accept"));
					return true;
				}
				if (!party.containsKey(p)) {
					p.sendMessage(getMessage("Party.No Invite"));
					return true;
				}
				for (Party other : list) {
					if (other.getMembers().contains(p)) {
						p.sendMessage(getMessage("Party.Already"));
						return true;
					}
				}
				// t is the inviter. The party named after the inviter is reused, and because the
				// loop does not stop at a match, the last matching party in list wins. If none
				// matches, a new Party named after the inviter is created.
				Player t = party.get(p);
				Party pa = null;
				try {
					if (list != null) {
						if (!list.isEmpty()) {
							for (Party existing : list) {
								if (existing.getName().equalsIgnoreCase(t.getName())) {
									pa = existing;

								}
							}
						}
						if (pa == null) {
							pa = new Party(t.getName());
						}
					}
				} catch (Exception err) {
				}

				// The sender joins as a member and the invite entry is dropped. Both the sender
				// and the inviter are told.
				pa.addMembers(p);
				party.remove(p);
				p.sendMessage(getMessage("Party.Join").replace("<PLAYER>", p.getName()));
				t.sendMessage(getMessage("Party.Join").replace("<PLAYER>", p.getName()));
				return true;
			} else if (args[0].equalsIgnoreCase("deny")) {
				if (party.containsKey(p)) {
					Player t = party.get(p);
					t.sendMessage(getMessage("Party.Deny").replace("<PlAYER>", p.getName()));
					party.remove(p);
				}
				return true;
			}
		}
		// Main /bw command. The sub-commands up to coins also run from the console. From the
		// Player check on, the sender must be a player, and after the bedwars.admin check every
		// remaining sub-command needs that permission.
		if (cmd.getName().equalsIgnoreCase("bw")) {
			// With no arguments a help block is shown. The admin part is shown only to holders of
			// bedwars.admin.
			if (args.length == 0) {
				sendCenteredMessage(sender,
						"&e\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");
				sendCenteredMessage(sender, "&fBedWars &ev" + getInstance().getDescription().getVersion());
				sendCenteredMessage(sender, "&fby &ePluginAuthor");
				sender.sendMessage(replace(" "));
				sender.sendMessage(replace("&6&l» &fPlayers:"));
				sender.sendMessage(replace("&e• &f/bw join <arena>"));
				sender.sendMessage(replace("&e• &f/bw leave"));
				sender.sendMessage(replace("&e• &f/bw stats"));
				sender.sendMessage(replace("&e• &f/bw play"));
				sender.sendMessage(replace("&e• &f/bw list"));
				sender.sendMessage(replace("&e• &f/bw randomjoin"));
				sender.sendMessage(replace("&e• &f/party"));
				sender.sendMessage(replace("&e• &f/rejoin"));
				if (sender.hasPermission("bedwars.admin")) {
					sender.sendMessage(replace("&6&l» &fAdmins:"));
					sender.sendMessage(replace("&e• &f/bw create <arena>"));
					sender.sendMessage(replace("&e• &f/bw delete <arena>"));
					sender.sendMessage(replace("&e• &f/bw start <arena>"));
					sender.sendMessage(replace("&e• &f/bw end <arena>"));
					sender.sendMessage(replace("&e• &f/bw coins"));
					sender.sendMessage(replace("&e• &f/bw backup"));
					sender.sendMessage(replace("&e• &f/bw reload"));
					sender.sendMessage(replace("&e• &f/bw setjoinspawn"));
					sender.sendMessage(replace("&e• &f/bw sethologram"));
					sender.sendMessage(replace("&e• &f/bw removehologram"));
					sender.sendMessage(replace("&e• &f/bw settophologram"));
					sender.sendMessage(replace("&e• &f/bw reload"));
					sender.sendMessage(replace("&e• &f/stats wins/kills/deaths/bed"));
				}
				sendCenteredMessage(sender,
						"&e\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");
				return true;
			}
			// forcejoin <arena> puts every online player into the arena through addPlayer,
			// including the sender when the sender is a player.
			if (args[0].equalsIgnoreCase("forcejoin")) {
				if (!sender.hasPermission("bedwars.admin")) {
					sender.sendMessage(getMessage("NoPermission"));
					return true;
				}
				if (args.length != 2) {
					sender.sendMessage(getMessage("Usage").replace("<cmd>", "join <arena>"));
					return true;
				}
				// The arena is looked up once to check that it exists and again to use it. Both
				// lookups go by the same name.
				if (getArenaManager().getArena(args[1]) == null) {
					sender.sendMessage(getMessage("NoExist"));
					return true;
				} else {
					Arena arena = getArenaManager().getArena(args[1]);
					for (Player online : Bukkit.getOnlinePlayers()) {
						arena.addPlayer(online);
					}
					return true;
				}
			}
			if (args[0].equalsIgnoreCase("reload")) {
				if (!sender.hasPermission("bedwars.admin")) {
					sender.sendMessage(getMessage("NoPermission"));
					return true;
				}
				if (args.length == 1) {
					// Signs are updated before the files are reloaded, so updateSigns works with
					// the settings already in memory. Settings, messages and kits are then loaded
					// from disk in that order. An I/O or format error in any of them stops the
					// remaining loads and reports Reload failed.
					updateSigns();
					try {
						getInstance().settings.load(getInstance().settingsFile);
						Message.message.load(Message.messageFile);
						getInstance().kits.load(getInstance().kitsFile);
						sender.sendMessage("§2Reload complete.");
					} catch (IOException | InvalidConfigurationException e) {
						sender.sendMessage("§cReload failed.");
					}
					return true;
				}
			}
			// chat on|off stores Chat Enable in settings and saves the file at once. Only on and
			// off are handled.
			if (args[0].equalsIgnoreCase("chat")) {
				if (!sender.hasPermission("bedwars.admin")) {
					sender.sendMessage(getMessage("NoPermission"));
					return true;
				}
				if (args.length != 2) {
					sender.sendMessage(getMessage("Usage").replace("<cmd>", "chat on/off"));
					return true;
				}
				if (args[1].equalsIgnoreCase("on")) {
					getInstance().settings.set("Chat Enable", true);
					saveConfig(getInstance().settingsFile, getInstance().settings);
					sender.sendMessage(replace("&fChat format: &2enable"));
					return true;
				} else if (args[1].equalsIgnoreCase("off")) {
					getInstance().settings.set("Chat Enable", false);
					saveConfig(getInstance().settingsFile, getInstance().settings);
					sender.sendMessage(replace("&fChat format: &cdisable"));
					return true;
				}
			}
			// removehologram deletes the Hologram entry from settings and saves the file.
			if (args[0].equalsIgnoreCase("removehologram")) {
				if (!sender.hasPermission("bedwars.admin")) {
					sender.sendMessage(getMessage("NoPermission"));
					return true;
				}
				if (args.length != 1) {
					sender.sendMessage(getMessage("Usage").replace("<cmd>", "removehologram"));
					return true;
				}
				getInstance().settings.set("Hologram", null);
				sender.sendMessage(getMessage("Delete Hologram"));
				saveConfig(getInstance().settingsFile, getInstance().settings);
			}
			// coins: add, addall, set, take and reset on PlayerData coins. They follow the same
			// rules as the statistic commands: whole numbers only, negative numbers allowed, and
			// no floor for take.
			if (args[0].equalsIgnoreCase("coins")) {
				if (!sender.hasPermission("bedwars.admin")) {
					sender.sendMessage(getMessage("NoPermission"));
					return true;
				}
				if (args.length == 1) {
					sender.sendMessage(
							replace("&6--------------------------------------------------------------------")
									.replace("-", "▬"));
					sender.sendMessage(replace(
							StringUtils.center("&eBedWars &6v" + getInstance().getDescription().getVersion(), 68)));
					sender.sendMessage(replace(StringUtils.center("&eby &6PluginAuthor", 68)));
					sender.sendMessage(replace(" "));
					sender.sendMessage(
							replace("&e• &f/(cmd) coins add <player> <amount> &3| &7Add coins to player &a«")
									.replace("(cmd)", cmd.getName()));
					sender.sendMessage(
							replace("&e• &f/(cmd) coins set <player> <amount> &3| &7Set coins to player &a«")
									.replace("(cmd)", cmd.getName()));
					sender.sendMessage(
							replace("&e• &f/(cmd) coins take <player> <amount> &3| &7Take coins from player &a«")
									.replace("(cmd)", cmd.getName()));
					sender.sendMessage(
							replace("&e• &f/(cmd) coins reset <player> &3| &7Reset player coins &a«")
									.replace("(cmd)", cmd.getName()));
					sender.sendMessage(replace(
							"&e• &f/(cmd) coins addall <amount> &3| &7Add coins to allplayers player &a«")
							.replace("(cmd)", cmd.getName()));
					return true;
				}
				if (args[1].equalsIgnoreCase("add")) {
					if (args.length != 4) {
						sender.sendMessage(getMessage("Usage").replace("<cmd>", "coins add <player> <amount>"));
						return true;
					}
					Player target = Bukkit.getPlayer(args[2]);
					if (target == null) {
						sender.sendMessage(getMessage("NoPlayer"));
						return true;
					}
					Integer coins = null;
					try {
						coins = Integer.valueOf(args[3]);
					} catch (Exception e) {
						sender.sendMessage(getMessage("NoNumber"));
						return true;
					}
					PlayerData pd = getJucator(target.getName());
					// Example: 100 coins with an amount of 25 gives 125.
					pd.setCoins(pd.getCoins() + coins);
					sender.sendMessage(getMessage("Coins.Add").replace("<COINS>", coins + "").replace("<PLAYER>",
							target.getName()));
					return true;
				}
				// addall <amount> adds the amount to every online player's coins, and offline
				// players are not touched. The message names the target as ONLINE.
				if (args[1].equalsIgnoreCase("addall")) {
					if (args.length != 3) {
						sender.sendMessage(getMessage("Usage").replace("<cmd>", "coins addall <amount>"));
						return true;
					}
					Integer coins = null;
					try {
						coins = Integer.valueOf(args[2]);
					} catch (Exception e) {
						sender.sendMessage(getMessage("NoNumber"));
						return true;
					}
					for(Player online : Bukkit.getOnlinePlayers()) {
						PlayerData pd = getJucator(online.getName());
						pd.setCoins(pd.getCoins() + coins);
					}
					sender.sendMessage(getMessage("Coins.Add").replace("<COINS>", coins + "").replace("<PLAYER>",
							"ONLINE"));
					return true;
				}
				if (args[1].equalsIgnoreCase("set")) {
					if (args.length != 4) {
						sender.sendMessage(getMessage("Usage").replace("<cmd>", "coins set <player> <amount>"));
						return true;
					}
					Player target = Bukkit.getPlayer(args[2]);
					if (target == null) {
						sender.sendMessage(getMessage("NoPlayer"));
						return true;
					}
					Integer coins = null;
					try {
						coins = Integer.valueOf(args[3]);
					} catch (Exception e) {
						sender.sendMessage(getMessage("NoNumber"));
						return true;
					}
					PlayerData pd = getJucator(target.getName());
					pd.setCoins(coins);
					sender.sendMessage(getMessage("Coins.Set").replace("<COINS>", coins + "").replace("<PLAYER>",
							target.getName()));
					return true;
				}
				if (args[1].equalsIgnoreCase("take")) {
					if (args.length != 4) {
						sender.sendMessage(getMessage("Usage").replace("<cmd>", "coins take <player> <amount>"));
						return true;
					}
					Player target = Bukkit.getPlayer(args[2]);
					if (target == null) {
						sender.sendMessage(getMessage("NoPlayer"));
						return true;
					}
					Integer coins = null;
					try {
						coins = Integer.valueOf(args[3]);
					} catch (Exception e) {
						sender.sendMessage(getMessage("NoNumber"));
						return true;
					}
					PlayerData pd = getJucator(target.getName());
					// take can leave a negative balance: 10 coins with an amount of 15 gives -5.
					pd.setCoins(pd.getCoins() - coins);
					sender.sendMessage(getMessage("Coins.Take").replace("<COINS>", coins + "").replace("<PLAYER>",
							target.getName()));
					return true;
				}
				if (args[1].equalsIgnoreCase("reset")) {
					if (args.length != 3) {
						sender.sendMessage(getMessage("Usage").replace("<cmd>", "coins reset <player>"));
						return true;
					}
					Player target = Bukkit.getPlayer(args[2]);
					if (target == null) {
						sender.sendMessage(getMessage("NoPlayer"));
						return true;
					}
					PlayerData pd = getJucator(target.getName());
					pd.setCoins(0);
					sender.sendMessage(getMessage("Coins.Reset").replace("<PLAYER>", target.getName()));
					return true;
				}
				return true;
			}
			// Everything below needs a Player sender. The console gets the Console message.
			if (!(sender instanceof Player)) {
				sender.sendMessage(getMessage("Console"));
				return true;
			}
			// After the instanceof check above, this cast cannot fail.
			Player p = (Player) sender;
			if (args[0].equalsIgnoreCase("dev")) {
				// dev is limited to the player whose name equals, ignoring case, the first author
				// in the plugin description. It shows how many arenas exist, how many entries
				// playersData holds and, when the player is in an arena, that arena's players.
				if (!p.getName().equalsIgnoreCase(getInstance().getDescription().getAuthors().get(0))) {
					sender.sendMessage(getMessage("NoPermission"));
					return true;
				}
				p.sendMessage(replace("&e-=( &e&lBedWars &e)=-"));
				p.sendMessage(" ");
				p.sendMessage(replace("&f« &f&lArenas&f »"));
				p.sendMessage(replace("&e-> &7" + Arena.arenaObjects.size()));
				p.sendMessage(replace("&f« &f&lPlayers&f »"));
				p.sendMessage(replace("&e-> &7" + getInstance().playersData.size()));
				p.sendMessage(" ");
				if (PlayerInfo.isInArena(p)) {
					// The arena name from PlayerInfo is looked up again through PlayerInfo to get
					// the Arena object.
					Arena current = PlayerInfo.getArena(PlayerInfo.getArena(p));
					p.sendMessage(replace("&f« &f&lCurrent Arena&f »"));
					p.sendMessage(replace("&e-> &7Players: &f" + shortList(current.getPlayers(), "&f")));
				}
				p.sendMessage(" ");
				p.sendMessage(replace("&e-=( &e&lBedWars &e)=-"));
				return true;
			}
			// info shows the plugin version and a clickable line built from getUser(). Clicking
			// opens a web page whose address contains that value, and hovering shows a short hint.
			if (args[0].equalsIgnoreCase("info")) {
				TextComponent name = new TextComponent(replace("&e-> &7" + getUser()));
				name.setClickEvent(
						new ClickEvent(ClickEvent.Action.OPEN_URL, "https://www.spigotmc.org/members/" + getUser() + "/"));
				name.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
						new ComponentBuilder("Go to spigot!").create()));
				p.sendMessage(replace("&e-=( &e&lBedWars &e)=-"));
				p.sendMessage(" ");
				p.sendMessage(replace("&f« &f&lVersion&f »"));
				p.sendMessage(replace("&e-> &7" + getInstance().getDescription().getVersion()));
				p.sendMessage(replace("&f« &f&lBuyer&f »"));
				// The clickable component must go through spigot().sendMessage, because the plain
				// sendMessage calls above take text only.
				p.spigot().sendMessage(name);
				p.sendMessage(" ");
				p.sendMessage(replace("&e-=( &e&lBedWars &e)=-"));
				return true;
			}
			// play: when BungeeCord.Main Server is set, the Bungee selector opens and no other
			// check runs. Otherwise a player already in an arena is refused, and when no arenas
			// exist a setup hint is shown.
			if (args[0].equalsIgnoreCase("play")) {
				// getBoolean gives false when the key is missing, so a server without this key
				// takes the local selector path.
				if (getInstance().settings.getBoolean("BungeeCord.Main Server")) {
					openSelectorBungee(p);
					return true;
				}
				if (PlayerInfo.isInArena(p)) {
					p.sendMessage(getMessage("InArena"));
					return true;
				} else if (Arena.arenaObjects.isEmpty()) {
					p.sendMessage(replace("&cFirst make an arena! :)"));
				} else {
					// play on its own opens page 1 of the selector. solo, doubles, triples and
					// quadruples pass team size 1 to 4, and any other word opens nothing but still
					// returns true.
					if (args.length == 1) {
						openSelector(p, 1);
						return true;
					}
					if (args[1].equalsIgnoreCase("solo")) {
						openSelector(p, 1, 1);
					}
					if (args[1].equalsIgnoreCase("doubles")) {
						openSelector(p, 1, 2);
					}
					if (args[1].equalsIgnoreCase("triples")) {
						openSelector(p, 1, 3);
					}
					if (args[1].equalsIgnoreCase("quadruples")) {
						openSelector(p, 1, 4);
					}

				}
				return true;
			}
			// shop 1 opens the item shop and shop 2 the upgrade shop, but only when getUser()
			// matches the fixed string compared here. In every other case the command does
			// nothing.
			if (args[0].equalsIgnoreCase("shop")) {
				if (getUser().equalsIgnoreCase("000000")) {
					if (args[1].equalsIgnoreCase("1")) {
						openShop(p, "Item");
						return true;
					} else if (args[1].equalsIgnoreCase("2")) {
						openShop(p, "Upgrade");
						return true;
					}
				}
				return true;
			}
			// top shows the top five by kills through getTop5.
			if (args[0].equalsIgnoreCase("top")) {
				getTop5(p, "Kills");
				return true;

			}
			// list needs bedwars.list and prints the arenas from getArenaList.
			if (args[0].equalsIgnoreCase("list")) {
				if (!p.hasPermission("bedwars." + "list")) {
					sender.sendMessage(getMessage("NoPermission"));
					return true;
				}
				p.sendMessage(replace("&cArena: " + getArenaList()));
				return true;
			}
			// randomjoin [mode]: arenas are tried in the order of the keys under Arena in the
			// arena file. Both inner branches call addPlayer, so the first arena that exists and
			// is not in game takes the player, whatever its player count. An unknown mode, or no
			// arena that fits, ends with no message.
			if (args[0].equalsIgnoreCase("randomjoin")) {
				try {
					if (args.length == 1) {
						// getConfigurationSection returns null when there is no Arena section. The
						// exception that follows is caught below and the command ends silently, as
						// it does for any other error during the search.
						for (String arenaName : getArenaManager().arenaF.getConfigurationSection("Arena").getKeys(false)) {
							Arena arena = getArenaManager().getArena(arenaName);
							if (arena != null) {
								if (arena.getPlayers().size() > 0 && !arena.isInGame()) {
									arena.addPlayer(p);
									return true;
								} else if (arena.getPlayers().size() >= 0 && !arena.isInGame()) {
									arena.addPlayer(p);
									return true;
								}
							}
						}
						return true;
					}
					// The mode words limit the search to arenas whose playersize is 4, 3, 1 or 2
					// for quadruples, triples, solo and doubles.
					if (args[1].equalsIgnoreCase("quadruples")) {
						for (String arenaName : getArenaManager().arenaF.getConfigurationSection("Arena").getKeys(false)) {
							Arena arena = getArenaManager().getArena(arenaName);
							if (arena != null && arena.playersize == 4) {
								if (arena.getPlayers().size() > 0 && !arena.isInGame()) {
									arena.addPlayer(p);
									return true;
								} else if (arena.getPlayers().size() >= 0 && !arena.isInGame()) {
									arena.addPlayer(p);
									return true;
								}
							}
						}
					}
					if (args[1].equalsIgnoreCase("triples")) {
						for (String arenaName : getArenaManager().arenaF.getConfigurationSection("Arena").getKeys(false)) {
							Arena arena = getArenaManager().getArena(arenaName);
							if (arena != null && arena.playersize == 3) {
								if (arena.getPlayers().size() > 0 && !arena.isInGame()) {
									arena.addPlayer(p);
									return true;
								} else if (arena.getPlayers().size() >= 0 && !arena.isInGame()) {
									arena.addPlayer(p);
									return true;
								}
							}
						}
					}
					if (args[1].equalsIgnoreCase("solo")) {
						for (String arenaName : getArenaManager().arenaF.getConfigurationSection("Arena").getKeys(false)) {
							Arena arena = getArenaManager().getArena(arenaName);
							if (arena != null && arena.playersize == 1) {
								if (arena.getPlayers().size() > 0 && !arena.isInGame()) {
									arena.addPlayer(p);
									return true;
								} else if (arena.getPlayers().size() >= 0 && !arena.isInGame()) {
									arena.addPlayer(p);
									return true;
								}
							}
						}
					}
					if (args[1].equalsIgnoreCase("doubles")) {
						for (String arenaName : getArenaManager().arenaF.getConfigurationSection("Arena").getKeys(false)) {
							Arena arena = getArenaManager().getArena(arenaName);
							if (arena != null && arena.playersize == 2) {
								if (arena.getPlayers().size() > 0 && !arena.isInGame()) {
									arena.addPlayer(p);
									return true;
								} else if (arena.getPlayers().size() >= 0 && !arena.isInGame()) {
									arena.addPlayer(p);
									return true;
								}
							}
						}
					}
				} catch (Exception e) {
				}

				return true;
			}
			// bw stats [player] gives the same output as /stats <player>. With no name, the player
			// runs the command again with their own name added.
			if (args[0].equalsIgnoreCase("stats")) {
				if (!(sender instanceof Player)) {
					sender.sendMessage(getMessage("Console"));
					return true;
				}
				if (!p.hasPermission("bedwars." + "stats")) {
					sender.sendMessage(getMessage("NoPermission"));
					return true;
				}
				if (args.length == 1) {
					// (cmd) is replaced by this command's name, so the repeated command is bw
					// stats <own name> and lands in the branch below with args[1] set.
					p.performCommand("(cmd) stats ".replace("(cmd)", cmd.getName()) + p.getName());
					return true;
				}
				Player target = Bukkit.getPlayer(args[1]);
				if (target == null) {
					sender.sendMessage(getMessage("NoPlayer"));
					return true;
				}
				PlayerData data = getJucator(target.getName());
				for (String string : getListMessage("Stats")) {
					p.sendMessage(replace(string.replace("&", "§").replace("<SCORE>", (data.getKills() - data.getDeaths()) + "")
							.replace("<COINS>", data.getCoins() + "").replace("<WINS>", data.getWins() + "")
							.replace("<DEATHS>", data.getDeaths() + "").replace("<NAME>", target.getName())
							.replace("<KILLS>", data.getKills() + "")));
				}
				return true;
			}
			// find <player> needs bedwars.find and tells where an online player is: the arena name
			// from PlayerInfo, or Lobby.
			if (args[0].equalsIgnoreCase("find")) {
				if (!p.hasPermission("bedwars." + "find")) {
					sender.sendMessage(getMessage("NoPermission"));
					return true;
				}
				if (args.length == 1) {
					sender.sendMessage(getMessage("NoPlayer"));
					return true;
				}
				Player target = Bukkit.getPlayer(args[1]);
				if (target == null) {
					sender.sendMessage(getMessage("NoPlayer"));
					return true;
				}
				if (PlayerInfo.isInArena(target)) {
					sender.sendMessage(getMessage("Find").replace("<PLAYER>", target.getName()).replace("<ARENA>",
							PlayerInfo.getArena(target)));
				} else {
					sender.sendMessage(getMessage("Find").replace("<PLAYER>", target.getName()).replace("<ARENA>",
							"Lobby"));
				}
				return true;
			}
			// join <arena> leaves every joining rule to Arena.addPlayer. This branch needs no
			// permission.
			if (args[0].equalsIgnoreCase("join")) {
				if (args.length != 2) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "join <arena>"));
					return true;
				}
				if (getArenaManager().getArena(args[1]) == null) {
					p.sendMessage(getMessage("NoExist"));
					return true;
				} else {
					getArenaManager().getArena(args[1]).addPlayer(p);
					return true;
				}

			}
			// leave needs bedwars.leave. Outside an arena, NoOnArena is sent and false is
			// returned.
			if (args[0].equalsIgnoreCase("leave")) {
				if (!p.hasPermission("bedwars." + "leave")) {
					sender.sendMessage(getMessage("NoPermission"));
					return true;
				}
				if (!PlayerInfo.isInArena(p)) {
					p.sendMessage(getMessage("NoOnArena"));
					return false;
				} else {
					// The player is removed from the arena named by PlayerInfo, which is the arena
					// they are in.
					getArenaManager().getArena(PlayerInfo.getArena(p)).removePlayer(p);
				}
				return true;
			}
			// This check guards every remaining sub-command, including all the arena setup steps.
			if (!p.hasPermission("bedwars." + "admin")) {
				sender.sendMessage(getMessage("NoPermission"));
				return true;
			}
			if (args[0].equalsIgnoreCase("reset")) {
				if (args.length != 2) {
					sender.sendMessage(getMessage("Usage").replace("<cmd>", "reset <player>"));
					return true;
				}
				Player target = Bukkit.getPlayer(args[1]);
				if (target == null) {
					sender.sendMessage(getMessage("NoPlayer"));
					return true;
				}
				return true;
			}
			// setjoinspawn takes no arguments and stores where the sender is standing.
			if (args[0].equalsIgnoreCase("setjoinspawn")) {
				if (args.length != 1) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "setjoinspawn"));
					return true;
				}
				// Stored as the string from serializeLocation and saved at once.
				getInstance().settings.set("Spawn", serializeLocation(p.getLocation()));
				p.sendMessage(getMessage("Succes Spawn"));
				saveConfig(getInstance().settingsFile, getInstance().settings);
				return true;
			}
			// sethologram and settophologram store the sender's location string under Hologram or
			// Hologram Top, then save settings at once.
			if (args[0].equalsIgnoreCase("sethologram")) {
				if (args.length != 1) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "sethologram"));
					return true;
				}
				getInstance().settings.set("Hologram", serializeLocation(p.getLocation()));
				p.sendMessage(getMessage("Succes Hologram"));
				saveConfig(getInstance().settingsFile, getInstance().settings);
				return true;
			}
			if (args[0].equalsIgnoreCase("settophologram")) {
				if (args.length != 1) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "settophologram"));
					return true;
				}
				getInstance().settings.set("Hologram Top", serializeLocation(p.getLocation()));
				p.sendMessage(getMessage("Succes Hologram"));
				saveConfig(getInstance().settingsFile, getInstance().settings);
				return true;
			}
			// resetmap sets every setup field back to its starting value and gives the lists new
			// objects. Any lists passed to createArena earlier are therefore left as they were.
			// this.p is not cleared, so the same player can go on using the setup steps.
			if (args[0].equalsIgnoreCase("resetmap")) {
				if (args.length != 1) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "resetmap"));
					return true;
				}
				name = null;
				players = 0;
				islands = 0;
				minplayers = 0;
				Creator = null;
				WaitingSpawn = null;
				MaxPlayers = null;
				spawn = new ArrayList<String>();
				emerald = new ArrayList<String>();
				diamond = new ArrayList<String>();
				shop = new ArrayList<String>();
				shop2 = new ArrayList<String>();
				drop = new ArrayList<String>();
				return true;
			}
			// delete <arena> removes the arena's .block file in the Blocks folder under the
			// plugin's data folder. It then deletes the arena through the arena manager, and
			// finally removes the result of a fresh getArena lookup from arenaObjects.
			if (args[0].equalsIgnoreCase("delete")) {
				if (args.length != 2) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "delete <arena>"));
					return true;
				}
				String r = args[1];
				if (getArenaManager().getArena(r) == null) {
					p.sendMessage(getMessage("NoExist"));
					return true;
				} else {
					// File.delete returns false rather than throwing when the file is missing, so
					// an arena without a block file can still be deleted.
					new File(getInstance().getDataFolder() + "/Blocks", r + ".block").delete();
					getArenaManager().deleteArena(r);
					Arena.arenaObjects.remove(getArenaManager().getArena(r));
					p.sendMessage(getMessage("Delete").replace("<name>", r));
					return true;
				}
			}
			// start <arena> acts only in IN_WAITING. It calls start, announces the forced start to
			// the arena with the sender's and the arena's names, then sets STARTING. In any other
			// state it ends with no message.
			if (args[0].equalsIgnoreCase("start")) {
				if (args.length != 2) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "start <arena>"));
					return true;
				}
				String r = args[1];
				if (getArenaManager().getArena(r) == null) {
					p.sendMessage(getMessage("NoExist"));
					return true;
				} else {
					Arena ar = getArenaManager().getArena(r);
					if (ar.getState() == ArenaState.IN_WAITING) {
						ar.start();
						ar.sendMessage(getMessage("Force Start").replace("<PLAYER>", p.getName()).replace("<ARENA>",
								ar.getName()));
						ar.setState(ArenaState.STARTING);
					}
					return true;
				}
			}
			// end <arena> calls endT on the named arena and sends no message of its own.
			if (args[0].equalsIgnoreCase("end")) {
				if (args.length != 2) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "end <arena>"));
					return true;
				}
				String r = args[1];
				if (getArenaManager().getArena(r) == null) {
					p.sendMessage(getMessage("NoExist"));
					return true;
				} else {
					getArenaManager().getArena(r).endT();
					return true;
				}
			}
			// destroybeds <arena> calls forceDestroyBeds, then empties bedalive and b.
			if (args[0].equalsIgnoreCase("destroybeds")) {
				if (args.length != 2) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "destroybeds <arena>"));
					return true;
				}
				String r = args[1];
				if (getArenaManager().getArena(r) == null) {
					p.sendMessage(getMessage("NoExist"));
					return true;
				} else {
					Arena ar = getArenaManager().getArena(r);
					ar.forceDestroyBeds();
					ar.bedalive.clear();
					ar.b.clear();
					return true;
				}
			}
			// create <arena> starts the setup wizard. It records the sender as the only player
			// allowed to run the setup steps, and records the name. Both fields are set before the
			// existence check, so they keep the new values even when Exist is reported. Lists left
			// from an earlier unfinished setup are not cleared here.
			if (args[0].equalsIgnoreCase("create")) {
				if (args.length != 2) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "create <arena>"));
					return true;
				}
				this.p = p;
				this.name = args[1];
				if (getArenaManager().getArena(name) != null) {
					p.sendMessage(getMessage("Message.Exist"));
					return true;
				}
				// Each setup step prints this checklist again, with ✔ on the steps done in the
				// fixed order waiting, players, islands, min, creator. The marks follow that
				// order, not which values have actually been set.
				p.sendMessage(replace("&6--------------------------------------------------------------------")
						.replace("-", "▬"));
				p.sendMessage(replace("&6» &fFollow next &esteps&f to set &efrist settings&f:"));
				p.sendMessage(replace(" "));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setwaiting&f to set &ewaiting zone&f. &8&l«&c✘&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setplayers&f to set &eplayers number&f. &8&l«&c✘&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setislands&f to set &eislands number&f. &8&l«&c✘&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setmin&f to set &eminim players&f. &8&l«&c✘&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setcreator&f to set &ecreator&f. &8&l«&c✘&8&l»"));
				return true;
			}
			// setwaiting keeps the sender's Location object itself, not a serialized string as the
			// other positions use.
			if (args[0].equalsIgnoreCase("setWaiting")) {
				if (args.length != 1) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "setwaitting"));
					return true;
				}
				// Reference comparison with the player recorded by create. Anyone else gets
				// NoCreate.
				if (this.p != p) {
					p.sendMessage(getMessage("NoCreate"));
					return true;
				}
				WaitingSpawn = p.getLocation();
				p.sendMessage(replace("&6--------------------------------------------------------------------")
						.replace("-", "▬"));
				p.sendMessage(replace("&6» &fFollow next &esteps&f to set &efrist settings&f:"));
				p.sendMessage(replace(" "));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setwaiting&f to set &ewaiting zone&f. &8&l«&a✔&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setplayers&f to set &eplayers number&f. &8&l«&c✘&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setislands&f to set &eislands number&f. &8&l«&c✘&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setmin&f to set &eminim players&f. &8&l«&c✘&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setcreator&f to set &ecreator&f. &8&l«&c✘&8&l»"));

				return true;
			}
			// setplayers <n> sets the number of players per team. Any whole number is accepted,
			// including zero and negative numbers.
			if (args[0].equalsIgnoreCase("setPlayers")) {
				if (args.length != 2) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "setplayers <number player in a team>"));
					return true;
				}
				if (this.p != p) {
					p.sendMessage(getMessage("NoCreate"));
					return true;
				}
				Integer number = null;
				try {
					number = Integer.valueOf(args[1]);
				} catch (Exception e) {
					sender.sendMessage(getMessage("NoNumber"));
					return true;
				}
				players = number;
				p.sendMessage(replace("&6--------------------------------------------------------------------")
						.replace("-", "▬"));
				p.sendMessage(replace("&6» &fFollow next &esteps&f to set &efrist settings&f:"));
				p.sendMessage(replace(" "));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setwaiting&f to set &ewaiting zone&f. &8&l«&a✔&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setplayers&f to set &eplayers number&f. &8&l«&a✔&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setislands&f to set &eislands number&f. &8&l«&c✘&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setmin&f to set &eminim players&f. &8&l«&c✘&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setcreator&f to set &ecreator&f. &8&l«&c✘&8&l»"));
				return true;
			}
			// The local islands hides the field of the same name, which is why the value is stored
			// through this.islands.
			if (args[0].equalsIgnoreCase("setIslands")) {
				if (args.length != 2) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "setIslands <number islands>"));
					return true;
				}
				if (this.p != p) {
					p.sendMessage(getMessage("NoCreate"));
					return true;
				}
				Integer islands = null;
				try {
					islands = Integer.valueOf(args[1]);
				} catch (Exception e) {
					sender.sendMessage(getMessage("NoNumber"));
					return true;
				}
				this.islands = islands;
				p.sendMessage(replace("&6--------------------------------------------------------------------")
						.replace("-", "▬"));
				p.sendMessage(replace("&6» &fFollow next &esteps&f to set &efrist settings&f:"));
				p.sendMessage(replace(" "));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setwaiting&f to set &ewaiting zone&f. &8&l«&a✔&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setplayers&f to set &eplayers number&f. &8&l«&a✔&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setislands&f to set &eislands number&f. &8&l«&a✔&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setmin&f to set &eminim players&f. &8&l«&c✘&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setcreator&f to set &ecreator&f. &8&l«&c✘&8&l»"));
				return true;
			}
			// setmin <n> sets the minimum player count passed to createArena. Any whole number is
			// accepted.
			if (args[0].equalsIgnoreCase("setMin")) {
				if (args.length != 2) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "setMin <number>"));
					return true;
				}
				if (this.p != p) {
					p.sendMessage(getMessage("NoCreate"));
					return true;
				}
				Integer number = null;
				try {
					number = Integer.valueOf(args[1]);
				} catch (Exception e) {
					sender.sendMessage(getMessage("NoNumber"));
					return true;
				}
				minplayers = number;
				p.sendMessage(replace("&6--------------------------------------------------------------------")
						.replace("-", "▬"));
				p.sendMessage(replace("&6» &fFollow next &esteps&f to set &efrist settings&f:"));
				p.sendMessage(replace(" "));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setwaiting&f to set &ewaiting zone&f. &8&l«&a✔&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setplayers&f to set &eplayers number&f. &8&l«&a✔&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setislands&f to set &eislands number&f. &8&l«&a✔&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setmin&f to set &eminim players&f. &8&l«&a✔&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setcreator&f to set &ecreator&f. &8&l«&c✘&8&l»"));
				return true;
			}
			// setcreator <name> stores the creator and moves on to team setup. The checklist shows
			// the team whose entries come next, getTeam of each list's current size, which is RED
			// for the first team.
			if (args[0].equalsIgnoreCase("setCreator")) {
				if (args.length != 2) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "setCreator <name>"));
					return true;
				}
				if (this.p != p) {
					p.sendMessage(getMessage("NoCreate"));
					return true;
				}
				Creator = args[1];
				p.sendMessage(replace("&6--------------------------------------------------------------------")
						.replace("-", "▬"));
				p.sendMessage(replace("&6» &fFollow next &esteps&f to set &eteam settings&f:"));
				p.sendMessage(replace(" "));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setspawn&f to set &espawn &6(" + getTeam(spawn.size()) + "&6)&f. &8&l«&c✘&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setdrop&f to set &edrop &6(" + getTeam(drop.size()) + "&6)&f. &8&l«&c✘&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setshop&f to set &eshop &6(" + getTeam(shop.size()) + "&6)&f. &8&l«&c✘&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setshop2&f to set &eshop2 &6(" + getTeam(shop2.size()) + "&6)&f. &8&l«&c✘&8&l»"));
				return true;
			}
			// setspawn appends the sender's location to spawn. The checklist shows getTeam(size -
			// 1), the team just set: the first setspawn gives size 1 and so RED.
			if (args[0].equalsIgnoreCase("setspawn")) {
				if (args.length != 1) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "setspawn"));
					return true;
				}
				if (this.p != p) {
					p.sendMessage(getMessage("NoCreate"));
					return true;
				}
				spawn.add(serializeLocation(p.getLocation()));
				p.sendMessage(replace("&6--------------------------------------------------------------------")
						.replace("-", "▬"));
				p.sendMessage(replace("&6» &fFollow next &esteps&f to set &eteam settings&f:"));
				p.sendMessage(replace(" "));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setspawn&f to set &espawn &6(" + getTeam(spawn.size() - 1) + "&6)&f. &8&l«&a✔&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setdrop&f to set &edrop &6(" + getTeam(drop.size()) + "&6)&f. &8&l«&c✘&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setshop&f to set &eshop &6(" + getTeam(shop.size()) + "&6)&f. &8&l«&c✘&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setshop2&f to set &eshop2 &6(" + getTeam(shop2.size()) + "&6)&f. &8&l«&c✘&8&l»"));

				return true;
			}
			// setdrop appends the sender's location to drop and marks spawn and drop done for the
			// team at size - 1.
			if (args[0].equalsIgnoreCase("setdrop")) {
				if (args.length != 1) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "setspawn"));
					return true;
				}
				if (this.p != p) {
					p.sendMessage(getMessage("NoCreate"));
					return true;
				}
				drop.add(serializeLocation(p.getLocation()));
				p.sendMessage(replace("&6--------------------------------------------------------------------")
						.replace("-", "▬"));
				p.sendMessage(replace("&6» &fFollow next &esteps&f to set &eteam settings&f:"));
				p.sendMessage(replace(" "));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setspawn&f to set &espawn &6(" + getTeam(spawn.size() - 1) + "&6)&f. &8&l«&a✔&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setdrop&f to set &edrop &6(" + getTeam(drop.size() - 1) + "&6)&f. &8&l«&a✔&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setshop&f to set &eshop &6(" + getTeam(shop.size()) + "&6)&f. &8&l«&c✘&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setshop2&f to set &eshop2 &6(" + getTeam(shop2.size()) + "&6)&f. &8&l«&c✘&8&l»"));

				return true;
			}
			// setshop appends to shop. The checklist now marks three of the four team entries
			// done.
			if (args[0].equalsIgnoreCase("setshop")) {
				if (args.length != 1) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "setshop"));
					return true;
				}
				if (this.p != p) {
					p.sendMessage(getMessage("NoCreate"));
					return true;
				}
				shop.add(serializeLocation(p.getLocation()));
				p.sendMessage(replace("&6--------------------------------------------------------------------")
						.replace("-", "▬"));
				p.sendMessage(replace("&6» &fFollow next &esteps&f to set &eteam settings&f:"));
				p.sendMessage(replace(" "));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setspawn&f to set &espawn &6(" + getTeam(spawn.size() - 1) + "&6)&f. &8&l«&a✔&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setdrop&f to set &edrop &6(" + getTeam(drop.size() - 1) + "&6)&f. &8&l«&a✔&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setshop&f to set &eshop &6(" + getTeam(shop.size() - 1) + "&6)&f. &8&l«&a✔&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setshop2&f to set &eshop2 &6(" + getTeam(shop2.size()) + "&6)&f. &8&l«&c✘&8&l»"));

				return true;
			}
			// setshop2 completes one team. When the number of shop2 entries equals islands, team
			// setup is done and the generator steps are shown. Only shop2 is counted, not spawn,
			// drop or shop. Otherwise the checklist shows the next team: with 4 islands, after two
			// teams getTeam(2) gives GREEN.
			if (args[0].equalsIgnoreCase("setshop2")) {
				if (args.length != 1) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "setshop2"));
					return true;
				}
				if (this.p != p) {
					p.sendMessage(getMessage("NoCreate"));
					return true;
				}
				shop2.add(serializeLocation(p.getLocation()));
				if (shop2.size() == islands) {
					p.sendMessage(replace("&6--------------------------------------------------------------------")
							.replace("-", "▬"));
					p.sendMessage(
							replace("&6» &fFollow next &esteps&f to set &egenerators settings&f:"));
					p.sendMessage(replace(" "));
					p.sendMessage(replace("&7 • &fUse &e/bw adddiamond&f to add &ediamond location&f."));
					p.sendMessage(replace("&7 • &fUse &e/bw addemerald&f to add &eemerald location&f."));
					p.sendMessage(replace(" "));
					p.sendMessage(replace("&cThat commands can be used whenever you want!"));
					p.sendMessage(replace("&cWhen you finish use /bw finish!"));
					return true;
				}
				p.sendMessage(replace("&6--------------------------------------------------------------------")
						.replace("-", "▬"));
				p.sendMessage(replace("&6» &fFollow next &esteps&f to set &eteam settings&f:"));
				p.sendMessage(replace(" "));
				// getTeam returns null past index 7, so a ninth team shows the word null in the
				// label.
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setspawn&f to set &espawn &6(" + getTeam(spawn.size()) + "&6)&f. &8&l«&c✘&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setdrop&f to set &edrop &6(" + getTeam(drop.size()) + "&6)&f. &8&l«&c✘&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setshop&f to set &eshop &6(" + getTeam(shop.size()) + "&6)&f. &8&l«&c✘&8&l»"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw setshop2&f to set &eshop2 &6(" + getTeam(shop2.size()) + "&6)&f. &8&l«&c✘&8&l»"));
				return true;
			}
			// remove <spawn|drop|shop|shop2> takes the last entry off that list, if there is one.
			// An unknown word, or an empty list, still prints Removed.
			if (args[0].equalsIgnoreCase("remove")) {
				if (args.length != 2) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "remove <spawn/drop/shop/shop2>"));
					return true;
				}
				if (this.p != p) {
					p.sendMessage(getMessage("NoCreate"));
					return true;
				}
				if (args[1].equalsIgnoreCase("spawn") && !spawn.isEmpty()) {
					spawn.remove(spawn.size() - 1);
				}
				if (args[1].equalsIgnoreCase("drop") && !drop.isEmpty()) {
					drop.remove(drop.size() - 1);
				}
				if (args[1].equalsIgnoreCase("shop") && !shop.isEmpty()) {
					shop.remove(shop.size() - 1);
				}
				if (args[1].equalsIgnoreCase("shop2") && !shop2.isEmpty()) {
					shop2.remove(shop2.size() - 1);
				}
				p.sendMessage("§eRemoved..");
				return true;
			}
			// adddiamond and addemerald append the sender's location to the generator lists and
			// can run any number of times before finish. The sizes shown are the new counts.
			if (args[0].equalsIgnoreCase("adddiamond")) {
				if (args.length != 1) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "adddiamond"));
					return true;
				}
				if (this.p != p) {
					p.sendMessage(getMessage("NoCreate"));
					return true;
				}
				diamond.add(serializeLocation(p.getLocation()));
				p.sendMessage(replace("&6--------------------------------------------------------------------")
						.replace("-", "▬"));
				p.sendMessage(replace("&6» &fFollow next &esteps&f to set &egenerators settings&f:"));
				p.sendMessage(replace(" "));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw adddiamond&f to add &ediamond location&f. &8&l(&7Size: &c" + diamond.size()
								+ "&8&l)"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw addemerald&f to add &eemerald location&f. &8&l(&7Size: &c" + emerald.size()
								+ "&8&l)"));
				p.sendMessage(replace(" "));
				p.sendMessage(replace("&cThat commands can be used whenever you want!"));
				p.sendMessage(replace("&cWhen you finish use /bw finish!"));
				return true;
			}
			if (args[0].equalsIgnoreCase("addemerald")) {
				if (args.length != 1) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "addemerald"));
					return true;
				}
				if (this.p != p) {
					p.sendMessage(getMessage("NoCreate"));
					return true;
				}
				emerald.add(serializeLocation(p.getLocation()));
				p.sendMessage(replace("&6--------------------------------------------------------------------")
						.replace("-", "▬"));
				p.sendMessage(replace("&6» &fFollow next &esteps&f to set &egenerators settings&f:"));
				p.sendMessage(replace(" "));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw adddiamond&f to add &ediamond location&f. &8&l(&7Size: &c" + diamond.size()
								+ "&8&l)"));
				p.sendMessage(replace(
						"&7 • &fUse &e/bw addemerald&f to add &eemerald location&f. &8&l(&7Size: &c" + emerald.size()
								+ "&8&l)"));
				p.sendMessage(replace(" "));
				p.sendMessage(replace("&cThat commands can be used whenever you want!"));
				p.sendMessage(replace("&cWhen you finish use /bw finish!"));
				return true;
			}
			// backup copies the sender's current world into the map folder, then calls rollback
			// with the world's name.
			if (args[0].equalsIgnoreCase("backup")) {
				if (args.length != 1) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "setjoinspawn"));
					return true;
				}
				// The local name hides the arena-name field inside this branch.
				String name = p.getWorld().getName();
				// The player's current world folder under the server's world container is copied
				// into mapFolder. copyDirectoryToDirectory keeps the folder name. On IOException
				// the stack trace is printed and the command stops, with no success message and no
				// rollback.
				File world = new File(Bukkit.getWorldContainer(), name);
				// When the world folder does not exist, nothing is copied, but Succes Backup is
				// still sent and rollback still runs.
				if (world.exists()) {
					try {
						FileUtils.copyDirectoryToDirectory(world, getInstance().mapFolder);
					} catch (IOException e) {
						e.printStackTrace();
						return true;
					}
				}
				p.sendMessage(getMessage("Succes Backup"));
				rollback(name);
				return true;
			}
			// finish ends the wizard by running two commands as the player: setmaxplayers, which
			// builds the arena, then backup, which copies the world. performCommand runs each
			// before returning, so the arena is created and the setup fields are reset before the
			// backup starts.
			if (args[0].equalsIgnoreCase("finish")) {
				if (args.length != 1) {
					p.sendMessage(getMessage("Usage").replace("<cmd>", "finish"));
					return true;
				}
				if (this.p != p) {
					p.sendMessage(getMessage("NoCreate"));
					return true;
				}
				// Max players is islands times players per team: 4 islands with 2 players each
				// give 8. This local hides the MaxPlayers field.
				final int MaxPlayers = islands * players;
				// The label used here is bedwars, not cmd.getName(). The setMaxPlayers branch
				// below handles it when that label reaches this executor.
				p.performCommand(("bedwars setmaxplayers " + MaxPlayers).replace("(cmd)", cmd.getName()));
				p.performCommand("bedwars backup".replace("(cmd)", cmd.getName()));
				return true;
			}
			// setmaxplayers <n> stores n and calls createArena with the sender's world and every
			// value gathered by the setup steps. It then runs resetmap as the player so the next
			// setup starts empty.
			if (args[0].equalsIgnoreCase("setMaxPlayers")) {
				MaxPlayers = Integer.valueOf(args[1]);
				p.sendMessage(getMessage("Create").replace("<name>", name));
				// The arguments follow createArena's order: world, waiting spawn, players per
				// team, islands, minimum, the six location lists, max players, creator.
				getArenaManager().createArena(name, p.getWorld(), WaitingSpawn, players, islands, minplayers, spawn,
						drop, shop, shop2, diamond, emerald, MaxPlayers, Creator);
				p.performCommand("(cmd) resetmap".replace("(cmd)", cmd.getName()));
				return true;
			}
		}
		// Reached by any command or sub-command that no branch above handled.
		return true;
	}

	/**
	 * Maps a team index to its coloured label for the setup messages: 0 RED, 1 BLUE, 2 GREEN, 3
	 * YELLOW, 4 AQUA, 5 WHITE, 6 PINK, 7 GRAY. Any other index, negative ones included, gives
	 * null.
	 */
	public String getTeam(int x) {
		if (x == 0)
			return "&cRED";
		if (x == 1)
			return "&9BLUE";
		if (x == 2)
			return "&aGREEN";
		if (x == 3)
			return "&eYELLOW";
		if (x == 4)
			return "&bAQUA";
		if (x == 5)
			return "&fWHITE";
		if (x == 6)
			return "&dPINK";
		if (x == 7)
			return "&8GRAY";
		return null;
	}

}
