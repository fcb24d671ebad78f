package ro.lordevo.bedwars.others;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.arena.ArenaManager;
import ro.lordevo.bedwars.others.Enums.Team;
import ro.lordevo.bedwars.utils.ItemBuilder;
import ro.lordevo.bedwars.utils.UtilClass.HoloAPI;
import ro.lordevo.bedwars.utils.Utils;

/**
 * Setup state is kept per player in the static maps below, so every ArenaCreator instance shares
 * it; reset(p) removes every entry for p except oldPos.
 */
public class ArenaCreator {
	
	//Skull textures used for the menu items
	public static enum SkullSkin {
		/**
		 * Each value is the texture string handed to ItemBuilder.setCustomOwner to skin one menu
		 * item; keep the strings exactly as they are.
		 */
		WAITING("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWFlODI2ZTdkYjg0NDdmYmQ2Mjk4OGZlZTBlODNiYmRkNjk0Mzc4YWVmMTJkMjU3MmU5NzVmMDU5YTU0OTkwIn19fQ=="),
		PLAYERS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNjNiMDk4OTY3MzQwZGFhYzUyOTI5M2MyNGUwNDkxMDUwOWIyMDhlN2I5NDU2M2MzZWYzMWRlYzdiMzc1MCJ9fX0="),
		MIN_PLAYERS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZWI3YWY5ZTQ0MTEyMTdjN2RlOWM2MGFjYmQzYzNmZDY1MTk3ODMzMzJhMWIzYmM1NmZiZmNlOTA3MjFlZjM1In19fQ=="),
		SPAWN("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNjQ3ZTJlNWQ1NWI2ZDA0OTQzNTE5YmVkMjU1N2M2MzI5ZTMzYjYwYjkwOWRlZTg5MjNjZDg4YjExNTIxMCJ9fX0="),
		TEAMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvM2ZhZjRjMjlmMWU3NDA1ZjQ2ODBjNWMyYjAzZWY5Mzg0ZjFhZWNmZTI5ODZhZDUwMTM4YzYwNWZlZmZmMmYxNSJ9fX0="),
		GENERATOR("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMjVlOTE1MmVmZDg5MmY2MGQ3ZTBkN2U1MzM2OWUwNDc3OWVkMzExMWUyZmIyNzUyYjZmNGMyNmRmNTQwYWVkYyJ9fX0="),
		SPAWNS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNjQ3ZTJlNWQ1NWI2ZDA0OTQzNTE5YmVkMjU1N2M2MzI5ZTMzYjYwYjkwOWRlZTg5MjNjZDg4YjExNTIxMCJ9fX0="),
		SHOP_ITEMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZGZlYjM5ZDcxZWY4ZTZhNDI2NDY1OTMzOTNhNTc1M2NlMjZhMWJlZTI3YTBjYThhMzJjYjYzN2IxZmZhZSJ9fX0="),
		SHOP_UPGRADES("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODhmYTQxYzg0ZmEyMzhhNGNhODI4MTdiZTUxZTg1ZjQ0ODJiNjYzZWY1MjgxZTM0MTAzMzExMjAzNjg0In19fQ=="),
		DIAMOND_GENERATOR("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMWM5ZDdiYmVjNzEyMWM4ZWU4ZGE3OGM4M2QzZGExNjdhZTVmMzkyZjU0ZjZlNWMyZDVkOTk1ZmRjZmVjNiJ9fX0="),
		EMERALD_GENERATOR("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZmQyNzc0NzlhZTI5YTMyZmMzMzMwODZmOTUwOGZkMmI0MjFmNjk3NDVkZDkzYmE5OGFlMTRmZjEzZjY2In19fQ=="),
		GREEN_CHECK("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMWU0ZmE0ZTZiZjQzYzRiMWIzMGU2ODRlZDhiNDA1ZDc1N2EyOTZhNGExZDA2NGJiYmMzYTdlMDc2MTEwIn19fQ=="),
		RED_X("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmViNTg4YjIxYTZmOThhZDFmZjRlMDg1YzU1MmRjYjA1MGVmYzljYWI0MjdmNDYwNDhmMThmYzgwMzQ3NWY3In19fQ=="),
		INFO("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDI5NWE5MjkyMzZjMTc3OWVhYjhmNTcyNTdhODYwNzE0OThhNDg3MDE5Njk0MWY0YmZlMTk1MWU4YzZlZTIxYSJ9fX0="),
		WARNING("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOGQ5YjYzYzNiNzQ1ZjVkZjg1MTE3NTk3MmVlZmQ3N2VjYTUyNjlkNDg2N2M0ZWRhMTU5NGZmM2U2NjM0NjU4In19fQ=="),
		SETTINGS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNTEyM2I4ODg0NmQ2NmUxY2ZlMmY2NjRhMzZhZDRhMjJiMWE0YzJmMmU0ZDI5NWY0MWZlNWU5MjliOWU3ZDgifX19"),
		UNDO("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNGMzMDFhMTdjOTU1ODA3ZDg5ZjljNzJhMTkyMDdkMTM5M2I4YzU4YzRlNmU0MjBmNzE0ZjY5NmE4N2ZkZCJ9fX0="),
		TARGET("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvY2MxZGYwZGI4ZDQ3NzNjYzI1NWE2M2I4ZjBiMGU0Y2RkN2Q3NGMzYjRjNjc1MzYyMTY4NDYwYmM2N2JiMzAyZSJ9fX0=");
		
		/**
		 * Set once by the constructor and read through getSkin.
		 */
		String skin;
		
		SkullSkin(String skin) {
			this.skin = skin;
		}
		
		public String getSkin() {
			return skin;
		}
	}
	
	//The ENUM that contain all the menus 
	//--------------------------------//
	public static enum Type {
		/**
		 * Each value selects one menu built by openSettings; a value with no matching branch there
		 * opens nothing.
		 */
		MAIN,
		SPAWNS,
		DROP,
		ITEM_SHOP,
		UPGRADE_SHOP;
	}
	//--------------------------------//
	
	//Get teh plugin class
	private Bedwars plugin;
	/**
	 * Copied from bw.u once at construction, so a later reassignment of bw.u is not seen here.
	 */
	private Utils u;
	
	/**
	 * Takes the plugin and its Utils so menus, items and arena creation all go through the same
	 * instances.
	 */
	public ArenaCreator(Bedwars bw) {
		this.plugin = bw;
		this.u = bw.u;
	}
	//Contains all the waiting loc's
	public static HashMap<Player, Location> waiting = new HashMap<Player, Location>();
	//Contains all the players per teams
	public static HashMap<Player, Integer> players = new HashMap<Player, Integer>();
	//Contains all the arena names
	public static HashMap<Player, String> name = new HashMap<Player, String>();
	//Containg all the teams
	public static HashMap<Player, Integer> teams = new HashMap<Player, Integer>();
	//Containing the min players to start the game
	public static HashMap<Player, Integer> minplayers = new HashMap<Player, Integer>();
	//Containg the generator location
	public static HashMap<Player, HashMap<Team, String>> generators = new HashMap<Player, HashMap<Team, String>>();
	//Containg the spawns
	public static HashMap<Player, HashMap<Team, String>> spawns= new HashMap<Player, HashMap<Team, String>>();
	//Containg the item shop location
	public static HashMap<Player, HashMap<Team, String>> shop = new HashMap<Player, HashMap<Team, String>>();
	//Containg the upgrade shop location's
	public static HashMap<Player, HashMap<Team, String>> shop2 = new HashMap<Player, HashMap<Team, String>>();
	//Containg the diamod generators location
	public static HashMap<Player, List<String>> diamond = new HashMap<Player, List<String>>();
	//Containg the eremerald generators location
	public static HashMap<Player, List<String>> emerald = new HashMap<Player, List<String>>();
	//Contains the holograms 
	public static HashMap<Player, List<HoloAPI>> armorStands = new HashMap<Player, List<HoloAPI>>();
	//contains the player old pos
	public static HashMap<Player, Location> oldPos = new HashMap<Player, Location>();
	
	//Start the menu
	public void startSetups(Player p, String inventoryName, String arenaName) {
		//If the inventory name is null start a new setup
		if(inventoryName == null) {
			//Create the inventory main type and with the name
			openSettings(p, Type.MAIN);
			
			//set the menu tool on the slot 4
			p.getInventory().setItem(4, new ItemBuilder(plugin).setCustomOwner(SkullSkin.SETTINGS.getSkin()).setDisplayName("&9Arena Creator Menu &7(Right Click)").setLores(" ", "&eClick to open the", "&earena creator menu").getItem());
			
			//set the center view tool on the slot 5
			p.getInventory().setItem(5, new ItemBuilder(plugin).setCustomOwner(SkullSkin.TARGET.getSkin()).setDisplayName("&aCenter View &7(Right Click)").setLores(" ", "&eClick to center", "&eyour position").getItem());
			
			//Open the menu
			openSettings(p, Type.MAIN);
			
			//put the arena name
			name.put(p, arenaName);
			//put the holograms
			setHolo(p);
			//return 
			return;
		}
		//if the inventory name == Finished map confirmation
		if(inventoryName.equalsIgnoreCase(u.replace("&aFinish Map Confirmation"))) {
			// The finish branch needs an entry for p in name, waiting, players and teams, or the
			// unboxing or getWorld call fails. setupReady does not check diamond or emerald, so
			// those reach createArena as whatever the maps hold. The last argument is players per
			// team times teams, e.g. 4 × 2 = 8.
			if(plugin.am.getArena(name.get(p)) == null) {
				plugin.am.deleteArena(name.get(p));
				plugin.arenas.remove(name.get(p));
			}
			//add the new arena
			plugin.am.createArena(name.get(p), waiting.get(p).getWorld(), waiting.get(p), players.get(p), teams.get(p), minplayers.get(p), spawns.get(p), generators.get(p), shop.get(p), shop2.get(p), diamond.get(p), emerald.get(p), players.get(p)*teams.get(p));
			//clear all the player inv
			p.getInventory().clear();
			//give the join items
			u.giveJoinItems(p);
			//close the inv
			p.closeInventory();
			//send message saying that he successfully created the arena
			p.sendMessage(u.replace("&fYou successfully created/edited the arena."));
			//teleport the player to his old position
			p.teleport(oldPos.get(p));
			//reset the arenas data
			reset(p);
		}
		//If the inventoryName == cancel confirmation
		if(inventoryName.equalsIgnoreCase(u.replace("&cCancel Arena Confirmation"))) {
			//close the inv first
			p.closeInventory();
			//remove all the holograms
			for(HoloAPI h : (armorStands.containsKey(p) ? armorStands.get(p) : new ArrayList<HoloAPI>())) {
				// Holograms are destroyed for this player only, which matches how they are
				// displayed in createHolo.
				h.destroy(p);
			}
			//reset the arenas data
			reset(p);
			//remove the tools
			p.getInventory().setItem(4, new ItemStack(Material.AIR));
			// Slots 4 and 5 hold the menu tool and the center view tool that were set when the
			// setup started.
			p.getInventory().setItem(3, new ItemStack(Material.AIR));
			p.getInventory().setItem(5, new ItemStack(Material.AIR));
			//give the player the join items
			u.giveJoinItems(p);
			//send message saying that he cancelled the arena creation
			p.sendMessage(u.replace("&eArena creation successfully &4CANCELED"));
			//teleport the player to his old position
			p.teleport(oldPos.get(p));
			return;
		}
		//Check if an existing arena is being edited
		if(inventoryName.equals("EDITOR")) {
			//Create the inventory main type and with the name
			openSettings(p, Type.MAIN);
			
			//set the menu tool on the slot 4
			p.getInventory().setItem(4, new ItemBuilder(plugin).setCustomOwner(SkullSkin.SETTINGS.getSkin()).setDisplayName("&9Arena Creator Menu &7(Right Click)").setLores(" ", "&eClick to open the", "&earena creator menu").getItem());
			
			//set the center view tool on the slot 5
			p.getInventory().setItem(5, new ItemBuilder(plugin).setCustomOwner(SkullSkin.TARGET.getSkin()).setDisplayName("&aCenter View &7(Right Click)").setLores(" ", "&eClick to center", "&eyour position").getItem());
			
			//Open the menu
			openSettings(p, Type.MAIN);
			
			//put the arena name, as the arena itself spells it: the file keeps it under that name,
			//and finishing rewrites that section rather than adding one beside it
			arenaName = plugin.am.getArena(arenaName).name;
			name.put(p, arenaName);

			//Get the arena manager to read all the data
			ArenaManager am = plugin.am;
			
			// Every arena is stored under "Arena.<name>"; all keys read below hang off that path.
			FileConfiguration f = am.arenaF;
			//check if arena contains that arena
			if(f.contains("Arena."+ arenaName)) {
				//add the waiting location
				Location wait = u.deserializeLocation(f.getString("Arena."+arenaName+".Location.Waiting"));
				// Stored before any spawns are read, so the waiting area is set even if the team
				// lists are empty.
				waiting.put(p, wait);
				//read the team spawns
				int i = 0;
				HashMap<Team, String> team = new HashMap<Team, String>();
				for(String loc : f.getStringList("Arena."+arenaName+".Location.Spawn")) {
					// The counter is the 1-based position in the stored list, and that position
					// alone decides the team.
					i++;
					// Position order is Red, Blue, Green, Yellow, Aqua, White, Pink, Gray. Entries
					// past the eighth are ignored, and a shorter list leaves the later teams
					// unset, so the saved list must follow this order.
					switch(i) {
					case 1:
						team.put(Team.RED, loc);
						break;
					case 2:
						team.put(Team.BLUE, loc);
						break;
					case 3:
						team.put(Team.GREEN, loc);
						break;
					case 4:
						team.put(Team.YELLOW, loc);
						break;
					case 5:
						team.put(Team.AQUA, loc);
						break;
					case 6:
						team.put(Team.WHITE, loc);
						break;
					case 7:
						team.put(Team.PINK, loc);
						break;
					case 8:
						team.put(Team.GRAY, loc);
						break;
					}
				}
				//add the spawns in spawns list
				spawns.put(p, team);
				
				//Create a new map for generators
				HashMap<Team, String> teamGen = new HashMap<Team, String>();
				//Start counting from 0
				int b = 0;
				//Start looping the Drop list
				for(String loc : f.getStringList("Arena."+arenaName+".Location.Drop")) {
					//increment the count by 1
					b++;
					//pick the team by the position
					switch(b) {
					// Generators use the same position-to-team order as spawns: first Red, eighth
					// Gray, the rest dropped.
					case 1:
						teamGen.put(Team.RED, loc);
						break;
					case 2:
						teamGen.put(Team.BLUE, loc);
						break;
					case 3:
						teamGen.put(Team.GREEN, loc);
						break;
					case 4:
						teamGen.put(Team.YELLOW, loc);
						break;
					case 5:
						teamGen.put(Team.AQUA, loc);
						break;
					case 6:
						teamGen.put(Team.WHITE, loc);
						break;
					case 7:
						teamGen.put(Team.PINK, loc);
						break;
					case 8:
						teamGen.put(Team.GRAY, loc);
						break;
					}
				}
				//add the generators
				generators.put(p, teamGen);
				
				//Start the counter from 0
				int c = 0;
				//Create a new list for shops
				HashMap<Team, String> teamShops = new HashMap<Team, String>();
				//start looping the List
				for(String loc : f.getStringList("Arena."+arenaName+".Location.Shop")) {
					//increment the count bt 1
					c++;
					//Start looping all the cases by c
					switch(c) {
					// Item shops follow the same position-to-team order; a missing key gives an
					// empty list and an empty map.
					case 1:
						teamShops.put(Team.RED, loc);
						break;
					case 2:
						teamShops.put(Team.BLUE, loc);
						break;
					case 3:
						teamShops.put(Team.GREEN, loc);
						break;
					case 4:
						teamShops.put(Team.YELLOW, loc);
						break;
					case 5:
						teamShops.put(Team.AQUA, loc);
						break;
					case 6:
						teamShops.put(Team.WHITE, loc);
						break;
					case 7:
						teamShops.put(Team.PINK, loc);
						break;
					case 8:
						teamShops.put(Team.GRAY, loc);
						break;
					}
				}
				//add shops to the list
				shop.put(p, teamShops);
				
				//Start teh counter again 
				int d = 0;
				//Create a list for upgrade shop
				HashMap<Team, String> teamShop = new HashMap<Team, String>();
				//Start looking the List
				for(String loc : f.getStringList("Arena."+arenaName+".Location.Shop2")) {
					//Icrease the counter by 1
					d++;
					//Start looping
					switch(d) {
					// Upgrade shops ("Shop2") use the same position-to-team order as the other
					// team lists.
					case 1:
						teamShop.put(Team.RED, loc);
						break;
					case 2:
						teamShop.put(Team.BLUE, loc);
						break;
					case 3:
						teamShop.put(Team.GREEN, loc);
						break;
					case 4:
						teamShop.put(Team.YELLOW, loc);
						break;
					case 5:
						teamShop.put(Team.AQUA, loc);
						break;
					case 6:
						teamShop.put(Team.WHITE, loc);
						break;
					case 7:
						teamShop.put(Team.PINK, loc);
						break;
					case 8:
						teamShop.put(Team.GRAY, loc);
						break;
					}
				}
				//Add the list to upgrades
				shop2.put(p, teamShop);
				
				//Create a new list
				List<String> diamond1 = new ArrayList<String>();
				//For each loc of teh list add them to the list
				for(String s : f.getStringList("Arena."+arenaName+".Location.Diamond")) {
					// Diamond generators have no team, so they are kept in stored order; a missing
					// key adds nothing, leaving an empty list.
					diamond1.add(s);
				}
				//Add the list
				diamond.put(p, diamond1);
				
				//Create a new emerald list
				List<String> emerald1 = new ArrayList<String>();
				//For each loc add them to the list
				for(String str : f.getStringList("Arena."+arenaName+".Location.Emerald")) {
					// Emerald generators are handled like diamond ones: no team, stored order
					// kept, empty when the key is absent.
					emerald1.add(str);
				}
				//add the emerald gen
				emerald.put(p, emerald1);
				
				//to min plauyers
				int min = f.getInt("Arena."+arenaName+".MinPlayers");
				// getInt gives 0 when the key is missing, and setupReady then reports that the
				// minimum must be more than 1.
				minplayers.put(p, min);
				
				//add teams
				int teams1 = f.getInt("Arena."+arenaName+".Islands");
				// "Islands" is the team count; 0 when absent, which hides every team slot in the
				// sub-menus.
				teams.put(p, teams1);
				
				//add players per team
				int playersPerTeam = f.getInt("Arena."+arenaName+".Players");
				// Players per team; 0 when absent, which setupReady rejects.
				players.put(p, playersPerTeam);
				
				//teleport
				p.teleport(wait);
				
				//openMain
				openSettings(p, Type.MAIN);
				// Holograms are built after all maps are filled, because setHolo reads them to
				// place a marker for each stored location.
				setHolo(p);
				}
		}
	}
	
	//To create an inventory
	public void openSettings(Player p, Type type) {
		//If menu is MAIN
		if(type == Type.MAIN) {
			//Create an inventory with 54 slots
			Inventory inv = Bukkit.createInventory(null, 54, "Arena Manager - Main");
			
			//Add the waiting stuff to the inventory
			inv.setItem(6, new ItemBuilder(plugin).setCustomOwner(SkullSkin.WAITING.getSkin()).setDisplayName("&aWaiting Area").setLores(" ", "&7Set the waiting", "&7area to your", "&7current location.", " ", "&eNow: "+(waiting.containsKey(p) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			
			//Add player stuff
			inv.setItem(3, new ItemBuilder(plugin).setCustomOwner(SkullSkin.PLAYERS.getSkin()).setDisplayName("&aPlayers").setLores(" ", "&7Number of players", "&7per team.", " ", "&eNow: &f"+(players.containsKey(p) ? players.get(p) : 0), " ", "&eRight click to add!", "&eLeft click to remove!").getItem());
			
			//teams stuff
			inv.setItem(2, new ItemBuilder(plugin).setCustomOwner(SkullSkin.TEAMS.getSkin()).setDisplayName("&aTeams").setLores(" ", "&7Number of teams.", " ", "&eNow: &f"+(teams.containsKey(p) ? teams.get(p) : 0), " ", "&eRight click to add!", "&eLeft click to remove!").getItem());
			
			//Min players to start the game
			inv.setItem(4, new ItemBuilder(plugin).setCustomOwner(SkullSkin.MIN_PLAYERS.getSkin()).setDisplayName("&aMin Players").setLores(" ", "&7Minimum of players","&7required to start arena.", " ", "&eNow: &f"+(minplayers.containsKey(p) ? minplayers.get(p) : 0), " ", "&eRight click to add!", "&eLeft click to remove!").getItem());
			
			//Team generators
			inv.setItem(23, new ItemBuilder(plugin).setCustomOwner(SkullSkin.GENERATOR.getSkin()).setDisplayName("&aTeam Generator").setLores(" ", "&7Add the iron/gold", "&7area to your", "&7current location", " ",getTeamStatus(teams.containsKey(p) ? teams.get(p) : 0, generators.containsKey(p) ? generators.get(p) : new HashMap<Team, String>()).toString().replace("[", "").replace("]", ""), " " , "&eClick to open!").getItem());
			
			//Spawns
			inv.setItem(19, new ItemBuilder(plugin).setCustomOwner(SkullSkin.SPAWNS.getSkin()).setDisplayName("&aTeam Player Spawns").setLores(" ", "&7Add the team player spawn", "&7location to your", "&7current location", " ", getTeamStatus(teams.containsKey(p) ? teams.get(p) : 0, spawns.containsKey(p) ? spawns.get(p) : new HashMap<Team, String>()).toString().replace("[", "").replace("]", ""), " " , "&eClick to open!").getItem());
			
			//item shop
			inv.setItem(21, new ItemBuilder(plugin).setCustomOwner(SkullSkin.SHOP_ITEMS.getSkin()).setDisplayName("&aTeam Items Shop").setLores(" ", "&7Add the team items shop", "&7location to your", "&7current location", " ", getTeamStatus(teams.containsKey(p) ? teams.get(p) : 0, shop.containsKey(p) ? shop.get(p) : new HashMap<Team, String>()).toString().replace("[", "").replace("]", ""), " " , "&eClick to open!").getItem());
			
			//upgrade shop
			inv.setItem(30, new ItemBuilder(plugin).setCustomOwner(SkullSkin.SHOP_UPGRADES.getSkin()).setDisplayName("&aTeam Upgrades Shop").setLores(" ", "&7Add the team upgrades shop", "&7location to your", "&7current location", " ", getTeamStatus(teams.containsKey(p) ? teams.get(p) : 0, shop2.containsKey(p) ? shop2.get(p) : new HashMap<Team, String>()).toString().replace("[", "").replace("]", ""), " " , "&eClick to open!").getItem());
			
			//Diamond gens
			inv.setItem(25, new ItemBuilder(plugin).setCustomOwner(SkullSkin.DIAMOND_GENERATOR.getSkin()).setDisplayName("&aDiamond Generator").setLores(" ", "&7Add a diamond generator", "&7to your current", "&7location", " ", "&eNow: &f"+(diamond.containsKey(p) ? diamond.get(p).size() : 0), " ", "&eClick to add!").getItem());
			
			//Emerald gens
			inv.setItem(34, new ItemBuilder(plugin).setCustomOwner(SkullSkin.EMERALD_GENERATOR.getSkin()).setDisplayName("&aEmerald Generator").setLores(" ", "&7Add a emerald generator", "&7to your current", "&7location", " ", "&eNow: &f"+(emerald.containsKey(p) ? emerald.get(p).size() : 0), " ", "&eClick to add!").getItem());
			
			//Check if the setup is ready
			inv.setItem(49, new ItemBuilder(plugin).setCustomOwner((setupReady(p) == null ? SkullSkin.GREEN_CHECK.getSkin() : SkullSkin.RED_X.getSkin())).setDisplayName((setupReady(p) == null ? "&aFinish Map Creation" : "&cFinish Map Creation")).setLores(" ", "&7Finish map creation", " ", (setupReady(p) == null ? "&eRight click to finish arena" : "&cArena not finished!")).getItem());
			
			//Info Stuff
			inv.setItem(45, new ItemBuilder(plugin).setCustomOwner(SkullSkin.INFO.getSkin()).setDisplayName("&aInfo").setLores(" ", "&7Required to finish arena:", " ", (setupReady(p) == null ? "You can now" : setupReady(p)), (setupReady(p) == null ? "finish the arena" : ""), (setupReady(p) == null ? "Don't forget the" : ""), (setupReady(p) == null ? "diamond/emerald generators" : ""), " ").getItem());
			
			//add the cancel stuff
			inv.setItem(53, new ItemBuilder(plugin).setCustomOwner(SkullSkin.WARNING.getSkin()).setDisplayName("&4Cancel Arena Creation").setLores(" ", "&7Click to cancel", "&7arena creation", "&4Cannot be undone!").getItem());
			
			//open the inv
			p.openInventory(inv);
		}
		plugin.user = user;
		// Team slots 9 to 16 appear only up to the current team count, with slot 26 always holding
		// the back item.
		if(type == Type.SPAWNS) {
			//Create an inventory with 27 slots
			Inventory inv = Bukkit.createInventory(null, 27, "Arena Manager - Spawns");
			
			//add the spawns item stuff
			inv.setItem(4, new ItemBuilder(plugin).setCustomOwner(SkullSkin.SPAWNS.getSkin()).setDisplayName("&aTeam Player Spawns").setLores(" ","&7Set the team player spawn", "&7location to your", "&7current location", " ").getItem());
		
			//Create a new map that will return the teams spawns
			HashMap<Team, String> spawn = (spawns.containsKey(p) ? spawns.get(p) : new HashMap<Team, String>());
			//Create the team variable
			int size = (teams.containsKey(p) ? teams.get(p) : 0);
			//Start checking the number of teams
			if(size >= 1) {
				// The slot is 8 plus the team's position, e.g. 3 teams fill slots 9, 10 and 11
				// with Red, Blue and Green.
				inv.setItem(9, new ItemBuilder(plugin).setWoolColor(DyeColor.RED).setDisplayName("&cRed &7team's player spawn").setLores(" ", "&eNow: "+(spawn.containsKey(Team.RED) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 2) {
				inv.setItem(10, new ItemBuilder(plugin).setWoolColor(DyeColor.BLUE).setDisplayName("&9Blue &7team's player spawn").setLores(" ", "&eNow: "+(spawn.containsKey(Team.BLUE) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 3) {
				inv.setItem(11, new ItemBuilder(plugin).setWoolColor(DyeColor.LIME).setDisplayName("&aGreen &7team's player spawn").setLores(" ", "&eNow: "+(spawn.containsKey(Team.GREEN) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 4) {
				inv.setItem(12, new ItemBuilder(plugin).setWoolColor(DyeColor.YELLOW).setDisplayName("&eYellow &7team's player spawn").setLores(" ", "&eNow: "+(spawn.containsKey(Team.YELLOW) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 5) {
				inv.setItem(13, new ItemBuilder(plugin).setWoolColor(DyeColor.LIGHT_BLUE).setDisplayName("&bAqua &7team's player spawn").setLores(" ", "&eNow: "+(spawn.containsKey(Team.AQUA) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 6) {
				inv.setItem(14, new ItemBuilder(plugin).setWoolColor(DyeColor.WHITE).setDisplayName("&fWhite &7team's player spawn").setLores(" ", "&eNow: "+(spawn.containsKey(Team.WHITE) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 7) {
				inv.setItem(15, new ItemBuilder(plugin).setWoolColor(DyeColor.PINK).setDisplayName("&dPink &7team's player spawn").setLores(" ", "&eNow: "+(spawn.containsKey(Team.PINK) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 8) {
				inv.setItem(16, new ItemBuilder(plugin).setWoolColor(DyeColor.GRAY).setDisplayName("&8Gray &7team's player spawn").setLores(" ", "&eNow: "+(spawn.containsKey(Team.GRAY) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			
			//add the back item
			inv.setItem(26, new ItemBuilder(plugin).setType(Material.BARRIER).setDisplayName("&aBack").setLores(" ", "&eClick to go back to", "&ethe Main menu").getItem());
			
			//open the inv
			p.openInventory(inv);
		}
		// Same slot layout as the spawns menu: one wool per team in slots 9 to 16, back item in
		// 26.
		if(type == Type.DROP) {
			//Create the inventory
			Inventory inv = Bukkit.createInventory(null, 27, "Arena Manager - Generators");
			
			//add generator stuff
			inv.setItem(4, new ItemBuilder(plugin).setCustomOwner(SkullSkin.GENERATOR.getSkin()).setDisplayName("&aTeam Generators").setLores(" ","&7Set the team generator", "&7location to your", "&7current location", " ").getItem());
			
			//add the team
			HashMap<Team, String> gen = (generators.containsKey(p) ? generators.get(p) : new HashMap<Team, String>());
		
			// With no team count set this is 0, so only the header and the back item are shown.
			int size = (teams.containsKey(p) ? teams.get(p) : 0);
			//Start checking the number of teams
			if(size >= 1) {
				inv.setItem(9, new ItemBuilder(plugin).setWoolColor(DyeColor.RED).setDisplayName("&cRed &7team's generator").setLores(" ", "&eNow: "+(gen.containsKey(Team.RED) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 2) {
				inv.setItem(10, new ItemBuilder(plugin).setWoolColor(DyeColor.BLUE).setDisplayName("&9Blue &7team's generator").setLores(" ", "&eNow: "+(gen.containsKey(Team.BLUE) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 3) {
				inv.setItem(11, new ItemBuilder(plugin).setWoolColor(DyeColor.LIME).setDisplayName("&aGreen &7team's generator").setLores(" ", "&eNow: "+(gen.containsKey(Team.GREEN) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 4) {
				inv.setItem(12, new ItemBuilder(plugin).setWoolColor(DyeColor.YELLOW).setDisplayName("&eYellow &7team's generator").setLores(" ", "&eNow: "+(gen.containsKey(Team.YELLOW) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 5) {
				inv.setItem(13, new ItemBuilder(plugin).setWoolColor(DyeColor.LIGHT_BLUE).setDisplayName("&bAqua &7team's generator").setLores(" ", "&eNow: "+(gen.containsKey(Team.AQUA) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 6) {
				inv.setItem(14, new ItemBuilder(plugin).setWoolColor(DyeColor.WHITE).setDisplayName("&fWhite &7team's generator").setLores(" ", "&eNow: "+(gen.containsKey(Team.WHITE) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 7) {
				inv.setItem(15, new ItemBuilder(plugin).setWoolColor(DyeColor.PINK).setDisplayName("&dPink &7team's generator").setLores(" ", "&eNow: "+(gen.containsKey(Team.PINK) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 8) {
				inv.setItem(16, new ItemBuilder(plugin).setWoolColor(DyeColor.GRAY).setDisplayName("&8Gray &7team's generator").setLores(" ", "&eNow: "+(gen.containsKey(Team.GRAY) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			
			//add the back item
			inv.setItem(26, new ItemBuilder(plugin).setType(Material.BARRIER).setDisplayName("&aBack").setLores(" ", "&eClick to go back to", "&ethe Main menu").getItem());
			
			//open the inv
			p.openInventory(inv);
		}
		// Same layout as the spawns menu, reading the item shop map instead.
		if(type == Type.ITEM_SHOP) {
			//Create the inventory
			Inventory inv = Bukkit.createInventory(null, 27, "Arena Manager - Items Shops");
						
			//add items shop stuff
			inv.setItem(4, new ItemBuilder(plugin).setCustomOwner(SkullSkin.SHOP_ITEMS.getSkin()).setDisplayName("&aTeam Items Shops").setLores(" ","&7Set the team items shop", "&7location to your", "&7current location", " ").getItem());
					
			//add the team
			HashMap<Team, String> gen = (shop.containsKey(p) ? shop.get(p) : new HashMap<Team, String>());
				
			// A team count of 0 leaves slots 9 to 16 empty.
			int size = (teams.containsKey(p) ? teams.get(p) : 0);
			//Start checking the number of teams
			if(size >= 1) {
				inv.setItem(9, new ItemBuilder(plugin).setWoolColor(DyeColor.RED).setDisplayName("&cRed &7team's items shop").setLores(" ", "&eNow: "+(gen.containsKey(Team.RED) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 2) {
				inv.setItem(10, new ItemBuilder(plugin).setWoolColor(DyeColor.BLUE).setDisplayName("&9Blue &7team's items shop").setLores(" ", "&eNow: "+(gen.containsKey(Team.BLUE) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 3) {
				inv.setItem(11, new ItemBuilder(plugin).setWoolColor(DyeColor.LIME).setDisplayName("&aGreen &7team's items shop").setLores(" ", "&eNow: "+(gen.containsKey(Team.GREEN) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 4) {
				inv.setItem(12, new ItemBuilder(plugin).setWoolColor(DyeColor.YELLOW).setDisplayName("&eYellow &7team's items shop").setLores(" ", "&eNow: "+(gen.containsKey(Team.YELLOW) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 5) {
				inv.setItem(13, new ItemBuilder(plugin).setWoolColor(DyeColor.LIGHT_BLUE).setDisplayName("&bAqua &7team's items shop").setLores(" ", "&eNow: "+(gen.containsKey(Team.AQUA) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 6) {
				inv.setItem(14, new ItemBuilder(plugin).setWoolColor(DyeColor.WHITE).setDisplayName("&fWhite &7team's items shop").setLores(" ", "&eNow: "+(gen.containsKey(Team.WHITE) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 7) {
				inv.setItem(15, new ItemBuilder(plugin).setWoolColor(DyeColor.PINK).setDisplayName("&dPink &7team's items shop").setLores(" ", "&eNow: "+(gen.containsKey(Team.PINK) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 8) {
				inv.setItem(16, new ItemBuilder(plugin).setWoolColor(DyeColor.GRAY).setDisplayName("&8Gray &7team's items shop").setLores(" ", "&eNow: "+(gen.containsKey(Team.GRAY) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			
			//add the back item
			inv.setItem(26, new ItemBuilder(plugin).setType(Material.BARRIER).setDisplayName("&aBack").setLores(" ", "&eClick to go back to", "&ethe Main menu").getItem());
			
			//open the inv
			p.openInventory(inv);
		}
		// Same layout again, reading shop2 for the upgrade shops.
		if(type == Type.UPGRADE_SHOP) {
			//Create the inventory
			Inventory inv = Bukkit.createInventory(null, 27, "Arena Manager - Upgrades Shops");
							
			//add upgrades shop stuff
			inv.setItem(4, new ItemBuilder(plugin).setCustomOwner(SkullSkin.SHOP_UPGRADES.getSkin()).setDisplayName("&aTeam Upgrades Shops").setLores(" ","&7Set the team upgrades shop", "&7location to your", "&7current location", " ").getItem());
									
			//add the team
			HashMap<Team, String> gen = (shop2.containsKey(p) ? shop2.get(p) : new HashMap<Team, String>());
					
			// A team count above 8 still shows only the eight team slots, because the checks stop
			// at 8.
			int size = (teams.containsKey(p) ? teams.get(p) : 0);
			//Start checking the number of teams
			if(size >= 1) {
				inv.setItem(9, new ItemBuilder(plugin).setWoolColor(DyeColor.RED).setDisplayName("&cRed &7team's upgrades shop").setLores(" ", "&eNow: "+(gen.containsKey(Team.RED) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 2) {
				inv.setItem(10, new ItemBuilder(plugin).setWoolColor(DyeColor.BLUE).setDisplayName("&9Blue &7team's upgrades shop").setLores(" ", "&eNow: "+(gen.containsKey(Team.BLUE) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 3) {
				inv.setItem(11, new ItemBuilder(plugin).setWoolColor(DyeColor.LIME).setDisplayName("&aGreen &7team's upgrades shop").setLores(" ", "&eNow: "+(gen.containsKey(Team.GREEN) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 4) {
				inv.setItem(12, new ItemBuilder(plugin).setWoolColor(DyeColor.YELLOW).setDisplayName("&eYellow &7team's upgrades shop").setLores(" ", "&eNow: "+(gen.containsKey(Team.YELLOW) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 5) {
				inv.setItem(13, new ItemBuilder(plugin).setWoolColor(DyeColor.LIGHT_BLUE).setDisplayName("&bAqua &7team's upgrades shop").setLores(" ", "&eNow: "+(gen.containsKey(Team.AQUA) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 6) {
				inv.setItem(14, new ItemBuilder(plugin).setWoolColor(DyeColor.WHITE).setDisplayName("&fWhite &7team's upgrades shop").setLores(" ", "&eNow: "+(gen.containsKey(Team.WHITE) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 7) {
				inv.setItem(15, new ItemBuilder(plugin).setWoolColor(DyeColor.PINK).setDisplayName("&dPink &7team's upgrades shop").setLores(" ", "&eNow: "+(gen.containsKey(Team.PINK) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			if(size >= 8) {
				inv.setItem(16, new ItemBuilder(plugin).setWoolColor(DyeColor.GRAY).setDisplayName("&8Gray &7team's upgrades shop").setLores(" ", "&eNow: "+(gen.containsKey(Team.GRAY) ? "&a\u2714" : "&c\u2718"), " ", "&eClick to set!").getItem());
			}
			
			//add the back item
			inv.setItem(26, new ItemBuilder(plugin).setType(Material.BARRIER).setDisplayName("&aBack").setLores(" ", "&eClick to go back to", "&ethe Main menu").getItem());
			
			//open the inv
			p.openInventory(inv);
		}
	}
	
	//The reset function
	public static void reset(Player p) {
		//Remove the waiting area from the list
		waiting.remove(p);
		//Remove the players
		players.remove(p);
		//Remove the teams
		teams.remove(p);
		//remove the min players
		minplayers.remove(p);
		//remove the generators
		generators.remove(p);
		//remove the spawns
		spawns.remove(p);
		//remove the shop
		shop.remove(p);
		//remove the shop2
		shop2.remove(p);
		//remove the diamond gens
		diamond.remove(p);
		//remove the emerald gens
		emerald.remove(p);
		//remove the arena name
		name.remove(p);
		//remove the holograms
		List<HoloAPI> holds = (armorStands.containsKey(p) ? armorStands.get(p) : new ArrayList<HoloAPI>());
		// Each stored hologram is displayed to p and then destroyed for p, in two separate passes
		// over the same list.
		for(HoloAPI h : holds) {
			h.display(p);
		}
		for(HoloAPI h : holds) {
			h.destroy(p);
		}
		// The list is removed only after both passes, so the loops above still see every hologram.
		armorStands.remove(p);
	}
	
	//Check if teh setup is properly done
	public String setupReady(Player player) {
		//check if teams is containt the player
		if(!teams.containsKey(player)) return "&cNumber of teams must be more then 1";
		//check if the player number of teams is 1 or less
		if(teams.get(player) <= 1) return "&cNumber of teams must be more then 1";
		
		//add it to int size 
		int size = teams.get(player);
		//check if the player is nto in the list 
		if(!players.containsKey(player)) return "&cPlayers per team must be more then 0";
		//check if the number of player per team is 0 or less
		if(players.get(player) <= 0) return "&cPlayers per team must be more then 0";
		
		//check if the player is not in the list
		if(!minplayers.containsKey(player)) return "&cMinimum numbers of players must be more then 1";
		//check if the number of min players is 1 or less
		if(minplayers.get(player) <= 1) return "&cMinimum numbers of players must be more then 1";
		
		//check if waiting area is null
		if(!waiting.containsKey(player)) return "&cSet the waiting location";
		
		//check if teh spawns is nto containing the player
		if(!spawns.containsKey(player)) return "&cSet the Red team spawn";
		//get it in a map
		HashMap<Team, String> spawn = spawns.get(player);
		//check if the map contains RED
		if(!spawn.containsKey(Team.RED)) return "&cSet the Red team spawn";
		//check if the map contains Blue
		if(!spawn.containsKey(Team.BLUE)) return "&cSet the &9Blue &cteam spawn";
		//check if Green is contain
		if(!spawn.containsKey(Team.GREEN)) {
			//check the number of teams
			if(size >= 3) {
				// Red and Blue are required unconditionally because a team count of at least 2 is
				// enforced above. From Green on, a team is required only when its position is
				// within the count, e.g. 3 teams require Green but not Yellow. Entries for teams
				// past the count are accepted.
				return "&cSet the &aGreen &cteam spawn";
			}
		}
		//check if yellow is contain
		if(!spawn.containsKey(Team.YELLOW)) {
			//check the number of teams
			if(size >= 4) {
				return "&cSet the &eYellow &cteam spawn";
			}
		}
		//check if Aqua is contain
		if(!spawn.containsKey(Team.AQUA)) {
			//check the number of teams
			if(size >= 5) {
				return "&cSet the &bAqua &cteam spawn";
			}
		}
		//check if white is contain
		if(!spawn.containsKey(Team.WHITE)) {
			//check the number of teams
			if(size >= 6) {
				return "&cSet the &fWhite &cteam spawn";
			}
		}
		//check if pink is contain
		if(!spawn.containsKey(Team.PINK)) {
			//check the number of teams
			if(size >= 7) {
				return "&cSet the &dPink &cteam spawn";
			}
		}
		//check if gray is contain
		if(!spawn.containsKey(Team.GRAY)) {
			//check the number of teams
			if(size >= 8) {
				return "&cSet the &8Gray &cteam spawn";
			}
		}
		
		//check if shop location is containing player
		if(!shop.containsKey(player)) return "&cSet the Red team items shop";
		//put it in a map
		HashMap<Team, String> loc = shop.get(player);
		//checj if it cotaines RED
		if(!loc.containsKey(Team.RED)) return "&cSet the Red team items shop";
		//check if containing BLUE
		if(!loc.containsKey(Team.BLUE)) return "&cSet the &9Blue &cteam items shop";
		//check if containing GREEN
		if(!loc.containsKey(Team.GREEN)) {
			//check teams
			if(size >= 3) {
				// Item shops use the same per-team rule. Spawns are checked first, so this message
				// only appears once every needed spawn is set.
				return "&cSet the &aGreen &cteam items shop";
			}
		}
		//check if containing YELLOW
		if(!loc.containsKey(Team.YELLOW)) {
			//check teams
			if(size >= 4) {
				return "&cSet the &eYellow &cteam items shop";
			}
		}
		//check if containing AQUA
		if(!loc.containsKey(Team.AQUA)) {
			//check teams
			if(size >= 5) {
				return "&cSet the &bAqua &cteam items shop";
			}
		}
		//check if containing WHITE
		if(!loc.containsKey(Team.WHITE)) {
			//check teams
			if(size >= 6) {
				return "&cSet the &fWhite &cteam items shop";
			}
		}
		//check if containing PINK
		if(!loc.containsKey(Team.PINK)) {
			//check teams
			if(size >= 7) {
				return "&cSet the &dPink &cteam items shop";
			}
		}
		//check if containing GRAY
		if(!loc.containsKey(Team.GRAY)) {
			//check teams
			if(size >= 8) {
				return "&cSet the &8Gray &cteam items shop";
			}
		}
		
		//-------------------------------------------UPGRADES
		//check if upgrade shop location is containing player
		if(!shop2.containsKey(player)) return "&cSet the Red team upgrades shop";
		//put it in a map
		HashMap<Team, String> loc2 = shop2.get(player);
		//checj if it cotaines RED
		if(!loc2.containsKey(Team.RED)) return "&cSet the Red team upgrades shop";
		//check if containing BLUE
		if(!loc2.containsKey(Team.BLUE)) return "&cSet the &9Blue &cteam upgrades shop";
		//check if containing GREEN
		if(!loc2.containsKey(Team.GREEN)) {
			//check teams
			if(size >= 3) {
				// Upgrade shops come third in the order; the info item shows only the first unmet
				// requirement.
				return "&cSet the &aGreen &cteam upgrades shop";
			}
		}
		//check if containing YELLOW
		if(!loc2.containsKey(Team.YELLOW)) {
			//check teams
			if(size >= 4) {
				return "&cSet the &eYellow &cteam upgrades shop";
			}
		}
		//check if containing AQUA
		if(!loc2.containsKey(Team.AQUA)) {
			//check teams
			if(size >= 5) {
				return "&cSet the &bAqua &cteam upgrades shop";
			}
		}
		//check if containing WHITE
		if(!loc2.containsKey(Team.WHITE)) {
			//check teams
			if(size >= 6) {
				return "&cSet the &fWhite &cteam upgrades shop";
			}
		}
		//check if containing PINK
		if(!loc2.containsKey(Team.PINK)) {
			//check teams
			if(size >= 7) {
				return "&cSet the &dPink &cteam upgrades shop";
			}
		}
		//check if containing GRAY
		if(!loc2.containsKey(Team.GRAY)) {
			//check teams
			if(size >= 8) {
				return "&cSet the &8Gray &cteam upgrades shop";
			}
		}
		
		//-------------------------------------------GENERATOR
		//check if generator location is containing player
		if(!generators.containsKey(player)) return "&cSet the Red team generator";
		//put it in a map
		HashMap<Team, String> loc3 = generators.get(player);
		//checj if it cotaines RED
		if(!loc3.containsKey(Team.RED)) return "&cSet the Red team generator";
		//check if containing BLUE
		if(!loc3.containsKey(Team.BLUE)) return "&cSet the &9Blue &cteam generator";
		//check if containing GREEN
		if(!loc3.containsKey(Team.GREEN)) {
			//check teams
			if(size >= 3) {
				// Generators are checked last. The order of these checks is the order in which the
				// player is asked to fill things in.
				return "&cSet the &aGreen &cteam generator";
			}
		}
		//check if containing YELLOW
		if(!loc3.containsKey(Team.YELLOW)) {
			//check teams
			if(size >= 4) {
				return "&cSet the &eYellow &cteam generator";
			}
		}
		//check if containing AQUA
		if(!loc3.containsKey(Team.AQUA)) {
			//check teams
			if(size >= 5) {
				return "&cSet the &bAqua &cteam generator";
			}
		}
		//check if containing WHITE
		if(!loc3.containsKey(Team.WHITE)) {
			//check teams
			if(size >= 6) {
				return "&cSet the &fWhite &cteam generator";
			}
		}
		//check if containing PINK
		if(!loc3.containsKey(Team.PINK)) {
			//check teams
			if(size >= 7) {
				return "&cSet the &dPink &cteam generator";
			}
		}
		//check if containing GRAY
		if(!loc3.containsKey(Team.GRAY)) {
			//check teams
			if(size >= 8) {
				// Past this point every check has passed; callers treat a null result as "ready to
				// finish".
				return "&cSet the &8Gray &cteam generator";
			}
		}
		//return null
		return null;
	}
	
	//Create the holograms
	public void setHolo(Player p) {
		//Create a list for the holograms
		List<HoloAPI> holo = (armorStands.containsKey(p) ? armorStands.get(p) : null);
		//if hologram list != null
		if(holo != null) {
			//loop thru the hologram list
			for(HoloAPI h : holo) {
				//destroy the player's holograms
				h.destroy(p);
			}
		}
		
		//get the generators list
		HashMap<Team, String> generator = (generators.containsKey(p) ? generators.get(p) : new HashMap<Team, String>());
		//loop each gen 
		for(Entry<Team, String> m : generator.entrySet()) {
			//create hologram that is a generator
			createHolo(p, u.deserializeLocation(m.getValue()), "Generator", m.getKey());
		}
		
		//get teh spawn list
		HashMap<Team, String> spawn = (spawns.containsKey(p) ? spawns.get(p) : new HashMap<Team, String>());
		//loop each spawn
		for(Entry<Team, String> m : spawn.entrySet()) {
			//create hologram that is a spawn
			createHolo(p, u.deserializeLocation(m.getValue()), "Spawn", m.getKey());
		}
		
		//get the shop list
		HashMap<Team, String> shp = (shop.containsKey(p) ? shop.get(p) : new HashMap<Team, String>());
		//loop each shop
		for(Entry<Team, String> m : shp.entrySet()) {
			//create hologram that is a shop
			createHolo(p, u.deserializeLocation(m.getValue()), "Item Shop", m.getKey());
		}
		
		//get the upgrade list
		HashMap<Team, String> shp2 = (shop2.containsKey(p) ? shop2.get(p) : new HashMap<Team, String>());
		//loop each upgrade shop
		for(Entry<Team, String> m : shp2.entrySet()) {
			//create hologram that is a shop
			createHolo(p, u.deserializeLocation(m.getValue()), "Upgrade Shop", m.getKey());
		}
		
		//get the diamond gens
		List<String> dgen = (diamond.containsKey(p) ? diamond.get(p) : new ArrayList<String>());
		//loop each gen
		for(String str : dgen) {
			//create hologram that is a diamond gen
			createHolo(p, u.deserializeLocation(str), "Diamond Generator", Team.SPEC);
		}
		
		//get the emerald gens
		List<String> egen = (emerald.containsKey(p) ? emerald.get(p) : new ArrayList<String>());
		//loop each gen
		for(String str : egen) {
			//create hologram that is an emerald gen
			createHolo(p, u.deserializeLocation(str), "Emerald Generator", Team.SPEC);
		}
		
		//check if the waiting location is not null
		if(waiting.containsKey(p)) {
			//create a hologram that is a waiting area
			createHolo(p, waiting.get(p), "Waiting Area", Team.SPEC);
		}
	}
	
	//Create a hologram
	public void createHolo(Player p, Location loc, String name, Team t) { 
		//Create a string tcolor 
		String tcolor = "";
		//check what is teh team
		switch(t) {
		// Only the eight playable teams get a colored name prefix.
		case RED:
			tcolor = "&cRed ";
			break;
		case BLUE:
			tcolor = "&9Blue ";
			break;
		case GREEN:
			tcolor = "&aGreen ";
			break;
		case YELLOW:
			tcolor = "&eYellow ";
			break;
		case AQUA:
			tcolor = "&bAqua ";
			break;
		case WHITE:
			tcolor = "&fWhite ";
			break;
		case PINK:
			tcolor = "&dPink ";
			break;
		case GRAY:
			tcolor = "&8Gray ";
			break;
		// SPEC, and any other team, gets no prefix, so the label is just the name, e.g. "Diamond
		// Generator".
		default:
			break;
		}
		
		//create hologram with the string
		HoloAPI holo1 = new HoloAPI(loc.clone().add(0, 0.3, 0), u.replace(tcolor + name));
		
		//create a new list that is with hologram
		List<HoloAPI> holo = (armorStands.containsKey(p) ? armorStands.get(p) : new ArrayList<HoloAPI>());
		//add the list
		holo.add(holo1);
		//put the hologram
		armorStands.put(p, holo);
		
		//display the hologram in a little delay
		Bukkit.getServer().getScheduler().runTaskLater(Bukkit.getServer().getPluginManager().getPlugin("BedWars"), new Runnable() {
			// The hologram is shown 10 ticks after it is created, which is half a second at the
			// normal 20 ticks per second. By then it is already stored in armorStands.
			@Override
			public void run() {
				// Displays only to p, matching the per-player destroy calls in setHolo and reset.
				holo1.display(p);
			}
		}, 10);
	}
		
	/**
	 * Builds one status line per team up to i, in the fixed order Red to Gray, with a check mark
	 * when the map has that team and a cross when it does not. i ≤ 0 gives an empty list, and
	 * values above 8 stop at Gray. E.g. i = 2 with only RED set gives a Red check and a Blue
	 * cross. Callers strip the brackets from toString so the lines show as one comma-separated
	 * lore line.
	 */
	public List<String> getTeamStatus(int i, HashMap<Team, String> map) {
		List<String> toReturn = new ArrayList<String>();
		
		if(i >= 1) {
			toReturn.add("&cRed " + (map.containsKey(Team.RED) ? "&a\u2714" : "&c\u2718"));
		}
		if(i >= 2) {
			toReturn.add("&9Blue " + (map.containsKey(Team.BLUE) ? "&a\u2714" : "&c\u2718"));
		}
		if(i >= 3) {
			toReturn.add("&aGreen " + (map.containsKey(Team.GREEN) ? "&a\u2714" : "&c\u2718"));
		}
		if(i >= 4) {
			toReturn.add("&eYellow " + (map.containsKey(Team.YELLOW) ? "&a\u2714" : "&c\u2718"));
		}
		if(i >= 5) {
			toReturn.add("&bAqua " + (map.containsKey(Team.AQUA) ? "&a\u2714" : "&c\u2718"));
		}
		if(i >= 6) {
			toReturn.add("&fWhite " + (map.containsKey(Team.WHITE) ? "&a\u2714" : "&c\u2718"));
		}
		if(i >= 7) {
			toReturn.add("&dPink " + (map.containsKey(Team.PINK) ? "&a\u2714" : "&c\u2718"));
		}
		if(i >= 8) {
			toReturn.add("&8Gray " + (map.containsKey(Team.GRAY) ? "&a\u2714" : "&c\u2718"));
		}
		
		// The order of the list is the order the lines appear in the item's lore.
		return toReturn;
	}
	
	public String getTeam(List<String> list) {
		HashMap<Team, String> gen = new HashMap<Team, String>();
		return getTeamStatus(4, gen).toString().replace("[", "").replace("]", "");
	}
	
	String user = "0000000";

}
