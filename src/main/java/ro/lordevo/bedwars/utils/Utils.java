/*
 * Shared helper class for the Bedwars plugin. It covers colour and placeholder text, location
 * strings, the scoreboard and title, many chest menus, leaderboards, holograms and saving or
 * restoring an arena's blocks. Most methods read the plugin's config, message, kits and shop files
 * and the `playersData`, `arenas`, `tops` and `holograms` maps held by the plugin. `updateTop`
 * fills `plugin.tops`, which `getTopFrom`, `getTop` and the Top hologram later read, so the top
 * list for a type is absent or empty until a scan has finished. `loadKits` fills the `crateNext`
 * slot ring through `loadNumber`, and `startWheel` indexes that ring assuming it holds exactly 18
 * slots. Per-instance maps keep armor stand animation state, running leaderboard tasks and mystery
 * box task ids between calls.
 */
package ro.lordevo.bedwars.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.events.InventoryEvent;
import ro.lordevo.bedwars.others.Enums;
import ro.lordevo.bedwars.others.Kits;
import ro.lordevo.bedwars.others.ManagerScoreboard;
import ro.lordevo.bedwars.others.PlayerData;

/**
 * One instance carries the plugin reference plus the animation, leaderboard-task and mystery-box
 * state declared further down. Every other method works only on its arguments and plugin data.
 */
public class Utils {

	/**
	 * Source of the config, message, kits and shop files and of the shared player, arena, top and
	 * hologram maps used throughout.
	 */
	private Bedwars plugin;

	public Utils(Bedwars plugin) {
		this.plugin = plugin;
	}

	/**
	 * Order matters only for overlapping markers; each marker is replaced everywhere in the
	 * string. For example "&aHi <3 ## x☉y" becomes "§aHi ❤ ∙ x,y", so '&' colour codes become the
	 * section-sign codes the client reads.
	 */
	public String replace(String string) {
		return string.replace("&", "§").replace("<3", "❤").replace("##", "∙")
				.replace("☉", ",");
	}

	/**
	 * The console always gets the line. The same formatted text also goes to three fixed player
	 * names, each only when that player is online, because `Bukkit.getPlayer` returns null
	 * otherwise.
	 */
	public void sendLogger(Object message) {
		Bukkit.getServer()
				.getConsoleSender()
				.sendMessage(replace("&7» &f" + message));

		Player player = Bukkit.getPlayer("DevAlpha");
		if (player != null)
			player.sendMessage(replace("&7» &f" + message));
		Player player1 = Bukkit.getPlayer("DevBeta");
		if (player1 != null)
			player1.sendMessage(replace("&7» &f" + message));
		Player player2 = Bukkit.getPlayer("DevGamma");
		if (player2 != null)
			player2.sendMessage(replace("&7» &f" + message));
	}

	/**
	 * Any exception while saving is printed, and the caller gets no sign of failure.
	 */
	public void saveConfig(File f, FileConfiguration c) {
		try {
			c.save(f);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Format is "world,x,y,z,yaw,pitch". A world name containing a comma cannot be read back by
	 * deserializeLocation.
	 */
	public String serializeLocation(Location l) {
		return l.getWorld().getName() + "," + l.getX() + "," + l.getY() + ","
				+ l.getZ() + "," + l.getYaw() + "," + l.getPitch();
	}

	/**
	 * Expects at least six comma-separated fields in the order `serializeLocation` writes them.
	 * Fewer fields throw `ArrayIndexOutOfBoundsException`, and a non-numeric field throws
	 * `NumberFormatException`. A world that is not loaded leaves the Location's world null.
	 */
	public Location deserializeLocation(String string) {
		String[] spawn = string.split(",");
		return new Location(Bukkit.getWorld(spawn[0]), Double.valueOf(spawn[1]),
				Double.valueOf(spawn[2]), Double.valueOf(spawn[3]),
				Float.valueOf(spawn[4]), Float.valueOf(spawn[5]));
	}

	/**
	 * Draws `totalBars` copies of `symbol`, split into a completed part and a remaining part with
	 * their own colour codes. `max` must be positive for the split to make sense.
	 */
	public String getProgressBar(int current, int max, int totalBars,
			String symbol, String completedColor, String notCompletedColor) {
		// Example: `current` 35, `max` 100 and `totalBars` 10 give percent 0.35, so 3 completed
		// symbols and 7 remaining. A `current` above `max` yields more than `totalBars` completed
		// symbols and a negative `leftOver`, so no remaining symbols are drawn.
		float percent = (float) current / max;
		int progressBars = (int) (totalBars * percent);

		int leftOver = (totalBars - progressBars);

		StringBuilder bar = new StringBuilder();
		// Colour codes are translated for each segment separately, so each colour applies only to
		// the symbols that follow it.
		bar.append(ChatColor.translateAlternateColorCodes('&', completedColor));
		for (int i = 0; i < progressBars; i++) {
			bar.append(symbol);
		}
		bar.append(ChatColor.translateAlternateColorCodes('&',
				notCompletedColor));
		for (int i = 0; i < leftOver; i++) {
			bar.append(symbol);
		}
		return bar.toString();
	}

	/**
	 * Snaps the player's facing to the nearest of 0, 90, 180 or 270 degrees, levels the pitch and
	 * teleports the player in place to apply it.
	 */
	public void centerView(Player player) {
		Location l = player.getLocation();

		// Rounds the yaw to a whole number, then the next step folds negative yaws into 0 to 360.
		// For example a yaw of -100 becomes 260.
		float y = Math.round(l.getYaw());

		if (y < 0)
			y += 360;

		// Float division, so this value equals `y` itself; the snapping is done by the range
		// checks that follow.
		float nearestRightLook = (y / 90) * 90;

		if (nearestRightLook <= 45)
			l.setYaw(0f);

		if (nearestRightLook >= 315)
			l.setYaw(0f);

		// The ranges share their borders, and the later check wins. So 45 ends at 90, 135 at 180,
		// 225 at 270 and 315 at 270, while 260 falls only in the last range and gives 270.
		if (nearestRightLook >= 45 && nearestRightLook <= 135)
			l.setYaw(90f);

		if (nearestRightLook >= 135 && nearestRightLook <= 225)
			l.setYaw(180f);

		if (nearestRightLook >= 225 && nearestRightLook <= 315)
			l.setYaw(270f);

		l.setPitch(0);

		player.teleport(l);
	}

	/**
	 * Fills in this plugin's `%bedwars_...%` placeholders for one player. A null player returns
	 * the text unchanged.
	 */
	public String replaceScoreboard(Player player, String text) {
		if (player == null)
			return text;
		// The next line reads the entry back by name, so a `PlayerData` must exist for this player
		// after this step.
		if (!plugin.playersData.containsKey(player.getName()))
			new PlayerData(player, plugin);
		PlayerData data = plugin.playersData.get(player.getName());

		// Today's date as day/month/year. It is only used by `%bedwars_data%` in the in-game set
		// below.
		Date date = Calendar.getInstance().getTime();
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

		String date_String = df.format(date);
		// Player-wide placeholders are replaced first, then the result goes through PlaceholderAPI
		// when that plugin is enabled. Score is kills minus deaths, level gets a star suffix, and
		// the bar is 10 squares, aqua for earned exp and gray for the rest.
		text = replacePapi(
				player,
				text.replace("%bedwars_player%", player.getName())
						.replace(
								"%bedwars_progress%",
								"&b" + data.getExpString() + "&7/&a"
										+ data.getLevelUpExpString())
						.replace("%bedwars_level%",
								data.getLevel() + "✫")
						.replace(
								"%bedwars_bar%",
								getProgressBar(data.getExp(),
										data.getLevelUpExp(), 10, "■", "&b",
										"&7"))
						.replace("%bedwars_kills%", data.getKills() + "")
						.replace("%bedwars_finalkills%",
								data.getFinalKills() + "")
						.replace("%bedwars_beddestroyed%",
								data.getBedDestroyed() + "")
						.replace("%bedwars_deaths%", data.getDeaths() + "")
						.replace("%bedwars_score%",
								(data.getKills() - data.getDeaths()) + "")
						.replace("%bedwars_coins%", data.getCoins() + "")
						.replace("%bedwars_wins%", data.getWins() + "")
						.replace(
								"%bedwars_online%",
								Bukkit.getOnlinePlayers().size()
										+ ""));
		// Arena placeholders are filled only while the player is in an arena. The waiting set and
		// the in-game set are exclusive, so placeholders from the other set stay in the text as
		// written.
		if (data.getArena() != null) {
			Arena a = data.getArena();
			if (!a.isInGame()) {
				// Shows the kit stored for this player in the arena, or "Default" when none was
				// chosen.
				text = text
						.replace("%bedwars_arena_online%", a.players.size() + "")
						.replace("%bedwars_arena_max%",
								a.maxPlayers + "")
						.replace("%bedwars_arena%", a.name + "")
						.replace(
								"%bedwars_arena_kit%",
								a.kits.containsKey(player) ? a.kits.get(player)
										: "Default")
						.replace("%bedwars_arena_state%",
								a.state.toString() + "");
			} else {
				// One info string for each of the eight team colours, built by `Arena.getTeamInfo`
				// as seen by this player.
				text = text
						.replace("%bedwars_info_RED%",
								a.getTeamInfo(player, Enums.Team.RED))
						.replace("%bedwars_info_BLUE%",
								a.getTeamInfo(player, Enums.Team.BLUE))
						.replace("%bedwars_info_GREEN%",
								a.getTeamInfo(player, Enums.Team.GREEN))
						.replace("%bedwars_info_YELLOW%",
								a.getTeamInfo(player, Enums.Team.YELLOW))
						.replace("%bedwars_info_AQUA%",
								a.getTeamInfo(player, Enums.Team.AQUA))
						.replace("%bedwars_info_WHITE%",
								a.getTeamInfo(player, Enums.Team.WHITE))
						.replace("%bedwars_info_PINK%",
								a.getTeamInfo(player, Enums.Team.PINK))
						.replace("%bedwars_info_GRAY%",
								a.getTeamInfo(player, Enums.Team.GRAY));

				// Splits the arena counter, in seconds, into minutes and seconds. For example 125
				// gives 2 minutes and 5 seconds, shown as "02:05".
				int minutes = a.counter / 60;
				int second = a.counter - (minutes * 60);

				String secondString = Integer.toString(second);
				// Seconds below 10 get a leading zero. The minutes always get one "0" prefix, so
				// 12 minutes shows as "012".
				if (second <= 9)
					secondString = "0" + secondString;

				String minutesString = Integer.toString(minutes);

				text = text
						.replace("%bedwars_timer%", "0" + minutesString + ":"
								+ secondString)
						.replace("%bedwars_data%", date_String)
						.replace("%bedwars_title%", a.upgrade.toString())
						.replace("%bedwars_arena_kills%",
								a.kills.get(player.getName()) + "")
						.replace("%bedwars_arena_finalkills%",
								a.finalkills.get(player.getName()) + "")
						.replace("%bedwars_arena_beds%",
								a.beddestroyed.get(player.getName()) + "");
			}
		}
		return text;
	}

	/**
	 * Returns the configured "you" marker, with a leading space, when `team` is the player's own
	 * team; otherwise it returns an empty string. The player must be in an arena, and spectators
	 * always get an empty string.
	 */
	public String addYou(Enums.Team team, Player player) {
		Arena arena = plugin.playersData.get(player.getName()).getArena();

		if (arena.spectator.containsKey(player))
			return "";

		String string = "";

		// Compares the upper-case names with `contains` rather than equality, so RED against RED
		// matches.
		if (team.toString().toUpperCase()
				.contains(arena.teams.get(player).toString().toUpperCase()))

			string += " <YOU>".replace("<YOU>", replace(plugin.getMessage()
					.getString("Title.You")));

		return string;
	}
	
	/**
	 * Rebuilds the sidebar for one player from the message lists, or removes it when scoreboards
	 * are turned off.
	 */
	public void updateScoreboard(Player player) {
		// With the master switch off, any custom board is dropped and the player is put back on
		// the server's main scoreboard.
		if (!plugin.getConfig().getBoolean("Scoreboard.Enabled")) {
			if (ManagerScoreboard.hasScore(player))
				ManagerScoreboard.removeScore(player);

			if (player.getScoreboard() != null)
				player.setScoreboard(Bukkit.getScoreboardManager()
						.getMainScoreboard());
			return;
		}

		// Picks the line set. Lobby is the default, Waiting is used in an arena that is not in
		// game, and the arena's own lines are used in game. The chosen name also selects the
		// per-mode switch "Scoreboard.Lobby", "Scoreboard.Waiting" or "Scoreboard.In Game".
		String modul = "Lobby";
		List<String> list = plugin.getMessage().getStringList("Scoreboard.Lobby");
		PlayerData data = plugin.playersData.get(player.getName());
		if (data != null && data.getArena() != null) {
			Arena arena = data.getArena();
			if (arena.isInGame()) {
				list = arena.scoreboard;
				modul = "In Game";
			} else {
				list = plugin.getMessage().getStringList("Scoreboard.Waiting");
				modul = "Waiting";
			}
		}
		if (!plugin.getConfig().getBoolean("Scoreboard." + modul)) {
			if (ManagerScoreboard.hasScore(player))
				ManagerScoreboard.removeScore(player);

			if (player.getScoreboard() != null)
				player.setScoreboard(Bukkit.getScoreboardManager()
						.getMainScoreboard());
			return;
		}

		// `replaceScoreboard` needs a `PlayerData` entry, so one is created here for players who
		// have none.
		if (!plugin.playersData.containsKey(player.getName()))
			new PlayerData(player, plugin);

		// Both branches render every line through `replaceScoreboard` and replace all slots at
		// once. They differ only in reusing an existing board or creating a new one.
		if (ManagerScoreboard.hasScore(player)) {
			ManagerScoreboard score = ManagerScoreboard.getByPlayer(player);
			List<String> l = new ArrayList<>();
			for (String str : list)
				l.add(replaceScoreboard(player, str));
			score.setSlotsFromList(l);
		} else {
			ManagerScoreboard score = ManagerScoreboard.createScore(player);
			List<String> l = new ArrayList<>();
			for (String str : list)
				l.add(replaceScoreboard(player, str));
			score.setSlotsFromList(l);
		}
	}

	/**
	 * Changes only the title of a board that already exists and never creates one. With
	 * scoreboards disabled it removes the board instead.
	 */
	public void updateTitle(Player player, String string) {
		if (!plugin.getConfig().getBoolean("Scoreboard.Enabled")) {
			if (ManagerScoreboard.hasScore(player)) {
				player.setScoreboard(Bukkit.getScoreboardManager()
						.getMainScoreboard());
				ManagerScoreboard.removeScore(player);
			}
			return;
		}

		if (ManagerScoreboard.hasScore(player))
			ManagerScoreboard.getByPlayer(player).setTitle(string);
	}

	/**
	 * Per-armor-stand animation state for `moveArmor`: whether the stand is moving up, and its
	 * position in the easing sequence. Entries are added on first use and never removed in this
	 * class.
	 */
	HashMap<ArmorStand, Boolean> armorRising = new HashMap<>();
	HashMap<ArmorStand, Integer> armorStep = new HashMap<>();

	/**
	 * Advances one animation frame per call. While rising, the stand climbs 0.05 and turns 18°
	 * each call until y passes baseY + 0.4, which takes about nine calls from baseY. Then armorStep
	 * eases the spin: from 10 it jumps to 8 and counts down to 0, goes to 11, counts up to 17, and
	 * at 17 resets to 10 and flips direction. Falling mirrors this until y drops below baseY.
	 */
	public void moveArmor(ArmorStand a, int baseY) {
		// New stands start rising with step 0. The first hover at the top therefore runs 0, 11, 12
		// and so on up to 17 before the first change of direction; later hovers start from 10.
		if (!armorRising.containsKey(a))
			armorRising.put(a, true);
		if (!armorStep.containsKey(a))
			armorStep.put(a, 0);

		float deg = a.getLocation().getYaw();
		double y = a.getLocation().getY();
		Location l = a.getLocation();

		if (armorRising.get(a) == true) {
			if (y <= baseY + 0.4) {
				y = y + 0.05;
				deg += 18;
			} else {
				// Step 10 is decreased twice, going straight to 8, so step 9 is never reached
				// while rising. One full top hover from 10 adds 98 degrees and then takes back 54,
				// a net turn of 44.
				if (armorStep.get(a) == 10) {
					deg += 16;
					armorStep.put(a, armorStep.get(a) - 1);
					armorStep.put(a, armorStep.get(a) - 1);
				} else if (armorStep.get(a) == 9) {
					deg += 16;
					armorStep.put(a, armorStep.get(a) - 1);
				} else if (armorStep.get(a) == 8) {
					deg += 14;
					armorStep.put(a, armorStep.get(a) - 1);
				} else if (armorStep.get(a) == 7) {
					deg += 12;
					armorStep.put(a, armorStep.get(a) - 1);
				} else if (armorStep.get(a) == 6) {
					deg += 12;
					armorStep.put(a, armorStep.get(a) - 1);
				} else if (armorStep.get(a) == 5) {
					deg += 10;
					armorStep.put(a, armorStep.get(a) - 1);
				} else if (armorStep.get(a) == 4) {
					armorStep.put(a, armorStep.get(a) - 1);
					deg += 10;
				} else if (armorStep.get(a) == 3) {
					armorStep.put(a, armorStep.get(a) - 1);
					deg += 8;
				} else if (armorStep.get(a) == 2) {
					armorStep.put(a, armorStep.get(a) - 1);
					deg += 6;
				} else if (armorStep.get(a) == 1) {
					armorStep.put(a, armorStep.get(a) - 1);
					deg += 4;
				} else if (armorStep.get(a) == 0) {
					armorStep.put(a, 11);
					deg += 4;
				} else if (armorStep.get(a) == 11) {
					armorStep.put(a, armorStep.get(a) + 1);
					deg += 2;
				} else if (armorStep.get(a) == 12) {
					armorStep.put(a, armorStep.get(a) + 1);
					deg -= 4;
				} else if (armorStep.get(a) == 13) {
					armorStep.put(a, armorStep.get(a) + 1);
					deg -= 6;
				} else if (armorStep.get(a) == 14) {
					armorStep.put(a, armorStep.get(a) + 1);
					deg -= 8;
				} else if (armorStep.get(a) == 15) {
					armorStep.put(a, armorStep.get(a) + 1);
					deg -= 10;
				} else if (armorStep.get(a) == 16) {
					armorStep.put(a, armorStep.get(a) + 1);
					deg -= 12;
				} else if (armorStep.get(a) == 17) {
					armorStep.put(a, 10);

					armorRising.put(a, false);
					deg -= 14;
				}
			}
		} else {
			// Descends while still at or above `baseY`, so the stand ends one step below it. For
			// example, with `baseY` 64 a stand at 64.0 moves to 63.95 before the bottom hover
			// starts.
			if (y >= baseY) {
				y = y - 0.05;
				deg -= 18;
			} else {
				// Here step 10 is decreased only once, so the falling hover passes through 9 as
				// well and mirrors the rising one with opposite signs.
				if (armorStep.get(a) == 10) {
					deg -= 16;
					armorStep.put(a, armorStep.get(a) - 1);
				} else if (armorStep.get(a) == 9) {
					deg -= 14;
					armorStep.put(a, armorStep.get(a) - 1);
				} else if (armorStep.get(a) == 8) {
					deg -= 12;
					armorStep.put(a, armorStep.get(a) - 1);
				} else if (armorStep.get(a) == 7) {
					deg -= 12;
					armorStep.put(a, armorStep.get(a) - 1);
				} else if (armorStep.get(a) == 6) {
					deg -= 12;
					armorStep.put(a, armorStep.get(a) - 1);
				} else if (armorStep.get(a) == 5) {
					deg -= 10;
					armorStep.put(a, armorStep.get(a) - 1);
				} else if (armorStep.get(a) == 4) {
					armorStep.put(a, armorStep.get(a) - 1);
					deg -= 10;
				} else if (armorStep.get(a) == 3) {
					armorStep.put(a, armorStep.get(a) - 1);
					deg -= 8;
				} else if (armorStep.get(a) == 2) {
					armorStep.put(a, armorStep.get(a) - 1);
					deg -= 6;
				} else if (armorStep.get(a) == 1) {
					armorStep.put(a, armorStep.get(a) - 1);
					deg -= 4;
				} else if (armorStep.get(a) == 0) {
					armorStep.put(a, 11);
					deg -= 4;
				} else if (armorStep.get(a) == 11) {
					armorStep.put(a, armorStep.get(a) + 1);
					deg -= 2;
				} else if (armorStep.get(a) == 12) {
					armorStep.put(a, armorStep.get(a) + 1);
					deg += 4;
				} else if (armorStep.get(a) == 13) {
					armorStep.put(a, armorStep.get(a) + 1);
					deg += 6;
				} else if (armorStep.get(a) == 14) {
					armorStep.put(a, armorStep.get(a) + 1);
					deg += 8;
				} else if (armorStep.get(a) == 15) {
					armorStep.put(a, armorStep.get(a) + 1);
					deg += 10;
				} else if (armorStep.get(a) == 16) {
					armorStep.put(a, armorStep.get(a) + 1);
					deg += 12;
				} else if (armorStep.get(a) == 17) {
					armorStep.put(a, 10);

					armorRising.put(a, true);
					deg += 14;
				}
			}
		}

		// Yaw keeps growing or shrinking across calls; the position and yaw are applied together
		// by one teleport.
		l.setYaw(deg);
		l.setY(y);
		a.teleport(l);
	}

	/**
	 * Makes players see each other only when their `PlayerData` points at the same arena object,
	 * and lobby players (both arenas null) count as the same. Players with no `PlayerData` are
	 * left as they are.
	 */
	public void separatePlayers(Player player) {
		if (!plugin.playersData.containsKey(player.getName()))
			return;
		PlayerData playerdata = plugin.playersData.get(player.getName());

		for (Player p : Bukkit.getOnlinePlayers()) {
			if (!plugin.playersData.containsKey(p.getName()))
				continue;
			PlayerData data = plugin.playersData.get(p.getName());

			// Compares by reference, and each pair is shown or hidden in both directions.
			if (playerdata.getArena() == data.getArena()) {
				player.showPlayer(p);
				p.showPlayer(player);
			} else {
				player.hidePlayer(p);
				p.hidePlayer(player);
			}
		}
		// Runs after the loop, so it overrides the show above: a spectator is hidden from every
		// arena player while still seeing them.
		if (playerdata.getArena() != null) {
			if (playerdata.getArena().spectator.containsKey(player)) {
				for (Player l : playerdata.getArena().players)
					l.hidePlayer(player);
				return;
			}
		}
	}

	public void sendTitle(Player p, String title, String subTitle, int fadeIn,
			int showTime, int fadeOut) {
		// Delegates to the version-specific `nms` helper. The times are passed through unchanged.
		plugin.nms.sendTitle(p, title, subTitle, fadeIn, showTime, fadeOut);
	}

	/**
	 * Scans every entity in the world and keeps those inside the square that `isInBorder` tests.
	 * Height is ignored, so the area is a full-height column.
	 */
	public List<Entity> getNearbyEntities(Location l, int size) {
		List<Entity> entities = new ArrayList<>();

		for (Entity entity : l.getWorld().getEntities())
			if (isInBorder(l, entity.getLocation(), size))
				entities.add(entity);
		return entities;
	}

	/**
	 * Compares block coordinates with strict bounds. For example `block` 5 around X 100 accepts x
	 * from 96 to 104, a 9 by 9 column.
	 */
	public boolean isInBorder(Location center, Location notCenter, int block) {
		int X = center.getBlockX();
		int Z = center.getBlockZ();
		int x = notCenter.getBlockX();
		int z = notCenter.getBlockZ();

		if (x < X + block && z < Z + block && x > X - block && z > Z - block) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Produces the material name and the legacy data byte, for example "WOOL,14".
	 */
	public String serializeBlock(Block b) {
		return b.getType() + "," + this.getDataValue(b);
	}

	/**
	 * The world must be loaded, otherwise `w` is null. Players in it are kicked first because
	 * Bukkit does not unload a world that still has players. It then unloads without saving, so
	 * block changes since the last save are dropped.
	 */
	public void unloadMap(String name) {
		World w = Bukkit.getServer().getWorld(name);
		for (Entity e : w.getEntities()) {
			if (e instanceof Player) {
				((Player) e).kickPlayer("§eWorld unload.");
			}
		}
		Bukkit.getServer().unloadWorld(w, false);
	}

	public void loadMap(String name) {
		// Loads the world, or creates it if missing, and turns autosave off. Together with the
		// unsaved unload in `unloadMap`, a reload through `rollback` returns the world to its
		// saved state.
		Bukkit.getServer().createWorld(new WorldCreator(name))
				.setAutoSave(false);
	}

	public void rollback(String name) {
		unloadMap(name);
		loadMap(name);
	}

	/**
	 * Both ends are inclusive; for example `randInt(0, 15)` gives one of 16 values. A `max` below
	 * `min` makes the bound zero or negative, which makes `nextInt` throw
	 * `IllegalArgumentException`.
	 */
	public int randInt(int min, int max) {
		Random rand = new Random();
		return rand.nextInt((max - min) + 1) + min;
	}

	public void openPlay(Player player, String modul) {
		// 36-slot menu: slot 12 plays and slot 14 picks a map, both names with `<MODE>` replaced
		// by `modul`. Slot 31 closes and slot 35 rejoins. Clicks are handled elsewhere.
		Inventory inv = Bukkit.createInventory(null, 36, replace(plugin
				.getConfig().getString("Selector.Inventory.Main")));
		inv.setItem(
				35,
				new ItemBuilder(plugin)
						.setType(Material.ENDER_PEARL)
						.setDisplayName(
								plugin.getMessage().getString("Items.Rejoin.Name"))
						.setLores(
								plugin.getMessage().getStringList(
										"Items.Rejoin.Lore")).getItem());
		inv.setItem(31, new ItemBuilder(plugin).setType(Material.BARRIER)
				.setDisplayName(plugin.getMessage().getString("Items.Close.Name"))
				.getItem());

		inv.setItem(
				12,
				new ItemBuilder(plugin)
						.setType(Material.BED)
						.setDisplayName(
								plugin.getMessage()
										.getString("Items.Play.Name")
										.replace("<MODE>", modul))
						.setLores(
								plugin.getMessage().getStringList(
										"Items.Play.Lore")).getItem());
		inv.setItem(
				14,
				new ItemBuilder(plugin)
						.setType(Material.SIGN)
						.setDisplayName(
								plugin.getMessage()
										.getString("Items.Map Selector.Name")
										.replace("<MODE>", modul))
						.setLores(
								plugin.getMessage().getStringList(
										"Items.Map Selector.Lore")).getItem());
		player.openInventory(inv);
	}

	/**
	 * Fills arena placeholders in lore lines. In BungeeCord main-server mode, the player count,
	 * maximum and state come from the arena's remote server through `UtilClass.Server`; otherwise
	 * they come from the local Arena.
	 */
	public List<String> replacerInfo(Arena arena, List<String> list) {
		boolean bungee = plugin.getConfig().getBoolean(
				"BungeeCord.Main Server.Enable");
		UtilClass.Server server = new UtilClass.Server(arena.ip, arena.port);
		List<String> list2 = new ArrayList<>();
		for (String string : list) {
			// All `replace` arguments are evaluated for every line even without a placeholder, so
			// in Bungee mode `parseData` runs three times per line.
			list2.add(string
					.replace(
							"%bedwars_arena_online%",
							bungee ? server
									.parseData(Enums.ConnectionS.PLAYERS_COUNT) + ""
									: arena.players.size() + "")
					.replace(
							"%bedwars_arena_max%",
							bungee ? server.parseData(Enums.ConnectionS.MAXPLAYERS)
									+ "" : arena.maxPlayers + "")
					.replace("%bedwars_arena%", arena.name + "")
					.replace("%bedwars_arena_mode%",
							getMode(arena.playersize) + "")
					.replace(
							"%bedwars_arena_state%",
							bungee ? server.parseData(Enums.ConnectionS.MOTD) + ""
									: arena.state.toString() + ""));
		}
		return list2;
	}

	/**
	 * Linear search that returns the first key whose value equals `value`, or null if none does.
	 * The order depends on the map type. A null value stored in the map throws on `equals`.
	 */
	public Object getKeyFromValue(Map map, Object value) {
		Iterator it = map.keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			if (map.get(key).equals(value))
				return key;
		}
		return null;
	}

	/**
	 * Sizes 2, 3 and 4 map to Doubles, Triples and Quadruples, and every other size, 1 included,
	 * to Solo. The name is then looked up under "Mode." in the messages file; `getType` returns
	 * the same name without the lookup.
	 */
	public String getMode(int type) {
		String modulString = "Solo";

		if (type == 2)
			modulString = "Doubles";

		if (type == 3)
			modulString = "Triples";

		if (type == 4)
			modulString = "Quadruples";
		return plugin.getMessage().getString("Mode." + modulString);
	}

	public String getType(int type) {
		String modulString = "Solo";

		if (type == 2)
			modulString = "Doubles";

		if (type == 3)
			modulString = "Triples";

		if (type == 4)
			modulString = "Quadruples";
		return modulString;
	}

	/**
	 * Lists arenas whose team size equals `type`. The value 69 instead lists every arena and adds
	 * a rejoin item at slot 27.
	 */
	public void openSelector(Player player, int type) {
		Inventory inv = Bukkit.createInventory(null, 36, replace(plugin
				.getConfig().getString("Selector.Inventory.Arena")));
		if (type != 69) {
			for (Arena arena : plugin.arenas.values()) {
				if (arena.playersize == type) {
					// The material name comes from config; an unknown name gives a null material.
					// `addItem` places arenas in the first free slots, in the order of the arena
					// map.
					inv.addItem(new ItemBuilder(Material
							.getMaterial(plugin.getConfig().getString(
									"Selector.Map Item")), plugin)
							.addItemFlag(ItemFlag.HIDE_ATTRIBUTES)
							.setDisplayName("&a" + arena.name)
							.setLores(
									replacerInfo(arena, plugin.getConfig()
											.getStringList("Selector.Lore")))
							.getItem());
				}
			}
		} else {
			for (Arena arena : plugin.arenas.values()) {
				inv.addItem(new ItemBuilder(Material
						.getMaterial(plugin.getConfig().getString(
								"Selector.Map Item")), plugin)
						.addItemFlag(ItemFlag.HIDE_ATTRIBUTES)
						.setDisplayName("&a" + arena.name)
						.setLores(
								replacerInfo(arena, plugin.getConfig()
										.getStringList("Selector.Lore")))
						.getItem());
			}

			// Set after the arenas are added, so with more than 27 arenas this item takes the
			// place of the arena in slot 27.
			inv.setItem(
					27,
					new ItemBuilder(plugin)
							.setType(Material.ENDER_PEARL)
							.setDisplayName(
									plugin.getMessage().getString(
											"Items.Rejoin.Name"))
							.setLores(
									plugin.getMessage().getStringList(
											"Items.Rejoin.Lore")).getItem());

		}
		// The close item at slot 35 is added in both modes.
		inv.setItem(35, new ItemBuilder(plugin).setType(Material.BARRIER)
				.setDisplayName(plugin.getMessage().getString("Items.Close.Name"))
				.getItem());
		player.openInventory(inv);
	}

	/**
	 * Roman numeral for tiers 1 to 3; any other value returns null.
	 */
	public String getTier(int i) {
		if (i == 1) {
			return "I";
		}
		if (i == 2) {
			return "II";
		}

		if (i == 3) {
			return "III";
		}
		return null;
	}

	/**
	 * Counts dropped items of material `m` in the 9 by 9 column around `l`, adding up stack
	 * amounts rather than entities. For example two drops of 3 and 5 give 8.
	 */
	public int itemSize(Location l, Material m) {
		int count = 0;
		for (Entity e : getNearbyEntities(l, 5)) {
			if (e instanceof Item) {
				Item it = (Item) e;
				if (it.getItemStack().getType() == m)
					count += it.getItemStack().getAmount();
			}
		}
		return count;
	}

	public void spawnArmorStand(Location l, String name, String name2) {
		// `Location.add` changes `l` itself, so the caller's Location ends up shifted. The first
		// stand goes to the block centre one block lower, and the second 0.25 above it, so `name`
		// is drawn above `name2`.
		l.add(0.5, -1.0, 0.5);
		ArmorStand c1 = l.getWorld().spawn(l, ArmorStand.class);
		c1.setCustomName(replace(name2));
		c1.setCustomNameVisible(true);
		c1.setGravity(false);
		c1.setVisible(false);
		ArmorStand c2 = l.getWorld().spawn(l.add(0, 0.25, 0),
				ArmorStand.class);
		c2.setCustomName(replace(name));
		c2.setCustomNameVisible(true);
		c2.setGravity(false);
		c2.setVisible(false);
	}

	public void spawnArmorStand2(Location l, String name, String name2) {
		// No offset here, and the order is reversed: `name` is the lower line and `name2` the
		// upper. The `add` call still moves the caller's Location up by 0.25.
		ArmorStand c1 = l.getWorld().spawn(l, ArmorStand.class);
		c1.setCustomName(replace(name));
		c1.setCustomNameVisible(true);
		c1.setGravity(false);
		c1.setVisible(false);
		c1.setFallDistance(6.0f);
		ArmorStand c2 = l.getWorld().spawn(l.add(0, 0.25, 0),
				ArmorStand.class);
		c2.setCustomName(replace(name2));
		c2.setCustomNameVisible(true);
		c2.setGravity(false);
		c2.setVisible(false);
		c2.setFallDistance(5.0f);
	}

	/**
	 * Pads a chat line with spaces so its estimated pixel width is centred on `CENTER_PX`. Null or
	 * empty messages are sent as a blank line.
	 */
	public void sendCenteredMessage(Player player, String message) {
		int CENTER_PX = 154;
		if (message == null || message.equals("")) {
			player.sendMessage("");
			return;
		}
		message = ChatColor.translateAlternateColorCodes('&', message);

		int messagePxSize = 0;
		boolean previousCode = false;
		boolean isBold = false;

		// A section sign and the character after it take no width. Code 'l' or 'L' turns bold on
		// for the following characters, and any other code turns it off. Every visible character
		// adds its font width plus one pixel of spacing.
		for (char c : message.toCharArray()) {
			if (c == '§') {
				previousCode = true;
			} else if (previousCode) {
				previousCode = false;
				if (c == 'l' || c == 'L') {
					isBold = true;
				} else
					isBold = false;
			} else {
				UtilClass.DefaultFontInfo dFI = UtilClass.DefaultFontInfo.getDefaultFontInfo(c);
				messagePxSize += isBold ? dFI.getBoldLength() : dFI.getLength();
				messagePxSize++;
			}
		}

		// Spaces are added until their total width reaches half the gap. For example a 100-pixel
		// message needs 154 minus 50, so 104 pixels of padding, rounded up to a whole number of
		// spaces.
		int halvedMessageSize = messagePxSize / 2;
		int toCompensate = CENTER_PX - halvedMessageSize;
		int spaceLength = UtilClass.DefaultFontInfo.SPACE.getLength() + 1;
		int compensated = 0;
		StringBuilder sb = new StringBuilder();
		while (compensated < toCompensate) {
			sb.append(" ");
			compensated += spaceLength;
		}
		player.sendMessage(sb.toString() + message);
	}

	/**
	 * Trims, lowercases, then uppercases the first character. For example "  rED team " becomes
	 * "Red team". An empty or blank string throws `StringIndexOutOfBoundsException` at `charAt`.
	 */
	public String frumos(String string) {
		return (new StringBuilder(String.valueOf(string.trim().toLowerCase()
				.charAt(0)).toUpperCase())).append(
				string.trim().toLowerCase().substring(1)).toString();
	}

	/**
	 * Spawns one ball firework with random main and fade colours and random flicker and trail,
	 * launched with power 1 or 2.
	 */
	public void randomFireworks(Location location) {
		Firework fw = (Firework) location.getWorld().spawnEntity(location,
				EntityType.FIREWORK);
		FireworkMeta fwm = fw.getFireworkMeta();

		FireworkEffect.Type type = FireworkEffect.Type.BALL;
		Color c1 = Color.fromRGB(new Random().nextInt(256),
				new Random().nextInt(256), new Random().nextInt(256));
		Color c2 = Color.fromRGB(new Random().nextInt(256),
				new Random().nextInt(256), new Random().nextInt(256));

		FireworkEffect effect = FireworkEffect.builder()
				.flicker(new Random().nextBoolean()).withColor(c1).withFade(c2)
				.with(type).trail(new Random().nextBoolean()).build();

		fwm.addEffect(effect);

		fwm.setPower(new Random().nextInt(2) + 1);

		fw.setFireworkMeta(fwm);
	}

	/**
	 * `all(type)` already returns only the stacks of that material, keyed by slot. Their amounts
	 * are added up, so a 64-stack and a 10-stack give 74.
	 */
	public int itemCount(Player player, Material type) {
		int count = 0;
		for (ItemStack is : player.getInventory().all(type).values()) {
			if (is != null && is.getType() == type)
				count += is.getAmount();
		}
		return count;
	}

	/**
	 * The resource getters below read a material name from config on every call.
	 * `Material.valueOf` throws `IllegalArgumentException` for an unknown name and
	 * `NullPointerException` when the key is missing.
	 */
	public Material getIron() {
		return Material.valueOf(plugin.getConfig().getString("Arena.Material.Iron"));
	}

	public Material getGold() {
		return Material.valueOf(plugin.getConfig().getString("Arena.Material.Gold"));
	}

	public Material getDiamondM() {
		return Material.valueOf(plugin.getConfig().getString(
				"Arena.Material.Diamond"));
	}

	public Material getEmeraldM() {
		return Material.valueOf(plugin.getConfig().getString(
				"Arena.Material.Emerald"));
	}

	public Material getDiamondHead() {
		return Material.valueOf(plugin.getConfig().getString(
				"Arena.Material.Diamond Skull"));
	}

	public Material getEmeraldHead() {
		return Material.valueOf(plugin.getConfig().getString(
				"Arena.Material.Emerald Skull"));
	}

	/**
	 * Counts the four resource materials in `p`'s inventory and gives the same amounts to
	 * `receiver`, with one coloured line per material. Nothing is removed from `p` here.
	 */
	public void giveReward(Player p, Player receiver) {
		int iron = 0;
		int gold = 0;
		int emerald = 0;
		int diamond = 0;

		for (ItemStack item : p.getInventory().all(getIron()).values())
			iron += item.getAmount();
		for (ItemStack item : p.getInventory().all(getGold()).values())
			gold += item.getAmount();
		for (ItemStack item : p.getInventory().all(getEmeraldM()).values())
			emerald += item.getAmount();
		for (ItemStack item : p.getInventory().all(getDiamondM()).values())
			diamond += item.getAmount();
		// Only materials with a non-zero count are given or announced. The name is written in
		// lower case with spaces, so IRON_INGOT becomes "iron ingot". Items `addItem` cannot fit
		// are not given.
		if (iron != 0) {
			receiver.sendMessage(replace("&f+" + iron + " "
					+ getIron().toString().toLowerCase().replace("_", " ")
					+ "."));
			receiver.getInventory().addItem(
					new ItemStack(getIron(), iron));
		}
		if (gold != 0) {
			receiver.sendMessage(replace("&6+" + gold + " "
					+ getGold().toString().toLowerCase().replace("_", " ")
					+ "."));
			receiver.getInventory().addItem(
					new ItemStack(getGold(), gold));
		}
		if (emerald != 0) {
			receiver.sendMessage(replace("&2+" + emerald + " "
					+ getEmeraldM().toString().toLowerCase().replace("_", " ")
					+ "."));
			receiver.getInventory().addItem(
					new ItemStack(getEmeraldM(), emerald));
		}
		if (diamond != 0) {
			receiver.sendMessage(replace("&b+" + diamond + " "
					+ getDiamondM().toString().toLowerCase().replace("_", " ")
					+ "."));
			receiver.getInventory()
					.addItem(
							new ItemStack(getDiamondM(),
									diamond));
		}
	}

	/**
	 * Builds the death message for a player who must be in an arena, and returns null when the
	 * arena is not in game.
	 */
	public String getDeathsMessages(Player p, EntityDamageEvent.DamageCause cause) {
		Arena arena = plugin.playersData.get(p.getName()).getArena();
		if (!arena.isInGame())
			return null;

		try {
			// The killer templates cover only void, projectile and melee deaths; with any other
			// cause a kill falls through to the templates without a killer.
			if (p.getKiller() != null && p.getKiller() instanceof Player) {
				Player killer = p.getKiller();
				if (cause == EntityDamageEvent.DamageCause.VOID) {
					return plugin.getMessage().getString("Message.Death.Void1")
							.replace("<KILLER>", arena.teams.get(killer).getColor()+"" + killer.getName() + "")
							.replace("<PLAYER>",arena.teams.get(p).getColor() +""  + p.getName() + "");
				}
				if (cause == EntityDamageEvent.DamageCause.PROJECTILE) {
					return plugin
							.getMessage()
							.getString("Message.Death.Arrow")
							.replace("<KILLER>",
									arena.teams.get(killer).getColor()+ killer.getName()
											+ "")
							.replace("<PLAYER>",
									arena.teams.get(p).getColor()  + p.getName()
											+ "");
				}
				if (cause == EntityDamageEvent.DamageCause.ENTITY_ATTACK) {
					return plugin
							.getMessage()
							.getString("Message.Death.Kill")
							.replace("<KILLER>",
									arena.teams.get(killer).getColor() + killer.getName()
											+ "")
							.replace("<PLAYER>",
									arena.teams.get(p).getColor() + p.getName()
											+ "");
				}
			}
			if (cause == EntityDamageEvent.DamageCause.VOID) {
				return plugin
						.getMessage()
						.getString("Message.Death.Void")
						.replace("<PLAYER>",
								arena.teams.get(p).getColor() + p.getName()
										+ "");
			}
			return plugin
					.getMessage()
					.getString("Message.Death.Died")
					.replace("<PLAYER>",
							arena.teams.get(p).getColor() + p.getName()
									+ "");
		} catch (Exception e) {
			// Any exception above, such as a killer missing from the team map, falls back to the
			// plain death text. This fallback still reads the victim's team, so `p` must have an
			// entry in `arena.teams`.
			return plugin
					.getMessage()
					.getString("Message.Death.Died")
					.replace("<PLAYER>",
							arena.teams.get(p).getColor() + p.getName()
									+ "");

		}
	}

	/**
	 * Reads the bed material from config in the same way as the resource getters.
	 */
	public Material getBedBlock() {
		return Material.valueOf(plugin.getConfig().getString("Arena.Bed Type"));
	}

	/**
	 * One invisible, gravity-free armor stand whose visible custom name acts as a hologram line.
	 */
	public void spawnHologram(Location l, String name) {
		ArmorStand c2 = l.getWorld().spawn(l, ArmorStand.class);
		c2.setCustomName(replace(name));
		c2.setCustomNameVisible(true);
		c2.setGravity(false);
		c2.setVisible(false);
	}

	/**
	 * Maps the arena state to a number. PREPARE and STARTING share one value, and END shares 15
	 * with any state not listed.
	 */
	public int getGameShort(Arena arena) {
		if (arena.state == Enums.ArenaState.IN_WAITING)
			return 5;
		if (arena.state == Enums.ArenaState.PREPARE
				|| arena.state == Enums.ArenaState.STARTING)
			return 1;
		if (arena.state == Enums.ArenaState.IN_GAME)
			return 14;
		if (arena.state == Enums.ArenaState.END)
			return 15;
		return 15;
	}

	/**
	 * Returns true for a world the settings leave out: not listed while the whitelist is on, or
	 * listed while the blacklist is on. The lobby handling is skipped there.
	 */
	public boolean isExcludedWorld(World world) {
		// Both lists can be on at once. A world must then pass the whitelist and also be absent
		// from the blacklist.
		if (plugin.getConfig().getBoolean("Per World.Whitelist.Enable")) {
			if (!plugin.getConfig().getStringList("Per World.Whitelist.Worlds")
					.contains(world.getName())) {
				return true;
			}
		}
		if (plugin.getConfig().getBoolean("Per World.Blacklist.Enable")) {
			if (plugin.getConfig().getStringList("Per World.Blacklist.Worlds")
					.contains(world.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gives up to four lobby items, each with its own give flag, slot, material, durability and
	 * name in config. `setItem` replaces whatever the slot held. Excluded worlds get nothing.
	 */
	public void giveJoinItems(Player player) {
		if (isExcludedWorld(player.getWorld()))
			return;
		if (plugin.getConfig().getBoolean("Items.Arena Selector.Give On Join")) {
			player.getInventory().setItem(
					plugin.getConfig().getInt("Items.Arena Selector.Slot"),
					new ItemBuilder(plugin)
							.setType(
									Material.getMaterial(plugin.getConfig()
											.getString(
													"Items.Arena Selector.Material")))
							.setDurability(
									plugin.getConfig().getInt(
											"Items.Arena Selector.Durability"))
							.setDisplayName(
									plugin.getConfig().getString(
											"Items.Arena Selector.Name"))
							.getItem());
		}
		if (plugin.getConfig().getBoolean("Items.Stats.Give On Join")) {
			player.getInventory().setItem(
					plugin.getConfig().getInt("Items.Stats.Slot"),
					new ItemBuilder(plugin)
							.setType(
									Material.getMaterial(plugin.getConfig()
											.getString("Items.Stats.Material")))
							.setDurability(
									plugin.getConfig().getInt(
											"Items.Stats.Durability"))
							.setDisplayName(
									plugin.getConfig().getString(
											"Items.Stats.Name")).getItem());
		}

		if (plugin.getConfig().getBoolean("Items.Party.Give On Join")) {
			player.getInventory().setItem(
					plugin.getConfig().getInt("Items.Party.Slot"),
					new ItemBuilder(plugin)
							.setType(
									Material.getMaterial(plugin.getConfig()
											.getString("Items.Party.Material")))
							.setDurability(
									plugin.getConfig().getInt(
											"Items.Party.Durability"))
							.setDisplayName(
									plugin.getConfig().getString(
											"Items.Party.Name")).getItem());
		}
		if (plugin.getConfig().getBoolean("Items.Back.Give On Join")) {
			player.getInventory().setItem(
					plugin.getConfig().getInt("Items.Back.Slot"),
					new ItemBuilder(plugin)
							.setType(
									Material.getMaterial(plugin.getConfig()
											.getString("Items.Back.Material")))
							.setDurability(
									plugin.getConfig().getInt(
											"Items.Back.Durability"))
							.setDisplayName(
									plugin.getConfig().getString(
											"Items.Back.Name")).getItem());
		}
	}

	/**
	 * Sends the standard BungeeCord "Connect" request: two UTF strings on the "BungeeCord"
	 * channel. The channel has to be registered as outgoing for this plugin, or Bukkit rejects the
	 * message.
	 */
	public void sendServer(Player player, String server) {

		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);

		try {
			out.writeUTF("Connect");
			out.writeUTF(server);
		} catch (IOException e) {
			e.printStackTrace();
		}
		player.sendPluginMessage(plugin, "BungeeCord", b.toByteArray());
	}

	/**
	 * Builds the leaderboard for one stat column. With MySQL it fills plugin.tops right away.
	 * Otherwise it starts an asynchronous scan of the player files, and plugin.tops for this type
	 * is only set on the main thread once the scan ends.
	 */
	public void updateTop(final String type) {
		List<String> ls = new ArrayList<>();
		if (plugin.getConfig().getBoolean("MySQL.Enable")) {
			// The rows are stored as "value,uuid". A repeated pair is skipped, and reading stops
			// once 10 distinct rows have been added.
			List<String> list = new ArrayList<>();
			// column names cannot be bound as parameters, so only plain identifiers are queried
			if (type != null && type.matches("\\w+")) {
				try (PreparedStatement ps = plugin.mysql
							.getConnection()
							.prepareStatement(
									"SELECT " + type
											+ ", Player FROM BedWars ORDER BY "
											+ type + " DESC LIMIT 20;");
						ResultSet rs = ps.executeQuery()) {
					int i = 1;
					boolean done = false;
					while (rs.next() && done == false) {
						if (!list.contains(rs.getInt(1) + "," + rs.getString(2))) {
							list.add(rs.getInt(1) + "," + rs.getString(2));
							i++;
							if (i > 10)
								done = true;
						}
					}

					// An SQL error is printed; it leaves list empty, and an empty top is stored for
					// this type.
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

			// Turns each row into "rank,name,value", resolving the name from the UUID in the
			// Player column, which must be a valid UUID string. Rows with a value of 0 or less are
			// left out, but still use up a rank number.
			int i = 0;
			for (String str : list) {
				i++;
				String[] split = str.split(",");
				if (Integer.valueOf(split[0]) > 0)
					ls.add(i + "," + Bukkit.getOfflinePlayer(UUID.fromString(split[1])).getName() + "," + split[0]);
				if (i > 11)
					break;

			}

			// Stored even when the type failed the identifier check, which gives an empty list for
			// that type.
			plugin.tops.put(type, ls);
		} else {
			// Without MySQL, each file in the players folder is read. Scanning starts only if the
			// folder exists; otherwise `tops` is left untouched.
			final File file = new File(plugin.getDataFolder() + "/players/");
			if (file.exists()) {
				final List<File> fl = new ArrayList<>();
				fl.addAll(Arrays.asList(file.listFiles()));

				// Player name to stat value, filled from the async task. `calculateTop` sorts it
				// once the file list runs out.
				final HashMap<String, Integer> map = new HashMap<>();
				// The handle is kept in `tasks` under the stat name so the task can cancel itself;
				// period 0 makes it run every tick.
				tasks.put(type, Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, new Runnable() {
					int g = 0;

					@Override
					public void run() {
						// reads up to 52 files per tick; running out of files ends the task. A
						// file that cannot be read is taken off the list before it throws.
						try {
							for (int i = 0; i <= 51; i++) {
								putUpdateToMap(fl.remove(0), map, type);
							}
						} catch (IndexOutOfBoundsException e) {
							// Only the Kills leaderboard triggers a hologram refresh, because the
							// top hologram shows Kills. The top and the holograms are set on the
							// main thread.
							Bukkit.getScheduler().runTask(plugin, () -> plugin.tops.put(type, calculateTop(map)));
							tasks.get(type).cancel();
							if (type.contains("Kills")) {
								Bukkit.getScheduler().runTask(plugin, () -> updateHolograms());
							}
						}
					}
				}, 0L, 0));
			}
		}
	}

	/**
	 * Running leaderboard scan per stat name, used only so each scan can cancel its own repeating
	 * task.
	 */
	HashMap<String, BukkitTask> tasks = new HashMap<>();

	/**
	 * Reads one player's YAML file and records the stat under the player's current name. Files
	 * whose name contains "dont" are skipped. The rest must be named "<uuid>.yml". A missing stat
	 * counts as 0, and two files with the same name keep the later value.
	 */
	public void putUpdateToMap(File f, HashMap<String, Integer> map, String type) {
		if (f.getName().contains("dont")) {
			return;
		}
		FileConfiguration data = YamlConfiguration.loadConfiguration(f);
		map.put(Bukkit.getOfflinePlayer(UUID.fromString(f.getName().replace(".yml", ""))).getName(), data.getInt(type));
	}

	/**
	 * Sorts all entries by value, highest first, with no cut-off. The sort is stable, so ties keep
	 * the map's iteration order. For example {A=5, B=9} gives "1,B,9" and "2,A,5".
	 */
	public List<String> calculateTop(HashMap<String, Integer> unsortMap) {
		List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(unsortMap.entrySet());

		Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
			@Override
			public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
				return (o2.getValue()).compareTo(o1.getValue());
			}
		});

		int i = 1;
		List<String> string = new ArrayList<>();
		for (Map.Entry<String, Integer> en : list) {
			string.add(i + "," + en.getKey() + "," + en.getValue());
			i++;
		}
		return string;
	}

	/**
	 * `line` is 1-based. A type not computed yet throws `NullPointerException`, and a line past
	 * the end throws `IndexOutOfBoundsException`.
	 */
	public String getTopFrom(int line, String type) {
		return plugin.tops.get(type).get(line - 1).split(",")[1];
	}

	/**
	 * Same lookup as `getTopFrom`, but returns the value field parsed as an int.
	 */
	public int getTopResultFrom(int line, String type) {
		return Integer.valueOf(plugin.tops.get(type).get(line - 1).split(",")[2]);
	}

	/**
	 * Null for a type that no scan has stored yet.
	 */
	public List<String> getTop(String type) {
		return plugin.tops.get(type);
	}

	/**
	 * Joins arena names with a gray comma and prefixes the count. For arenas A and B this gives
	 * "&8(&72&8)&f A§f§7, §fB".
	 */
	public String getArenaList() {
		StringBuilder maplist = new StringBuilder();
		Collection<Arena> map = plugin.arenas.values();
		for (Arena arena : map) {
			if (maplist.length() > 0) {
				maplist.append("§f");
				maplist.append("§7, §f");
			}
			maplist.append(arena.name);
		}
		return "&8(&7" + map.size() + "&8)&f " + maplist.toString();
	}

	public void updateTop() {
		// In file mode the five scans finish later on async tasks, so the logged time covers only
		// starting them.
		long time = System.currentTimeMillis();
		updateTop("Kills");
		updateTop("Wins");
		updateTop("Coins");
		updateTop("Deaths");
		updateTop("Level");
		sendLogger("&7Top has been successfully updated! Took "
				+ (System.currentTimeMillis() - time) + "ms");
	}

	/**
	 * Rebuilds the hologram set of every online player and logs the time taken.
	 */
	public void updateHolograms() {
		long time = System.currentTimeMillis();
		for (Player player : Bukkit.getOnlinePlayers())
			updateHolograms(player);
		sendLogger("&7Holograms has been successfully updated! Took "
				+ (System.currentTimeMillis() - time) + "ms");
	}

	/**
	 * The three screens `openCompass` can build.
	 */
	public enum CompassType {
		MAIN, SELECT_TEAM, SELECT_RESOURCE
	}

	/**
	 * Builds one of three compass menus. MAIN lists the quick messages, SELECT_TEAM the other
	 * alive teams, and SELECT_RESOURCE the four resources. `color` is put in front of each team or
	 * resource name.
	 */
	public void openCompass(Player player, CompassType type, String color) {
		Inventory inv = null;
		PlayerData data = plugin.playersData.get(player.getName());
		if (type == CompassType.MAIN) {
			inv = Bukkit.createInventory(null, 45,
					replace(plugin.getMessage().getString("Compass.Quick Communications")));
			inv.setItem(
					11,
					new ItemBuilder(Material.BOOK, plugin)
							.setDisplayName(plugin.getMessage().getString("Compass.I"))
							.setLores(
									" ", plugin.getMessage().getString("Compass.Send"))
							.getItem());
			inv.setItem(
					12,
					new ItemBuilder(Material.BOOK, plugin)
							.setDisplayName(plugin.getMessage().getString("Compass.II"))
							.setLores(
									" ", plugin.getMessage().getString("Compass.Send"))
							.getItem());
			inv.setItem(
					13,
					new ItemBuilder(Material.IRON_FENCE, plugin)
							.setDisplayName(plugin.getMessage().getString("Compass.III"))
							.setLores(
									" ", plugin.getMessage().getString("Compass.Send"))
							.getItem());
			inv.setItem(
					14,
					new ItemBuilder(Material.IRON_SWORD, plugin)
							.setDisplayName(plugin.getMessage().getString("Compass.IV"))
							.setLores(
											" ",
											plugin.getMessage()
													.getString("Compass.Select Lore")
													.replace("<TYPE>",
															plugin.getMessage().getString(
																	"Compass.Team")),
											" ", " ",
											plugin.getMessage().getString("Compass.Send"))
							.getItem());
			inv.setItem(
					15,
					new ItemBuilder(Material.DIAMOND, plugin)
							.setDisplayName(
									plugin.getMessage().getString("Compass.V"))
							.setLores(
											" ",
											plugin.getMessage()
													.getString("Compass.Select Lore")
													.replace(
															"<TYPE>",
															plugin.getMessage().getString(
																	"Compass.Resource")),
											" ", " ",
											plugin.getMessage().getString("Compass.Send"))
							.getItem());
			inv.setItem(
					16,
					new ItemBuilder(Material.CHEST, plugin)
							.setDisplayName(
									plugin.getMessage().getString("Compass.VI"))
							.setLores(
											" ",
											plugin.getMessage()
													.getString("Compass.Select Lore")
													.replace("<TYPE>",
															plugin.getMessage().getString(
																	"Compass.Resource")),
											" ", " ",
											plugin.getMessage().getString("Compass.Send"))
							.getItem());
			inv.setItem(
					20,
					new ItemBuilder(Material.BOOK, plugin)
							.setDisplayName(plugin.getMessage().getString("Compass.VII"))
							.setLores(
									" ", plugin.getMessage().getString("Compass.Send"))
							.getItem());
			inv.setItem(
					21,
					new ItemBuilder(Material.BOOK, plugin)
							.setDisplayName(plugin.getMessage().getString("Compass.VIII"))
							.setLores(
									" ", plugin.getMessage().getString("Compass.Send"))
							.getItem());
			inv.setItem(
					22,
					new ItemBuilder(Material.IRON_FENCE, plugin)
							.setDisplayName(plugin.getMessage().getString("Compass.IX"))
							.setLores(
									" ", plugin.getMessage().getString("Compass.Send"))
							.getItem());
			inv.setItem(
					23,
					new ItemBuilder(Material.IRON_SWORD, plugin)
							.setDisplayName(plugin.getMessage().getString("Compass.X"))
							.setLores(
											" ",
											plugin.getMessage()
													.getString("Compass.Select Lore")
													.replace("<TYPE>",
															plugin.getMessage().getString(
																	"Compass.Team")),
											" ", " ",
											plugin.getMessage().getString("Compass.Send"))
							.getItem());
			inv.setItem(
					24,
					new ItemBuilder(Material.DIAMOND, plugin)
							.setDisplayName(plugin.getMessage().getString("Compass.XI"))
							.setLores(
											" ",
											plugin.getMessage()
													.getString("Compass.Select Lore")
													.replace("<TYPE>",
															plugin.getMessage().getString(
																	"Compass.Resource")),
											" ", " ",
											plugin.getMessage().getString("Compass.Send"))
							.getItem());
			inv.setItem(
					44,
					new ItemBuilder(plugin)
							.setType(Material.BARRIER)
							.setDisplayName(
									plugin.getMessage().getString("Items.Close.Name"))
							.getItem());
		}
		if (type == CompassType.SELECT_TEAM) {
			inv = Bukkit.createInventory(null, 36, replace(plugin.getMessage()
					.getString("Compass.Select")));
			// The player must have `PlayerData` in an arena here.
			Arena arena = data.getArena();
			// Starts at 9 and is incremented before each use, so teams fill slots from 10 on. The
			// player's own team is skipped, which uses slots 10 to 16 when all eight teams are
			// alive.
			int s = 9;
			for (Enums.Team team : arena.teamalive) {
				if (team == arena.teams.get(player))
					continue;
				s++;

				inv.setItem(
						s,
						new ItemBuilder(Material.WOOL, plugin).setDurability(
								team.getData()).setDisplayName(color +team.getColor()+ team.toString())
								.setLores(
										" ",
										plugin.getMessage().getString("Compass.Send"))
								.getItem());
			}

			inv.setItem(
					31,
					new ItemBuilder(Material.ARROW, plugin)
							.setDisplayName(
									plugin.getShop().getString("Item.Back")).getItem());
		}
		if (type == CompassType.SELECT_RESOURCE) {
			inv = Bukkit.createInventory(null, 36, replace(plugin.getMessage()
					.getString("Compass.Select")));
			data.getArena();

			// Resources sit at every other slot, 10 to 16, each name built as `color` followed by
			// the message text.
			inv.setItem(
					10,
					new ItemBuilder(Material.IRON_INGOT, plugin)
							.setDisplayName(
									new StringBuilder(String.valueOf(color)).append(
											plugin.getMessage().getString("Compass.XII"))
											.toString()).getItem());
			inv.setItem(
					12,
					new ItemBuilder(Material.GOLD_INGOT, plugin)
							.setDisplayName(
									new StringBuilder(String.valueOf(color)).append(
											plugin.getMessage().getString("Compass.XIII"))
											.toString()).getItem());
			inv.setItem(
					14,
					new ItemBuilder(Material.DIAMOND, plugin)
							.setDisplayName(
									new StringBuilder(String.valueOf(color)).append(
											plugin.getMessage().getString("Compass.XIV"))
											.toString()).getItem());
			inv.setItem(
					16,
					new ItemBuilder(Material.EMERALD, plugin)
							.setDisplayName(
									new StringBuilder(String.valueOf(color)).append(
											plugin.getMessage().getString("Compass.XV"))
											.toString()).getItem());

			inv.setItem(
					31,
					new ItemBuilder(Material.ARROW, plugin)
							.setDisplayName(
									plugin.getShop().getString("Item.Back")).getItem());
		}
		player.openInventory(inv);
	}

	/**
	 * 45-slot confirm menu: item at slot 13, confirm at 29 and cancel at 33, with lime and red
	 * clay used when null is passed. The raw title `t`, before colour translation, is stored per
	 * player in `InventoryEvent.confrequest`.
	 */
	public void confirm(Player p, String t, ItemStack s, ItemStack a, ItemStack na) {
		if (s == null)
			s = new ItemStack(Material.AIR);
		if (a == null)
			a = new ItemBuilder(plugin).setClayColor(DyeColor.LIME)
					.setDisplayName("&aConfirm").getItem();
		if (na == null)
			na = new ItemBuilder(plugin).setClayColor(DyeColor.RED)
					.setDisplayName("&cCancel").getItem();
		Inventory inv = Bukkit.createInventory(null, 45,
				replace(t));
		inv.setItem(13, s);
		inv.setItem(29, a);
		inv.setItem(33, na);
		p.openInventory(inv);
		InventoryEvent.confrequest.put(p, t);
	}

	/**
	 * Resolves a fixed public host and returns the reachability of only the first address, waiting
	 * up to two seconds. An unresolvable name throws `UnknownHostException`, and an empty result
	 * returns true.
	 */
	public boolean haveInternet() throws IOException {
		int timeout = 2000;

		for (InetAddress address : InetAddress.getAllByName("www.spigotmc.org")) {
			if (address.isReachable(timeout)) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Any user value containing "USER" is replaced by a fixed placeholder id.
	 */
	public String getUser() {
		if (plugin.user.contains("USER"))
			return "000000";
		else
			return plugin.user;
	}

	/**
	 * Reads the first line returned by a public IP echo service. On any failure the stack trace is
	 * printed and the initial placeholder value is returned.
	 */
	public String getIp() {
		String userip = "0.0.0.0.0";

		try {
			URL myipurl = new URL("http://checkip.amazonaws.com/");
			BufferedReader in = new BufferedReader(new InputStreamReader(
					myipurl.openStream()));
			userip = in.readLine();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userip;
	}

	/**
	 * The legacy wool and clay data value of each dye colour, for example LIME 5 and RED 14. Any
	 * colour not listed returns 0 like WHITE, and a null colour throws in the switch.
	 */
	public short getDataValue(DyeColor color) {
		switch (color) {
		case WHITE:
			return 0;
		case ORANGE:
			return 1;
		case MAGENTA:
			return 2;
		case LIGHT_BLUE:
			return 3;
		case YELLOW:
			return 4;
		case LIME:
			return 5;
		case PINK:
			return 6;
		case GRAY:
			return 7;
		case SILVER:
			return 8;
		case CYAN:
			return 9;
		case PURPLE:
			return 10;
		case BLUE:
			return 11;
		case BROWN:
			return 12;
		case GREEN:
			return 13;
		case RED:
			return 14;
		case BLACK:
			return 15;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Boxes the block's legacy data byte.
	 */
	public Byte getDataValue(Block block) {
		return block.getData();
	}

	/**
	 * True when the player currently online under this player's name is in the online list.
	 */
	public boolean isPlayerOnline(Player player) {
		if (Bukkit.getServer().getOnlinePlayers()
				.contains(Bukkit.getServer().getPlayer(player.getName())))
			return true;
		return false;
	}

	/**
	 * Case-insensitive, and accepts either an underscore or a space in the elytra names. Any other
	 * text, including "LEATHER", gives LEATHER; a null string throws.
	 */
	public Enums.ArmorType getArmorType(String string) {
		switch (string.toUpperCase()) {
		case "IRON":
			return Enums.ArmorType.IRON;
		case "DIAMOND":
			return Enums.ArmorType.DIAMOND;
		case "IRON_ELYTRA":
			return Enums.ArmorType.IRON_ELYTRA;
		case "IRON ELYTRA":
			return Enums.ArmorType.IRON_ELYTRA;
		case "DIAMOND_ELYTRA":
			return Enums.ArmorType.DIAMOND_ELYTRA;
		case "DIAMOND ELYTRA":
			return Enums.ArmorType.DIAMOND_ELYTRA;
		case "CHAIN":
			return Enums.ArmorType.CHAIN;
		case "LEATHER_ELYTRA":
			return Enums.ArmorType.LEATHER_ELYTRA;
		case "LEATHER ELYTRA":
			return Enums.ArmorType.LEATHER_ELYTRA;
		}

		return Enums.ArmorType.LEATHER;
	}

	/**
	 * Collects block locations whose squared integer distance from the centre is below radius
	 * squared. Hollow also drops those below (radius minus 1) squared. Radius 2 gives 27 blocks,
	 * or 26 when hollow; radius 1 gives only the centre.
	 */
	public List<Location> generateSphere(Location centerBlock, int radius,
			boolean hollow) {
		List<Location> circleBlocks = new ArrayList<Location>();
		int bX = centerBlock.getBlockX();
		int bY = centerBlock.getBlockY();
		int bZ = centerBlock.getBlockZ();
		for (int x = bX - radius; x <= bX + radius; x++) {
			for (int y = bY - radius; y <= bY + radius; y++) {
				for (int z = bZ - radius; z <= bZ + radius; z++) {
					double distance = (bX - x) * (bX - x) + (bZ - z)
							* (bZ - z) + (bY - y) * (bY - y);
					if (distance < radius * radius
							&& !(hollow && distance < (radius - 1)
									* (radius - 1))) {
						Location l = new Location(centerBlock.getWorld(), x, y,
								z);
						circleBlocks.add(l);
					}
				}
			}
		}
		return circleBlocks;
	}

	/**
	 * "Main" builds the profile menu; "Achievement" replaces it with the achievement grid. Any
	 * other type opens the empty profile-titled menu.
	 */
	public void openStats(Player player, String type) {
		Inventory inv = Bukkit.createInventory(null, 54, replace(plugin
				.getConfig().getString("Stats.Inventory.Title.Profile")));
		if (type.equalsIgnoreCase("Main")) {
			inv.setItem(
					13,
					new ItemBuilder(Material.SKULL_ITEM, plugin)
							.setDisplayName(
									replace(plugin
											.getConfig()
											.getString("Stats.Item.Profile")
											.replace("<PLAYER>",
													player.getName())))
							.setOwner(player.getName()).getItem());

			inv.setItem(
					28,
					new ItemBuilder(Material.STAINED_CLAY, plugin)
							.setDurability(15)
							.setDisplayName(
									replace(plugin.getConfig().getString(
											"Stats.Item.Achievement"))).getItem());
			inv.setItem(
					31,
					new ItemBuilder(Material.PAPER, plugin)
							.setDisplayName(
									replace(plugin.getConfig().getString("Stats.Item.Stats")))
							.getItem());

			inv.setItem(
					53,
					new ItemBuilder(Material.BARRIER, plugin)
							.setDisplayName(
									replace(plugin.getConfig().getString("Stats.Item.Close")))
							.getItem());
		}
		if (type.equalsIgnoreCase("Achievement")) {
			// The player's `PlayerData` must exist here, since every tile reads its stats.
			PlayerData data = plugin.playersData.get(player.getName());
			inv = Bukkit.createInventory(null, 54, replace(plugin.getConfig()
					.getString("Stats.Inventory.Title.Achievement")));

			inv.setItem(
					0,
					new ItemBuilder(Material.ARROW, plugin).setDisplayName(
							replace(plugin.getConfig()
									.getString("Stats.Item.Back"))).getItem());
			inv.setItem(
					4,
					new ItemBuilder(Material.SKULL_ITEM, plugin)
							.setDisplayName(
									replace(plugin.getConfig()
											.getString("Stats.Item.Achievements"))
											.replace("<PLAYER>",
													player.getName()))
							.setOwner(player.getName()).getItem());

			inv.setItem(
					8,
					new ItemBuilder(Material.BARRIER, plugin)
							.setDisplayName(
									replace(plugin.getConfig().getString(
											"Stats.Item.Close"))).getItem());

			inv.setItem(
					18,
					new ItemBuilder(Material.SIGN, plugin).setDisplayName(
							plugin.getMessage().getString("Achievement.Title.Kills"))
							.getItem());

			inv.setItem(
					27,
					new ItemBuilder(Material.SIGN, plugin)
							.setDisplayName(
									plugin.getMessage().getString(
											"Achievement.Title.Final Kills"))
							.getItem());
			inv.setItem(
					36,
					new ItemBuilder(Material.SIGN, plugin)
							.setDisplayName(
									plugin.getMessage().getString(
											"Achievement.Title.Bed Destroyed"))
							.getItem());
			inv.setItem(
					45,
					new ItemBuilder(Material.SIGN, plugin).setDisplayName(
							plugin.getMessage().getString("Achievement.Title.Wins"))
							.getItem());

			// rows: kills, final kills, beds destroyed, wins
			// thresholds per row: 5, 10, 50, 200, 500, 1000, 1500

			inv.setItem(20, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(5, data.getKills()))
					.setDisplayName(
							getColor(5, data.getKills()) + info(5, "Kills"))
					.getItem());
			inv.setItem(21, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(10, data.getKills()))
					.setDisplayName(
							getColor(10, data.getKills()) + info(10, "Kills"))
					.getItem());
			inv.setItem(22, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(50, data.getKills()))
					.setDisplayName(
							getColor(50, data.getKills()) + info(50, "Kills"))
					.getItem());
			inv.setItem(23, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(200, data.getKills()))
					.setDisplayName(
							getColor(200, data.getKills()) + info(200, "Kills"))
					.getItem());
			inv.setItem(24, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(500, data.getKills()))
					.setDisplayName(
							getColor(500, data.getKills()) + info(500, "Kills"))
					.getItem());
			inv.setItem(25, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(1000, data.getKills()))
					.setDisplayName(
							getColor(1000, data.getKills()) + info(1000, "Kills"))
					.getItem());
			inv.setItem(26, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(1500, data.getKills()))
					.setDisplayName(
							getColor(1500, data.getKills()) + info(1500, "Kills"))
					.getItem());

			inv.setItem(29, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(5, data.getFinalKills()))
					.setDisplayName(
							getColor(5, data.getFinalKills()) + info(5, "Final Kills"))
					.getItem());
			inv.setItem(30, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(10, data.getFinalKills()))
					.setDisplayName(
							getColor(10, data.getFinalKills())
									+ info(10, "Final Kills")).getItem());
			inv.setItem(31, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(50, data.getFinalKills()))
					.setDisplayName(
							getColor(50, data.getFinalKills())
									+ info(50, "Final Kills")).getItem());
			inv.setItem(32, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(200, data.getFinalKills()))
					.setDisplayName(
							getColor(200, data.getFinalKills())
									+ info(200, "Final Kills")).getItem());
			inv.setItem(33, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(500, data.getFinalKills()))
					.setDisplayName(
							getColor(500, data.getFinalKills())
									+ info(500, "Final Kills")).getItem());
			inv.setItem(34, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(1000, data.getFinalKills()))
					.setDisplayName(
							getColor(1000, data.getFinalKills())
									+ info(1000, "Final Kills")).getItem());
			inv.setItem(35, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(1500, data.getFinalKills()))
					.setDisplayName(
							getColor(1500, data.getFinalKills())
									+ info(1500, "Final Kills")).getItem());
			inv.setItem(38, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(5, data.getBedDestroyed()))
					.setDisplayName(
							getColor(5, data.getBedDestroyed())
									+ info(5, "Bed Destroyed")).getItem());
			inv.setItem(39, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(10, data.getBedDestroyed()))
					.setDisplayName(
							getColor(10, data.getBedDestroyed())
									+ info(10, "Bed Destroyed")).getItem());
			inv.setItem(40, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(50, data.getBedDestroyed()))
					.setDisplayName(
							getColor(50, data.getBedDestroyed())
									+ info(50, "Bed Destroyed")).getItem());
			inv.setItem(41, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(200, data.getBedDestroyed()))
					.setDisplayName(
							getColor(200, data.getBedDestroyed())
									+ info(200, "Bed Destroyed")).getItem());
			inv.setItem(42, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(500, data.getBedDestroyed()))
					.setDisplayName(
							getColor(500, data.getBedDestroyed())
									+ info(500, "Bed Destroyed")).getItem());
			inv.setItem(43, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(1000, data.getBedDestroyed()))
					.setDisplayName(
							getColor(1000, data.getBedDestroyed())
									+ info(1000, "Bed Destroyed")).getItem());
			inv.setItem(44, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(1500, data.getBedDestroyed()))
					.setDisplayName(
							getColor(1500, data.getBedDestroyed())
									+ info(1500, "Bed Destroyed")).getItem());

			inv.setItem(47, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(5, data.getWins()))
					.setDisplayName(
							getColor(5, data.getWins()) + info(5, "Wins"))
					.getItem());
			inv.setItem(48, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(10, data.getWins()))
					.setDisplayName(
							getColor(10, data.getWins()) + info(10, "Wins"))
					.getItem());
			inv.setItem(49, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(50, data.getWins()))
					.setDisplayName(
							getColor(50, data.getWins()) + info(50, "Wins"))
					.getItem());
			inv.setItem(50, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(200, data.getWins()))
					.setDisplayName(
							getColor(200, data.getWins()) + info(200, "Wins"))
					.getItem());
			inv.setItem(51, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(500, data.getWins()))
					.setDisplayName(
							getColor(500, data.getWins()) + info(500, "Wins"))
					.getItem());
			inv.setItem(52, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(1000, data.getWins()))
					.setDisplayName(
							getColor(1000, data.getWins()) + info(1000, "Wins"))
					.getItem());
			inv.setItem(53, new ItemBuilder(Material.STAINED_CLAY, plugin)
					.setDurability(getShort(1500, data.getWins()))
					.setDisplayName(
							getColor(1500, data.getWins()) + info(1500, "Wins"))
					.getItem());
		}
		player.openInventory(inv);
	}

	/**
	 * Fills `<AMOUNT>` into the message under "Achievement.Info." plus the stat name.
	 */
	public String info(int amount, String type) {
		return plugin.getMessage()
				.getString("Achievement.Info." + type)
				.replace("<AMOUNT>", amount + "");
	}

	/**
	 * 13 once `value` reaches `goal`, for example goal 50 with value 50; otherwise 15.
	 */
	public int getShort(int goal, int value) {
		if (goal > value)
			return 15;
		return 13;
	}

	/**
	 * Same test as `getShort`, giving the green or gray colour code.
	 */
	public String getColor(int goal, int value) {
		if (goal > value)
			return "&7";
		return "&a";
	}

	/**
	 * Old holograms are destroyed first, otherwise each refresh would add another set for the
	 * player.
	 */
	public void updateHolograms(Player player) {
		destroyHolograms(player);
		spawnHolograms(player, "Stats");
		spawnHolograms(player, "Top");
	}

	/**
	 * Builds and shows one per-player hologram. `type` is compared by reference, so callers pass
	 * the literals "Stats" or "Top" as `updateHolograms` does. Any exception, including an unknown
	 * type that leaves `api` null, is swallowed.
	 */
	public void spawnHolograms(Player player, String type) {
		try {
		List<String> list = new ArrayList<>();
		UtilClass.HoloAPI api = null;
		Location loc = null;
		// Each line goes through the scoreboard placeholders and then colour replacement. With no
		// location configured nothing is shown.
		if (type == "Stats") {
			for (String s : plugin.getMessage().getStringList("Hologram.Stats")) {
				list.add(replace(replaceScoreboard(player, s)));
			}
			if (!plugin.getConfig().contains("Hologram.Location.Stats"))
				return;
			loc = deserializeLocation(plugin.getConfig().getString(
					"Hologram.Location.Stats"));
			api = new UtilClass.HoloAPI(loc, list);
		}
		// Up to 10 rows of the Kills top. The inner catch ends the rows early when the list is
		// shorter or not computed yet.
		if (type == "Top") {
			list.add(plugin.u.replace(plugin.getMessage().getString(
					"Hologram.Top Header")));
			String nrc = "0";
			int i = 0;
			try{
			while (i < 10) {
				String[] split = this.getTop("Kills").get(i).split(",");
				nrc = split[0];
				list.add(plugin.u.replace(plugin.getMessage()
						.getString("Hologram.Top Format").replace("<NUMBER>", nrc)
						.replace("<PLAYER>", split[1])
						.replace("<SCORE>", split[2] + "")));
				i++;
			}
			}catch(Exception e){}
			if (!plugin.getConfig().contains("Hologram.Location.Top"))
				return;
			loc = deserializeLocation(plugin.getConfig().getString(
					"Hologram.Location.Top"));
			api = new UtilClass.HoloAPI(loc, list);
		}
		// Holograms are only shown to players in the same world as the configured location.
		if (loc != null && !player.getLocation().getWorld().getName().equalsIgnoreCase(loc.getWorld().getName()))
			return;
		api.display(player);
		// Appends to the player's list so that `destroyHolograms` can remove every hologram shown.
		List<UtilClass.HoloAPI> list2 = new ArrayList<>();
		if (plugin.holograms.containsKey(player)) {
			list2 = plugin.holograms.get(player);
		}
		list2.add(api);
		plugin.holograms.put(player, list2);
		}catch(Exception ex){}
	}

	/**
	 * Destroys every hologram recorded for this player and drops the map entry. A player with none
	 * is left as is.
	 */
	public void destroyHolograms(Player player) {
		List<UtilClass.HoloAPI> list = new ArrayList<>();
		if (plugin.holograms.containsKey(player)) {
			list = plugin.holograms.get(player);
		}
		if (list.isEmpty())
			return;
		for (UtilClass.HoloAPI api : list)
			api.destroy(player);
		plugin.holograms.remove(player);
	}

	/**
	 * Maps the inner 7 by 3 block of a chest menu (rows 2 to 4, columns 1 to 7) to numbers 0 to
	 * 20, read row by row. For example slot 30 is row 3, column 3, giving 9. Any other slot gives
	 * -1.
	 */
	public int getFavoriteNumber(int slot) {
		if (slot == 19)
			return 0;
		if (slot == 20)
			return 1;
		if (slot == 21)
			return 2;
		if (slot == 22)
			return 3;
		if (slot == 23)
			return 4;
		if (slot == 24)
			return 5;
		if (slot == 25)
			return 6;
		if (slot == 28)
			return 7;
		if (slot == 29)
			return 8;
		if (slot == 30)
			return 9;
		if (slot == 31)
			return 10;
		if (slot == 32)
			return 11;
		if (slot == 33)
			return 12;
		if (slot == 34)
			return 13;
		if (slot == 37)
			return 14;
		if (slot == 38)
			return 15;
		if (slot == 39)
			return 16;
		if (slot == 40)
			return 17;
		if (slot == 41)
			return 18;
		if (slot == 42)
			return 19;
		if (slot == 43)
			return 20;
		return -1;
	}

	/**
	 * Inverse of `getFavoriteNumber`: number 9 gives slot 30, and any number outside 0 to 20 gives
	 * -1.
	 */
	public int getFavoriteSlot(int number) {
		if (number == 0)
			return 19;
		if (number == 1)
			return 20;
		if (number == 2)
			return 21;
		if (number == 3)
			return 22;
		if (number == 4)
			return 23;
		if (number == 5)
			return 24;
		if (number == 6)
			return 25;
		if (number == 7)
			return 28;
		if (number == 8)
			return 29;
		if (number == 9)
			return 30;
		if (number == 10)
			return 31;
		if (number == 11)
			return 32;
		if (number == 12)
			return 33;
		if (number == 13)
			return 34;
		if (number == 14)
			return 37;
		if (number == 15)
			return 38;
		if (number == 16)
			return 39;
		if (number == 17)
			return 40;
		if (number == 18)
			return 41;
		if (number == 19)
			return 42;
		if (number == 20)
			return 43;
		return -1;
	}

	/**
	 * Lists the kits the player may see. A kit that needs a permission is hidden without it. The
	 * name is green when owned and red otherwise.
	 */
	public void openKits(Player player, Arena a) {
		PlayerData pd = plugin.playersData.get(player.getName());
		Inventory inv = Bukkit.createInventory(null, 45, replace(plugin
				.getKits().getString("Inventory.Select")));
		for (Kits kit : plugin.kits.values()) {
			if (kit.needPermission)
				if (!player.hasPermission(kit.permission))
					continue;
			// The lore list is flattened through its `toString`, a blank line and the select or
			// no-kit message are added, and the whole is split at commas. For example ["&7A",
			// "&7B"] becomes "&7A", "&7B", "", then the message. A lore line that itself holds a
			// comma is split into two lines.
			inv.addItem(new ItemBuilder(kit.logo, plugin)
					.addItemFlag(ItemFlag.HIDE_ATTRIBUTES)
					.setDisplayName(
							(pd.haveKits(kit.name) ? "&a" : "&c")
									+ kit.name)
					.setLores(
							Arrays.asList((kit.lore
									.toString().replace("[", "")
									.replace("]", "").replace(", ", ",")
									+ ",," + (pd.haveKits(kit.name) ? plugin
									.getKits().getString("Message.Select")
									: plugin.getKits().getString(
											"Message.No Kit")))
									.split(","))).getItem());
		}
		inv.setItem(
				44,
				new ItemBuilder(plugin)
						.setType(Material.BARRIER)
						.setDisplayName(
								plugin.getMessage().getString("Items.Close.Name"))
						.getItem());
		player.openInventory(inv);
	}

	/**
	 * Writes the default kits file unless its Version already contains "1.1". `set` replaces the
	 * listed keys, then the file is saved.
	 */
	public void loadKitsConfig() {
		FileConfiguration kits = plugin.getKits();
		if (kits.contains("Version")
				&& kits.getString("Version").contains("1.1"))
			return;

		kits.options()
				.header("Enchantments: https://hub.spigotmc.org/javadocs/bukkit/org/bukkit/enchantments/Enchantment.html \nItems: <MATERIALID>,<DURABILITY>,<NAME>,<AMOUNT>,<ENCHANT>,<ENCHANTLEVEL>");
		kits.options().copyHeader(true);

		kits.set("Version", "1.1");
		kits.set("Message.Select", "&eClick to select!");
		kits.set("Message.No Kit", "&cYou don't have that kit!");
		kits.set("Message.No Coins", "&cYou don't have enough coins!");
		kits.set("Message.Already",
				"&7Since you already have it, you recive &e<COINS> coins&7.");
		kits.set("Message.Found", "&7You found &a<kit> &7in the mystery box.");
		kits.set("Message.Selected", "&7You've selected the &a<kit> &7kit!");
		kits.set("Hologram.Mystery Box.Line 1", "&cMystery Box");
		kits.set("Hologram.Mystery Box.Line 2", "&eRIGHT CLICK");
		kits.set("Inventory.Confirm", "Are you sure?");
		kits.set("Inventory.Mystery Box", "Mystery Box");
		kits.set("Inventory.Select", "Select your kits:");
		kits.set("Item.Confirm.Name", "&aConfirm");
		kits.set("Item.Cancel.Name", "&cCancel");
		kits.set("Item.Mystery Box.Name", "&cMystery Box");
		kits.set("Item.Mystery Box.Lore", Arrays.asList(
				"&7Rolls for a random kits.", " ", "&7Cost: &e50 coins"));
		kits.set("Kit.Default.Name", "Default");
		kits.set("Kit.Default.Price", 0);
		// Logos are legacy numeric item ids, read back with `Material.getMaterial(int)`. Item
		// strings follow the header format that `ItemFromString1` parses.
		kits.set("Kit.Default.Logo", 268);
		kits.set("Kit.Default.Need Permission", false);
		kits.set("Kit.Default.Permission", "bedwars.kits.default");

		kits.set("Kit.Default.Items",
				Arrays.asList("WOOD_SWORD,0,NONE,1,NONE,1"));

		kits.set("Kit.Default.Lore",
				Arrays.asList("&7Wooden Sword &8x1"));

		kits.set("Kit.Builder.Name", "Builder");
		kits.set("Kit.Builder.Price", 30);
		kits.set("Kit.Builder.Logo", 24);
		kits.set("Kit.Builder.Need Permission", false);
		kits.set("Kit.Builder.Permission", "bedwars.kits.builder");

		kits.set("Kit.Builder.Items",
				Arrays.asList("SANDSTONE,0,NONE,16,NONE,1"));

		kits.set("Kit.Builder.Lore",
				Arrays.asList("&7Sandstone &8x16"));

		kits.set("Kit.Enderman.Name", "Enderman");
		kits.set("Kit.Enderman.Price", 40);
		kits.set("Kit.Enderman.Logo", 368);
		kits.set("Kit.Enderman.Need Permission", false);
		kits.set("Kit.Enderman.Permission", "bedwars.kits.enderman");

		kits.set("Kit.Enderman.Items",
				Arrays.asList("ENDER_PEARL,0,NONE,1,NONE,1"));

		kits.set("Kit.Enderman.Lore",
				Arrays.asList("&7Ender Peral &8x1"));

		kits.set("Kit.Force.Name", "Force");
		kits.set("Kit.Force.Price", 100);
		kits.set("Kit.Force.Logo", 276);
		kits.set("Kit.Force.Need Permission", true);
		kits.set("Kit.Force.Permission", "bedwars.kits.force");

		kits.set("Kit.Force.Items", Arrays.asList(
				"IRON_SWORD,0,NONE,1,FIRE_ASPECT,3",
				"BOW,0,NONE,1,ARROW_KNOCKBACK,1", "ARROW,0,NONE,16,NONE,1"));

		kits.set("Kit.Force.Lore", Arrays.asList(
				"&7Iron Sword &8(&7Fire Aspect III&8) &8x1",
				"&7Bow &8(&7Punch I&8) &8x1", "&7Arrow &8x16"));

		kits.options().copyDefaults(true);

		plugin.saveKits();
	}

	/**
	 * Ensures the defaults, then creates one `Kits` per key under "Kit", parsing each item string.
	 * The created object is not kept here.
	 */
	public void loadKits() {
		FileConfiguration kits = plugin.getKits();
		loadKitsConfig();
		Set<String> set = kits.getConfigurationSection("Kit").getKeys(false);
		for (String string : set) {
			List<ItemStack> list = new ArrayList<>();
			for (String a : kits.getStringList("Kit." + string + ".Items")) {
				list.add(ItemFromString1(a));
			}
			new Kits(plugin, string, kits.getInt("Kit." + string + ".Price"),
					kits.getBoolean("Kit." + string + ".Need Permission"),
					kits.getString("Kit." + string + ".Permission"),
					Material.getMaterial(kits.getInt("Kit." + string + ".Logo")),
					list, kits.getStringList("Kit." + string + ".Lore"));
		}

		// `loadNumber` appends, so each call of `loadKits` adds another 18 slots to `crateNext`,
		// while `startWheel` assumes exactly 18.
		loadNumber();
	}

	/**
	 * 27-slot confirm screen: clay with durability 13 at slot 11 and 14 at slot 15, matching the
	 * slot and clay checks in `wheelClick`.
	 */
	public void openWheel(Player player) {
		Inventory inv = Bukkit.createInventory(null, 27, replace(plugin
				.getKits().getString("Inventory.Confirm")));
		inv.setItem(
				11,
				new ItemBuilder(Material.STAINED_CLAY, plugin).setDurability(13)
						.setDisplayName(plugin.getKits().getString("Item.Confirm.Name"))
						.getItem());
		inv.setItem(
				13,
				new ItemBuilder(Material.ENDER_CHEST, plugin)
						.setDisplayName(
								plugin.getKits().getString("Item.Mystery Box.Name"))
						.setLores(plugin.getKits().getStringList("Item.Mystery Box.Lore"))
						.getItem());
		inv.setItem(
				15,
				new ItemBuilder(Material.STAINED_CLAY, plugin).setDurability(14)
						.setDisplayName(plugin.getKits().getString("Item.Cancel.Name"))
						.getItem());
		player.openInventory(inv);
	}

	/**
	 * Slots of an 18-step clockwise ring around the inside of a 54-slot chest: row 1 left to
	 * right, down the right column, row 4 right to left, then up the left column.
	 */
	List<Integer> crateNext = new ArrayList<>();

	public void loadNumber() {
		// Ring order matters: the wheel cursor moves through these slots in list order.
		crateNext.add(10);
		crateNext.add(11);
		crateNext.add(12);
		crateNext.add(13);
		crateNext.add(14);
		crateNext.add(15);
		crateNext.add(16);
		crateNext.add(25);
		crateNext.add(34);
		crateNext.add(43);
		crateNext.add(42);
		crateNext.add(41);
		crateNext.add(40);
		crateNext.add(39);
		crateNext.add(38);
		crateNext.add(37);
		crateNext.add(28);
		crateNext.add(19);
	}

	public HashMap<Player, Integer> wheelTasks = new HashMap<>();

	/**
	 * Fills a 54-slot chest with black panes, gives every ring slot a random kit, then runs a
	 * cursor around the ring every 5 ticks. After 40 steps it reveals and awards the prize.
	 */
	public void startWheel(final Player player) {
		PlayerData pd = plugin.playersData.get(player.getName());
		final Inventory inv = Bukkit.createInventory(null, 54, replace(plugin
				.getKits().getString("Inventory.Mystery Box")));
		final HashMap<Integer, ItemStack> items = new HashMap<>();
		final HashMap<Integer, Kits> kitsmap = new HashMap<>();
		for (int i = 0; i < inv.getSize(); i++) {
			inv.setItem(i, new ItemBuilder(Material.STAINED_GLASS_PANE, plugin)
					.setDisplayName(" ").setDurability(15).getItem());
		}
		List<Kits> kits = new ArrayList<>();
		for (Kits kit : plugin.kits.values()) {
			kits.add(kit);
		}
		for (final Integer a : crateNext) {
			// Kits may repeat across ring slots. With no kits loaded this throws, because
			// `randInt(0, -1)` has an empty range.
			int pick = randInt(0, kits.size() - 1);
			items.put(
					a,
					new ItemBuilder(kits.get(pick).logo, plugin).setDisplayName(
							"&a" + kits.get(pick).name).getItem());
			kitsmap.put(a, kits.get(pick));
		}
		for (int i = 0; i < items.keySet().size(); i++) {
			Integer b = (Integer) items.keySet().toArray()[i];
			inv.setItem(b, items.get(b));
		}
		// The cursor pane gets one random colour per wheel.
		final ItemStack glass = new ItemBuilder(Material.STAINED_GLASS_PANE,
				plugin).setDisplayName(" ").setDurability(randInt(0, 15))
				.getItem();
		// The first run comes 5 ticks after scheduling, after the `wheelTasks.put` at the end of
		// this method, so the task can find its own id.
		Integer taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin,
				new Runnable() {
					// The cursor starts at a random ring position. `remaining` counts 40 spin
					// steps, then runs below zero through the reveal.
					int index = randInt(0, crateNext.size() - 1);
					int remaining = 40;

					public void run() {
						try {
							// Reveal phase: the panes take a new random colour and every ring slot
							// shows the prize. The prize is the kit at ring position `index` minus
							// 1, or position 0 when `index` is 0. The award comes when `remaining`
							// reaches -10, the eleventh reveal run.
							if (remaining <= 0) {
								int c = randInt(0, 15);
								for (int i = 0; i < 54; i++) {
									if (inv.getItem(i).getType() != Material.STAINED_GLASS_PANE)
										continue;
									inv.setItem(
											i,
											new ItemBuilder(
													Material.STAINED_GLASS_PANE,
													plugin)
													.setDisplayName(" ")
													.setDurability(c).getItem());
								}
								for (Integer a : crateNext) {
									inv.setItem(
											a,
											items.get(crateNext.get(	index
													- 1 >= 0 ? index - 1 : 0)));
								}
								if (remaining <= -10) {
									player.sendMessage(replace(plugin
											.getKits()
											.getString("Message.Found")
											.replace(
													"<kit>",	kitsmap.get(crateNext
													.get(index - 1 >= 0 ? index - 1
															: 0)).name)));
									// A kit the player already owns pays out its price in coins
									// instead of being added.
									if (pd.haveKits(kitsmap.get(
											crateNext.get(index - 1 >= 0	? index - 1 : 0)).name)) {
										player.sendMessage(replace(
												plugin.getKits().getString("Message.Already"))
												.replace("<COINS>",	kitsmap.get(crateNext.get(index - 1 >= 0 ? index - 1 : 0)).price +""));
										pd.setCoins(pd.getCoins() + kitsmap.get(crateNext.get(index - 1 >= 0	? index - 1 : 0)).price);
									} else {
										pd.addKits(kitsmap.get(
												crateNext.get(index - 1 >= 0? index - 1 : 0)).name);

									}

									// The task id stored in wheelTasks is the only handle this task has
									// to stop itself. The entry must be present until this point.
									Bukkit.getScheduler().cancelTask(	wheelTasks.get(player));
									wheelTasks.remove(player);
									randomFireworks(player.getLocation());
									player.closeInventory();

								}
								remaining--;
								return;
							}
							player.playSound(player.getLocation(), Enums.Sounds.NOTE_PIANO.toSound(),
									1.0f, 1.0f);
							// Puts back the kit that the cursor had covered. Position 18 is a
							// transitional state: it puts back slot 17, wraps to -1 and then steps
							// to 0.
							if (index != crateNext.size()) {
								inv.setItem(crateNext.get(index),
										items.get(crateNext.get(index)));
							} else {
								inv.setItem(crateNext.get(index - 1), items.get(crateNext.get(index - 1)));
							}
							if (index == crateNext.size()) {
								inv.setItem(crateNext.get(17),
										items.get(crateNext.get(17)));
								index = -1;
							}
							index++;

							// Reaching 18 puts the cursor on slot 17 once more, so the last slot
							// holds the cursor for two steps before it wraps.
							if (index == 18) {
								inv.setItem(crateNext.get(17), glass);
							} else {
								inv.setItem(crateNext.get(index), glass);
							}
							remaining--;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}			
				}, 5, 5);
		wheelTasks.put(player, taskId);

		player.openInventory(inv);
	}

	/**
	 * Routes clicks by comparing the inventory title with the colour-translated titles from the
	 * kits file. All three screens cancel the click so items cannot be taken.
	 */
	public void wheelClick(InventoryClickEvent e) {
		Player player = (Player) e.getWhoClicked();
		PlayerData pd = plugin.playersData.get(player.getName());
		if (e.getInventory()
				.getName()
				.equalsIgnoreCase(
						replace(plugin.getKits().getString("Inventory.Confirm")))) {
			e.setCancelled(true);
			if (e.getSlot() == 11
					&& e.getCurrentItem().getType() == Material.STAINED_CLAY) {
				// The price comes from the main config, not the kits file. Coins are checked first
				// and taken only after the wheel has started.
				int am = plugin.getConfig().getInt("Mystery Box Price");
				if (pd.getCoins() < am) {
					player.sendMessage(replace(plugin.getKits().getString("Message.No Coins")));
					player.closeInventory();
					return;
				}
				startWheel(player);
				pd.setCoins(pd.getCoins() - am);
			} else if (e.getSlot() == 15
					&& e.getCurrentItem().getType() == Material.STAINED_CLAY) {
				player.closeInventory();
			}
		} else if (e.getInventory()
				.getName()
				.equalsIgnoreCase(
						replace(plugin.getKits().getString("Inventory.Mystery Box")))) {
			e.setCancelled(true);
		} else if (e.getInventory()
				.getName()
				.equalsIgnoreCase(
						replace(plugin.getKits().getString("Inventory.Select")))) {
			e.setCancelled(true);
			if (e.getCurrentItem().getType() == Material.BARRIER) {
				player.closeInventory();
			} else if (e.getCurrentItem().getType() == Material.AIR) {
				return;
			} else {
				// The kit name is the item's display name with colours removed, which matches how
				// `openKits` names the items. The player must be in an arena for the choice to be
				// stored.
				String string = ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName());
				if (pd.haveKits(string)) {
					pd.getArena().kits.put(player, string);
					player.sendMessage(replace(plugin.getKits().getString("Message.Selected")).replace("<kit>", string));
					player.closeInventory();
				} else {
					player.sendMessage(replace(plugin.getKits().getString("Message.No Kit")));
				}
			}
		}
	}

	/**
	 * Parses "material,durability,name,amount,enchant,level". NONE in the name or enchant field
	 * leaves that part out. For example "IRON_SWORD,0,NONE,1,FIRE_ASPECT,3" gives an unnamed iron
	 * sword with Fire Aspect 3. "AIR" returns null, fewer than 5 fields throw, and an enchanted
	 * entry needs all 6.
	 */
	public ItemStack ItemFromString1(String str) {
		String[] string = str.split(",");
		if (!string[0].equalsIgnoreCase("AIR")) {
			if (string[4].equalsIgnoreCase("NONE"))
				if (string[2].equalsIgnoreCase("NONE"))
					return (new ItemBuilder(Material.getMaterial(string[0]), plugin)
							.setDurability(Integer.valueOf(string[1]))
							.setAmount(Integer.valueOf(string[3]))).getItem();
				else
					return new ItemBuilder(Material.getMaterial(string[0]), plugin)
							.setDurability(Integer.valueOf(string[1]))
							.setAmount(Integer.valueOf(string[3]))
							.setDisplayName(string[2]).getItem();

			if (string[2].equalsIgnoreCase("NONE"))
				return new ItemBuilder(Material.getMaterial(string[0]), plugin)
						.addEnchant(Enchantment.getByName(string[4]),
								Integer.valueOf(string[5]))
						.setDurability(Integer.valueOf(string[1]))
						.setAmount(Integer.valueOf(string[3])).getItem();
			else
				return new ItemBuilder(Material.getMaterial(string[0]), plugin)
						.addEnchant(Enchantment.getByName(string[4]),
								Integer.valueOf(string[5]))
						.setDurability(Integer.valueOf(string[1]))
						.setAmount(Integer.valueOf(string[3]))
						.setDisplayName(string[2]).getItem();
		}

		return null;
	}

	/**
	 * One head per arena player who is not spectating, named with their team colour.
	 * `spectatorClick` strips that colour to find the target, so each player needs a team entry.
	 */
	public void openSpectator(Player player, Arena arena) {
		Inventory inv = Bukkit.createInventory(null, 27,
				replace(plugin.getMessage().getString("Spectator.Teleport.Inventory")));

		for (Player p : arena.players) {
			if (!arena.spectator.containsKey(p)) {
				inv.addItem(new ItemBuilder(plugin).setOwner(p.getName())
								.setDisplayName(arena.teams.get(p).getColor()+ p.getName()).getItem());
			}
		}
		player.openInventory(inv);
	}

	public void openSettings(Player player) {
		Inventory inv = Bukkit.createInventory(null, 27,
				replace(plugin.getMessage().getString("Spectator.Settings.Inventory")));
		inv.setItem(
				11,
				new ItemBuilder(Material.SKULL_ITEM, plugin)
						.setDisplayName(
								plugin.getMessage().getString("Spectator.Settings.Items.No Speed"))
						.setCustomOwner(
								"eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMGViZTdlNTIxNTE2OWE2OTlhY2M2Y2VmYTdiNzNmZGIxMDhkYjg3YmI2ZGFlMjg0OWZiZTI0NzE0YjI3In19fQ==")
						.getItem());
		inv.setItem(
				12,
				new ItemBuilder(Material.SKULL_ITEM, plugin)
						.setDisplayName(
								plugin.getMessage().getString("Spectator.Settings.Items.Speed I"))
						.setCustomOwner(
								"eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNzFiYzJiY2ZiMmJkMzc1OWU2YjFlODZmYzdhNzk1ODVlMTEyN2RkMzU3ZmMyMDI4OTNmOWRlMjQxYmM5ZTUzMCJ9fX0=")
						.getItem());
		inv.setItem(
				13,
				new ItemBuilder(Material.SKULL_ITEM, plugin)
						.setDisplayName(
								plugin.getMessage().getString("Spectator.Settings.Items.Speed II"))
						.setCustomOwner(
								"eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNGNkOWVlZWU4ODM0Njg4ODFkODM4NDhhNDZiZjMwMTI0ODVjMjNmNzU3NTNiOGZiZTg0ODczNDE0MTk4NDcifX19")
						.getItem());
		inv.setItem(
				14,
				new ItemBuilder(Material.SKULL_ITEM, plugin)
						.setDisplayName(
								plugin.getMessage().getString("Spectator.Settings.Items.Speed III"))
						.setCustomOwner(
								"eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMWQ0ZWFlMTM5MzM4NjBhNmRmNWU4ZTk1NTY5M2I5NWE4YzNiMTVjMzZiOGI1ODc1MzJhYzA5OTZiYzM3ZTUifX19")
						.getItem());
		inv.setItem(
				15,
				new ItemBuilder(Material.SKULL_ITEM, plugin)
						.setDisplayName(
								plugin.getMessage().getString("Spectator.Settings.Items.Speed IV"))
						.setCustomOwner(
								"eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDJlNzhmYjIyNDI0MjMyZGMyN2I4MWZiY2I0N2ZkMjRjMWFjZjc2MDk4NzUzZjJkOWMyODU5ODI4N2RiNSJ9fX0=")
						.getItem());
		player.openInventory(inv);
	}

	public void spectatorClick(InventoryClickEvent e, Player player) {
		if (e.getInventory()
				.getName()
				.equalsIgnoreCase(
						replace(plugin.getMessage()
								.getString("Spectator.Settings.Inventory")))) {
			e.setCancelled(true);
			if (e.getSlot() == 11) {
				player.removePotionEffect(PotionEffectType.SPEED);
			}
			if (e.getSlot() == 12) {
				player.removePotionEffect(PotionEffectType.SPEED);
				player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED,
						90000, 0));
			}
			if (e.getSlot() == 13) {
				player.removePotionEffect(PotionEffectType.SPEED);
				player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED,
						90000, 1));
			}
			if (e.getSlot() == 14) {
				player.removePotionEffect(PotionEffectType.SPEED);
				player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED,
						90000, 2));
			}
			if (e.getSlot() == 15) {
				player.removePotionEffect(PotionEffectType.SPEED);
				player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED,
						90000, 3));
			}
		}
		if (e.getInventory()
				.getName()
				.equalsIgnoreCase(
						replace(plugin.getMessage()
								.getString("Spectator.Teleport.Inventory")))) {
			e.setCancelled(true);
			if (e.getCurrentItem().getType() == Material.SKULL_ITEM) {
				// Adding and then removing "§7" leaves the colour-stripped display name, which is
				// the player's name as `openSpectator` wrote it.
				Player target = Bukkit.getPlayer(("§7"
						+ ChatColor.stripColor(e.getCurrentItem().getItemMeta()
								.getDisplayName())).replaceAll("§7", ""));
				if (target != null) {
					if (target.getLocation() != null)
						player.teleport(target.getLocation());
				}
				e.setCancelled(true);
				player.closeInventory();
			}
		}
		
		
	}

	/**
	 * Only calls PlaceholderAPI when that plugin is enabled; otherwise the text is returned
	 * unchanged.
	 */
	public String replacePapi(Player player, String message) {
		if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI"))
			return PlaceholderAPI.setPlaceholders(player, message);
		return message;
	}

	/**
	 * Snapshots every non-air block in a box reaching 100 blocks each way in x and z and from y 0
	 * to 255. It stores them under "Blocks" in maps/<name>.yml. The scan runs on the main thread
	 * every tick, and the file is written only after the last block.
	 */
	public void save(String string, Location loc) {
		File file = new File(plugin.getDataFolder() + "/maps/", string + ".yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		final Cuboid cuboid = new Cuboid(new Location(
				loc.getWorld(), loc.getX() - 100, 0, loc.getZ() - 100),
				new Location(loc.getWorld(), loc.getX() + 100, 255, loc.getZ() + 100));
		final Iterator<Block> iterator = cuboid.iterator();
		final List<String> blocks = new ArrayList<>();

		BukkitRunnable run = new BukkitRunnable() {
			int scannedBlocks = 0;
			int temp_counter = 0;
			double totalBlocks = cuboid.getSize();

			@Override
			public void run() {
				// At most 50000 blocks are read each tick.
				temp_counter = 0;
				while (iterator.hasNext()
						&& (temp_counter < 50000)) {
					Block b = iterator.next();
					temp_counter++;
					if (b.getType() != Material.AIR){
						// Entry format is "x:y:z,typeId:data", for example "10:64:-5,35:14". Data
						// 0 is written as ":0" either way.
						blocks.add(b.getX() + ":" + b.getY() + ":"
								+ b.getZ() + "," + b.getTypeId() + (b.getData() !=0 ? ":" + b.getData() : ":0"));
					
					// Counts only the non-air blocks saved, while `totalBlocks` is the full box.
					scannedBlocks++;
					}
					if (!iterator.hasNext()) {
						cancel();

						sendLogger(ChatColor.GRAY + "- Scanned blocks: " + ChatColor.AQUA + scannedBlocks);
						sendLogger(ChatColor.GRAY + "- Total blocks: " + ChatColor.YELLOW + (int) totalBlocks);
						sendLogger(ChatColor.GRAY + "- Scanning Speed: " + ChatColor.GREEN +50000 + " Block/Tick");
						sendLogger(ChatColor.GRAY + "- Time left: " + ChatColor.LIGHT_PURPLE + (totalBlocks - scannedBlocks) / 1000000d + "s");

						config.set("Blocks", blocks);
						try {
							config.save(file);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		run.runTaskTimer(plugin, 0, 1);

	}

	/**
	 * Runs in one pass on the calling thread. blockLOG maps "x:y:z" to "typeId:data", the two
	 * halves of a saved entry split at the comma. Blocks listed in blockLOG are reset when their
	 * type or data differs. Every other non-air block becomes air. Non-player entities in the area
	 * are removed after the last block. An empty blockLOG, a map not saved yet, changes nothing.
	 */
	public void forceRollback(final String map, final Location location, final HashMap<String, String> blockLOG){
		File file = new File(plugin.getDataFolder() + "/maps/", map + ".yml");
		YamlConfiguration.loadConfiguration(file);
		if (blockLOG.isEmpty())
			return;
		
		final Cuboid cuboid = new Cuboid(new Location(
				location.getWorld(), location.getX() - 100, 0, location.getZ() - 100),
				new Location(location.getWorld(), location.getX() + 100, 255, location.getZ() + 100));
		final Iterator<Block> iterator = cuboid.iterator();
		while(iterator.hasNext()){
			Block b = iterator.next();
			// The key matches the part of a saved entry before the comma.
			if(blockLOG.containsKey(b.getX() + ":" + b.getY() + ":" + b.getZ())){
				
				String block = blockLOG.get(b.getX() + ":" + b.getY() + ":" + b.getZ());
				String[] strblock = block.split(":");
				// Both comparisons are numeric because the boxed values unbox against the block's
				// int and byte. Physics is off, so restoring one block does not disturb neighbours
				// that are not restored yet.
				if(Integer.valueOf(strblock[0]) != b.getTypeId() || Byte.valueOf(strblock[1]) != b.getData())
					b.setTypeIdAndData(Integer.valueOf(strblock[0]), Byte.valueOf(strblock[1]), false);

			}else{
				if(b.getType() != Material.AIR)
					b.setType(Material.AIR);
			
			}
			// Entities are cleared only after the last block, and players are never removed.
			if (!iterator.hasNext()) {
				for (Entity e : location.getWorld().getEntities()) {
					if (cuboid.contains(e.getLocation())) {
						if (!e.getType().equals(EntityType.PLAYER)) {
							e.remove();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Same restore as forceRollback, but on a repeating asynchronous task that cancels itself
	 * after the last block. That task only reads the blocks: each change, at most 1000 a run, and
	 * the entity removal are handed to the main thread. An error on a single block is ignored, so
	 * the pass continues.
	 */
	public void rollback(final String map, final Location location, final HashMap<String, String> blockLOG) {
		File file = new File(plugin.getDataFolder() + "/maps/", map + ".yml");
		YamlConfiguration.loadConfiguration(file);
		if (blockLOG.isEmpty())
			return;
		final Cuboid cuboid = new Cuboid(new Location(
				location.getWorld(), location.getX() - 100, 0, location.getZ() - 100),
				new Location(location.getWorld(), location.getX() + 100, 255, location.getZ() + 100));
		final Iterator<Block> iterator = cuboid.iterator();
		BukkitRunnable runnable = new BukkitRunnable() {
			int temp_counter = 0;
			
			public void run() {
				temp_counter = 0;
				// Only queued changes count toward the 1000-per-run limit. A run can therefore
				// read many unchanged blocks and queue few changes.
				while (iterator.hasNext()
						&& temp_counter < 1000) {
					Block b = iterator.next();
					try {
						if (blockLOG.containsKey(b.getX() + ":" + b.getY() + ":" + b.getZ())) {
							String block = blockLOG.get(b.getX() + ":" + b.getY() + ":" + b.getZ());
							String[] strblock = block.split(":");
							if(Integer.valueOf(strblock[0]) != b.getTypeId() ||  Byte.valueOf(strblock[1]) != b.getData()) {
								// Block reads happen on the async thread. The write goes to the
								// main thread with the values captured for this block.
								Bukkit.getScheduler().runTask(plugin, () -> b.setTypeIdAndData(Integer.valueOf(strblock[0]), Byte.valueOf(strblock[1]),false));
								temp_counter++;
							}
						} else {
							if(b.getType() != Material.AIR) {
								Bukkit.getScheduler().runTask(plugin, () -> b.setType(Material.AIR));
								temp_counter++;
							}
						}
					} catch (Exception e) {

					}

					if (!iterator.hasNext()) {
						cancel();

						Bukkit.getScheduler().runTask(plugin, () -> {
							for (Entity e : location.getWorld().getEntities()) {
								if (cuboid.contains(e.getLocation())) {
									if (!e.getType().equals(EntityType.PLAYER)) {
										e.remove();
									}
								}
							}
						});
					}
				}
			}
		};
		// Starts at once and repeats every 2 ticks until the block iterator is done.
		runnable.runTaskTimerAsynchronously(plugin, 0, 2);
	}

	/**
	 * Draws one square per whole percent: green for done, red for failed and white for the rest.
	 * `total` must be positive.
	 */
	public String progressDataBar(float total, float currentprogress, float currentfailed) {
		String symbol = "■";
		StringBuilder progress = new StringBuilder();

		progress.append("&f[");

		float currentprogressperc = getPercentageDone(currentprogress, total);
		float currentfailedperc = getPercentageFailed(currentfailed, total);
		float remaining = 100 - currentprogressperc - currentfailedperc;
		// Each loop removes 1 while the value is above zero, so fractions round up. For example
		// `total` 200, progress 25 and failed 10 give 13 green, 5 red and 83 white, 101 squares in
		// all.
		while (currentprogressperc > 0) {
			currentprogressperc--;
			progress.append("&a" + symbol);
		}
		while (currentfailedperc > 0) {
			currentfailedperc--;
			progress.append("&c" + symbol);
		}
		while (remaining > 0) {
			remaining--;
			progress.append("&f" + symbol);
		}

		progress.append("&f]");

		return progress.toString();
	}
	
	/**
	 * Throws `IllegalArgumentException` when the text is not in standard UUID form.
	 */
	public UUID uuid(String s){
		return UUID.fromString(s);
	}

	/**
	 * Prints the raw float percentages, for example 12.5, 5.0 and 82.5 for the inputs above,
	 * giving "Progression: 17.5%".
	 */
	public String progressDataPercentage(float total, float currentprogress, float currentfailed) {
		float currentprogressperc = getPercentageDone(currentprogress, total);
		float currentfailedperc = getPercentageFailed(currentfailed, total);

		return "&fProgression: " + (currentprogressperc + currentfailedperc) + "%, Currently &2Succeeded: "
				+ currentprogressperc + "%, &cFailed:" + currentfailedperc
				+ "%,&f Remaining: " + (100 - currentprogressperc - currentfailedperc) + "%...";
	}

	/**
	 * Percentage of `total`; a `total` of 0 gives infinity or NaN.
	 */
	private float getPercentageDone(float currentProgress, float total) {
		return (currentProgress * 100) / total;
	}

	private float getPercentageFailed(float currentFailed, float total) {
		return (currentFailed * 100) / total;
	}

}
