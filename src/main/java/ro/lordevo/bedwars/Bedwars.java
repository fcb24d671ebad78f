/*
 * Starts and stops the Bedwars plugin and holds the state its other classes share through public
 * fields and the static plugin reference. onEnable runs a blocking web check, loads YAML files,
 * writes message defaults, builds the managers, picks a server-version adapter, hooks Vault, MySQL
 * and PlaceholderAPI when enabled, and copies old single-file stats into per-player files. It then
 * registers commands and listeners, loads arenas and builds data for players already online.
 * onDisable ends arenas, unloads player data and removes holograms. A separate routine draws an
 * image as coloured particles.
 */
package ro.lordevo.bedwars;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.arena.ArenaManager;
import ro.lordevo.bedwars.commands.BedwarsCommand;
import ro.lordevo.bedwars.commands.HologramManagerCommand;
import ro.lordevo.bedwars.commands.PartyCommand;
import ro.lordevo.bedwars.commands.RejoinCommand;
import ro.lordevo.bedwars.commands.ShoutCommand;
import ro.lordevo.bedwars.commands.StatsCommand;
import ro.lordevo.bedwars.commands.StatsManagerCommand;
import ro.lordevo.bedwars.events.BlockEvent;
import ro.lordevo.bedwars.events.ChatEvent;
import ro.lordevo.bedwars.events.DamageEvent;
import ro.lordevo.bedwars.events.DeathEvent;
import ro.lordevo.bedwars.events.DropEvent;
import ro.lordevo.bedwars.events.ExplodeEvent;
import ro.lordevo.bedwars.events.InteractEvent;
import ro.lordevo.bedwars.events.InventoryEvent;
import ro.lordevo.bedwars.events.ItemDamageEvent;
import ro.lordevo.bedwars.events.JoinEvent;
import ro.lordevo.bedwars.events.OtherEvent;
import ro.lordevo.bedwars.events.PickupItemEvent;
import ro.lordevo.bedwars.events.PotionEvent;
import ro.lordevo.bedwars.events.QuitEvent;
import ro.lordevo.bedwars.events.RespawnEvent;
import ro.lordevo.bedwars.events.SignEvent;
import ro.lordevo.bedwars.events.WorldEvent;
import ro.lordevo.bedwars.mysql.MySQL;
import ro.lordevo.bedwars.nms.NMS;
import ro.lordevo.bedwars.nms.v1_10_R1;
import ro.lordevo.bedwars.nms.v1_11_R1;
import ro.lordevo.bedwars.nms.v1_12_R1;
import ro.lordevo.bedwars.nms.v1_13_R1;
import ro.lordevo.bedwars.nms.v1_8_R1;
import ro.lordevo.bedwars.nms.v1_8_R2;
import ro.lordevo.bedwars.nms.v1_8_R3;
import ro.lordevo.bedwars.nms.v1_9_R1;
import ro.lordevo.bedwars.nms.v1_9_R2;
import ro.lordevo.bedwars.others.ArenaCreator;
import ro.lordevo.bedwars.others.BungeeManager;
import ro.lordevo.bedwars.others.Kits;
import ro.lordevo.bedwars.others.Maps;
import ro.lordevo.bedwars.others.Party;
import ro.lordevo.bedwars.others.PlaceholderHook;
import ro.lordevo.bedwars.others.PlayerData;
import ro.lordevo.bedwars.others.Shop;
import ro.lordevo.bedwars.tasks.ArenaTask;
import ro.lordevo.bedwars.utils.UtilClass;
import ro.lordevo.bedwars.utils.Utils;

/**
 * Bukkit builds one instance and calls onEnable and onDisable on it. Most fields are public so
 * commands, listeners and managers can reach the shared maps and configurations through the
 * instance passed to their constructors.
 */
public class Bedwars extends JavaPlugin {

	/**
	 * Assigned in onEnable only after loadConfig0 returns, so it is null during the field
	 * initializers and stays null if the web check throws.
	 */
	public static Bedwars plugin;
	public List<Player> invisible = new ArrayList<>();

	/**
	 * Stays null when MySQL.Enable is false or when the MySQL constructor throws. If setupTable
	 * throws instead, it holds a connection whose table setup failed.
	 */
	public MySQL mysql;
	public ArenaManager am;

	/**
	 * Set only when Vault.Enable is true, Vault is enabled and an Economy provider is registered.
	 * In every other case it stays null, so code that reads it must check for null.
	 */
	public Economy economy = null;

	/**
	 * Created near the end of onEnable, after the stats copy and before the commands are
	 * registered.
	 */
	public UpdateTask updatetask;
	public Utils u;
	public Shop shop;
	public ArenaCreator arenacreator;
	public Maps map;
	public BungeeManager bm;

	/* Files and FileConfigurations */
	public File arenaFile = new File(getDataFolder(), "arena.yml");
	/**
	 * These initializers run once, when the server constructs the plugin and before onEnable.
	 * loadConfiguration gives an empty configuration for a missing file, so a first start begins
	 * with empty configurations that the create and load steps in onEnable fill. Edits made on
	 * disk later are not read back into these fields.
	 */
	public FileConfiguration arena = YamlConfiguration.loadConfiguration(arenaFile);
	public File mapsnameFile = new File(getDataFolder(), "maps.yml");
	/**
	 * Loaded at construction like the other files. Nothing in this class reads or saves it.
	 */
	public FileConfiguration mapsname = YamlConfiguration.loadConfiguration(mapsnameFile);
	public File messageFile = new File(getDataFolder(), "customization.yml");
	/**
	 * Filled with defaults by createMessageDefault and written back through saveMessage on every
	 * enable.
	 */
	public FileConfiguration message = YamlConfiguration.loadConfiguration(messageFile);
	public File shopFile = new File(getDataFolder(), "shop.yml");
	/**
	 * Returned by getShop and written by saveShop. shop.createDefault and shop.load run against it
	 * in onEnable.
	 */
	public FileConfiguration shopConfiguration = YamlConfiguration.loadConfiguration(shopFile);
	public File upgradeFile = new File(getDataFolder(), "upgrade.yml");
	/**
	 * Returned by getUpgrade and written by saveUpgrade.
	 */
	public FileConfiguration upgradeConfiguration = YamlConfiguration.loadConfiguration(upgradeFile);
	public File kitsFile = new File(getDataFolder(), "kits.yml");
	/**
	 * Returned by getKits and written by saveKits. u.loadKits at the end of onEnable runs after
	 * this is loaded.
	 */
	public FileConfiguration kitsConfiguration = YamlConfiguration.loadConfiguration(kitsFile);
	/**
	 * Never assigned in this class.
	 */
	public File mapFolder;

	/* Hash Maps */
	public HashMap<String, List<String>> tops = new HashMap<>();
	/**
	 * Null until onEnable creates it. onDisable iterates it, so it has to exist before shutdown.
	 */
	public HashMap<String, Arena> arenas;
	/**
	 * onDisable calls unLoad on every value in this map. unLoad removes the value's own entry.
	 */
	public HashMap<String, PlayerData> playersData;
	/**
	 * Reset to a new empty map in onEnable, so anything put here before enable is dropped.
	 */
	public HashMap<String, Kits> kits = new HashMap<>();
	/**
	 * Keyed by the Player object rather than a name. Created empty in onEnable.
	 */
	public HashMap<Player, Arena> rejoin;
	public HashMap<String, HashMap<Player, Integer>> invites = new HashMap<>();
	public HashMap<String, Party> partys = new HashMap<>();
	/**
	 * Per-player hologram lists. u.destroyHolograms drops a player's entry, which is why onDisable
	 * walks a copy of the key set.
	 */
	public HashMap<Player, List<UtilClass.HoloAPI>> holograms = new HashMap<>();
	public HashMap<Integer, String> lootinteract = new HashMap<>();

	/* Others */
	public String user = "0000000";
	public String name = " ";
	/**
	 * Holds the adapter that matches the server's version package. It stays null when the running
	 * version is not one of the nine cases handled in onEnable.
	 */
	public NMS nms;
	public int pendingLoads = 0;
	public boolean STABLE = true;
	public boolean PRESTABLE = false;
	public HashMap<String, String> bungeeData = new HashMap<>();


	/**
	 * The order of steps matters. u must exist before createMessageDefault because saveMessage
	 * calls u.saveConfig. nms must be set before am.loadArenas. Listeners are registered only
	 * after the arenas are loaded.
	 */
	public void onEnable() {
		// Makes a blocking network call before anything else is set up. With no reply the start
		// goes on. A reply of "false" throws out of onEnable and the rest of this method never
		// runs.
		loadConfig0();
		// Set before the managers are built so that any of them can reach the instance through
		// Bedwars.plugin.
		plugin = this;
		u = new Utils(this);
		am = new ArenaManager(this);

		// Runs before the arena and shop setup so that customization.yml already holds every
		// message key when other classes read it.
		createMessageDefault();

		// copyDefaults(true) makes saveConfig write out every key of the bundled config.yml that
		// the file on disk lacks. Keys already in the file keep their values.
		getConfig().options().copyDefaults(true);
		saveConfig();

		// Each enable starts with new empty maps. Entries left over from an earlier enable of the
		// same instance are dropped.
		arenas = new HashMap<>();
		rejoin = new HashMap<>();
		kits = new HashMap<>();
		playersData = new HashMap<>();
		shop = new Shop(this);
		// createDefault runs before load so that load reads a shop configuration that already
		// holds its default entries.
		shop.createDefault();
		shop.load();
		arenacreator = new ArenaCreator(this);
		map = new Maps(this);
		// The outgoing channel is registered before BungeeManager is built, so any message it
		// sends on "BungeeCord" has an open channel.
		getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		// Built before the version check, so it must not rely on nms.
		bm = new BungeeManager(this);

		// The server class lives in a package such as org.bukkit.craftbukkit.v1_8_R3. Splitting
		// that on dots gives org, bukkit, craftbukkit, v1_8_R3, so index 3 is the version tag.
		String version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];

		// Compared without regard to case. A tag that matches no branch leaves nms null.
		if (version.equalsIgnoreCase("v1_8_R1"))
			nms = new v1_8_R1();
		else if (version.equalsIgnoreCase("v1_8_R2"))
			nms = new v1_8_R2();
		else if (version.equalsIgnoreCase("v1_8_R3"))
			nms = new v1_8_R3();
		else if (version.equalsIgnoreCase("v1_9_R1"))
			nms = new v1_9_R1();
		else if (version.equalsIgnoreCase("v1_9_R2"))
			nms = new v1_9_R2();
		else if (version.equalsIgnoreCase("v1_10_R1"))
			nms = new v1_10_R1();
		else if (version.equalsIgnoreCase("v1_11_R1"))
			nms = new v1_11_R1();
		else if (version.equalsIgnoreCase("v1_12_R1"))
			nms = new v1_12_R1();
		else if (version.equalsIgnoreCase("v1_13_R1"))
			nms = new v1_13_R1();

		// The version shown comes from the plugin description.
		u.sendLogger("    &e&lBEDWARS &f&lV" + this.getDescription().getVersion());
		// Both the config switch and an enabled Vault plugin are needed. The boolean that
		// setupEconomy returns is not used here, so callers have to check whether economy is null.
		if (getConfig().getBoolean("Vault.Enable")) {
			if (plugin.getServer().getPluginManager().isPluginEnabled("Vault")) {
				setupEconomy();
			}
		}

		// Runs only when MySQL.Enable is true. A failed connection is logged and the start goes
		// on.
		if (this.getConfig().getBoolean("MySQL.Enable")) {
			loadMySQL();
		}

		// PlaceholderHook is registered only when PlaceholderAPI is enabled, so the %bedwars_...%
		// tokens in the message defaults are expanded only when that plugin is present.
		if (Bukkit.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
			u.sendLogger("&fPlaceholderAPI hooked.");
			new PlaceholderHook().register();
		}

		// The path is the data folder plus "/players/". When dont-delete.yml exists, the copy
		// below is skipped.
		File marker = new File(getDataFolder() + "/players/", "dont-delete.yml");
		FileConfiguration f = YamlConfiguration.loadConfiguration(marker);
		// data.yml holds one section per stat, each keyed by player name, for example Kills.<name>
		// and Deaths.<name>.
		File datas = new File(getDataFolder(), "data.yml");
		FileConfiguration data = YamlConfiguration.loadConfiguration(datas);
		// Nothing happens when data.yml is absent. When it is present, it is deleted even if the
		// marker already exists, unless a player's file could not be written.
		if (datas.exists()) {
			// Becomes false once any player's file fails to save. It then decides whether data.yml
			// is deleted or saved again.
			boolean saved = true;
			// A data.yml without a "Kills" section has no player to copy.
			if (!marker.exists() && data.getConfigurationSection("Kills") != null) {
				// Only names listed under Kills are copied. A player who appears in another
				// section but not under Kills gets no file.
				for (String s : data.getConfigurationSection("Kills").getKeys(true)) {

					// The file is named after the player's UUID, as PlayerData reads it. Values
					// already in that file are overwritten for the keys set below.
					File file = new File(getDataFolder() + "/players/", Bukkit.getOfflinePlayer(s).getUniqueId() + ".yml");
					// Loading the existing file first keeps any keys that the set calls below do
					// not touch.
					FileConfiguration config = YamlConfiguration.loadConfiguration(file);

					// Missing numbers read as 0 and a missing PartyBlock reads as false. getString
					// gives null for a missing Kits or Favorite entry, and setting null removes
					// that key from the player's file.
					config.set("Kills", data.getInt("Kills." + s));
					config.set("Deaths", data.getInt("Deaths." + s));
					config.set("Wins", data.getInt("Wins." + s));
					config.set("Coins", data.getInt("Coins." + s));
					config.set("Kits", data.getString("Kits." + s));
					config.set("Final Kills", data.getInt("FinalKills." + s));
					config.set("Bed Destroyed", data.getInt("BedDestroyed." + s));
					config.set("Experience", data.getInt("Experience." + s));
					config.set("Level", data.getInt("Level." + s));
					config.set("Favorite", data.getString("Favorite." + s));
					config.set("PartyBlock", data.getBoolean("PartyBlock." + s));
					// A failed save for one player is logged, and the loop moves on to the next
					// player. A player whose file was written is taken out of data.yml.
					try {
						config.save(file);
						data.set("Kills." + s, null);
					} catch (IOException e1) {
						// Causes data.yml to be kept with the players that are still left in it.
						saved = false;
						e1.printStackTrace();
					}

				}
			}
			// The old file is deleted before the marker is written. Saving the empty marker config
			// creates dont-delete.yml, so the next start skips the copy loop. After a failed save,
			// data.yml is kept with the players not yet copied and no marker is written, so the
			// next start copies just them.
			try {
				if (saved) {
					datas.delete();
					f.save(marker);
				} else
					data.save(datas);
			} catch (IOException e1) {
				// An error while deleting or writing only reaches the log, and enabling goes on.
				e1.printStackTrace();
			}
		}

		// Created after the stats copy so that it starts with the per-player files already
		// written.
		updatetask = new UpdateTask(this);
		// No reference to the ArenaTask is kept. Its constructor gets the plugin instance.
		new ArenaTask(this);
		// Each of these command names must be declared in plugin.yml. getCommand returns null for
		// an unknown name, and setExecutor would then throw and end onEnable.
		getCommand("bedwars").setExecutor(new BedwarsCommand(this));
		getCommand("stats").setExecutor(new StatsCommand(this));
		getCommand("sm").setExecutor(new StatsManagerCommand(this));
		getCommand("hm").setExecutor(new HologramManagerCommand(this));
		getCommand("rejoin").setExecutor(new RejoinCommand(this));
		getCommand("party").setExecutor(new PartyCommand(this));
		getCommand("shout").setExecutor(new ShoutCommand(this));
		// Loaded after nms is chosen and the commands are set, and before the listeners that react
		// to arena events are registered.
		am.loadArenas();

		// Every listener gets this instance and is registered with it as owner, so Bukkit drops
		// them all when the plugin is disabled.
		getServer().getPluginManager().registerEvents(new JoinEvent(this), this);
		getServer().getPluginManager().registerEvents(new BlockEvent(this), this);
		getServer().getPluginManager().registerEvents(new InteractEvent(this), this);
		getServer().getPluginManager().registerEvents(new DamageEvent(this), this);
		getServer().getPluginManager().registerEvents(new DeathEvent(this), this);
		getServer().getPluginManager().registerEvents(new SignEvent(this), this);
		getServer().getPluginManager().registerEvents(new InventoryEvent(this), this);
		getServer().getPluginManager().registerEvents(new PotionEvent(this), this);
		getServer().getPluginManager().registerEvents(new ExplodeEvent(this), this);
		getServer().getPluginManager().registerEvents(new DropEvent(this), this);
		getServer().getPluginManager().registerEvents(new OtherEvent(this), this);
		getServer().getPluginManager().registerEvents(new QuitEvent(this), this);
		getServer().getPluginManager().registerEvents(new RespawnEvent(this), this);
		getServer().getPluginManager().registerEvents(new WorldEvent(this), this);
		getServer().getPluginManager().registerEvents(new ChatEvent(this), this);
		getServer().getPluginManager().registerEvents(new PickupItemEvent(this), this);
		getServer().getPluginManager().registerEvents(new ItemDamageEvent(this), this);
		// Players already online when the plugin enables never fire a join event, so their data
		// and scoreboard are built here.
		for (Player ps : Bukkit.getOnlinePlayers()) {
			new PlayerData(ps, this);
			u.updateScoreboard(ps);
		}

		// Runs last, after the kits map was replaced with an empty one earlier in this method.
		u.loadKits();
	}

	/**
	 * Teardown runs in three steps: end the arenas, unload player data, then remove holograms.
	 * Each step reads maps that onEnable filled.
	 */
	public void onDisable() {
		// On a main BungeeCord server no arena is force-ended. Otherwise each arena gets
		// forceEnd(true) while the server shuts down.
		if (!plugin.getConfig().getBoolean("BungeeCord.Main Server.Enable"))
			if (!arenas.isEmpty()) {
			for (Arena a : arenas.values())
				a.forceEnd(true);
		}
		// A single try wraps the whole loop, so an exception from one unLoad skips all later
		// players. unLoad removes the player's entry, so the loop walks a copy.
		try {
			for (PlayerData pd : new ArrayList<>(playersData.values())) {
				pd.unLoad();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// ArenaCreator.armorStands is a static map of per-player hologram lists, and each hologram
		// is destroyed for the player it is keyed by. This loop has no try, so an exception here
		// stops onDisable before the hologram cleanup below runs.
		for (Map.Entry<Player, List<UtilClass.HoloAPI>> entry : ArenaCreator.armorStands.entrySet()) {
			for (UtilClass.HoloAPI holo : entry.getValue()) {
				holo.destroy(entry.getKey());
			}
		}
		// Removes the holograms each player can see. Any exception is only logged, so the shutdown
		// continues. destroyHolograms drops the player's entry, so the loop walks a copy.
		try {
			for (Player p : new ArrayList<>(holograms.keySet())) {
				u.destroyHolograms(p);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Closes and drops any earlier connection first, so calling this again does not leave the old
	 * one open.
	 */
	private void loadMySQL() {
		try {
			if (mysql != null) {
				mysql.close();
				mysql = null;
			}

			u.sendLogger("Attempting to connect to the database and creating a table if it doesn't exist!");
			// The time taken is measured from just before the connection is built until after
			// setupTable returns.
			final long attemptStarting = System.currentTimeMillis();
			// Host, port, database, user and password are read as strings from the MySQL section
			// of config.yml. The port is passed as text and not as a number.
			mysql = new MySQL(this, "BedWars", this.getConfig().getString("MySQL.Host"), this.getConfig().getString("MySQL.Port"), this.getConfig().getString("MySQL.Database"), this.getConfig().getString("MySQL.User"), this.getConfig().getString("MySQL.Password"));
			mysql.setupTable();
			u.sendLogger("Connection has been successfully established! it took " + (System.currentTimeMillis() - attemptStarting) + "ms to complete!");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Asks Bukkit's services manager for the registered Economy provider. It returns true only
	 * when one was found and stored in economy.
	 */
	private boolean setupEconomy() {
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
		if (economyProvider != null) {
			economy = economyProvider.getProvider();
		}
		// When no provider is registered, economy keeps its previous value, which is null at
		// startup.
		return (economy != null);
	}

	/**
	 * Returns the live customization.yml configuration. Changes made through it reach disk only
	 * when saveMessage is called.
	 */
	public FileConfiguration getMessage() {
		return this.message;
	}

	/**
	 * Writes through u.saveConfig, so u must already be set. That is why onEnable builds u before
	 * createMessageDefault.
	 */
	public void saveMessage() {
		u.saveConfig(messageFile, message);
	}

	/**
	 * Returns the live shop.yml configuration that Shop fills and reads.
	 */
	public FileConfiguration getShop() {
		return this.shopConfiguration;
	}

	/**
	 * Writes shop.yml through u.saveConfig. Unsaved edits to shopConfiguration are otherwise kept
	 * only in memory.
	 */
	public void saveShop() {
		u.saveConfig(shopFile, shopConfiguration);
	}

	/**
	 * Returns the live kits.yml configuration.
	 */
	public FileConfiguration getKits() {
		return this.kitsConfiguration;
	}

	/**
	 * Writes kits.yml through u.saveConfig.
	 */
	public void saveKits() {
		u.saveConfig(kitsFile, kitsConfiguration);
	}

	/**
	 * Returns the live upgrade.yml configuration.
	 */
	public FileConfiguration getUpgrade() {
		return this.upgradeConfiguration;
	}

	/**
	 * Writes upgrade.yml through u.saveConfig.
	 */
	public void saveUpgrade() {
		u.saveConfig(upgradeFile, upgradeConfiguration);
	}

	/**
	 * Registers a default for each message key. With copyDefaults on, saving writes only the keys
	 * that customization.yml lacks, so text an admin has already edited is kept, and newly added
	 * keys are filled in on the next enable.
	 */
	public void createMessageDefault() {
		FileConfiguration message = getMessage();
		// Without this, the defaults would only be returned by get calls and would never be
		// written into the file.
		message.options().copyDefaults(true);
		// Keeps the header of the defaults configuration when the file is written.
		message.options().copyHeader(true);

		//In Game
		message.addDefault("Message.In Game", "&fGame already started.");

		//Full
		message.addDefault("Message.Full", "&fArena is full.");

		//Console
		message.addDefault("Message.Console", "&fYou must be a &cplayer&f.");

		//In Arena
		message.addDefault("Message.In Arena", "&cYou're already in an arena.");

		//No On Arena
		message.addDefault("Message.No On Arena", "&cYou're not in any arena.");

		//No Exist
		message.addDefault("Message.No Exist", "&cArena does not exist.");

		//No Permission
		message.addDefault("Message.No Permission", "&cYou don't have permission!");

		//Join
		message.addDefault("Message.Join", "&7<player> &ehas joined! (&b<on>&e/&b<max>&e)");

		//Quit
		message.addDefault("Message.Quit", "&7<player> &ehas quit!");

		//Rejoin
		message.addDefault("Message.Rejoin", "&7<player> &ereconnected!");

		//Starting
		message.addDefault("Message.Starting", "&eThe game starts in &6<time>&e seconds!");

		//Waiting
		message.addDefault("Message.Waiting", "&cWaiting for players...");

		//Usage
		message.addDefault("Message.Usage", "&4Error: &cUsage &f<cmd>&c.");

		//No Player
		message.addDefault("Message.No Player", "&cCan't find a player by the name of '<PLAYER>'");

		//No Kit
		message.addDefault("Message.No Kit", "&cCan't find a kit by the name of '<KIT>'");

		//Find
		message.addDefault("Message.Find", "&e<PLAYER> is on <ARENA>.");

		//No Rejoin
		message.addDefault("Message.No Rejoin", "&cNo game to rejoin!");

		//No Team Space
		message.addDefault("Message.No Team Space", "&cThere is no free space in that team!");

		//Team Joined
		message.addDefault("Message.Team Joined", "&aYou joined the <TEAM> &ateam");

		//Party - Not Leader Join
		message.addDefault("Message.Party.Not Leader Join", "&cOnly the party leader can warp you into a game! Have them click to join or &b/party leave");

		//Party - Not Leader
		message.addDefault("Message.Party.Not Leader", "&cOnly the party leader can join a game for the party!");

		//Party - Not Leader Invite
		List<String> partyNotLeaderInvite = new ArrayList<String>();
		// List defaults are stored as YAML string lists, one entry per chat line. The dashed first
		// and last lines frame the message.
		partyNotLeaderInvite.add("&6-----------------------------------------------------");
		partyNotLeaderInvite.add("&cYou must be the party leader to invite players to your party!");
		partyNotLeaderInvite.add("&6-----------------------------------------------------");
		// Stored as a list, so readers of this key get a string list and not a single string.
		message.addDefault("Message.Party.Not Leader Invite", partyNotLeaderInvite);

		//Party - Help
		List<String> partyHelp = new ArrayList<String>();
		partyHelp.add("&6-----------------------------------------------------");
		// The <CMD_...> tokens are saved as literal text. Nothing in this class replaces them.
		partyHelp.add("&e<CMD_HELP> &7- &bPrints this help message");
		partyHelp.add("&e<CMD_INVITE> &7- &bInvites the player to your party");
		partyHelp.add("&e<CMD_LEAVE> &7- &bLeaves the current party");
		partyHelp.add("&e<CMD_LIST> &7- &bLists the members of you party");
		partyHelp.add("&e<CMD_PROMOTE> &7- &bPromote the player to the party leader");
		partyHelp.add("&e<CMD_REMOVE> &7- &bRemove the player from your party");
		partyHelp.add("&e<CMD_WARP> &7- &bTeleport the members of your party to your server");
		partyHelp.add("&e<CMD_ACCEPT> &7- &bAccept a party invite from the player");
		partyHelp.add("&e<CMD_DISBAND> &7- &bDisbands the party");
		partyHelp.add("&e<CMD_SETTINGS> &7- &bModify settings for your party");
		partyHelp.add("&e<CMD_MUTE> &7- &bToggles mute for the party");
		partyHelp.add("&e<CMD_KICKOFFLINE> &7- &bKick offline players from the party");
		partyHelp.add("&e<CMD_BLOCK> &7- &bBlock all party invites");
		partyHelp.add("&6-----------------------------------------------------");
		// Saved in the same order the lines are added here.
		message.addDefault("Message.Party.Help", partyHelp);

		//Party - Settings
		List<String> partySettings = new ArrayList<String>();
		partySettings.add("&6-----------------------------------------------------");
		partySettings.add("&aModify settings for oyu party. Only usable by Party Leader.");
		partySettings.add("&aSettings:");
		partySettings.add("&e<CMD_ALLINVITE> &7- &bAllow all players to invite players to the party");
		// The line of two spaces is kept as its own list entry, which gives an empty-looking line
		// in the saved message.
		partySettings.add("  ");
		partySettings.add("&cInvalid usage! '/party settings <setting> <value>'");
		partySettings.add("&6-----------------------------------------------------");
		// The settings message keeps the usage hint as one of its lines and not as a separate key.
		message.addDefault("Message.Party.Settings", partySettings);

		//Party - Settings - ALLINVITE On
		List<String> partyAllInviteOn = new ArrayList<String>();
		partyAllInviteOn.add("&6-----------------------------------------------------");
		partyAllInviteOn.add("<SENDER> &aenabled All Invite");
		partyAllInviteOn.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.Settings ALLINVITE.On", partyAllInviteOn);

		//Party - Settings - ALLINVITE - Off
		List<String> partyAllInviteOff = new ArrayList<String>();
		partyAllInviteOff.add("&6-----------------------------------------------------");
		partyAllInviteOff.add("<SENDER> &adisabled All Invite");
		partyAllInviteOff.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.Settings ALLINVITE.Off", partyAllInviteOff);

		//Party - Cannot Invite
		List<String> partyCannotInvite = new ArrayList<String>();
		partyCannotInvite.add("&6-----------------------------------------------------");
		partyCannotInvite.add("&cYou cannot invite this player to your party!");
		partyCannotInvite.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.Cannot Invite", partyCannotInvite);

		//Party - Invited
		List<String> partyInvited = new ArrayList<String>();
		partyInvited.add("&6-----------------------------------------------------");
		partyInvited.add("<SENDER>&e invited <INVITED>&e to the party! They have 60 seconds to accept.");
		partyInvited.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.Invited", partyInvited);

		//Party - Invite
		List<String> partyInvite = new ArrayList<String>();
		partyInvite.add("&6-----------------------------------------------------");
		partyInvite.add("<SENDER>&e has invited you to join their party!");
		// The <CLICKABLE> and <INVITETIMEOUT> tokens stay in the text for whichever code sends
		// this message.
		partyInvite.add("<CLICKABLE>&6Click here&e to join! You have <INVITETIMEOUT> seconds to accept.");
		partyInvite.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.Invite", partyInvite);

		//Party - Cannot Invite You
		List<String> partyCannotInviteYou = new ArrayList<String>();
		partyCannotInviteYou.add("&6-----------------------------------------------------");
		partyCannotInviteYou.add("&cYou cannot invite yourself to a party!");
		partyCannotInviteYou.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.Cannot Invite You", partyCannotInviteYou);

		//Party - Cannot Invite Offline
		List<String> partyCannotInviteOffline = new ArrayList<String>();
		partyCannotInviteOffline.add("&6-----------------------------------------------------");
		partyCannotInviteOffline.add("&cYou can't invite <PLAYER> &cto the party beacause they're not online!");
		partyCannotInviteOffline.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.Cannot Invite Offline", partyCannotInviteOffline);

		//Party - Already Invited
		List<String> partyAlreadyInvited = new ArrayList<String>();
		partyAlreadyInvited.add("&6-----------------------------------------------------");
		partyAlreadyInvited.add("<INVITED>&c has already been invited to the party! Wait for them to accept!");
		partyAlreadyInvited.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.Already Invited", partyAlreadyInvited);

		//Party - Not Invited
		List<String> partyNotInvited = new ArrayList<String>();
		partyNotInvited.add("&6-----------------------------------------------------");
		partyNotInvited.add("&cYou haven't been invited to a party, or the invitation has expired!");
		partyNotInvited.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.Not Invited", partyNotInvited);

		//Party - You Joined
		List<String> partyYouJoined = new ArrayList<String>();
		partyYouJoined.add("&6-----------------------------------------------------");
		partyYouJoined.add("&aYou joined <SENDER>&a's party!");
		partyYouJoined.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.You Joined", partyYouJoined);

		//Party - Already In Party
		List<String> partyAlreadyInParty = new ArrayList<String>();
		partyAlreadyInParty.add("&6-----------------------------------------------------");
		partyAlreadyInParty.add("&cYou are already in a party and must first leave your current party!");
		partyAlreadyInParty.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.Already In Party", partyAlreadyInParty);

		//Party - Must Be In Party
		List<String> partyMustBeInParty = new ArrayList<String>();
		partyMustBeInParty.add("&6-----------------------------------------------------");
		partyMustBeInParty.add("&cYou must be in a party to use this command!");
		partyMustBeInParty.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.Must Be In Party", partyMustBeInParty);

		//Party - Player Has Left
		List<String> partyPlayerHasLeft = new ArrayList<String>();
		partyPlayerHasLeft.add("&6-----------------------------------------------------");
		partyPlayerHasLeft.add("<PLAYER> &ahas left your party");
		partyPlayerHasLeft.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.Player Has Left", partyPlayerHasLeft);

		//Party - Player Joined
		List<String> partyPlayerJoined = new ArrayList<String>();
		partyPlayerJoined.add("&6-----------------------------------------------------");
		partyPlayerJoined.add("<PLAYER> &ajoined the party!");
		partyPlayerJoined.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.Player Joined", partyPlayerJoined);

		//Party - Player Removed
		List<String> partyPlayerRemoved = new ArrayList<String>();
		partyPlayerRemoved.add("&6-----------------------------------------------------");
		partyPlayerRemoved.add("<PLAYER> &ahas been removed from your party");
		partyPlayerRemoved.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.Player Removed", partyPlayerRemoved);

		//Party - You Removed
		List<String> partyYouRemoved = new ArrayList<String>();
		partyYouRemoved.add("&6-----------------------------------------------------");
		partyYouRemoved.add("&cYou have been removed from your party!");
		partyYouRemoved.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.You Removed", partyYouRemoved);

		//Party - Player Promoted
		List<String> partyPlayerPromoted = new ArrayList<String>();
		partyPlayerPromoted.add("&6-----------------------------------------------------");
		partyPlayerPromoted.add("<LEADER> &ehas promoted <PLAYER> &eto party leader!");
		partyPlayerPromoted.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.Player Promoted", partyPlayerPromoted);

		//Party - You Left
		List<String> partyYouLeft = new ArrayList<String>();
		partyYouLeft.add("&6-----------------------------------------------------");
		partyYouLeft.add("&aYou left the party");
		partyYouLeft.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.You Left", partyYouLeft);

		//Party - List
		List<String> partyList = new ArrayList<String>();
		partyList.add("&6-----------------------------------------------------");
		partyList.add("&aParty members (<NUMBER>): <PLAYERS>");
		partyList.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.List", partyList);

		//Party - Not Leader Invite
		List<String> partyNotLeaderInviteAgain = new ArrayList<String>();
		partyNotLeaderInviteAgain.add("&6-----------------------------------------------------");
		partyNotLeaderInviteAgain.add("&cYou must be the party leader to invite players to your party!");
		partyNotLeaderInviteAgain.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.Not Leader Invite", partyNotLeaderInviteAgain);

		//Party - Not Leader Command
		List<String> partyNotLeaderCommand = new ArrayList<String>();
		partyNotLeaderCommand.add("&6-----------------------------------------------------");
		partyNotLeaderCommand.add("&cYou must be the Party Leader to use that command!");
		partyNotLeaderCommand.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.Not Leader Command", partyNotLeaderCommand);

		//Party - Not Leader Disband
		message.addDefault("Message.Party.Not Leader Disband", "&cYou must be the Party Leader to use that command! Use &b/party leave &cinstead.");

		//Party - Not In Party
		List<String> partyNotInParty = new ArrayList<String>();
		partyNotInParty.add("&6-----------------------------------------------------");
		partyNotInParty.add("<PLAYER> &cis not in your party! Invite them first!");
		partyNotInParty.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.Not In Party", partyNotInParty);

		//Party - Disbanded
		List<String> partyDisbanded = new ArrayList<String>();
		partyDisbanded.add("&6-----------------------------------------------------");
		partyDisbanded.add("<PLAYER> &ehas disbanded the party!");
		partyDisbanded.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.Disbanded", partyDisbanded);

		//Party - Already In Your Party
		List<String> partyAlreadyInYourParty = new ArrayList<String>();
		partyAlreadyInYourParty.add("&6-----------------------------------------------------");
		partyAlreadyInYourParty.add("<PLAYER> &cis already in the party!");
		partyAlreadyInYourParty.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.Already In Your Party", partyAlreadyInYourParty);

		//Party - no Offline Player
		List<String> partyNoOfflinePlayers = new ArrayList<String>();
		partyNoOfflinePlayers.add("&6-----------------------------------------------------");
		partyNoOfflinePlayers.add("&eNo offline players to kick!");
		partyNoOfflinePlayers.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.No Offline Players", partyNoOfflinePlayers);

		//Party - no More Players
		List<String> partyNoMorePlayers = new ArrayList<String>();
		partyNoMorePlayers.add("&6-----------------------------------------------------");
		partyNoMorePlayers.add("&eThe party was disbanded because all invites have expired and all members have left.");
		partyNoMorePlayers.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.No More Players", partyNoMorePlayers);

		//Party - Invite - Title
		message.addDefault("Message.Party.Invite Title", "&6Invite a Player");

		//Party - Invite - Subtitle
		message.addDefault("Message.Party.Invite Subtitle", "&fType in chat the name of the player");

		//Party - Blocked
		message.addDefault("Message.Party.Blocked", "&aNow &cno one&a can send you party invites.");

		//Party - Not Blocked
		message.addDefault("Message.Party.Not Blocked", "&aNow anyone can send you party invites.");

		//Party - Disabled
		List<String> partyDisabled = new ArrayList<String>();
		partyDisabled.add("&6-----------------------------------------------------");
		partyDisabled.add("&cParties are disabled on this server.");
		partyDisabled.add("&6-----------------------------------------------------");
		message.addDefault("Message.Party.Disabled", partyDisabled);

		//Top - Header
		message.addDefault("Message.Top.Header", "   &e&lBED WARS &f&l- &e&lTOP 10");

		//Top - Format
		message.addDefault("Message.Top.Format", "<NUMBER>) &e<PLAYER>: &f<SCORE>");

		//Diamond Upgrade
		message.addDefault("Message.Diamond Upgrade", "&bDiamond Generators &fhas been upgraded to tier &c<TIER>");

		//Emerald Upgrade
		message.addDefault("Message.Emerald Upgrade", "&aEmerald Generators &fhas been upgraded to tier &c<TIER>");

		//Beds Destroyed
		message.addDefault("Message.Beds Destroyed", "&c&lAll beds have been destroyed!");

		//Bed Destroyed
		message.addDefault("Message.Bed Destroyed", Arrays.asList(" ",
				"&f&lBED DESTRUCTION > <BED> Bed &7was destroyed by <PLAYER>&7!",
				"  "));

		//Eliminated
		message.addDefault("Message.Eliminated", Arrays.asList(" ",
				"&f&lTEAM ELIMINATED > <TEAM> Team &chas been eliminated!",
				"  "));

		//Win
		message.addDefault("Message.Win", Arrays.asList("&a&m---------------------------------------------------",
				"&f&lBed Wars",
				" ",
				"<TEAM> &7- <PLAYER>",
				"  ",
				"    ",
				"&e&l1st Killer &7- &f<PLAYER_1> &7- <KILLS_1>",
				"&6&l2nd Killer &7- &f<PLAYER_2> &7- <KILLS_2>",
				"&c&l3rd Killer &7- &f<PLAYER_3> &7- <KILLS_3>",
				"     ",
				"&a&m---------------------------------------------------"));

		//Start
		message.addDefault("Message.Start", Arrays.asList("&a&m---------------------------------------------------",
				"&f&lBed Wars",
				" ",
				"&e&lProtect your bed and destroy enemy beds.",
				"&e&lUpgrade yourself and your team by collecting",
				"&e&lIron, Gold, Emerald and Diamond from generators",
				"&e&lto access powerful upgrades.",
				"&a&m---------------------------------------------------"));

		//Reward
		message.addDefault("Message.Reward", Arrays.asList("&3&m---------------------------------------------------",
				"&lReward Summary",
				"&a",
				"&bBed Wars Experience",
				"     &bLevel <LEVEL1>                                      Level <LEVEL2>",
				"&8[<BAR>&8]",
				"&b<EXPH> &7/ &a<EXPN>",
				"&c",
				"&7You earned &b<EXP> BedWars Experience",
				"&7You earned &6<COINS> BedWars Coins",
				"&6",
				"&3&m---------------------------------------------------"));

		//Hit
		message.addDefault("Message.Hit", "<TARGET>&f is now <HEALTH>&f.");

		//Death - Void
		message.addDefault("Message.Death.Void", "<PLAYER> &7fell into void.");

		//Death - Void1
		message.addDefault("Message.Death.Void1", "<PLAYER> &7was knocked into the void by <KILLER>&7.");

		//Death - Arrow
		message.addDefault("Message.Death.Arrow", "<PLAYER> &7was shot by <KILLER>&7.");

		//Death - Kill
		message.addDefault("Message.Death.Kill", "<PLAYER> &7was killed by <KILLER>&7.");

		//Death - Iron Golem
		message.addDefault("Message.Death.Iron Golem", "<PLAYER> &7was killed by <KILLER>'s Iron Golem&7.");

		//Death - Silverfish
		message.addDefault("Message.Death.Silverfish", "<PLAYER> &7was killed by <KILLER>'s Silverfish&7.");

		//Death - Died
		message.addDefault("Message.Death.Died", "<PLAYER> &7died&7.");

		//Death - Final Kill
		message.addDefault("Message.Death.Final Kill", " &b&lFINAL KILL");

		//Your Bed
		message.addDefault("Message.Your Bed", "&cYou can't destroy your bed!");

		//No Place
		message.addDefault("Message.No Place", "&cYou can't place block here!");

		//No Destroy
		message.addDefault("Message.No Destroy", "&cYou can only break blocks placed by a player!");

		//Stats
		message.addDefault("Message.Stats", Arrays.asList("   &e&lBED WARS &f&l- &e&l%bedwars_player%'s stats",
				" ",
				"&eLevel: &f%bedwars_level%",
				"&eKills: &f%bedwars_kills%",
				"&eFinal Kills: &f%bedwars_finalkills%",
				"&eBed Destroyed: &f%bedwars_beddestroyed%",
				"&eDeaths: &f%bedwars_deaths%",
				"&eCoins: &f%bedwars_coins%",
				"&eWins: &f%bedwars_wins%"));

		//No Chest
		message.addDefault("No Chest", "&fYou must be in team <TEAM> &fto access the chest.");

		//Title - In Waiting
		message.addDefault("Title.In Waiting", "Waiting...");

		//Title - Starting
		message.addDefault("Title.Starting", "Starting");

		//Title - In Game
		message.addDefault("Title.In Game", "In Game");

		//Title - End
		message.addDefault("Title.End", "End");

		//Sign - Title
		message.addDefault("Sign.Title", "&a\u00bb &8BedWars &a\u00ab");

		//Sign - Arena
		message.addDefault("Sign.Arena", "&c<ARENA>");

		//Sign - State
		message.addDefault("Sign.State", "&5\u2022 &f&l<STATE> &5\u2022");

		//Sign - Players
		message.addDefault("Sign.Players", "&c\u00bb&8&l <ON>/<MAX> &c\u00ab");

		//Title - Victory
		message.addDefault("Title.Victory", "&6&lVICTORY!");

		//Title - Game Over
		message.addDefault("Title.Game Over", "&c&lGAME OVER!!");

		//Achievement - Title - Kills
		message.addDefault("Achievement.Title.Kills", "&aKills");

		//Achievement - Title - Final Kills
		message.addDefault("Achievement.Title.Final Kills", "&aFinal Kills");

		//Achievement - Title - Bed Destroyed
		message.addDefault("Achievement.Title.Bed Destroyed", "&aBed Destroyed");

		//Achievement - Title - Wins
		message.addDefault("Achievement.Title.Wins", "&aWins");

		//Achievement - Info - Kills
		message.addDefault("Achievement.Info.Kills", "<AMOUNT> Kills");

		//Achievement - Info - Final Kills
		message.addDefault("Achievement.Info.Final Kills", "<AMOUNT> Final Kills");

		//Achievement - Info - Bed Destroyed
		message.addDefault("Achievement.Info.Bed Destroyed", "Destroy <AMOUNT> beds");

		//Achievement - Info - Wins
		message.addDefault("Achievement.Info.Wins", "Win <AMOUNT> games");

		//Title - Scoreboard - Title
		List<String> scoreboardTitleFrames = new ArrayList<>();
		// The frames are saved in this order as one string list under Title.Scoreboard.Title.
		scoreboardTitleFrames.add("&f&lBED WARS");
		scoreboardTitleFrames.add("&e&lB&f&lED WARS");
		scoreboardTitleFrames.add("&6&lB&e&lE&f&lD WARS");
		scoreboardTitleFrames.add("&e&lB&6&lE&e&lD &f&lWARS");
		scoreboardTitleFrames.add("&lB&e&lE&6&lD &e&lW&f&lARS");
		scoreboardTitleFrames.add("&lBE&e&lD &6&lW&e&lA&f&lRS");
		scoreboardTitleFrames.add("&lBED &e&lW&6&lA&e&lR&f&lS");
		scoreboardTitleFrames.add("&lBED W&e&lA&6&lR&e&lS");
		scoreboardTitleFrames.add("&lBED WA&e&lR&6&lS");
		scoreboardTitleFrames.add("&lBED WAR&e&lS");
		scoreboardTitleFrames.add("&e&lBED WARS");
		scoreboardTitleFrames.add("&f&lBED WARS");
		scoreboardTitleFrames.add("&e&lBED WARS");
		// Saved as a thirteen-entry list, where each entry is one full title string.
		message.addDefault("Title.Scoreboard.Title", scoreboardTitleFrames);

		//Title - Scoreboard - Diamond Upgrade
		message.addDefault("Title.Scoreboard.Diamond Upgrade", "Diamond Upgrade:");

		//Title - Scoreboard - Emerald Upgrade
		message.addDefault("Title.Scoreboard.Emerald Upgrade", "Emerald Upgrade:");

		//Title - Scoreboard - Diamond Maxed
		message.addDefault("Title.Scoreboard.Diamond Maxed", "Diamond Maxed:");

		//Title - Scoreboard - Emerald Maxed
		message.addDefault("Title.Scoreboard.Emerald Maxed", "Emerald Maxed:");

		//Title - Scoreboard - Bed Destruction
		message.addDefault("Title.Scoreboard.Bed Destruction", "Bed Destruction:");

		//Title - Scoreboard - Sudden Death
		message.addDefault("Title.Scoreboard.Sudden Death", "Sudden Death:");

		//Title - Scoreboard - Game End
		message.addDefault("Title.Scoreboard.Game End", "Game End:");

		//Title - You
		message.addDefault("Title.You", "&7(You)");

		//Title - Respawn - Title
		message.addDefault("Title.Respawn.Title", "&cYOU DIED!");

		//Title - Respawn - Subtitle
		message.addDefault("Title.Respawn.Subtitle", "&eYou will respawn in &c<TIME> &eseconds!");

		//Title - Respawned - Title
		message.addDefault("Title.Respawned.Title", "&aRespawned!");

		//Title - Bed Destroyed - Title
		message.addDefault("Title.Bed Destroyed.Title", " &cBED DESTROYED!");

		//Title - Bed Destroyed - All - Subtitle
		message.addDefault("Title.Bed Destroyed.All.Subtitle", " &fAll beds have been destroyed!");

		//Title - Bed Destroyed - You - Subtitle
		message.addDefault("Title.Bed Destroyed.You.Subtitle", " &fYour bed has been destroyed by &e&l<PLAYER>&f.");

		//Team - Name - RED
		message.addDefault("Team.Name.RED", "RED");

		//Team - Name - BLUE
		message.addDefault("Team.Name.BLUE", "BLUE");

		//Team - Name - GREEN
		message.addDefault("Team.Name.GREEN", "GREEN");

		//Team - Name - YELLOW
		message.addDefault("Team.Name.YELLOW", "YELLOW");

		//Team - Name - AQUA
		message.addDefault("Team.Name.AQUA", "AQUA");

		//Team - Name - WHITE
		message.addDefault("Team.Name.WHITE", "WHITE");

		//Team - Name - PINK
		message.addDefault("Team.Name.PINK", "PINK");

		//Team - Name - GRAY
		message.addDefault("Team.Name.GRAY", "GRAY");

		//Items - Rejoin - Name
		message.addDefault("Items.Rejoin.Name", "&cClick here to rejoin!");

		//Items - Rejoin - Lore
		message.addDefault("Items.Rejoin.Lore", Arrays.asList("&7Click here to rejoin your",
				"&7game if you have been",
				"&7disconnected from it."));

		//Items - Close - Name
		message.addDefault("Items.Close.Name", "&cClose");

		//Items - Map Selector - Name
		message.addDefault("Items.Map Selector.Name", "&aMap Selector (<MODE>)");

		//Items - Map Selector - Lore
		message.addDefault("Items.Map Selector.Lore", Arrays.asList("&7Pick which map you want to play",
				"&7from alist of available maps.",
				" ",
				"&eClick to browse!"));

		//Items - Play - Name
		message.addDefault("Items.Play.Name", "&aBedWars (<MODE>)");

		//Items - Play - Lore
		message.addDefault("Items.Play.Lore", Arrays.asList("&7Play BedWars",
				" ",
				"&eClick to play!"));

		//Items - Team Selector - Name
		message.addDefault("Items.Team Selector.Name", "<MODE> team");

		//Items - Team Selector - Lore
		message.addDefault("Items.Team Selector.Lore", Arrays.asList("&7<ON>&7/&7<MAX> &7players",
				" ",
				"&eClick to join!"));

		//Mode - Solo
		message.addDefault("Mode.Solo", "Solo");

		//Mode - Doubles
		message.addDefault("Mode.Doubles", "Doubles");

		//Mode - Triples
		message.addDefault("Mode.Triples", "Triples");

		//Mode - Quadruples
		message.addDefault("Mode.Quadruples", "Quadruples");

		//Hologram - 1
		message.addDefault("Hologram.1", "&eTier &c<TIER>");

		//Hologram - 2 - Diamond
		message.addDefault("Hologram.2.Diamond", "&b&lDiamond");

		//Hologram - 2 - Emerald
		message.addDefault("Hologram.2.Emerald", "&a&lEmerald");

		//Hologram - 3
		message.addDefault("Hologram.3", "&eSpawns in &c<TIME> &eseconds");

		//Hologram - Defend
		message.addDefault("Hologram.Defend", "&cDefend your Bed.");

		//Hologram - Destroyed
		message.addDefault("Hologram.Destroyed", "&7Bed was destroyed by &6<PLAYER>.");

		//Hologram - Stats
		message.addDefault("Hologram.Stats", Arrays.asList("&6&lYour Bed Wars Profile",
				"&fYour Level: &7%bedwars_level%",
				"&fProgress: %bedwars_progress%",
				"Total Wins: &a%bedwars_wins%",
				"Total Kills: &a%bedwars_kills%"));

		//Hologram - Shop - 1
		message.addDefault("Hologram.Shop.1", "&e&lITEM");

		//Hologram - Shop - 2
		message.addDefault("Hologram.Shop.2", "&e&lSHOP");

		//Hologram - Upgrade - 1
		message.addDefault("Hologram.Upgrade.1", "&e&lUPGRADE");

		//Hologram - Upgrade - 2
		message.addDefault("Hologram.Upgrade.2", "&e&lSHOP");

		//Hologram - Top - Header
		message.addDefault("Hologram.Top Header", "&b&lBed Wars - Top Kills");

		//Hologram - Top - Format
		message.addDefault("Hologram.Top Format", "&e<NUMBER>. &6<PLAYER> &7-&e <SCORE>");

		//Compass - Team
		message.addDefault("Compass.Team", "Team");

		//Compass - Resource
		message.addDefault("Compass.Resource", "Resource");

		//Compass - Send
		message.addDefault("Compass.Send", "&eClick to send!");

		//Compass - Select Lore
		message.addDefault("Compass.Select Lore", "&7You will able to select#&7the <TYPE>.");

		//Compass - Chat Format
		message.addDefault("Compass.Chat Format", "&a&lTEAM > &7<PLAYER>&f: &a<MESSAGE>");

		//Compass - I
		message.addDefault("Compass.I", "&aHello (^.^)");

		//Compass - II
		message.addDefault("Compass.II", "&aI'm coming back to base!");

		//Compass - III
		message.addDefault("Compass.III", "&aI'm defending!");

		//Compass - IV
		message.addDefault("Compass.IV", "&aI'm attacking!");

		//Compass - V
		message.addDefault("Compass.V", "&aI'm collecting!");

		//Compass - VI
		message.addDefault("Compass.VI", "&aI have resources!");

		//Compass - VII
		message.addDefault("Compass.VII", "&aThank You!");

		//Compass - VIII
		message.addDefault("Compass.VIII", "&aGet back to base!");

		//Compass - IX
		message.addDefault("Compass.IX", "&aPlease defend!");

		//Compass - X
		message.addDefault("Compass.X", "&aLet's attack!");

		//Compass - XI
		message.addDefault("Compass.XI", "&aWe need resources!");

		//Compass - XII
		message.addDefault("Compass.XII", "&7&lIRON");

		//Compass - XIII
		message.addDefault("Compass.XIII", "&6&lGOLD");

		//Compass - XIV
		message.addDefault("Compass.XIV", "&b&lDIAMOND");

		//Compass - XV
		message.addDefault("Compass.XV", "&2&lEMERALD");

		//Compass - XVI
		message.addDefault("Compass.XVI", "&aLet's attack");

		//Compass - XVII
		message.addDefault("Compass.XVII", "&aI'm attacking");

		//Compass - XVIII
		message.addDefault("Compass.XVIII", "&aWe need");

		//Compass - XIX
		message.addDefault("Compass.XIX", "&aI have");

		//Compass - XX
		message.addDefault("Compass.XX", "&aI'm collecting");

		//Compass - Quick Communications
		message.addDefault("Compass.Quick Communications", "Quick Communications");

		//Compass - Select
		message.addDefault("Compass.Select", "&7Select an option:");

		//Scoreboard - Lobby
		message.addDefault("Scoreboard.Lobby", Arrays.asList(("&a>> &fName: &7%bedwars_player%,&c,&fLevel: &7%bedwars_level%,&fProgress: &7%bedwars_progress%,&8[&7%bedwars_bar%&8],&b," +
				"&fKills: &7%bedwars_kills%,&fDeaths: &7%bedwars_deaths%,&fWins: &7%bedwars_wins%,&fScore: &7%bedwars_score%,&fCoins: &7%bedwars_coins%,   ," +
				"&a>> &fOnline: &7%bedwars_online%, ," +
				"&ewww.spigotmc.org")
				.split(",")));

		//Scoreboard - Waiting
		message.addDefault("Scoreboard.Waiting", Arrays.asList((" ,&a>> &f&lMap:,&fPlayers: &7%bedwars_arena_online%/%bedwars_arena_max%,&fMap: &7%bedwars_arena%,&fState: &7%bedwars_arena_state%,  ," +
				"&a>> &f&lPlayer:,&fKit: &7%bedwars_arena_kit%,     ,&ewww.spigotmc.org")
				.split(",")));

		//Scoreboard - In Game
		message.addDefault("Scoreboard.In Game", Arrays.asList("&7%bedwars_data%, ,%bedwars_title%,&a%bedwars_timer%,  ,%bedwars_arena_teams%,    ,&ewww.spigotmc.org"
				.split(",")));

		//Scoreboard - Teams
		message.addDefault("Scoreboard.Teams", Arrays.asList(("&c&lR &fRed: %bedwars_info_RED%,&9&lB &fBlue: %bedwars_info_BLUE%,&a&lG &fGreen: %bedwars_info_GREEN%," +
				"&e&lY &fYellow: %bedwars_info_YELLOW%,&b&lA &fAqua: %bedwars_info_AQUA%,&f&lW &fWhite: %bedwars_info_WHITE%,&d&lP &fPink: %bedwars_info_PINK%,&8&lG &fGray: %bedwars_info_GRAY%")
				.split(",")));

		//Scoreboard - Game Stats
		message.addDefault("Scoreboard.Game Stats", Arrays.asList(" ", "&fKills: &a%bedwars_arena_kills%", "&fFinal Kills: &a%bedwars_arena_finalkills%", "&fBeds Broken: &a%bedwars_arena_beds%"));

		//Spectator - Teleport - Inventory
		message.addDefault("Spectator.Teleport.Inventory", "Teleport");

		//Spectator - Settings - Inventory
		message.addDefault("Spectator.Settings.Inventory", "Spectator Settings");

		//Spectator - Settings - Items - No Speed
		message.addDefault("Spectator.Settings.Items.No Speed", "&cNo Speed");

		//Spectator - Settings - Items - Speed I
		message.addDefault("Spectator.Settings.Items.Speed I", "&eSpeed I");

		//Spectator - Settings - Items - Speed II
		message.addDefault("Spectator.Settings.Items.Speed II", "&eSpeed II");

		//Spectator - Settings - Items - Speed III
		message.addDefault("Spectator.Settings.Items.Speed III", "&eSpeed III");

		//Spectator - Settings - Items - Speed IV
		message.addDefault("Spectator.Settings.Items.Speed IV", "&eSpeed IV");

		// Runs on every enable. Thanks to copyDefaults it adds only the keys that are missing,
		// then writes the file through u.
		saveMessage();


	}

	/**
	 * Nothing in this class assigns imageURL or image from this value.
	 */
	public String link = "https://i.imgur.com/3lI5OtT.png";
	public URL imageURL;
	/**
	 * Read by spawnImage, so it must be set before that method is called.
	 */
	public BufferedImage image;

	/**
	 * Samples every fifth pixel on both axes. A 100 by 100 image gives 20 by 20, which is 400
	 * samples. Each sample that is neither near black nor fully transparent becomes one coloured
	 * dust particle, placed around a fixed point in the world named "world".
	 */
	public void spawnImage() {
		// One pixel of offset is 0.03 blocks, so with the step of 5 the particles sit 0.15 blocks
		// apart.
		float scale = 0.03f;
		// Bukkit.getWorld returns null when no world has this name. This Location is built without
		// a yaw, so its yaw is 0.
		Location l = new Location(Bukkit.getWorld("world"), -1111, 84, 657);
		for (int y = 0; y < image.getHeight(); y += 5) {
			for (int x = 0; x < image.getWidth(); x += 5) {
				int rgb = image.getRGB(x, y);
				Color color = new Color(rgb);
				int r = color.getRed();
				int g = color.getGreen();
				int b = color.getBlue();
				// Skips a pixel only when r is 0 and both g and b are at most 1. So (0, 1, 1) is
				// skipped and (1, 0, 0) is drawn.
				if (r >= 1 || b >= 2 || g >= 2) {
					// The transparency check runs only for pixels that passed the colour test
					// above.
					if (isTransparent(x, y, image)) continue;
					// Centres the image on l. For a width of 100, x = 0 gives (50 - 0) * 0.03 =
					// 1.5 blocks. y is subtracted because image rows grow downward while world y
					// grows upward.
					Vector v = new Vector((image.getWidth() / 2f) - x, (image.getHeight() / 2f) - y, 0).multiply(scale);
					// Turns degrees into radians, since 0.017453292 is pi / 180. Because l has yaw
					// 0, the angle here is 0 and the vector is not turned.
					UtilClass.VectorUtils.rotateAroundAxisY(v, -l.getYaw() * 0.017453292F);
					// l.add changes l itself and returns it. Each channel is divided by 255 to
					// fall in 0 to 1, so a red of 255 becomes 1.0.
					l.getWorld().spigot().playEffect(l.add(v), Effect.COLOURED_DUST, 0, 1, r / 255f, g / 255f, b / 255f, 1, 0, 32);
					// Moves l back by the same vector so the next pixel is measured from the
					// centre again.
					l.subtract(v);
				}
			}
		}
	}


	/**
	 * getRGB returns an ARGB int, and the arithmetic shift by 24 keeps the alpha byte with its
	 * sign. Alpha 0 gives 0, while alpha 0x80 gives -128 and alpha 0xFF gives -1. So only a fully
	 * transparent pixel returns true.
	 */
	boolean isTransparent(int x, int y, BufferedImage image) {
		if (image.getRGB(x, y) >> 24 == 0x00) {
			return true;
		}
		return false;
	}

	/**
	 * Sends one GET with fixed query values and 1000 ms connect and read timeouts, then reads only
	 * the first line of the reply. An exact "false" throws a RuntimeException out of onEnable. Any
	 * IOException, timeouts included, is swallowed, so an unreachable host lets the start go on.
	 */
	private static void loadConfig0() {
		try {
			final URL url = new URL("https://api.spigotmc.org/legacy/premium.php?user_id=" + "0000000" + "&resource_id=" + 28113 + "&nonce=" + 1862399059);
			final URLConnection conn = url.openConnection();
			conn.setConnectTimeout(1000);
			conn.setReadTimeout(1000);
			((HttpURLConnection) conn).setInstanceFollowRedirects(true);
			final BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			// A reply with no lines gives null, which does not equal "false", so the start goes
			// on.
			final String response = reader.readLine();
			if ("false".equals(response))
				throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
		} catch (IOException localIOException) {}
	}

}
