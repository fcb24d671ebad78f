/*
 * Routes every player inventory click through a chain of title- and item-based checks. The chain
 * covers party menus, lobby hotbar items, stats pages, the arena setup menus that store locations
 * in ArenaCreator's per-player static maps, the mode and map selectors, and the in-game team
 * selector, shop and compass menus. Most branches cancel the click so menu items stay in place,
 * then close the inventory, run a command or open the next menu through Utils or ArenaCreator. The
 * player's PlayerData decides whether the in-arena rules at the end apply. Chests opened by arena
 * players are recorded on their Arena, and automated moves of wooden swords out of an arena
 * player's inventory are blocked.
 */
package ro.lordevo.bedwars.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.ItemStack;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.others.ArenaCreator;
import ro.lordevo.bedwars.others.ArenaCreator.SkullSkin;
import ro.lordevo.bedwars.others.ArenaCreator.Type;
import ro.lordevo.bedwars.others.Enums.Team;
import ro.lordevo.bedwars.others.Party;
import ro.lordevo.bedwars.others.PartyGUI;
import ro.lordevo.bedwars.others.PlayerData;
import ro.lordevo.bedwars.utils.ItemBuilder;
import ro.lordevo.bedwars.utils.Utils;
import ro.lordevo.bedwars.utils.Utils.CompassType;

/**
 * Bukkit listener whose working state lives in the plugin, Utils, ArenaCreator's static maps and
 * the static confrequest map, so each instance holds only the two references below.
 */
public class InventoryEvent implements Listener {
	/**
	 * Plugin handle used for the config, the messages file, the player data map, the arena creator
	 * and the shop.
	 */
	private Bedwars plugin;
	/**
	 * Utils taken from the plugin once at construction; every colour-code translation and every
	 * menu opening below goes through it.
	 */
	private Utils u;

	public InventoryEvent(Bedwars plugin) {
		this.plugin = plugin;
		this.u = plugin.u;
	}

	/**
	 * Maps a player to a menu title; onClick compares the open inventory's title with the player's
	 * entry to recognise the confirmation menu. Being static, one map is shared by every listener
	 * instance, and this class only reads it.
	 */
	public static HashMap<Player, String> confrequest = new HashMap<>();

	/**
	 * HIGHEST priority makes this handler run after lower-priority listeners (only MONITOR runs
	 * later), so its cancel decisions stand over theirs. The checks below are independent ifs, not
	 * else-ifs: unless a branch returns, every later check still runs for the same click.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onClick(InventoryClickEvent event) {
		// Party menus are handed to a fresh PartyGUI and the method returns, so none of the lobby,
		// setup or arena rules below touch those menus.
		if (event.getInventory().getName().equals(u.replace(plugin.getConfig().getString("Party.Main GUI.Name")))
				|| event.getInventory().getName()
						.equals(u.replace(plugin.getConfig().getString("Party.Members GUI.Name")))) {
			new PartyGUI(plugin).inventoryClickEvent(event);
			return;
		}
		// Clicks outside the window have no slot or clicked item, so they stop here before
		// anything below reads the item.
		if (event.getSlotType().equals(SlotType.OUTSIDE))
			return;
		// In chest-type inventories, wooden swords and any material whose name contains "AXE"
		// can't be clicked; the substring also matches pickaxes, e.g. WOOD_PICKAXE. No return
		// follows, so later checks still run.
		if (event.getInventory().getType().equals(InventoryType.CHEST))
			if (event.getCurrentItem().getType() == Material.WOOD_SWORD
					|| event.getCurrentItem().getType().toString().contains("AXE")) {
				event.setCancelled(true);
			}

		Player player = (Player) event.getWhoClicked();
		// Player data is looked up by name; the in-arena code further down calls methods on it
		// directly, so an entry is expected for every player who can click.
		PlayerData data = plugin.playersData.get(player.getName());
		ItemStack item = event.getCurrentItem();
		// Lobby hotbar items are recognised only when both the material and the translated display
		// name match one of the four config pairs, so an item with the right material but a
		// different name is left alone.
		if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
			if ((item.getType() == Material.getMaterial(plugin.getConfig().getString("Items.Arena Selector.Material"))
					&& item.getItemMeta().getDisplayName()
							.equals(u.replace(plugin.getConfig().getString("Items.Arena Selector.Name"))))
					|| (item.getType() == Material.getMaterial(plugin.getConfig().getString("Items.Stats.Material"))
							&& item.getItemMeta().getDisplayName()
									.equals(u.replace(plugin.getConfig().getString("Items.Stats.Name"))))
					|| (item.getType() == Material.getMaterial(plugin.getConfig().getString("Items.Party.Material"))
							&& item.getItemMeta().getDisplayName()
									.equals(u.replace(plugin.getConfig().getString("Items.Party.Name"))))
					|| (item.getType() == Material.getMaterial(plugin.getConfig().getString("Items.Back.Material"))
							&& item.getItemMeta().getDisplayName()
									.equals(u.replace(plugin.getConfig().getString("Items.Back.Name"))))) {
				event.setCancelled(true);
			}
		}
		// Arena creator hotbar items are recognised by name and slot together: Center View only in
		// slot 5, Arena Creator Menu only in slot 4, names compared case-insensitively.
		if (item.hasItemMeta()
				&& item.getItemMeta().hasDisplayName() && (item.getItemMeta().getDisplayName()
						.equalsIgnoreCase(u.replace("&aCenter View &7(Right Click)")) && event.getSlot() == 5
						|| item.getItemMeta().getDisplayName()
								.equalsIgnoreCase(u.replace("&9Arena Creator Menu &7(Right Click)"))
								&& event.getSlot() == 4)) {
			// A player not present in ArenaCreator.name leaves the whole handler here, skipping
			// every later menu and arena check for this click.
			if (!ArenaCreator.name.containsKey(player))
				return;
			event.setCancelled(true);
		}
		// Profile stats page: every click is cancelled, then the clicked material picks the
		// action. A barrier closes the page, paper closes it and runs /stats, and stained clay
		// switches to the achievement page through Utils.openStats.
		if (event.getInventory().getName()
				.equalsIgnoreCase(u.replace(plugin.getConfig().getString("Stats.Inventory.Title.Profile")))) {
			event.setCancelled(true);
			if (event.getCurrentItem().getType() == Material.BARRIER) {
				player.closeInventory();
			}
			if (event.getCurrentItem().getType() == Material.PAPER) {
				player.closeInventory();
				player.performCommand("stats");
			}
			if (event.getCurrentItem().getType() == Material.STAINED_CLAY) {
				u.openStats(player, "Achievement");
			}

		}
		// Every click that reaches this point is also passed to Utils.wheelClick, whatever
		// inventory is open.
		u.wheelClick(event);
		// Achievement stats page: clicks are cancelled; a barrier closes it and an arrow goes back
		// to the main stats page.
		if (event.getInventory().getName()
				.equalsIgnoreCase(u.replace(plugin.getConfig().getString("Stats.Inventory.Title.Achievement")))) {
			event.setCancelled(true);
			if (event.getCurrentItem().getType() == Material.BARRIER) {
				player.closeInventory();
			}
			if (event.getCurrentItem().getType() == Material.ARROW) {
				u.openStats(player, "Main");
			}
		}
		// Main arena setup menu. Values edited here go into ArenaCreator's static maps keyed by
		// the clicking player, so each admin builds their own arena independently until it is
		// finished or cancelled.
		if (event.getInventory().getTitle().equalsIgnoreCase(u.replace("Arena Manager - Main"))) {
			event.setCancelled(true);
			if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
				// setHolo refreshes the creator's on-map markers; it is called again after each
				// location is stored below so the markers follow the new data.
				plugin.arenacreator.setHolo(player);
				plugin.arenacreator.setHolo(player);
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&aWaiting Area"))) {
					// Stores the player's current location as the waiting area, replacing any
					// earlier one.
					ArenaCreator.waiting.put(player, player.getLocation());
					player.closeInventory();
					player.sendMessage(u.replace("&7Waiting Location Set!"));
					plugin.arenacreator.setHolo(player);
				}
				// Player count, matched case-sensitively: a right click adds one, and a left click
				// subtracts one but never goes below 0; there is no upper cap. MAIN is then
				// reopened so the item shows the new value. Example: stored 0, a left click stores
				// 0 and a right click stores 1.
				if (item.getItemMeta().getDisplayName().equals(u.replace("&aPlayers"))) {
					int count = 0;
					if (ArenaCreator.players.containsKey(player)) {
						count = ArenaCreator.players.get(player);
					}

					if (event.getClick().isRightClick()) {
						ArenaCreator.players.put(player, count + 1);
					}
					if (event.getClick().isLeftClick()) {
						ArenaCreator.players.put(player, (count == 0 ? 0 : count - 1));
					}
					plugin.arenacreator.openSettings(player, Type.MAIN);
				}
				// Team count is kept within 0..8, the eight teams offered in the spawn, generator
				// and shop menus. Example: at 8 a right click stays at 8; at 3 a left click gives
				// 2; with no entry yet, a right click stores 1.
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&aTeams"))) {
					int count = 0;
					if (ArenaCreator.teams.containsKey(player)) {
						count = ArenaCreator.teams.get(player);
					}

					if (event.getClick().isRightClick()) {
						ArenaCreator.teams.put(player, (count == 8 ? 8 : count + 1));
					}
					if (event.getClick().isLeftClick()) {
						ArenaCreator.teams.put(player, (count == 0 ? 0 : count - 1));
					}
					plugin.arenacreator.openSettings(player, Type.MAIN);
				}
				// Minimum players follows the same rule as the player count: floor 0, no cap, and
				// the menu is reopened afterwards.
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&aMin Players"))) {
					int count = 0;
					if (ArenaCreator.minplayers.containsKey(player)) {
						count = ArenaCreator.minplayers.get(player);
					}

					if (event.getClick().isRightClick()) {
						ArenaCreator.minplayers.put(player, count + 1);
					}
					if (event.getClick().isLeftClick()) {
						ArenaCreator.minplayers.put(player, (count == 0 ? 0 : count - 1));
					}
					plugin.arenacreator.openSettings(player, Type.MAIN);
				}
				// Each of these four items opens the matching per-team sub-menu; clicks inside
				// those menus are handled by the title checks further down.
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&aTeam Generator"))) {
					plugin.arenacreator.openSettings(player, Type.DROP);
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&aTeam Player Spawns"))) {
					plugin.arenacreator.openSettings(player, Type.SPAWNS);
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&aTeam Items Shop"))) {
					plugin.arenacreator.openSettings(player, Type.ITEM_SHOP);
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&aTeam Upgrades Shop"))) {
					plugin.arenacreator.openSettings(player, Type.UPGRADE_SHOP);
				}
				// Diamond generators accumulate. Each click appends the serialized current
				// location to the player's list, which is created empty on first use, so clicking
				// from two spots stores two generators. The menu then closes.
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&aDiamond Generator"))) {
					List<String> locs = ArenaCreator.diamond.containsKey(player) ? ArenaCreator.diamond.get(player)
							: new ArrayList();
					locs.add(u.serializeLocation(player.getLocation()));
					ArenaCreator.diamond.put(player, locs);
					player.closeInventory();
					player.sendMessage(u.replace("&7Diamond Generator Added!"));
					plugin.arenacreator.setHolo(player);
				}
				// Emerald generators use the same append-and-close pattern, kept in a separate
				// map.
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&aEmerald Generator"))) {
					List<String> locs = ArenaCreator.emerald.containsKey(player) ? ArenaCreator.emerald.get(player)
							: new ArrayList();
					locs.add(u.serializeLocation(player.getLocation()));
					ArenaCreator.emerald.put(player, locs);
					player.closeInventory();
					player.sendMessage(u.replace("&7Emerald Generator Added!"));
					plugin.arenacreator.setHolo(player);
				}
				// Opens a yes/no menu through Utils.confirm with a header skull, a lime confirm
				// item and a red cancel item; the answer is handled by the confirmation branch
				// below, which matches the title through confrequest.
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&aFinish Map Creation"))) {
					u.confirm(player, "&aFinish Map Confirmation",
							new ItemBuilder(plugin).setCustomOwner(SkullSkin.GREEN_CHECK.getSkin())
									.setDisplayName("&aFinish Map Creation").setLores(" ", "&aFinish map creation")
									.getItem(),
							new ItemBuilder(plugin).setClayColor(DyeColor.LIME).setDisplayName("&aConfirm")
									.setLores(" ", "&7Confirm finish map creation", " ", "&eClick to confirm").getItem(),
							new ItemBuilder(plugin).setClayColor(DyeColor.RED).setDisplayName("&cCancel")
									.setLores(" ", "&7Cancel finish map creation", " ", "&eClick to confirm")
									.getItem());
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&aInfo"))) {
					event.setCancelled(true);
				}
				// Cancelling creation goes through the same confirmation flow, with a warning
				// skull and lore stating it cannot be undone.
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&4Cancel Arena Creation"))) {
					u.confirm(player, "&cCancel Arena Confirmation",
							new ItemBuilder(plugin).setCustomOwner(SkullSkin.WARNING.getSkin())
									.setDisplayName("&4Cancel Arena Creation")
									.setLores(" ", "&7Cancel arena creation", "&4Cannot be undone!").getItem(),
							new ItemBuilder(plugin).setClayColor(DyeColor.LIME).setDisplayName("&aConfirm")
									.setLores(" ", "&7Confirm arena creation cancelation", "&4Cannot be undone!", " ",
											"&eClick to confirm")
									.getItem(),
							new ItemBuilder(plugin).setClayColor(DyeColor.RED).setDisplayName("&cCancel")
									.setLores(" ", "&7Cancel arena creation cancelation", " ", "&eClick to confirm")
									.getItem());
				}
			}
		}
		// Spawn sub-menu: Back reopens MAIN. Each coloured entry stores the current location as
		// that team's spawn, replacing any earlier spawn for the same team, then closes the menu.
		if (event.getInventory().getTitle().equalsIgnoreCase(u.replace("Arena Manager - Spawns"))) {
			event.setCancelled(true);
			if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&aBack"))) {
					plugin.arenacreator.openSettings(player, Type.MAIN);
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&cRed &7team's player spawn"))) {
					// The player's per-team map is reused when present, so setting Blue after Red
					// keeps Red's entry; a new map is created only on the first spawn set.
					HashMap<Team, String> spawns = ArenaCreator.spawns.containsKey(player)
							? ArenaCreator.spawns.get(player)
							: new HashMap<>();
					spawns.put(Team.RED, u.serializeLocation(player.getLocation()));
					ArenaCreator.spawns.put(player, spawns);
					player.closeInventory();
					player.sendMessage(u.replace("&cRed &7team's player spawn set! &a✔"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&9Blue &7team's player spawn"))) {
					HashMap<Team, String> spawns = ArenaCreator.spawns.containsKey(player)
							? ArenaCreator.spawns.get(player)
							: new HashMap<>();
					spawns.put(Team.BLUE, u.serializeLocation(player.getLocation()));
					// Logs three values to the console: the serialized location, the raw Location,
					// and the location after a serialize-then-deserialize round trip.
					u.sendLogger("&9" + u.serializeLocation(player.getLocation()));
					u.sendLogger("&c" + player.getLocation());
					u.sendLogger("&3" + u.deserializeLocation(u.serializeLocation(player.getLocation())));

					ArenaCreator.spawns.put(player, spawns);
					player.closeInventory();
					player.sendMessage(u.replace("&9Blue &7team's player spawn set! &a✔"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&aGreen &7team's player spawn"))) {
					HashMap<Team, String> spawns = ArenaCreator.spawns.containsKey(player)
							? ArenaCreator.spawns.get(player)
							: new HashMap<>();
					spawns.put(Team.GREEN, u.serializeLocation(player.getLocation()));
					ArenaCreator.spawns.put(player, spawns);
					player.closeInventory();
					player.sendMessage(u.replace("&aGreen &7team's player spawn set! &a✔"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&eYellow &7team's player spawn"))) {
					HashMap<Team, String> spawns = ArenaCreator.spawns.containsKey(player)
							? ArenaCreator.spawns.get(player)
							: new HashMap<>();
					spawns.put(Team.YELLOW, u.serializeLocation(player.getLocation()));
					ArenaCreator.spawns.put(player, spawns);
					player.closeInventory();
					player.sendMessage(u.replace("&eYellow &7team's player spawn set! &a✔"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&bAqua &7team's player spawn"))) {
					HashMap<Team, String> spawns = ArenaCreator.spawns.containsKey(player)
							? ArenaCreator.spawns.get(player)
							: new HashMap<>();
					spawns.put(Team.AQUA, u.serializeLocation(player.getLocation()));
					ArenaCreator.spawns.put(player, spawns);
					player.closeInventory();
					player.sendMessage(u.replace("&bAqua &7team's player spawn set! &a✔"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&fWhite &7team's player spawn"))) {
					HashMap<Team, String> spawns = ArenaCreator.spawns.containsKey(player)
							? ArenaCreator.spawns.get(player)
							: new HashMap<>();
					spawns.put(Team.WHITE, u.serializeLocation(player.getLocation()));
					ArenaCreator.spawns.put(player, spawns);
					player.closeInventory();
					player.sendMessage(u.replace("&fWhite &7team's player spawn set! &a✔"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&dPink &7team's player spawn"))) {
					HashMap<Team, String> spawns = ArenaCreator.spawns.containsKey(player)
							? ArenaCreator.spawns.get(player)
							: new HashMap<>();
					spawns.put(Team.PINK, u.serializeLocation(player.getLocation()));
					ArenaCreator.spawns.put(player, spawns);
					player.closeInventory();
					player.sendMessage(u.replace("&dPink &7team's player spawn set! &a✔"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&8Gray &7team's player spawn"))) {
					HashMap<Team, String> spawns = ArenaCreator.spawns.containsKey(player)
							? ArenaCreator.spawns.get(player)
							: new HashMap<>();
					spawns.put(Team.GRAY, u.serializeLocation(player.getLocation()));
					ArenaCreator.spawns.put(player, spawns);
					player.closeInventory();
					player.sendMessage(u.replace("&8Gray &7team's player spawn set! &a✔"));
				}
				// Markers are refreshed after any click on a named item in this menu, Back
				// included.
				plugin.arenacreator.setHolo(player);
			}
		}
		// Generators sub-menu: same pattern as spawns, with one location per team kept in
		// ArenaCreator.generators.
		if (event.getInventory().getTitle().equalsIgnoreCase(u.replace("Arena Manager - Generators"))) {
			event.setCancelled(true);
			if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&aBack"))) {
					plugin.arenacreator.openSettings(player, Type.MAIN);
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&cRed &7team's generator"))) {
					HashMap<Team, String> generator = ArenaCreator.generators.containsKey(player)
							? ArenaCreator.generators.get(player)
							: new HashMap<>();
					generator.put(Team.RED, u.serializeLocation(player.getLocation()));
					ArenaCreator.generators.put(player, generator);
					player.closeInventory();
					player.sendMessage(u.replace("&cRed &7team's generator set! &a✔"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&9Blue &7team's generator"))) {
					HashMap<Team, String> generator = ArenaCreator.generators.containsKey(player)
							? ArenaCreator.generators.get(player)
							: new HashMap<>();
					generator.put(Team.BLUE, u.serializeLocation(player.getLocation()));
					ArenaCreator.generators.put(player, generator);
					player.closeInventory();
					player.sendMessage(u.replace("&9Blue &7team's generator set! &a✔"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&aGreen &7team's generator"))) {
					HashMap<Team, String> generator = ArenaCreator.generators.containsKey(player)
							? ArenaCreator.generators.get(player)
							: new HashMap<>();
					generator.put(Team.GREEN, u.serializeLocation(player.getLocation()));
					ArenaCreator.generators.put(player, generator);
					player.closeInventory();
					player.sendMessage(u.replace("&aGreen &7team's generator set! &a✔"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&eYellow &7team's generator"))) {
					HashMap<Team, String> generator = ArenaCreator.generators.containsKey(player)
							? ArenaCreator.generators.get(player)
							: new HashMap<>();
					generator.put(Team.YELLOW, u.serializeLocation(player.getLocation()));
					ArenaCreator.generators.put(player, generator);
					player.closeInventory();
					player.sendMessage(u.replace("&eYellow &7team's generator set! &a✔"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&bAqua &7team's generator"))) {
					HashMap<Team, String> generator = ArenaCreator.generators.containsKey(player)
							? ArenaCreator.generators.get(player)
							: new HashMap<>();
					generator.put(Team.AQUA, u.serializeLocation(player.getLocation()));
					ArenaCreator.generators.put(player, generator);
					player.closeInventory();
					player.sendMessage(u.replace("&bAqua &7team's generator set! &a✔"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&fWhite &7team's generator"))) {
					HashMap<Team, String> generator = ArenaCreator.generators.containsKey(player)
							? ArenaCreator.generators.get(player)
							: new HashMap<>();
					generator.put(Team.WHITE, u.serializeLocation(player.getLocation()));
					ArenaCreator.generators.put(player, generator);
					player.closeInventory();
					player.sendMessage(u.replace("&fWhite &7team's generator set! &a✔"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&dPink &7team's generator"))) {
					HashMap<Team, String> generator = ArenaCreator.generators.containsKey(player)
							? ArenaCreator.generators.get(player)
							: new HashMap<>();
					generator.put(Team.PINK, u.serializeLocation(player.getLocation()));
					ArenaCreator.generators.put(player, generator);
					player.closeInventory();
					player.sendMessage(u.replace("&dPink &7team's generator set! &a✔"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&8Gray &7team's generator"))) {
					HashMap<Team, String> generator = ArenaCreator.generators.containsKey(player)
							? ArenaCreator.generators.get(player)
							: new HashMap<>();
					generator.put(Team.GRAY, u.serializeLocation(player.getLocation()));
					ArenaCreator.generators.put(player, generator);
					player.closeInventory();
					player.sendMessage(u.replace("&8Gray &7team's generator set! &a✔"));
				}
				plugin.arenacreator.setHolo(player);
			}
		}
		// Items shop sub-menu: one location per team in ArenaCreator.shop, stored and confirmed
		// the same way.
		if (event.getInventory().getTitle().equalsIgnoreCase(u.replace("Arena Manager - Items Shops"))) {
			event.setCancelled(true);
			if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&aBack"))) {
					plugin.arenacreator.openSettings(player, Type.MAIN);
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&cRed &7team's items shop"))) {
					HashMap<Team, String> shops = ArenaCreator.shop.containsKey(player)
							? ArenaCreator.shop.get(player)
							: new HashMap<>();
					shops.put(Team.RED, u.serializeLocation(player.getLocation()));
					ArenaCreator.shop.put(player, shops);
					player.closeInventory();
					player.sendMessage(u.replace("&cRed &7team's items shop set! &a✔"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&9Blue &7team's items shop"))) {
					HashMap<Team, String> shops = ArenaCreator.shop.containsKey(player)
							? ArenaCreator.shop.get(player)
							: new HashMap<>();
					shops.put(Team.BLUE, u.serializeLocation(player.getLocation()));
					ArenaCreator.shop.put(player, shops);
					player.closeInventory();
					player.sendMessage(u.replace("&9Blue &7team's items shop set! &a✔"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&aGreen &7team's items shop"))) {
					HashMap<Team, String> shops = ArenaCreator.shop.containsKey(player)
							? ArenaCreator.shop.get(player)
							: new HashMap<>();
					shops.put(Team.GREEN, u.serializeLocation(player.getLocation()));
					ArenaCreator.shop.put(player, shops);
					player.closeInventory();
					player.sendMessage(u.replace("&aGreen &7team's items shop set! &a✔"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&eYellow &7team's items shop"))) {
					HashMap<Team, String> shops = ArenaCreator.shop.containsKey(player)
							? ArenaCreator.shop.get(player)
							: new HashMap<>();
					shops.put(Team.YELLOW, u.serializeLocation(player.getLocation()));
					ArenaCreator.shop.put(player, shops);
					player.closeInventory();
					player.sendMessage(u.replace("&eYellow &7team's items shop set! &a✔"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&bAqua &7team's items shop"))) {
					HashMap<Team, String> shops = ArenaCreator.shop.containsKey(player)
							? ArenaCreator.shop.get(player)
							: new HashMap<>();
					shops.put(Team.AQUA, u.serializeLocation(player.getLocation()));
					ArenaCreator.shop.put(player, shops);
					player.closeInventory();
					player.sendMessage(u.replace("&bAqua &7team's items shop set! &a✔"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&fWhite &7team's items shop"))) {
					HashMap<Team, String> shops = ArenaCreator.shop.containsKey(player)
							? ArenaCreator.shop.get(player)
							: new HashMap<>();
					shops.put(Team.WHITE, u.serializeLocation(player.getLocation()));
					ArenaCreator.shop.put(player, shops);
					player.closeInventory();
					player.sendMessage(u.replace("&fWhite &7team's items shop set! &a✔"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&dPink &7team's items shop"))) {
					HashMap<Team, String> shops = ArenaCreator.shop.containsKey(player)
							? ArenaCreator.shop.get(player)
							: new HashMap<>();
					shops.put(Team.PINK, u.serializeLocation(player.getLocation()));
					ArenaCreator.shop.put(player, shops);
					player.closeInventory();
					player.sendMessage(u.replace("&dPink &7team's items shop set! &a✔"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&8Gray &7team's items shop"))) {
					HashMap<Team, String> shops = ArenaCreator.shop.containsKey(player)
							? ArenaCreator.shop.get(player)
							: new HashMap<>();
					shops.put(Team.GRAY, u.serializeLocation(player.getLocation()));
					ArenaCreator.shop.put(player, shops);
					player.closeInventory();
					player.sendMessage(u.replace("&8Gray &7team's items shop set! &a✔"));
				}
				plugin.arenacreator.setHolo(player);
			}
		}
		// Upgrades shop sub-menu: one location per team in ArenaCreator.shop2; its chat
		// confirmations have no trailing check mark, unlike the other sub-menus.
		if (event.getInventory().getTitle().equalsIgnoreCase(u.replace("Arena Manager - Upgrades Shops"))) {
			event.setCancelled(true);
			if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&aBack"))) {
					plugin.arenacreator.openSettings(player, Type.MAIN);
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&cRed &7team's upgrades shop"))) {
					HashMap<Team, String> shops = ArenaCreator.shop2.containsKey(player)
							? ArenaCreator.shop2.get(player)
							: new HashMap<>();
					shops.put(Team.RED, u.serializeLocation(player.getLocation()));
					ArenaCreator.shop2.put(player, shops);
					player.closeInventory();
					player.sendMessage(u.replace("&cRed &7team's upgrades shop set!"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&9Blue &7team's upgrades shop"))) {
					HashMap<Team, String> shops = ArenaCreator.shop2.containsKey(player)
							? ArenaCreator.shop2.get(player)
							: new HashMap<>();
					shops.put(Team.BLUE, u.serializeLocation(player.getLocation()));
					ArenaCreator.shop2.put(player, shops);
					player.closeInventory();
					player.sendMessage(u.replace("&9Blue &7team's upgrades shop set!"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&aGreen &7team's upgrades shop"))) {
					HashMap<Team, String> shops = ArenaCreator.shop2.containsKey(player)
							? ArenaCreator.shop2.get(player)
							: new HashMap<>();
					shops.put(Team.GREEN, u.serializeLocation(player.getLocation()));
					ArenaCreator.shop2.put(player, shops);
					player.closeInventory();
					player.sendMessage(u.replace("&aGreen &7team's upgrades shop set!"));
				}
				if (item.getItemMeta().getDisplayName()
						.equalsIgnoreCase(u.replace("&eYellow &7team's upgrades shop"))) {
					HashMap<Team, String> shops = ArenaCreator.shop2.containsKey(player)
							? ArenaCreator.shop2.get(player)
							: new HashMap<>();
					shops.put(Team.YELLOW, u.serializeLocation(player.getLocation()));
					ArenaCreator.shop2.put(player, shops);
					player.closeInventory();
					player.sendMessage(u.replace("&eYellow &7team's upgrades shop set!"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&bAqua &7team's upgrades shop"))) {
					HashMap<Team, String> shops = ArenaCreator.shop2.containsKey(player)
							? ArenaCreator.shop2.get(player)
							: new HashMap<>();
					shops.put(Team.AQUA, u.serializeLocation(player.getLocation()));
					ArenaCreator.shop2.put(player, shops);
					player.closeInventory();
					player.sendMessage(u.replace("&bAqua &7team's upgrades shop set!"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&fWhite &7team's upgrades shop"))) {
					HashMap<Team, String> shops = ArenaCreator.shop2.containsKey(player)
							? ArenaCreator.shop2.get(player)
							: new HashMap<>();
					shops.put(Team.WHITE, u.serializeLocation(player.getLocation()));
					ArenaCreator.shop2.put(player, shops);
					player.closeInventory();
					player.sendMessage(u.replace("&fWhite &7team's upgrades shop set!"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&dPink &7team's upgrades shop"))) {
					HashMap<Team, String> shops = ArenaCreator.shop2.containsKey(player)
							? ArenaCreator.shop2.get(player)
							: new HashMap<>();
					shops.put(Team.PINK, u.serializeLocation(player.getLocation()));
					ArenaCreator.shop2.put(player, shops);
					player.closeInventory();
					player.sendMessage(u.replace("&dPink &7team's upgrades shop set!"));
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&8Gray &7team's upgrades shop"))) {
					HashMap<Team, String> shops = ArenaCreator.shop2.containsKey(player)
							? ArenaCreator.shop2.get(player)
							: new HashMap<>();
					shops.put(Team.GRAY, u.serializeLocation(player.getLocation()));
					ArenaCreator.shop2.put(player, shops);
					player.closeInventory();
					player.sendMessage(u.replace("&8Gray &7team's upgrades shop set!"));
				}
				plugin.arenacreator.setHolo(player);
			}
		}

		// The confirmation menu is recognised by comparing the title with this player's
		// confrequest entry; without an entry, a fixed literal is compared instead. Slot 29 passes
		// the open title to startSetups, so one call serves whichever confirmation is showing.
		// Slot 33 closes the menu, and any other slot only cancels.
		if (event.getInventory().getTitle()
				.equalsIgnoreCase(u.replace(confrequest.containsKey(player) ? confrequest.get(player) : "͏͏͏XYZ͏"))) {
			event.setCancelled(true);
			if (event.getSlot() == 29) {
				plugin.arenacreator.startSetups(player, event.getInventory().getTitle(), " ");
			}
			if (event.getSlot() == 33) {
				player.closeInventory();
			}
		}
		// Main selector. Names are built from the messages file: a mode button is "&a" plus the
		// mode name and opens that mode's play menu. Play items run randomjoin for their mode, and
		// Map Selector items open the map selector with 1 for Solo up to 4 for Quadruples.
		if (event.getInventory().getTitle()
				.equalsIgnoreCase(u.replace(plugin.getConfig().getString("Selector.Inventory.Main")))) {
			event.setCancelled(true);
			if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
				if (item.getItemMeta().getDisplayName()
						.equalsIgnoreCase(u.replace("&a" + plugin.getMessage().getString("Mode.Solo")))) {
					u.openPlay(player, plugin.getMessage().getString("Mode.Solo"));
				}
				if (item.getItemMeta().getDisplayName()
						.equalsIgnoreCase(u.replace("&a" + plugin.getMessage().getString("Mode.Doubles")))) {
					u.openPlay(player, plugin.getMessage().getString("Mode.Doubles"));
				}
				if (item.getItemMeta().getDisplayName()
						.equalsIgnoreCase(u.replace("&a" + plugin.getMessage().getString("Mode.Triples")))) {
					u.openPlay(player, plugin.getMessage().getString("Mode.Triples"));
				}
				if (item.getItemMeta().getDisplayName()
						.equalsIgnoreCase(u.replace("&a" + plugin.getMessage().getString("Mode.Quadruples")))) {
					u.openPlay(player, plugin.getMessage().getString("Mode.Quadruples"));
				}
				// Play and Map Selector names come from a template whose <MODE> is replaced by the
				// mode name before colour translation; e.g. a template "&ePlay <MODE>" with Solo
				// compares against the translated "&ePlay Solo".
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace(plugin.getMessage()
						.getString("Items.Play.Name").replace("<MODE>", plugin.getMessage().getString("Mode.Solo"))))) {
					player.performCommand("bedwars:bedwars randomjoin solo");
				}
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(
						u.replace(plugin.getMessage().getString("Items.Play.Name").replace("<MODE>", plugin.getMessage().getString("Mode.Doubles")))))
					player.performCommand("bedwars:bedwars randomjoin doubles");
				if (item.getItemMeta().getDisplayName()
						.equalsIgnoreCase(u.replace(plugin.getMessage().getString("Items.Play.Name").replace("<MODE>",
								plugin.getMessage().getString("Mode.Triples")))))
					player.performCommand("bedwars:bedwars randomjoin triples");
				if (item.getItemMeta().getDisplayName()
						.equalsIgnoreCase(u.replace(plugin.getMessage().getString("Items.Play.Name").replace("<MODE>",
								plugin.getMessage().getString("Mode.Quadruples")))))
					player.performCommand("bedwars:bedwars randomjoin quadruples");
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace(
						plugin.getMessage().getString("Items.Map Selector.Name").replace("<MODE>", plugin.getMessage().getString("Mode.Solo")))))
					u.openSelector(player, 1);
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace(
						plugin.getMessage().getString("Items.Map Selector.Name").replace("<MODE>", plugin.getMessage().getString("Mode.Doubles")))))
					u.openSelector(player, 2);
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace(plugin.getMessage().getString("Items.Map Selector.Name")
						.replace("<MODE>", plugin.getMessage().getString("Mode.Triples")))))
					u.openSelector(player, 3);
				if (item.getItemMeta().getDisplayName().equalsIgnoreCase(u.replace(plugin.getMessage().getString("Items.Map Selector.Name")
						.replace("<MODE>", plugin.getMessage().getString("Mode.Quadruples")))))
					u.openSelector(player, 4);
			}
			// The barrier and the ender pearl are matched by material alone, with or without a
			// display name.
			if (item.getType() == Material.BARRIER) {
				player.closeInventory();
			}
			if (item.getType() == Material.ENDER_PEARL) {
				player.performCommand("rejoin");
			}
		}
		// Map selector page: all clicks are cancelled, an ender pearl runs /rejoin, and a barrier
		// closes the page.
		if (event.getInventory().getTitle()
				.equalsIgnoreCase(u.replace(plugin.getConfig().getString("Selector.Inventory.Arena")))) {
			event.setCancelled(true);
			if (item.getType() == Material.ENDER_PEARL)
				player.performCommand("rejoin");

			ItemStack it = event.getCurrentItem();
			// Selector.Use Old chooses between two branches; each treats a click on the configured
			// map material as a join request.
			if (plugin.getConfig().getBoolean("Selector.Use Old")) {
				if (it.getType() == Material.getMaterial(plugin.getConfig().getString("Selector.Map Item"))) {
					Party party = data.getParty();
					// Inside a party only the leader may join a map; other members get the
					// configured message and the handler ends. The leader is compared by
					// reference.
					if (party != null && player != party.getLeader()) {
						player.closeInventory();
						player.sendMessage(u.replace(plugin.getMessage().getString("Message.Party.Not Leader Join")));
						return;
					}
					// The map name is the display name with colour codes removed; the "§f" added
					// between the two strips is removed again by the outer strip. Example:
					// "§aAlpha" gives "Alpha", so the command becomes bedwars:bedwars join Alpha.
					String name = ChatColor.stripColor(
							"§f" + ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()));
					player.performCommand("bedwars:bedwars join " + name);
					player.closeInventory();
				}
			} else {
				if (it.getType() == Material.getMaterial(plugin.getConfig().getString("Selector.Map Item"))) {
					Party party = data.getParty();
					if (party != null && player != party.getLeader()) {
						player.closeInventory();
						player.sendMessage(u.replace(plugin.getMessage().getString("Message.Party.Not Leader Join")));
						return;
					}
					String name = ChatColor.stripColor(
							"§f" + ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()));
					player.performCommand("bedwars:bedwars join " + name);
					player.closeInventory();
				}
			}

			if (item.getType() == Material.BARRIER) {
				player.closeInventory();
			}
		}

		// Everything below applies only to players currently inside an arena.
		if (data.getArena() == null)
			return;
		Arena arena = data.getArena();
		// Spectators in creative mode can't click anything, and the handler ends there.
		if (arena.spectator.containsKey(player) && player.getGameMode() == GameMode.CREATIVE) {
			event.setCancelled(true);
			return;
		}

		// Armour slots are locked for arena players, and the handler ends there.
		if (event.getSlotType() == InventoryType.SlotType.ARMOR) {
			event.setCancelled(true);
			return;
		}
		// The leave item and the team selector item are cancelled when both material and config
		// name match.
		if (item.getType() == Material.getMaterial(plugin.getConfig().getString("Items.Leave.Material"))) {
			if (item.getItemMeta().hasDisplayName()
					&& item.getItemMeta().getDisplayName().equals(u.replace(plugin.getConfig().getString("Items.Leave.Name"))))
				event.setCancelled(true);
		}
		if (item.getType() == Material
				.getMaterial(plugin.getConfig().getString("Items.Team Selector.Material"))) {
			if (item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName()
					.equals(u.replace(plugin.getConfig().getString("Items.Team Selector.Name"))))
				event.setCancelled(true);
		}
		// This check reads the item in the player's hand, not the clicked item, so holding the kit
		// selector cancels the click whichever slot is clicked.
		if (player.getItemInHand().getType() == Material
				.getMaterial(plugin.getConfig().getString("Items.Kit Selector.Material"))
				&& player.getItemInHand().hasItemMeta() && player.getItemInHand().getItemMeta().hasDisplayName()) {
			if (player.getItemInHand().getItemMeta().getDisplayName()
					.equals(u.replace(plugin.getConfig().getString("Items.Kit Selector.Name"))))
				event.setCancelled(true);
		}
		// Team selector: slots 9 to 16 assign RED, BLUE, GREEN, YELLOW, AQUA, WHITE, PINK and GRAY
		// in that order; e.g. slot 12 sets YELLOW. Any click on a named item closes the menu, even
		// outside 9 to 16.
		if (event.getInventory().getTitle()
				.equalsIgnoreCase(u.replace(plugin.getConfig().getString("Selector.Inventory.Team Selector")))) {
			event.setCancelled(true);
			if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
				if (event.getSlot() == 9) {
					data.getArena().setTeam(player, Team.RED);
				}
				if (event.getSlot() == 10) {
					data.getArena().setTeam(player, Team.BLUE);
				}
				if (event.getSlot() == 11) {
					data.getArena().setTeam(player, Team.GREEN);
				}
				if (event.getSlot() == 12) {
					data.getArena().setTeam(player, Team.YELLOW);
				}
				if (event.getSlot() == 13) {
					data.getArena().setTeam(player, Team.AQUA);
				}
				if (event.getSlot() == 14) {
					data.getArena().setTeam(player, Team.WHITE);
				}
				if (event.getSlot() == 15) {
					data.getArena().setTeam(player, Team.PINK);
				}
				if (event.getSlot() == 16) {
					data.getArena().setTeam(player, Team.GRAY);
				}
				player.closeInventory();
			}
		}
		// Raw slots below the top inventory's size belong to the open menu; higher raw slots are
		// the player's own inventory. The remaining handlers therefore see only clicks in the
		// menu; e.g. in a 27-slot chest view, raw slot 30 returns here.
		if (event.getRawSlot() >= event.getInventory().getSize())
			return;

		// Spectator menus and the shop get the event next and may cancel or act on it before the
		// compass checks run.
		u.spectatorClick(event, player);
		plugin.shop.inventoryClickEvent(event);
		// Quick communications compass: slot 44 closes. Slots 11 to 13 and 20 to 22 send the
		// clicked item's display name to the team through the Compass.Chat Format template, with
		// <PLAYER> and <MESSAGE> replaced.
		if (event.getInventory().getName()
				.equalsIgnoreCase(u.replace(plugin.getMessage().getString("Compass.Quick Communications")))) {
			event.setCancelled(true);
			if (event.getSlot() == 44)
				player.closeInventory();
			if (event.getSlot() == 11 || event.getSlot() == 12 || event.getSlot() == 13 || event.getSlot() == 20
					|| event.getSlot() == 21 || event.getSlot() == 22) {
				arena.sendTeamMessage(player, plugin.getMessage().getString("Compass.Chat Format")
						.replace("<PLAYER>", player.getName())
						.replace("<MESSAGE>", event.getCurrentItem().getItemMeta().getDisplayName()));
			}
			if (event.getSlot() == 23) {
				// Slots 23 and 14 open team selection and slots 24, 16 and 15 open resource
				// selection; each passes a prefix from the messages file followed by a space.
				u.openCompass(player, CompassType.SELECT_TEAM,
						plugin.getMessage().getString("Compass.XVI") + " ");
			}
			if (event.getSlot() == 14) {
				u.openCompass(player, CompassType.SELECT_TEAM,
						plugin.getMessage().getString("Compass.XVII") + " ");
			}
			if (event.getSlot() == 24) {
				u.openCompass(player, CompassType.SELECT_RESOURCE,
						plugin.getMessage().getString("Compass.XVIII") + " ");
			}
			if (event.getSlot() == 16) {
				u.openCompass(player, CompassType.SELECT_RESOURCE,
						plugin.getMessage().getString("Compass.XIX") + " ");
			}
			if (event.getSlot() == 15) {
				u.openCompass(player, CompassType.SELECT_RESOURCE,
						plugin.getMessage().getString("Compass.XX") + " ");
			}
		}
		// Select compass page: the inventory is closed first. Slot 31 then reopens the main
		// compass, and any other click sends the clicked item's display name to the team. Any
		// exception in these steps is printed and not passed on to Bukkit.
		if (event.getInventory().getName()
				.equalsIgnoreCase(u.replace(plugin.getMessage().getString("Compass.Select")))) {
			event.setCancelled(true);
			player.closeInventory();
			try {
				if (event.getSlot() == 31) {
					u.openCompass(player, CompassType.MAIN, "");
					return;
				}
				if (event.getCurrentItem().getType() == Material.WOOL) {
					arena.sendTeamMessage(player, plugin.getMessage().getString("Compass.Chat Format")
							.replace("<PLAYER>", player.getName())
							.replace("<MESSAGE>", event.getCurrentItem().getItemMeta().getDisplayName()));
				} else {
					arena.sendTeamMessage(player, plugin.getMessage().getString("Compass.Chat Format")
							.replace("<PLAYER>", player.getName())
							.replace("<MESSAGE>", event.getCurrentItem().getItemMeta().getDisplayName()));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Records each chest or double chest inventory opened by an arena player in the arena's chest
	 * list, once per inventory; other holders and players outside an arena are ignored.
	 */
	@EventHandler
	public void onInventoryOpenEvent(InventoryOpenEvent event) {
		Player player = (Player) event.getPlayer();
		PlayerData data = plugin.playersData.get(player.getName());
		if (data.getArena() != null) {
			Arena arena = data.getArena();
			if (event.getInventory().getHolder() instanceof Chest
					|| event.getInventory().getHolder() instanceof DoubleChest) {
				// The contains check keeps the list free of duplicates when the same chest is
				// opened again.
				if (arena.chest.contains(event.getInventory()))
					return;
				arena.chest.add(event.getInventory());
				return;
			}
		}
	}

	/**
	 * Bukkit fires this event for automated transfers between inventories, such as a hopper
	 * pulling items; only moves whose source inventory belongs to a player are considered.
	 */
	@EventHandler
	public void onInventoryMove(InventoryMoveItemEvent event) {
		if (!(event.getSource().getHolder() instanceof Player))
			return;
		Player player = (Player) event.getSource().getHolder();
		PlayerData data = plugin.playersData.get(player.getName());
		if (data.getArena() == null)
			return;
		Arena arena = data.getArena();
		if (arena == null)
			return;
		// Moves into another player inventory are allowed; otherwise, for a player in an arena, a
		// wooden sword can't leave their inventory.
		if (event.getDestination().getType() == InventoryType.PLAYER)
			return;
		if (event.getItem().getType() == Material.WOOD_SWORD) {
			event.setCancelled(true);
			return;
		}

	}
}
