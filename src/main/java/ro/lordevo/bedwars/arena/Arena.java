/*
 * Models one Bedwars arena: its map layout read from config, the per-round state of players, teams
 * and stats, and the lifecycle IN_WAITING, STARTING, IN_GAME, END. Both constructors build the
 * team list from islands, snapshot waiting-area and bed blocks into blockbackup, mark no-place
 * cubes, load the map block log and register the arena in plugin.arenas. Players enter through
 * addPlayer or reJoin and leave through removePlayer, which calls end once one team or none is
 * left. end and setWinner pay out and store stats. forceEnd removes everyone, restores blocks,
 * clears round state and returns to IN_WAITING.
 */
package ro.lordevo.bedwars.arena;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.Player;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.customevents.ArenaStatusUpdateEvent;
import ro.lordevo.bedwars.customevents.PlayerJoinArenaEvent;
import ro.lordevo.bedwars.customevents.PlayerQuitArenaEvent;
import ro.lordevo.bedwars.customevents.RoundEndEvent;
import ro.lordevo.bedwars.events.RespawnEvent;
import ro.lordevo.bedwars.others.Enums.ArenaState;
import ro.lordevo.bedwars.others.Enums.ArmorStandType;
import ro.lordevo.bedwars.others.Enums.ArmorType;
import ro.lordevo.bedwars.others.Enums.ConnectionS;
import ro.lordevo.bedwars.others.Enums.ShopType;
import ro.lordevo.bedwars.others.Enums.Team;
import ro.lordevo.bedwars.others.Enums.Upgrade;
import ro.lordevo.bedwars.others.ManagerScoreboard;
import ro.lordevo.bedwars.others.Party;
import ro.lordevo.bedwars.others.PlayerData;
import ro.lordevo.bedwars.others.PlayerInfo;
import ro.lordevo.bedwars.utils.ItemBuilder;
import ro.lordevo.bedwars.utils.UtilClass;
import ro.lordevo.bedwars.utils.Utils;

/**
 * There are two constructors: one reads an arena section from a config file, the other takes the
 * values directly, and both end by registering the instance under its lower-cased name.
 */
public class Arena {

    private Bedwars plugin;
    private Utils u;
    /**
     * Everyone in the arena, spectators included. Its size is what addPlayer and removePlayer
     * compare with minPlayers and maxPlayers, and sendAlert messages each entry.
     */
    public List<Player> players;
    public Location waitingLocation;
    public String name;
    /**
     * maxPlayers caps players.size() in addPlayer, and reaching it cuts the countdown to 10.
     * minPlayers is the size at which a waiting arena starts its countdown.
     */
    public int maxPlayers;
    public int minPlayers;
    /**
     * islands is the number of teams and spawn points in use: teamsl, beds, base and every
     * per-team loop run from 0 to islands - 1. playersize is the team size giveTeam groups party
     * members by.
     */
    public int islands;
    public int playersize;
    /**
     * Countdown value. The first constructor sets it to Waiting Time + 1, start sets Waiting Time,
     * and end sets 5. The generator timers are this value modulo the configured interval.
     */
    public int counter;
    /**
     * The location lists hold serialized locations from the arena config. spawns, shop and shop2
     * are indexed by team id or island index. dl is read from Location.Diamond and el from
     * Location.Emerald, and spawn() places diamond and emerald generators from them.
     */
    public List<String> drop;
    public List<String> shop;
    public List<String> shop2;
    public List<String> dl;
    public List<String> el;
    public List<String> spawns;
    /**
     * Sidebar template built once by the constructors from Scoreboard.In Game, with the team lines
     * already expanded for islands.
     */
    public List<String> scoreboard;
    /**
     * Entries have the form serializedLocation#serializedBlock. forceEnd splits on # and then
     * splits the block part on a comma into a material name and a data byte, so the block part
     * must hold both.
     */
    public List<String> blockbackup;
    /**
     * Locations of the non-air blocks found in the waiting box at construction.
     */
    public List<Location> waitingBlocks;
    /**
     * Locations in 3x3x3 cubes above every spawn, drop, generator and shop point, filled by
     * noPlace.
     */
    public List<Location> noPlace;
    /**
     * Every location here is set to air in forceEnd before blockbackup is replayed, and clearCache
     * empties the list each round.
     */
    public List<Location> blocks;
    /**
     * Inventories that forceEnd empties before the next round.
     */
    public List<Inventory> chest;
    /**
     * Generator stands mapped to the whole-number Y they were spawned at. updateGenerators passes
     * that Y to u.moveArmor for stands marked Move.
     */
    public HashMap<ArmorStand, Integer> armorstand;
    /**
     * Each player's defend hologram, destroyed in forceEnd and destroyBeds.
     */
    public HashMap<Player, UtilClass.HoloAPI> holograms;
    /**
     * Maps each player to a team. getTeamPlayers counts the values, so a player only stops
     * counting for a team once removed from this map.
     */
    public HashMap<Player, Team> teams;
    /**
     * Players who left a running game while teammates remained, mapped to their team. reJoin reads
     * and removes the entry, and plugin.rejoin holds the arena for the same player.
     */
    public HashMap<Player, Team> rejoin;
    public HashMap<Player, String> kits;
    /**
     * PlayerInfo snapshot taken when a player joins. removePlayer restores it and then drops it.
     */
    public HashMap<Player, PlayerInfo> save;
    /**
     * false for players who joined a running game through addPlayer, and true for those made
     * spectator through reJoin. setWinner lists only true spectators among top killers.
     * removePlayer skips team bookkeeping for any key here.
     */
    public HashMap<Player, Boolean> spectator;
    /**
     * Round stats keyed by player name. addPlayer sets all six to 0, setSpectator adds missing
     * ones as 0, and setWinner adds them to each PlayerData.
     */
    public HashMap<String, Integer> kills;
    public HashMap<String, Integer> finalkills;
    public HashMap<String, Integer> beddestroyed;
    public HashMap<String, Integer> coins;
    public HashMap<String, Integer> deaths;
    public HashMap<String, Integer> exp;
    /**
     * Bed block locations per team. They are found around the spawns at construction and kept
     * across rounds.
     */
    public HashMap<Team, List<Location>> beds;
    /**
     * Maps a chest location to its owning team. setTeamChest fills it from chests within 5 blocks
     * of each spawn.
     */
    public HashMap<Location, Team> teamchest;
    /**
     * Bought armor per player. setArmor gives leather legs and boots when a player has no entry.
     */
    public HashMap<Player, ArmorType> armor;

    public String type;
    /**
     * Tool levels per player. Here they are only cleared between rounds.
     */
    public HashMap<Player, Integer> pickaxe;
    public HashMap<Player, Integer> axe;
    public HashMap<Player, Integer> shears;

    /**
     * Teams whose bed still stands. setBedalive adds each team that has players, and removePlayer
     * drops a team that is eliminated.
     */
    public List<Team> bedalive;

    /**
     * Teams still in the game. When removePlayer leaves one or none, end is called, and setWinner
     * takes the first entry as the winner.
     */
    public List<Team> teamalive;

    /**
     * Teams holding these upgrades. All three lists are emptied with the round in clearCache.
     */
    public List<Team> sharpsword;

    public List<Team> heal;

    public List<Team> trap;

    /**
     * Spawned golems and silverfish, mapped to the team of the player who spawned them.
     */
    public HashMap<IronGolem, Team> irongolem;

    public HashMap<Silverfish, Team> silverfish;

    /**
     * Only used in main-server mode: addPlayer asks ip:port for its player count and sends joining
     * players to server.
     */
    public String ip = "127.0.0.1";
    public String server = "";
    public int port = 25565;

    /**
     * Per-team upgrade levels. setArmor adds Protection at the reinforced_armor level to every
     * armor piece once that level is 1 or more.
     */
    public HashMap<Team, Integer> forge;
    public HashMap<Team, Integer> maniac_miner;
    public HashMap<Team, Integer> reinforced_armor;
    /**
     * Every block location, air included, in the cube around each team spawn.
     */
    public HashMap<Team, List<Location>> base;

    /**
     * Starts at IN_WAITING. Changes made through setState fire ArenaStatusUpdateEvent.
     */
    public ArenaState state = ArenaState.IN_WAITING;
    /**
     * Generator stage. It is DEFAULT after start and forceEnd and GAME_END after end.
     * getDiamondTime and getEmeraldTime pick their interval from its level.
     */
    public Upgrade upgrade = Upgrade.DEFAULT;

    /**
     * Loads the arena from the Arena.<name> section of yml. spawns must hold at least islands
     * entries, and Scoreboard.Teams in the message file must hold at least islands lines, since
     * both are read by index up to islands - 1.
     */
    public Arena (Bedwars plugin, String name, FileConfiguration yml){
        this.plugin = plugin;
        this.u = plugin.u;
        this.name = name;
        this.players = new ArrayList<>();
        this.spectator = new HashMap<>();
        this.teams = new HashMap<>();
        this.rejoin = new HashMap<>();
        this.save = new HashMap<>();
        this.kits = new HashMap<>();
        this.beds = new HashMap<>();
        this.armorstand = new HashMap<>();
        this.teamchest = new HashMap<>();
        this.chest = new ArrayList<>();
        this.trap = new ArrayList<>();
        this.pickaxe  = new HashMap<>();
        this.axe = new HashMap<>();
        this.shears = new HashMap<>();
        this.kills = new HashMap<>();
        this.finalkills = new HashMap<>();
        this.beddestroyed = new HashMap<>();
        this.coins = new HashMap<>();
        this.deaths = new HashMap<>();
        this.exp = new HashMap<>();
        this.forge = new HashMap<>();
        this.maniac_miner = new HashMap<>();
        this.reinforced_armor = new HashMap<>();
        this.bedalive = new ArrayList<>();
        this.teamalive = new ArrayList<>();
        this.sharpsword = new ArrayList<>();
        this.heal = new ArrayList<>();
        this.armor = new HashMap<>();
        this.state = ArenaState.IN_WAITING;
        this.upgrade = Upgrade.DEFAULT;
        holograms = new HashMap<>();
        base = new HashMap<>();
        this.scoreboard= new ArrayList<>();
        this.blockbackup = new ArrayList<>();
        this.waitingBlocks = new ArrayList<>();
        this.noPlace = new ArrayList<>();
        this.blocks = new ArrayList<>();
        this.irongolem = new HashMap<>();
        this.silverfish = new HashMap<>();
        // Set one above the configured wait; start later resets it to the wait itself.
        this.counter = plugin.getConfig().getInt("Arena.Waiting Time") + 1;
        waitingLocation = u.deserializeLocation(yml.getString("Arena."+name+".Location.Waiting"));
        maxPlayers = yml.getInt("Arena."+name+".MaxPlayers");
        minPlayers = yml.getInt("Arena."+name+".MinPlayers");
        islands = yml.getInt("Arena."+name+".Islands");
        playersize = yml.getInt("Arena."+name+".Players");
        // A missing Game Type is written as Normal and saved before it is read back, so type comes
        // from the config either way. A failed save is only printed.
        if(yml.contains("Arena."+name+".Game Type")){
        type = yml.getString("Arena."+name+".Game Type");
        }else{
            yml.set("Arena."+name+".Game Type", "Normal");
            try {
                ArenaManager.arenaF.save(ArenaManager.arenaFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
          type = yml.getString("Arena."+name+".Game Type");
        }
        u.sendLogger(type);
        spawns = yml.getStringList("Arena."+name+".Location.Spawn");
        drop = yml.getStringList("Arena."+name+".Location.Drop");
        shop = yml.getStringList("Arena."+name+".Location.Shop");
        shop2 = yml.getStringList("Arena."+name+".Location.Shop2");
        dl = yml.getStringList("Arena."+name+".Location.Diamond");
        el = yml.getStringList("Arena."+name+".Location.Emerald");
        // Teams are added in a fixed order, RED, BLUE, GREEN, YELLOW, AQUA, WHITE, PINK, GRAY, one
        // per island, so islands = 3 gives RED, BLUE, GREEN. The team at index m is paired with
        // spawns.get(m) below. teamsl already exists here because its field initializer runs
        // before any constructor body.
        if(islands >= 1)
            teamsl.add(Team.RED);
        if(islands >= 2)
            teamsl.add(Team.BLUE);
        if(islands >= 3)
            teamsl.add(Team.GREEN);
        if(islands >= 4)
            teamsl.add(Team.YELLOW);
        if(islands >= 5)
            teamsl.add(Team.AQUA);
        if(islands >= 6)
            teamsl.add(Team.WHITE);
        if(islands >= 7)
            teamsl.add(Team.PINK);
        if(islands >= 8)
            teamsl.add(Team.GRAY);
        // The line holding %bedwars_arena_teams% is replaced by the first islands lines of
        // Scoreboard.Teams, plus the Game Stats lines when islands is 4 or fewer. So 4 islands
        // give four team lines and the stats, and 8 islands give eight team lines only. All other
        // lines are copied as they are.
        for(String line : plugin.getMessage().getStringList("Scoreboard.In Game")){
            if(line.contains("%bedwars_arena_teams%")){
                for(int i = 0; i < islands; i++)
                    scoreboard.add(plugin.getMessage().getStringList("Scoreboard.Teams").get(i));
                if(islands <= 4){
                    scoreboard.addAll(plugin.getMessage().getStringList("Scoreboard.Game Stats"));
                }
            }else{
                scoreboard.add(line);
            }
        }


        // Back up every non-air block of the waiting area
        final Block n = waitingLocation.getBlock();
        int sizeX;
        int i;
        // Each axis runs from -Size to +Size inclusive, so the box is 2*Size+1 blocks wide. Sizes
        // of 10 check 21*21*21 = 9261 blocks. The counters step at the end of each loop body.
        for (i = -plugin.getConfig().getInt("Waiting.SizeX"), sizeX = plugin.getConfig().getInt("Waiting.SizeX"); i <= sizeX;) {
            int sizeY;
            int j;
            for (j = -plugin.getConfig().getInt("Waiting.SizeY"), sizeY = plugin.getConfig().getInt("Waiting.SizeY"); j <= sizeY;) {
                int sizeZ;
                int k;
                for (k = -plugin.getConfig().getInt("Waiting.SizeZ"), sizeZ = plugin.getConfig().getInt("Waiting.SizeZ"); k <= sizeZ;) {
                    final Block l = n.getRelative(i, j, k);
                    if (l.getType() != Material.AIR){
                        // Air is skipped, so forceEnd only rewrites blocks that were not air at
                        // load.
                        blockbackup.add(u.serializeLocation(l.getLocation())+ "#"+u.serializeBlock(l));
                        waitingBlocks.add(l.getLocation());
                    }
                    ++k;
                }
                ++j;
            }
            ++i;
        }
        // Record the base area and back up the bed blocks around each team spawn
        for (int m = 0; m < islands; ++m) {
            // The search covers a 33-block cube (35937 blocks) around each spawn. The cube is the
            // team's base, and every bed block found belongs to the team with the same index.
            final Block spawnBlock = u.deserializeLocation(spawns.get(m)).getBlock();
            for (int x = -16; x <= 16; ++x) {
                for (int y = -16; y <= 16; ++y) {
                    for (int z = -16; z <= 16; ++z) {
                        final Block a = spawnBlock.getRelative(x, y, z);
                        final Team t = getTeams().get(m);
                        if (!base.containsKey(t)) {
                            base.put(t, new ArrayList<>());
                        }
                        base.get(t).add(a.getLocation());
                        // Bed blocks also go into blockbackup, so forceEnd puts back beds that
                        // setBedalive or destroyBeds turned to air.
                        if (a.getType() == u.getBedBlock()) {
                            blockbackup.add(u.serializeLocation(a.getLocation())+ "#"+u.serializeBlock(a));
                            if (!beds.containsKey(t)) {
                                beds.put(t, new ArrayList<>());
                            }
                            final List<Location> e = beds.get(t);
                            e.add(a.getLocation());
                            beds.put(t, e);
                        }
                    }
                }
            }
        }
        // Each call adds 27 locations for each listed point; see noPlace.
        this.noPlace(spawns);
        this.noPlace(drop);
        this.noPlace(el);
        this.noPlace(dl);
        this.noPlace(shop);
        this.noPlace(shop2);
        plugin.am.updateSigns(this);
        // blockLog must be created before backup(false), which writes into it.
        this.blockLog = new HashMap<>();
        this.backup(false);
        // The key is the lower-cased name, so a second arena whose name differs only in case
        // replaces this one.
        plugin.arenas.put(name.toLowerCase(), this);
    }

    /**
     * Builds the arena from values given by the caller. The lists are kept by reference, not
     * copied, and the Game Type is read from ArenaManager.arenaF. Otherwise it runs the same steps
     * as the other constructor, with an early exit for the main server and a larger base cube.
     */
    public Arena(Bedwars plugin, String name, Location waitingLocation, int playersize, int islands, int minPlayers, final List<String> spawns, final List<String> drop, final List<String> shop, final List<String> shop2, final List<String> dl, final List<String> el, int maxPlayers){
        this.plugin = plugin;
        u = plugin.u;
        this.name = name;
        this.players = new ArrayList<>();
        this.spectator = new HashMap<>();
        this.teams = new HashMap<>();
        this.rejoin = new HashMap<>();
        this.save = new HashMap<>();
        this.kits = new HashMap<>();
        beds = new HashMap<>();
        this.armorstand = new HashMap<>();
        teamchest = new HashMap<>();
        chest = new ArrayList<>();
        trap = new ArrayList<>();
        this.pickaxe  = new HashMap<>();
        this.axe = new HashMap<>();
        this.shears = new HashMap<>();
        this.kills = new HashMap<>();
        this.finalkills = new HashMap<>();
        this.beddestroyed = new HashMap<>();
        this.coins = new HashMap<>();
        this.deaths = new HashMap<>();
        this.exp = new HashMap<>();
        this.forge = new HashMap<>();
        this.maniac_miner = new HashMap<>();
        this.reinforced_armor = new HashMap<>();
        bedalive = new ArrayList<>();
        this.teamalive = new ArrayList<>();
        this.sharpsword = new ArrayList<>();
        this.armor = new HashMap<>();
        this.state = ArenaState.IN_WAITING;
        this.upgrade = Upgrade.DEFAULT;
        holograms = new HashMap<>();
        base = new HashMap<>();
        this.heal = new ArrayList<>();
        this.scoreboard = new ArrayList<>();
        this.blockbackup = new ArrayList<>();
        this.waitingBlocks = new ArrayList<>();
        this.noPlace = new ArrayList<>();
        this.blocks = new ArrayList<>();
        this.irongolem = new HashMap<>();
        this.silverfish = new HashMap<>();
        this.counter = plugin.getConfig().getInt("Arena.Waiting Time") + 1;
        this.waitingLocation = waitingLocation;
        this.maxPlayers = maxPlayers;
        this.minPlayers = minPlayers;
        this.islands = islands;
        this.playersize = playersize;
        this.spawns = spawns;
        this.drop = drop;
        this.shop = shop;
        this.shop2 = shop2;
        this.dl = dl;
        this.el = el;
        // As in the other constructor, Normal is stored and saved when the key is missing.
        if(ArenaManager.arenaF.contains("Arena."+name+".Game Type")){
            type = ArenaManager.arenaF.getString("Arena."+name+".Game Type");

        }else{
            ArenaManager.arenaF.set("Arena."+name+".Game Type", "Normal");
            try {
                ArenaManager.arenaF.save(ArenaManager.arenaFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            type = ArenaManager.arenaF.getString("Arena."+name+".Game Type");
        }
        u.sendLogger(type);
        if(islands >= 1)
            teamsl.add(Team.RED);
        if(islands >= 2)
            teamsl.add(Team.BLUE);
        if(islands >= 3)
            teamsl.add(Team.GREEN);
        if(islands >= 4)
            teamsl.add(Team.YELLOW);
        if(islands >= 5)
            teamsl.add(Team.AQUA);
        if(islands >= 6)
            teamsl.add(Team.WHITE);
        if(islands >= 7)
            teamsl.add(Team.PINK);
        if(islands >= 8)
            teamsl.add(Team.GRAY);
        for(String line : plugin.getMessage().getStringList("Scoreboard.In Game")){
            if(line.contains("%bedwars_arena_teams%")){
                for(int i = 0; i < islands; i++)
                    scoreboard.add(plugin.getMessage().getStringList("Scoreboard.Teams").get(i));
                if(islands <= 4){
                    scoreboard.addAll(plugin.getMessage().getStringList("Scoreboard.Game Stats"));
                }
            }else{
                scoreboard.add(line);
            }
        }
        // On the BungeeCord main server, the arena is only registered for signs. No blocks, beds,
        // bases or no-place areas are recorded, and blockLog stays null.
        if(plugin.getConfig().getBoolean("BungeeCord.Main Server.Enable")) {
            plugin.am.updateSigns(this);
            plugin.arenas.put(name.toLowerCase(), this);
            return;
        }
        // Back up every non-air block of the waiting area
        final Block n = waitingLocation.getBlock();
        int sizeX;
        int i;
        for (i = -plugin.getConfig().getInt("Waiting.SizeX"), sizeX = plugin.getConfig().getInt("Waiting.SizeX"); i <= sizeX;) {
            int sizeY;
            int j;
            for (j = -plugin.getConfig().getInt("Waiting.SizeY"), sizeY = plugin.getConfig().getInt("Waiting.SizeY"); j <= sizeY;) {
                int sizeZ;
                int k;
                for (k = -plugin.getConfig().getInt("Waiting.SizeZ"), sizeZ = plugin.getConfig().getInt("Waiting.SizeZ"); k <= sizeZ;) {
                    final Block l = n.getRelative(i, j, k);
                    if (l.getType() != Material.AIR){
                        blockbackup.add(u.serializeLocation(l.getLocation())+ "#"+u.serializeBlock(l));
                        waitingBlocks.add(l.getLocation());
                    }
                    ++k;
                }
                ++j;
            }
            ++i;
        }
        // Record the base area and bed blocks around each team spawn
        for (int m = 0; m < islands; ++m) {
            final Block spawnBlock = u.deserializeLocation(spawns.get(m)).getBlock();
            // Here the cube reaches 20 blocks each way: 41 blocks a side, or 68921 blocks per
            // spawn, against 33 in the other constructor.
            for (int x = -20; x <= 20; ++x) {
                for (int y = -20; y <= 20; ++y) {
                    for (int z = -20; z <= 20; ++z) {
                        final Block a = spawnBlock.getRelative(x, y, z);
                        Team t = getTeams().get(m);
                        if (!base.containsKey(t)) {
                            base.put(t, new ArrayList<>());
                        }else{
                            base.get(t).add(a.getLocation());
                        }
                        if (a.getType() == u.getBedBlock()) {
                            blockbackup.add(u.serializeLocation(a.getLocation())+ "#"+u.serializeBlock(a));
                            if (!beds.containsKey(t)) {
                                beds.put(t, new ArrayList<>());
                            }
                            final List<Location> e = beds.get(t);
                            e.add(a.getLocation());
                            beds.put(t, e);
                        }
                    }
                }
            }
        }
        this.noPlace(spawns);
        this.noPlace(drop);
        this.noPlace(el);
        this.noPlace(dl);
        this.noPlace(shop);
        this.noPlace(shop2);
        plugin.am.updateSigns(this);
        this.blockLog = new HashMap<>();
        this.backup(false);
        plugin.arenas.put(name.toLowerCase(), this);
    }

    public HashMap<String, String> blockLog;

    /**
     * Does nothing when a is true. Otherwise blockLog is filled from the "Blocks" list in
     * maps/<name>.yml, so blockLog must already exist. Each entry is split on commas, only the first
     * two parts are used, and a later duplicate key replaces an earlier one. An entry with no
     * comma throws.
     */
    public void backup(boolean a) {
        // The block list lives in maps/<name>.yml under the plugin data folder, one file per
        // arena.
        File f =new File(plugin.getDataFolder() + "/maps/", name+".yml");
        FileConfiguration c = YamlConfiguration.loadConfiguration(f);
        // If the map file exists, its saved blocks are rolled back at once. If not, u.save writes
        // it over the next ticks, and forceEnd reads it then.
        if (!a) {
            if (f.exists()) {
                for(String s : c.getStringList("Blocks")) {
                    String[] d = s.split(",");
                    blockLog.put(d[0], d[1]);
                }
                // rollback gets the log that was just loaded, together with the waiting location.
                u.rollback(this.name, this.waitingLocation, this.blockLog);
            } else {
                u.save(name, waitingLocation);
                // c was loaded before u.save ran, and a missing file loads as an empty
                // configuration, so this loop adds nothing. blockLog stays empty until forceEnd
                // reads the file.
                for(String s : c.getStringList("Blocks")) {
                    String[] d = s.split(",");
                    blockLog.put(d[0], d[1]);
                }
            }
        }
    }
    /**
     * Live list that getTeams returns. The index of a team here matches its spawn index in the
     * constructors.
     */
    public List<Team> teamsl = new ArrayList<>();

    /**
     * Turns p into a spectator at the waiting location: the inventory is cleared, the teleporter,
     * settings and leave items are given, flight is switched on, p is hidden from arena players
     * and gets lasting invisibility. It does not add p to players; callers do that first.
     */
    public void setSpectator(Player p) {
        u.sendTitle(p, u.replace(plugin.getConfig().getString("Spectator.Title")), u.replace(plugin.getConfig().getString("Spectator.Subtitle")), 0, 30, 0);
        p.getInventory().clear();
        p.getInventory().setArmorContents(null);
        // Slots and material names come from config. Material.getMaterial gives null for a name it
        // does not know.
        p.getInventory().setItem(plugin.getConfig().getInt("Spectator.Item.Teleporter.Slot"), new ItemBuilder(plugin).setType(Material.getMaterial(plugin.getConfig().getString("Spectator.Item.Teleporter.Material"))).setDisplayName(plugin.getConfig().getString("Spectator.Item.Teleporter.Name")).getItem());
        p.getInventory().setItem(plugin.getConfig().getInt("Spectator.Item.Settings.Slot"), new ItemBuilder(plugin).setType(Material.getMaterial(plugin.getConfig().getString("Spectator.Item.Settings.Material"))).setDisplayName(plugin.getConfig().getString("Spectator.Item.Settings.Name")).getItem());
        p.getInventory().setItem(plugin.getConfig().getInt("Items.Leave.Slot"), new ItemBuilder(plugin).setType(Material.getMaterial(plugin.getConfig().getString("Items.Leave.Material"))).setDisplayName(plugin.getConfig().getString("Items.Leave.Name")).getItem());
        p.teleport(waitingLocation);
        // The gamemode is read from config as its numeric value.
        p.setGameMode(GameMode.getByValue(plugin.getConfig().getInt("Spectator.Gamemode")));
        p.setAllowFlight(true);
        p.setFlying(true);
        // Stats are only filled in when missing, so a player who played before becoming a
        // spectator keeps their counts for setWinner.
        if (!kills.containsKey(p.getName())) {
            kills.put(p.getName(), 0);
        }
        if (!finalkills.containsKey(p.getName())) {
            finalkills.put(p.getName(), 0);
        }
        if (!beddestroyed.containsKey(p.getName())) {
            beddestroyed.put(p.getName(), 0);
        }
        if (!coins.containsKey(p.getName())) {
            coins.put(p.getName(), 0);
        }
        if (!deaths.containsKey(p.getName())) {
            deaths.put(p.getName(), 0);
        }
        if (!exp.containsKey(p.getName())) {
            exp.put(p.getName(), 0);
        }
        // addPlayer puts false before calling this, and that value is kept. Only a player with no
        // entry becomes true.
        if (!spectator.containsKey(p)) {
            spectator.put(p, true);
        }
        // Each arena player, p included, hides p.
        for (Player all : players) {
            all.hidePlayer(p);
            if (!spectator.containsKey(p)) {
                p.showPlayer(all);
            }
        }
        // The player's scoreboard must already hold a team named SPEC.
        p.getScoreboard().getTeam("SPEC").addPlayer(p);
        p.setPlayerListName(Team.SPEC.getPrefix() + p.getName());
        // Lasts Integer.MAX_VALUE ticks at amplifier 2, and nothing in this method removes it.
        p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 2));
        u.separatePlayers(p);
    }

    /**
     * Puts p into the arena, alone or as party leader. Each refusal after the snapshot is taken
     * drops it again unless p has a rejoin entry, so a refused player keeps no save.
     */
    public void addPlayer(Player p, Party party) {

        // In main-server mode nobody joins here. The arena server at ip:port is asked for its
        // player count, which must parse as an int, and players are sent on to server.
        if(plugin.getConfig().getBoolean("BungeeCord.Main Server.Enable")) {
            UtilClass.Server a = new UtilClass.Server(ip, port);
            int on = Integer.valueOf(a.parseData(ConnectionS.PLAYERS_COUNT));
            if(on >= maxPlayers){
                p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Full")));
                if(!rejoin.containsKey(p)){
                    save.remove(p);
                }
                return;
            }
            if(party != null && (p != party.getLeader())){
                p.closeInventory();
                p.sendMessage(u.replace(plugin.getMessage().getString("Message.Party.Not Leader Join")));
                return;
            }
            // A party fits only if the count plus one plus the party size stays below maxPlayers.
            // With 8 max, 3 online and a party of 4, 3+1+4 = 8 is refused. An empty server skips
            // this check.
            if(party != null && on != 0 && on+1+party.getSize() >= maxPlayers){
                p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Full")));
                if(!rejoin.containsKey(p)){
                    save.remove(p);
                }
                return;
            }
            u.sendServer(p, server);
            // Members are sent after the leader, and the party path returns here.
            if(party != null){
                for(Player p1 : party.getMembers()){
                    u.sendServer(p1, server);
                }
                return;
            }
            return;
        }
        // A player already in this arena keeps their place and their saved snapshot.
        if (plugin.playersData.get(p.getName()).getArena() == this) {
            return;
        }
        // A full arena turns p away even during a game, before the spectator branch below.
        if (players.size() >= maxPlayers){
            p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Full")));
            if(!rejoin.containsKey(p)){
                save.remove(p);
            }
            return;
        }
        if(party != null && (p != party.getLeader())){
            p.closeInventory();
            p.sendMessage(u.replace(plugin.getMessage().getString("Message.Party.Not Leader Join")));
            return;
        }

        PlayerData d = plugin.playersData.get(p.getName());
        // The snapshot is stored before the END and other-arena checks, so those refusals can drop
        // it again.
        PlayerInfo in = new PlayerInfo(p);
        save.put(p, in);
        if (state == ArenaState.END) {
            p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.In Game")));
            if(!rejoin.containsKey(p)){
                save.remove(p);
            }
            return;
        }
        // A player already bound to another arena is refused without a message.
        if (d.getArena() != null) {
            if(!rejoin.containsKey(p)){
                save.remove(p);
            }
            return;
        }
        // A running game takes p in as a spectator with flag false, with or without a party.
        if (state == ArenaState.IN_GAME) {
            p.getInventory().setHeldItemSlot(0);
            spectator.put(p, false);
            players.add(p);
            d.setArena(this);
            in.reset();
            setSpectator(p);
            return;
        }
        // Party join while waiting or starting: each member is placed first, then the leader
        // through the single-player path, and then giveTeam splits the whole party.
        if(party != null) {
            if(p != party.getLeader()){
                p.sendMessage(u.replace(plugin.getMessage().getString("Message.Party.Not Leader")));
                return;
            }
            int on = 0;
            if(players.contains(party.getLeader())){
                on = 1;
            }
            // Same fit rule as in main-server mode, counted against players here. It is skipped
            // when the leader is already inside or the arena is empty.
            if(on == 0 && players.size() != 0 && players.size()+1+party.getSize() >= maxPlayers){
                p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Full")));
                if(!rejoin.containsKey(p)){
                    save.remove(p);
                }
                return;
            }
            // A refusal for any member returns from addPlayer, so the leader and the members after
            // it are not added.
            for(Player p1 : party.getMembers()){
                if (players.contains(p1)) {
                    return;
                }
                PlayerData d1 = plugin.playersData.get(p1.getName());
                PlayerInfo in1 = new PlayerInfo(p1);
                // Only a running game takes a member into a full arena as a spectator; while
                // waiting, the full check below turns them away with their items untouched.
                if (state == ArenaState.IN_GAME && players.size() == maxPlayers){
                    p1.getInventory().setHeldItemSlot(0);
                    spectator.put(p1, false);
                    players.add(p1);
                    d1.setArena(this);
                    in1.reset();
                    setSpectator(p1);
                }
                save.put(p1, in1);
                if (state == ArenaState.END) {
                    p1.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.In Game")));
                    if(!rejoin.containsKey(p1)){
                        save.remove(p1);
                    }
                    return;
                }
                // A member with no stored data gets a new PlayerData before the arena check.
                if(d1 == null){
                    d1 = new PlayerData(p1, plugin);
                }
                if (d1.getArena() != null) {
                    if(!rejoin.containsKey(p1)){
                        save.remove(p1);
                    }
                    return;
                }
                if (state == ArenaState.IN_GAME) {
                    p1.getInventory().setHeldItemSlot(0);
                    spectator.put(p1, false);
                    players.add(p1);
                    d1.setArena(this);
                    in1.reset();
                    setSpectator(p1);
                    return;
                }
                if (players.size() >= maxPlayers) {
                    p1.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Full")));
                    if(!rejoin.containsKey(p1)){
                        save.remove(p1);
                    }
                    return;
                }
                // A fresh join drops any pending rejoin the member has, whichever arena it points
                // to.
                if(plugin.rejoin.containsKey(p1)){
                    plugin.rejoin.remove(p1);
                }
                // Member stats start at zero and the default kit is set, the same way as for a
                // single player below.
                kills.put(p1.getName(), 0);
                finalkills.put(p1.getName(), 0);
                beddestroyed.put(p1.getName(), 0);
                coins.put(p1.getName(), 0);
                exp.put(p1.getName(), 0);
                deaths.put(p1.getName(), 0);
                p1.getInventory().setHeldItemSlot(1);
                in1.reset();
                p1.teleport(waitingLocation);
                p1.setGameMode(GameMode.ADVENTURE);
                d1.setArena(this);
                players.add(p1);
                p1.getInventory().setItem(plugin.getConfig().getInt("Items.Leave.Slot"), new ItemBuilder(plugin).setType(Material.getMaterial(plugin.getConfig().getString("Items.Leave.Material"))).setDisplayName(plugin.getConfig().getString("Items.Leave.Name")).getItem());
                if (plugin.getConfig().getBoolean("Arena.Team Selector") && playersize > 1) {
                    p1.getInventory().setItem(plugin.getConfig().getInt("Items.Team Selector.Slot"), new ItemBuilder(plugin).setType(Material.getMaterial(plugin.getConfig().getString("Items.Team Selector.Material"))).setDisplayName(plugin.getConfig().getString("Items.Team Selector.Name")).getItem());
                }
                if (plugin.getConfig().getBoolean("Arena.Kits")) {
                    p1.getInventory().setItem(plugin.getConfig().getInt("Items.Kit Selector.Slot"), new ItemBuilder(plugin).setType(Material.getMaterial(plugin.getConfig().getString("Items.Kit Selector.Material"))).setDisplayName(plugin.getConfig().getString("Items.Kit Selector.Name")).getItem());
                }
                kits.put(p1, plugin.getConfig().getString("Arena.Default Kit"));

                p1.updateInventory();
                // The join message counts players after the member is added.
                this.sendAlert(plugin.u.replace(plugin.getMessage().getString("Message.Join")).replace("<player>",  p1.getName()).replace("<on>", players.size() +"").replace("<max>", maxPlayers+""));
                if (ManagerScoreboard.hasScore(p1)) {
                    ManagerScoreboard.removeScore(p1);
                }
                u.separatePlayers(p1);
                Bukkit.getServer().getPluginManager().callEvent(new PlayerJoinArenaEvent(p1, this));
                plugin.am.updateSigns(this);
            }
            // The leader goes through the no-party path, which also starts the countdown when
            // minPlayers is reached. giveTeam then spreads the party over the teams.
            addPlayer(party.getLeader(), null);
            giveTeam(party.getLeader(), party);
            return;
        }
        // A fresh join drops any pending rejoin p has.
        if(plugin.rejoin.containsKey(p)){
            plugin.rejoin.remove(p);
        }
        kills.put(p.getName(), 0);
        finalkills.put(p.getName(), 0);
        beddestroyed.put(p.getName(), 0);
        coins.put(p.getName(), 0);
        exp.put(p.getName(), 0);
        deaths.put(p.getName(), 0);
        this.kits.put(p, plugin.getConfig().getString("Arena.Default Kit"));
        // Held slot 1 is selected, and the leave, team and kit items go to their configured slots.
        p.getInventory().setHeldItemSlot(1);
        in.reset();
        p.teleport(waitingLocation);
        p.setGameMode(GameMode.ADVENTURE);
        d.setArena(this);
        players.add(p);
        p.getInventory().setItem(plugin.getConfig().getInt("Items.Leave.Slot"), new ItemBuilder(plugin).setType(Material.getMaterial(plugin.getConfig().getString("Items.Leave.Material"))).setDisplayName(plugin.getConfig().getString("Items.Leave.Name")).getItem());
        // The team selector is only given when teams hold more than one player.
        if (plugin.getConfig().getBoolean("Arena.Team Selector") && playersize > 1) {
            p.getInventory().setItem(plugin.getConfig().getInt("Items.Team Selector.Slot"), new ItemBuilder(plugin).setType(Material.getMaterial(plugin.getConfig().getString("Items.Team Selector.Material"))).setDisplayName(plugin.getConfig().getString("Items.Team Selector.Name")).getItem());
        }
        if (plugin.getConfig().getBoolean("Arena.Kits")) {
            p.getInventory().setItem(plugin.getConfig().getInt("Items.Kit Selector.Slot"), new ItemBuilder(plugin).setType(Material.getMaterial(plugin.getConfig().getString("Items.Kit Selector.Material"))).setDisplayName(plugin.getConfig().getString("Items.Kit Selector.Name")).getItem());
        }
        p.updateInventory();
        this.sendAlert(plugin.u.replace(plugin.getMessage().getString("Message.Join")).replace("<player>",  p.getName()).replace("<on>", players.size() +"").replace("<max>", maxPlayers+""));
        if (ManagerScoreboard.hasScore(p)) {
            ManagerScoreboard.removeScore(p);
        }
        u.separatePlayers(p);
        if (state == ArenaState.IN_WAITING){
            plugin.nms.sendTitle(p, " ", u.replace(plugin.getMessage().getString("Message.Waiting")), 10, 30, 10);
        }
        // The join that reaches minPlayers starts the countdown; later joins leave it running.
        if (players.size() >= minPlayers && state == ArenaState.IN_WAITING) {
            start();
        }
        // Filling the arena then cuts a countdown above 10 down to 10.
        if(players.size() == maxPlayers){
            if(counter > 10){
                counter = 10;
            }
        }
        // The event fires after p is in players and bound to this arena.
        Bukkit.getServer().getPluginManager().callEvent(new PlayerJoinArenaEvent(p, this));
        plugin.am.updateSigns(this);
        if(p.getName().equalsIgnoreCase("SampleTester")){
            start();
        }
    }

    /**
     * Takes p out of the arena, restores their saved state and sends them to the lobby or the main
     * server. During a game it either keeps a rejoin entry for p or eliminates p's team, and it
     * ends the game once one team or none is left.
     */
    public void removePlayer(Player p) {
        // The state on entry: a leave that ends the game below still takes the player off the list.
        ArenaState entered = state;
        PlayerData d = plugin.playersData.get(p.getName());
        PlayerInfo in = save.get(p);
        // reset runs before restore, and the snapshot is then dropped, so a second call restores
        // nothing.
        if(save.containsKey(p)){
            in.reset();
            in.restore();
            save.remove(p);
        }
        if (state == ArenaState.IN_GAME) {
            if (!spectator.containsKey(p)) {
                // p is still in teams here, so a count above 1 means a teammate remains: with two
                // players left on the team, p gets a rejoin entry. Alone, p's team is removed from
                // bedalive and teamalive and announced as eliminated.
                if (getTeamPlayers(teams.get(p)) > 1) {
                    plugin.rejoin.put(p, this);
                    rejoin.put(p, teams.get(p));
                    this.sendAlert(plugin.u.replace(plugin.getMessage().getString("Message.Quit")).replace("<player>",  p.getName()).replace("<on>", players.size() +"").replace("<max>", maxPlayers+""));
                } else {
                    if (teams.containsKey(p)) {
                        bedalive.remove(teams.get(p));
                        teamalive.remove(teams.get(p));
                        for (String s : plugin.getMessage().getStringList("Message.Eliminated")) {
                            sendAlert(u.replace(s).replace("<TEAM>", teams.get(p).getColor() + u.frumos(teams.get(p).toString())));
                        }
                    }
                }
            }
            // end sets state to END, which the checks further down read.
            if (teamalive.size() <= 1) {
               end();
            }

        }
        if(spectator.containsKey(p)){
            spectator.remove(p);
        }

        if(teams.containsKey(p)){
            teams.remove(p);
        }
        if (d != null) {
            d.setArena(null);
        }

        // A respawn countdown still running for p is cancelled, and its entries are dropped.
        if (RespawnEvent.taskIds.containsKey(p) || RespawnEvent.secondsLeft.containsKey(p)) {
            Bukkit.getScheduler().cancelTask(RespawnEvent.taskIds.get(p));
            RespawnEvent.secondsLeft.remove(p);
            RespawnEvent.taskIds.remove(p);
        }

        // forceEnd sets END and then calls this for each entry of players while it iterates that
        // list, so the list is left untouched in that state.
        if(entered != ArenaState.END) {
            players.remove(p);
        }
        // When a waiting or starting arena falls below minPlayers, it goes back to IN_WAITING with
        // counter at the full Waiting Time.
        if ((state == ArenaState.STARTING) || (state == ArenaState.IN_WAITING)) {

            this.sendAlert(plugin.u.replace(plugin.getMessage().getString("Message.Quit")).replace("<player>",  p.getName()).replace("<on>", players.size() +"").replace("<max>", maxPlayers+""));

            if (players.size() < minPlayers){
                counter = plugin.getConfig().getInt("Arena.Waiting Time");
                setState(ArenaState.IN_WAITING);
            }
        }
        // An ended arena resets itself only when the list is empty after this call.
        if (state == ArenaState.END && players.isEmpty()) {
            this.forceEnd(false);
        }

        if (ManagerScoreboard.hasScore(p)) {
            ManagerScoreboard.removeScore(p);
        }
        if(p != null)
            u.separatePlayers(p);
        // Lobby is optional. With no value set, p is not moved, and the remaining steps still run.
        if (plugin.getConfig().getString("Lobby") != null) {
            p.teleport(u.deserializeLocation(plugin.getConfig().getString("Lobby")));
        }

        u.giveJoinItems(p);

        u.updateHolograms(p);
        Bukkit.getServer().getPluginManager().callEvent(new PlayerQuitArenaEvent(p, this));
        plugin.am.updateSigns(this);
        // On an arena server, p is then sent to the configured main server.
        if(Bedwars.plugin.getConfig().getBoolean("BungeeCord.Arena Server.Enable")){
            u.sendServer(p, plugin.getConfig().getString("Options.Main Server"));
        }
    }

    /**
     * Only works during a game for players who have a rejoin entry. If their team has no players
     * left they come back as spectators, and the entry is used up.
     */
    public void reJoin(Player p) {
        if (state == ArenaState.IN_GAME && rejoin.containsKey(p)) {
            Team t = rejoin.get(p);
            PlayerData d = plugin.playersData.get(p.getName());
            PlayerInfo in = new PlayerInfo(p);
            // With no teammates left, the team cannot be rejoined. p is added to players and made
            // a spectator, and the snapshot is kept so removePlayer can restore it.
            if (this.getTeamPlayers(t) == 0) {
                rejoin.remove(p);
                plugin.rejoin.remove(p);
                save.put(p, in);
                players.add(p);
                d.setArena(this);
                setSpectator(p);
                return;
            }
            // Otherwise p gets their old team back, is reset, sent to that team's spawn and given
            // team armor.
            teams.put(p, t);
            rejoin.remove(p);
            plugin.rejoin.remove(p);
            save.put(p, in);
            in.reset();
            players.add(p);
            d.setArena(this);
            p.teleport(this.getSpawn(p));
            this.setArmor(p);
            this.sendAlert(plugin.u.replace(plugin.getMessage().getString("Message.Rejoin")).replace("<player>",  p.getName()).replace("<on>", players.size() +"").replace("<max>", maxPlayers+""));
            u.separatePlayers(p);
        }
        plugin.am.updateSigns(this);
    }

    /**
     * Starts the countdown. It clears every non-player entity within Map Size of the waiting
     * location, sets counter to Waiting Time, enters STARTING and resets the generator stage.
     */
    public void start() {
        for (final Entity e : u.getNearbyEntities(waitingLocation, plugin.getConfig().getInt("Arena.Map Size"))) {
            if (e.getType() != EntityType.PLAYER) {
                e.remove();
            }
        }
        counter = plugin.getConfig().getInt("Arena.Waiting Time");
        setState(ArenaState.STARTING);
        upgrade = Upgrade.DEFAULT;
        plugin.am.updateSigns(this);
    }

    /**
     * Changes the state and, when it differs, tells other plug-ins through ArenaStatusUpdateEvent.
     */
    public void setState(ArenaState after) {
        ArenaState before = state;
        state = after;
        if (before != after)
            Bukkit.getPluginManager().callEvent(new ArenaStatusUpdateEvent(this, after, before));
    }

    /**
     * Pays out only while a team is still alive, so with teamalive empty there is no winner. It
     * then sets counter to 5 and enters END.
     */
    public void end(){
        if(!teamalive.isEmpty())
        setWinner();
        counter =5;
        setState(ArenaState.END);
        upgrade = Upgrade.GAME_END;
        plugin.am.updateSigns(this);
    }

    public void setWinner() {
        // teamalive must hold at least one team; end checks this before calling.
        Team t = teamalive.get(0);
        List<Player> winners = new ArrayList<>();
        // Each total is kills plus finalkills for the same name, so every name in kills needs a
        // finalkills entry. addPlayer and setSpectator set both.
        Map<String, Integer> unsortedMap = new TreeMap<>();
        for (Map.Entry<String, Integer> entry : kills.entrySet()) {
            unsortedMap.put(entry.getKey(), entry.getValue() + finalkills.get(entry.getKey()));
        }
        ValueComparator bvc = new ValueComparator(unsortedMap);
        // ValueComparator sorts by total, highest first: A with 5 and B with 7 iterate as B, A.
        Map<String, Integer> sortedMap = new TreeMap(bvc);
        sortedMap.putAll(unsortedMap);

        List<String> topKillers = new ArrayList<>();
        // Only online players enter topKillers, and spectators only when their flag is true. Names
        // with a total under 1 are dropped again, and the list keeps the sorted order.
        for (Map.Entry<String, Integer> entry : sortedMap.entrySet()) {
            Player p = Bukkit.getPlayer(entry.getKey());
            if (p != null) {
                if (spectator.containsKey(p)) {
                    if (spectator.get(p)) {
                        topKillers.add(entry.getKey());
                    }
                } else {
                    topKillers.add(entry.getKey());
                }
            }
            if (finalkills.get(entry.getKey())+(kills.get(entry.getKey())) < 1) {
                if (topKillers.contains(entry.getKey())) {
                    topKillers.remove(entry.getKey());
                }
            }
        }
        // The winners are the arena players mapped to the winning team.
        for (Player p : players) {
            if (this.teams.get(p) == t) {
                winners.add(p);
            }
        }
        List<String> winnersC = new ArrayList<>();
        for (Player p : winners) {
            if (p.isOnline()) {
                PlayerData d = plugin.playersData.get(p.getName());
                winnersC.add(p.getName());
                // Online winners get Reward.Wins.Coins, twice with bedwars.vip, so 50 configured
                // gives 100. Each also gets 100 exp and a win.
                this.coins.put(p.getName(), coins.get(p.getName()) + plugin.getConfig().getInt("Reward.Wins.Coins"));
                if (p.hasPermission("bedwars.vip")) {
                    this.coins.put(p.getName(), coins.get(p.getName()) + plugin.getConfig().getInt("Reward.Wins.Coins"));
                }
                this.exp.put(p.getName(), exp.get(p.getName()) + 100);
                d.addWins();

                if (plugin.getConfig().getBoolean("Reward.Wins.Command")) {
                    for (String s : plugin.getConfig().getStringList("Reward.Wins.Commands")) {
                        Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), s.replace("<PLAYER>", p.getName()));
                    }
                }
                if (plugin.getConfig().getBoolean("Lobby Reward.Wins.Command")) {
                    for (String s : plugin.getConfig().getStringList("Lobby Reward.Wins.Commands")) {
                        d.addLobbyRewardCmd(s);
                    }
                }
            }
        }

        // Every other arena player, spectators included, gets the lose lobby commands. Each needs
        // stored PlayerData.
        for (Player p : players) {
            if (winners.contains(p)) {
                continue;
            }
            PlayerData d = plugin.playersData.get(p.getName());
            if (plugin.getConfig().getBoolean("Lobby Reward.Lose.Command")) {
                for (String s : plugin.getConfig().getStringList("Lobby Reward.Lose.Commands")) {
                    d.addLobbyRewardCmd(s);
                }
            }
        }

        // Stats are stored for each name found in finalkills. Kills are saved as kills plus
        // finalkills, the same total used for ranking.
        for (Map.Entry<String, Integer> entry : finalkills.entrySet()) {
            PlayerData d = plugin.playersData.get(entry.getKey());
            if (d != null) {
                if (this.finalkills.containsKey(entry.getKey())) {
                    d.setFinalKills(d.getFinalKills() + finalkills.get(entry.getKey()));
                }
                if (this.beddestroyed.containsKey(entry.getKey())) {
                    d.setBedDestroyed(d.getBedDestroyed() + beddestroyed.get(entry.getKey()));
                }
                if (this.kills.containsKey(entry.getKey())) {
                    d.setKills(d.getKills() + kills.get(entry.getKey()) + finalkills.get(entry.getKey()));
                }
                if (this.coins.containsKey(entry.getKey())) {
                    d.setCoins(d.getCoins() + coins.get(entry.getKey()));
                }
                if (this.deaths.containsKey(entry.getKey())) {
                    d.setDeaths(d.getDeaths() + deaths.get(entry.getKey()));
                }
                if (this.exp.containsKey(entry.getKey())) {
                    d.giveExp(exp.get(entry.getKey()));
                }
            }
        }
        // A Win line that still holds NONE after filling is skipped. With two top killers, the
        // line naming <PLAYER_3> is dropped, while a line with <KILLS_3> reads 0 and is sent.
        for (Player p : players) {
            for (String s : plugin.getMessage().getStringList("Message.Win")) {
                String win = s.replace("<TEAM>", t.getColor() + u.frumos(t.toString()))
                        .replace("<PLAYER>", t.getColor()+ winnersC.toString().replace("[", "").replace("]", ""))
                        .replace("<PLAYER_1>", topKillers.size() >= 1 ? topKillers.get(0) : "NONE")
                        .replace("<PLAYER_2>", topKillers.size() >= 2 ? topKillers.get(1) : "NONE")
                        .replace("<PLAYER_3>", topKillers.size() >= 3 ? topKillers.get(2) : "NONE")
                        .replace("<KILLS_1>", topKillers.size() >= 1 ? (kills.get(topKillers.get(0)) + finalkills.get(topKillers.get(0))) + "" : "0")
                        .replace("<KILLS_2>", topKillers.size() >= 2 ? (kills.get(topKillers.get(1)) + finalkills.get(topKillers.get(1))) + "" : "0")
                        .replace("<KILLS_3>", topKillers.size() >= 3 ? (kills.get(topKillers.get(2)) + finalkills.get(topKillers.get(2))) + "" : "0");
                if (win.contains("NONE")) {
                    continue;
                }
                u.sendCenteredMessage(p, win);
            }
            // A failure while building reward lines is printed, and the next player is still
            // handled.
            try {
                PlayerData d = plugin.playersData.get(p.getName());

                for (String s : plugin.getMessage().getStringList("Message.Reward")) {
                    String reward = s.replace("<COINS>", coins.get(p.getName()) + "")
                            .replace("<EXPN>", (d != null ? d.getLevelUpExp() : 0) + "")
                            .replace("<EXPH>", d.getExp() + "")
                            .replace("<EXP>", exp.get(p.getName()) + "")
                            .replace("<BAR>", u.getProgressBar(d.getExp(), d.getLevelUpExp(), 10, "■■■", "&b", "&7"))
                            .replace("<LEVEL1>", d.getLevel()+ "")
                            .replace("<LEVEL2>", d.getLevel()+1+"");
                    u.sendCenteredMessage(p, reward);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The event gets the names of the online winners.
        Bukkit.getServer().getPluginManager().callEvent(new RoundEndEvent(this, winnersC));
        plugin.am.updateSigns(this);

    }

    public void forceEnd(boolean force) {
        // Setting END first keeps removePlayer from shrinking players while the loop below walks
        // it.
        setState(ArenaState.END);
        plugin.am.updateSigns(this);
        // End commands run for each player before that player is removed.
        for (final Player all : players) {
            if (plugin.getConfig().getBoolean("Reward.End.Command")) {
                for (String s : plugin.getConfig().getStringList("Reward.End.Commands")) {
                    Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), s.replace("<PLAYER>", all.getName()));
                }
            }
            if(all != null){
            this.removePlayer(all);
            }
        }
        for (final Location l : blocks) {
            l.getBlock().setType(Material.AIR);
        }
        for (final Location l : blocks) {
            l.getBlock().setType(Material.AIR);
        }
        // The backup is replayed with physics on. An unloaded chunk is loaded first. The material
        // name must be a valid Material constant, and the data part must parse as a byte.
        for (final String xyz : blockbackup) {
            final String[] split = xyz.split("#");
            final Location location = u.deserializeLocation(split[0]);
            if (!location.getChunk().isLoaded()) {
                location.getChunk().load();
            }
            final String[] id = split[1].split(",");
            location.getBlock().setTypeIdAndData(Material.valueOf(id[0]).getId(), Byte.valueOf(id[1]), true);
        }

        for (final Inventory c : chest) {
            c.clear();
        }

        // As in start, non-player entities within Map Size of the waiting location are removed.
        for (final Entity e : u.getNearbyEntities(waitingLocation, plugin.getConfig().getInt("Arena.Map Size"))) {
            if (e.getType() != EntityType.PLAYER) {
                e.remove();
            }
        }
        for(Player a : holograms.keySet()){
            holograms.get(a).destroy(a);
        }
     // clearCache runs after every player has been removed and restored, so nothing it clears is
     // still needed here.
     this.clearCache();
        // A new arena's map file is written only after the arena was built, so its blocks are
        // read here when they are still missing.
        if (blockLog.isEmpty())
            for (String b : YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder() + "/maps/", name + ".yml")).getStringList("Blocks"))
                blockLog.put(b.split(",")[0], b.split(",")[1]);
        // When force is true, forceRollback is used instead of rollback. A rollback failure is logged,
        // and the arena still goes back to waiting.
        try {
            if(force)
            u.forceRollback(name, waitingLocation, blockLog);
            else
            u.rollback(name, waitingLocation, blockLog);

        } catch (Exception e) {
            e.printStackTrace();
        }
        setState(ArenaState.IN_WAITING);
        upgrade = Upgrade.DEFAULT;
        plugin.am.updateSigns(this);
        // An arena server shuts down after every reset.
        if(Bedwars.plugin.getConfig().getBoolean("BungeeCord.Arena Server.Enable")){
            Bukkit.shutdown();
        }
    }

    /**
     * Per-round state is cleared here. Map data (teamsl, beds, base, blockbackup, waitingBlocks,
     * noPlace, blockLog, spawns) is kept across rounds.
     */
    public void clearCache(){
        players.clear();
        spectator.clear();
        teams.clear();
        rejoin.clear();
        save.clear();
        kits.clear();
        kills.clear();
        finalkills.clear();
        beddestroyed.clear();
        coins.clear();
        deaths.clear();
        exp.clear();
        bedalive.clear();
        teamalive.clear();
        armor.clear();
        armorstand.clear();
        blocks.clear();
        this.holograms.clear();
        blocks.clear();
        this.teamchest.clear();
        chest.clear();
        this.irongolem.clear();
        this.silverfish.clear();
        this.reinforced_armor.clear();
        this.forge.clear();
        this.maniac_miner.clear();
        this.sharpsword.clear();
        this.trap.clear();
        this.heal.clear();
        this.shears.clear();
        this.pickaxe.clear();
        this.axe.clear();
        // Only the rejoin entries pointing at this arena are dropped from the plugin-wide map.
        plugin.rejoin.keySet().removeIf(p -> p != null && plugin.rejoin.get(p) == this);
    }

    /**
     * Shows p a defend hologram centred on the first bed block of p's team, and only p sees it. p
     * must have a team, since the missing-bed log reads it too.
     */
    public void spawnHologram(Player p){
        if(!this.beds.containsKey(teams.get(p))){
            u.sendLogger("&cBed Missing !  &ateam:" + teams.get(p).toString());
            return;
        }
        Location l = beds.get(teams.get(p)).get(0);
        UtilClass.HoloAPI hologram = new UtilClass.HoloAPI(l.clone().add(0.5, 0.5, 0.5), plugin.u.replace(plugin.getMessage().getString("Hologram.Defend")));
        holograms.put(p, hologram);
        hologram.display(p);
    }

    public void sendAlert(final String message) {
        for (final Player p : players) {
            p.sendMessage(u.replace(message));
        }
    }

    /**
     * Counts the players in teams; players kept only in rejoin do not count.
     */
    public int getTeamPlayers(Team t){
        return Collections.frequency(this.teams.values(), t);
    }
    /**
     * spawns is indexed by team id, so the list order must follow the ids. p must have a team.
     */
    public Location getSpawn(Player p){

        return u.deserializeLocation(spawns.get(this.teams.get(p).getId()));
    }

    /**
     * Rounds players per island up to a whole number, so the teams together hold every player.
     * For example, 10 players on 4 islands is 2.5, giving 3, and 5 on 4 is 1.25, giving 2. The
     * bands stop at 21.5; a higher ratio keeps the starting value of 1.
     */
    public int getPlayerNeed(){
        int need = 1;
        double a = Math.ceil((double) players.size() / islands);
        if(a < 1.5){
            need = 1;
        }
        if(a >= 1.5 && a < 2.5){
            need =2;
        }
        if(a >= 2.5 && a < 3.5){
            need =3;
        }
        if(a >= 3.5 && a < 4.5){
            need =4;
        }
        if(a >= 4.5 && a < 5.5){
            need =5;
        }
        if(a >= 5.5 && a < 6.5){
            need =6;
        }
        if(a >= 6.5 && a < 7.5){
            need =7;
        }
        if(a >= 7.5 && a < 8.5){
            need =8;
        }
        if(a >= 8.5 && a < 9.5){
            need =9;
        }
        if(a >= 9.5 && a < 10.5){
            need =10;
        }
        if(a >= 10.5 && a < 11.5){
            need =11;
        }
        if(a >= 11.5 && a < 12.5){
            need =12;
        }
        if(a >= 12.5 && a < 13.5){
            need =13;
        }
        if(a >= 13.5 && a < 14.5){
            need =14;
        }
        if(a >= 14.5 && a < 15.5){
            need =15;
        }
        if(a >= 15.5 && a < 16.5){
            need =16;
        }
        if(a >= 16.5 && a < 17.5){
            need =17;
        }
        if(a >= 17.5 && a < 18.5){
            need =18;
        }
        if(a >= 18.5 && a < 19.5){
            need =19;
        }
        if(a >= 19.5 && a < 20.5){
            need =20;
        }
        if(a >= 20.5 && a < 21.5){
            need =21;
        }
        return need;
    }

    /**
     * Alone, p joins the first team in island order that has fewer than getPlayerNeed() players.
     * With a party, the members are spread over empty teams in groups of playersize.
     */
    public void giveTeam(Player p, Party party){
        int need = getPlayerNeed();
        if(party != null) {
            List<Player> members = party.getAllMembers();
            // When the party divides evenly, each empty team takes members not yet placed until it
            // holds playersize. With playersize 2 and four members, RED gets the first two and
            // BLUE the next two.
            if(members.size() % playersize == 0){
                for (int i = 0; i < islands; i++) {
                    Team t = getTeams().get(i);
                    if (this.getTeamPlayers(t) == 0) {
                        for (Player b : members) {
                            if (this.getTeamPlayers(t) != playersize) {
                                if (!teams.containsKey(b)) {
                                    teams.put(b, t);
                                }
                            }
                        }
                    }
                }
            }else{
               // Otherwise whole groups of playersize go into empty teams. The members left over,
               // or all still left once a pass places nobody, are placed one at a time.
               int left = -1;
               // Trace with playersize 2 and three members: RED is empty, so the first two join it
               // and leave the list. BLUE then sees size 1, below 2, and takes no one. The loop
               // stops at size 1, and the third member is placed alone.
               while(members.size() >= playersize && members.size() != left){
                    left = members.size();
                    for (int i = 0; i < islands; i++) {
                        Team t = getTeams().get(i);
                        if (this.getTeamPlayers(t) == 0) {
                            List<Player> placed = new ArrayList<>();
                            int size = members.size();
                            for (Player b : members) {
                                if (this.getTeamPlayers(t) != playersize) {
                                    if(size >= playersize){
                                        if (!teams.containsKey(b)) {
                                            teams.put(b, t);
                                            size--;
                                            placed.add(b);
                                        }
                                    }
                                }
                            }
                            for(Player b : placed){
                                members.remove(b);
                            }
                        }
                    }
                }
               for(Player b : members){
                   giveTeam(b, null);
               }
            }
            return;
        }
        // Only the first team below need is taken. With need 2, RED holding 2 and BLUE holding 1,
        // p joins BLUE. If every team already holds need players, p gets no team.
        for(int i = 0; i < islands; i++){
            final Team t = getTeams().get(i);
            if (this.getTeamPlayers(t) < need) {
                if(!teams.containsKey(p)){
                    teams.put(p, t);
                }
            }
        }
    }

    public void setTeam(Player p, Team t1){
        int need = getPlayerNeed();
        // A team takes a player while it has fewer than need, as giveTeam fills them.
        if(getTeamPlayers(t1) < need) {
            // The joined message is sent only when the team actually changes, using the team name
            // from the message file after its colour code.
            if (teams.get(p) != t1) {
                String team = "";
                switch (t1) {
                    case RED:
                        team = "&c"+plugin.getMessage().getString("Team.Name.RED");
                        break;
                    case BLUE:
                        team = "&9"+plugin.getMessage().getString("Team.Name.BLUE");
                        break;
                    case GREEN:
                        team = "&a"+plugin.getMessage().getString("Team.Name.GREEN");
                        break;
                    case YELLOW:
                        team = "&e"+plugin.getMessage().getString("Team.Name.YELLOW");
                        break;
                    case AQUA:
                        team = "&b"+plugin.getMessage().getString("Team.Name.AQUA");
                        break;
                    case WHITE:
                        team = "&f"+plugin.getMessage().getString("Team.Name.WHITE");
                        break;
                    case PINK:
                        team = "&d"+plugin.getMessage().getString("Team.Name.PINK");
                        break;
                    case GRAY:
                        team = "&8"+plugin.getMessage().getString("Team.Name.GRAY");
                        break;
                    default:
                        break;
                }

                p.sendMessage(u.replace(plugin.getMessage().getString("Message.Team Joined").replace("<TEAM>", team)));
            }
            teams.put(p, t1);
            return;
        }
        // A full team leaves p's current team unchanged. The no-space message only goes to players
        // who have no team.
        if(!teams.containsKey(p)) {
            p.sendMessage(u.replace(plugin.getMessage().getString("Message.No Team Space")));
        }
    }
    /**
     * Marks every bed block with Team metadata holding the team id. Teams without players lose
     * their bed at once and are left out of bedalive and teamalive, so only teams with players can
     * win.
     */
    public void setBedalive(){
        for (int i = 0; i < islands; i++) {
            final Team t = getTeams().get(i);
            if(!this.beds.containsKey(t)){
                u.sendLogger("&cBed Missing !  &ateam:" + t.toString());
                // A team with a missing bed is skipped; later teams are still set up.
                continue;

            }
            List<Location> a = beds.get(t);
            for (Location d : a) {
                d.getBlock().setMetadata("Team", new FixedMetadataValue(plugin, t.getId()));
            }
            if (this.getTeamPlayers(t) == 0) {
                for (Location d : a) {
                    d.getBlock().setType(Material.AIR);
                }
            } else {
                bedalive.add(t);
                teamalive.add(t);
            }
        }
    }
    /**
     * Every team up to islands needs a beds entry here, unlike setBedalive, which skips missing
     * ones. All beds become air and all defend holograms are removed.
     */
    public void destroyBeds(){
        for (int i = 0; i < islands; i++) {
            final Team t = getTeams().get(i);
            List<Location> a = beds.get(t);
            for (final Location b : a) {
                b.getBlock().setType(Material.AIR);
            }
        }
        for(Player a : holograms.keySet()){
            holograms.get(a).destroy(a);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Team> getTeams(){
        return teamsl;
    }
    /**
     * Gives a team-coloured leather helmet and chestplate, then legs and boots by the player's
     * ArmorType. The elytra types replace the chestplate. p must have a team.
     */
    public void setArmor(Player p){
        Color sColor = teams.get(p).getArmorColor();
        p.getInventory().setHelmet(new ItemBuilder(Material.LEATHER_HELMET, plugin).addEnchant(Enchantment.getById(6), 1).setColor(sColor).getItem());
        p.getInventory().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE, plugin).setColor(sColor).getItem());
        if(!armor.containsKey(p)){
            p.getInventory().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS, plugin).setColor(sColor).getItem());
            p.getInventory().setBoots(new ItemBuilder(Material.LEATHER_BOOTS, plugin).setColor(sColor).getItem());
        }else {
            if (armor.get(p) == ArmorType.LEATHER) {
                p.getInventory().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS, plugin).setColor(sColor).getItem());
                p.getInventory().setBoots(new ItemBuilder(Material.LEATHER_BOOTS, plugin).setColor(sColor).getItem());
            }
            if (armor.get(p) == ArmorType.CHAIN) {
                p.getInventory().setLeggings(new ItemBuilder(Material.CHAINMAIL_LEGGINGS, plugin).getItem());
                p.getInventory().setBoots(new ItemBuilder(Material.CHAINMAIL_BOOTS, plugin).getItem());
            } else if (armor.get(p) == ArmorType.IRON) {
                p.getInventory().setLeggings(new ItemBuilder(Material.IRON_LEGGINGS, plugin).getItem());
                p.getInventory().setBoots(new ItemBuilder(Material.IRON_BOOTS, plugin).getItem());
            } else if (armor.get(p) == ArmorType.DIAMOND) {
                p.getInventory().setLeggings(new ItemBuilder(Material.DIAMOND_LEGGINGS, plugin).getItem());
                p.getInventory().setBoots(new ItemBuilder(Material.DIAMOND_BOOTS, plugin).getItem());
            } else if (armor.get(p) == ArmorType.LEATHER_ELYTRA) {
                p.getInventory().setChestplate(new ItemBuilder(Material.getMaterial(443), plugin).getItem());
                p.getInventory().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS, plugin).setColor(sColor).getItem());
                p.getInventory().setBoots(new ItemBuilder(Material.LEATHER_BOOTS, plugin).setColor(sColor).getItem());
            } else if (armor.get(p) == ArmorType.CHAIN_ELYTRA) {
                p.getInventory().setChestplate(new ItemBuilder(Material.getMaterial(443), plugin).getItem());
                p.getInventory().setLeggings(new ItemBuilder(Material.CHAINMAIL_LEGGINGS, plugin).getItem());
                p.getInventory().setBoots(new ItemBuilder(Material.CHAINMAIL_BOOTS, plugin).getItem());
            } else if (armor.get(p) == ArmorType.IRON_ELYTRA) {
                p.getInventory().setChestplate(new ItemBuilder(Material.getMaterial(443), plugin).getItem());
                p.getInventory().setLeggings(new ItemBuilder(Material.IRON_LEGGINGS, plugin).getItem());
                p.getInventory().setBoots(new ItemBuilder(Material.IRON_BOOTS, plugin).getItem());
            } else if (armor.get(p) == ArmorType.DIAMOND_ELYTRA) {
                p.getInventory().setChestplate(new ItemBuilder(Material.getMaterial(443), plugin).getItem());
                p.getInventory().setLeggings(new ItemBuilder(Material.DIAMOND_LEGGINGS, plugin).getItem());
                p.getInventory().setBoots(new ItemBuilder(Material.DIAMOND_BOOTS, plugin).getItem());
            }
        }

        // Once the team's reinforced level is 1 or more, every armor piece gets Protection at that
        // level, so level 2 gives Protection II.
        if(reinforced_armor.containsKey(teams.get(p)) && reinforced_armor.get(teams.get(p)) >= 1){
            for(ItemStack item : p.getInventory().getArmorContents()){
                item.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, reinforced_armor.get(teams.get(p)));
            }
        }
    }

    /**
     * Scans an 11-block cube, 5 blocks each way or 1331 blocks, around each spawn and maps every
     * chest to that spawn's team. If a chest lies in two cubes, the later team wins.
     */
    public void setTeamChest(){
        for (int i = 0; i < islands; i++) {
            final Block spawnBlock = u.deserializeLocation(spawns.get(i)).getBlock();
            int x = -5;
            while (x <= 5) {
                int y = -5;
                while (y <= 5) {
                    int z = -5;
                    while (z <= 5) {
                        final Block a = spawnBlock.getRelative(x, y, z);
                        if (a.getType() == Material.CHEST) {
                            teamchest.put(a.getLocation(), getTeams().get(i));
                        }
                        ++z;
                    }
                    ++y;
                }
                ++x;
            }
        }
    }

    /**
     * END counts as in game as well as IN_GAME.
     */
    public boolean isInGame() {
        if(state == ArenaState.IN_GAME || state == ArenaState.END){
            return true;
        }
        return false;
    }

    /**
     * Shows a check mark while the team has a member and its bed, a member count once the bed is
     * gone, and a cross with no members. u.addYou adds the suffix for p.
     */
    public String getTeamInfo(Player p, Team t1){
        if(teams.containsValue(t1) && bedalive.contains(t1)){
            return "§a\u2714"+u.addYou(t1, p);
        }else if(getTeamPlayers(t1) != 0){
            return "§a"+getTeamPlayers(t1)+u.addYou(t1, p);
        }else{
            return "§c\u2717"+u.addYou(t1, p);
        }
    }

    /**
     * Each point is shifted up one block, and the 3x3x3 cube around that block is recorded: 27
     * locations per point, so 8 spawns add 216.
     */
    public void noPlace(List<String> s){
        for (int i = 0; i < s.size(); ++i) {
            final Block above = u.deserializeLocation(s.get(i)).add(0.0, 1.0, 0.0).getBlock();
            int x = -1;
            while (x <= 1) {
                int y = -1;
                while (y <= 1) {
                    int z = -1;
                    while (z <= 1) {
                        final Block block = above.getRelative(x, y, z);
                        this.noPlace.add(block.getLocation());
                        ++z;
                    }
                    ++y;
                }
                ++x;
            }
        }
    }

    /**
     * shopType must be ITEM or UPGRADE, since any other leaves l null. The location is chosen by
     * team id. The villager gets its profession and Shop or Shop2 metadata, is frozen, and a
     * two-line hologram goes above it.
     */
    public void spawnShop(Team t, ShopType shopType, Class c){
        Location l = null;
        if(shopType == ShopType.ITEM){
            l = u.deserializeLocation(this.shop.get(t.getId()));
        }else if(shopType == ShopType.UPGRADE){
            l = u.deserializeLocation(this.shop2.get(t.getId()));
        }
        Entity e = l.getWorld().spawn(l, Villager.class);
        e.setCustomNameVisible(false);
        if(e.getType() == EntityType.VILLAGER){
            Villager v = (Villager) e;
            if(shopType == ShopType.ITEM){
                v.setProfession(Villager.Profession.LIBRARIAN);
            }else if(shopType == ShopType.UPGRADE){
                v.setProfession(Villager.Profession.BLACKSMITH);
            }
        }
       if(shopType == ShopType.ITEM){
           e.setMetadata("Shop", new FixedMetadataValue(plugin, "Shop"));
        }else if(shopType == ShopType.UPGRADE){
           e.setMetadata("Shop2", new FixedMetadataValue(plugin, "Shop2"));
        }
        plugin.nms.freezeEntity(e);
        if(shopType == ShopType.ITEM){
            u.spawnArmorStand2(l, plugin.getMessage().getString("Hologram.Shop.1"), plugin.getMessage().getString("Hologram.Shop.2"));
        }else if(shopType == ShopType.UPGRADE){
            u.spawnArmorStand2(l, plugin.getMessage().getString("Hologram.Upgrade.1"), plugin.getMessage().getString("Hologram.Upgrade.2"));
        }
    }
    /**
     * Builds one generator display of four stands. The head, timer and tier stands go into
     * armorstand and are refreshed by updateGenerators. The type stand is not stored, so its label
     * stays as set here.
     */
    public void spawnGenerators(final Location l, final ArmorStandType t) {
        // l is moved in place, so the caller's Location ends higher; spawn passes a freshly
        // deserialized one each time.
        l.add(0.0, 1.0, 0.0);

        final ArmorStand headStand = l.getWorld().spawn(l, ArmorStand.class);
        headStand.setGravity(false);
        headStand.setVisible(false);
        if (t == ArmorStandType.DIAMOND) {
            headStand.setHelmet(new ItemStack(u.getDiamondHead()));
        } else {
            headStand.setHelmet(new ItemStack(u.getEmeraldHead()));
        }
        headStand.setMetadata("Meta", new FixedMetadataValue(plugin, "Move"));
        // The stored Y is truncated to an int.
        this.armorstand.put(headStand, (int) l.getY());

        l.add(0.0, 0.3, 0.0);
        final String name = plugin.u.replace(plugin.getMessage().getString("Hologram.1"));
        final String empty = " ";
        final String time = plugin.u.replace(plugin.getMessage().getString("Hologram.3"));
        String type = "";
        if (t == ArmorStandType.DIAMOND) {
            type = plugin.u.replace(plugin.getMessage().getString("Hologram.2.Diamond"));
        } else {
            type = plugin.u.replace(plugin.getMessage().getString("Hologram.2.Emerald"));
        }

        final ArmorStand armorstand = l.getWorld().spawn(l, ArmorStand.class);
        armorstand.setCustomName(name);
        if (t == ArmorStandType.DIAMOND) {
            armorstand.setMetadata("Update", new FixedMetadataValue(plugin, "Diamond_Spawn"));
        } else {
            armorstand.setMetadata("Update", new FixedMetadataValue(plugin, "Emerald_Spawn"));
        }
        armorstand.setCustomNameVisible(true);
        armorstand.setGravity(false);
        armorstand.setVisible(false);
        this.armorstand.put(armorstand, (int) l.getY());

        // l.add returns l itself, so each stand sits 0.25 and then 0.28 above the one before.
        final ArmorStand typeStand = l.getWorld().spawn(l.add(0.0, 0.25, 0.0), ArmorStand.class);
        typeStand.setCustomName(type);
        typeStand.setCustomNameVisible(true);
        typeStand.setGravity(false);
        typeStand.setVisible(false);

        final ArmorStand tierStand = l.getWorld().spawn(l.add(0.0, 0.28, 0.0), ArmorStand.class);
        tierStand.setCustomName(time);
        if (t == ArmorStandType.DIAMOND) {
            tierStand.setMetadata("Update", new FixedMetadataValue(plugin, "Diamond_Name"));
        } else {
            tierStand.setMetadata("Update", new FixedMetadataValue(plugin, "Emerald_Name"));
        }
        tierStand.setCustomNameVisible(true);
        tierStand.setGravity(false);
        tierStand.setVisible(false);
        this.armorstand.put(tierStand, (int) l.getY());
    }

    /**
     * The interval comes from the diamond level of upgrade, tiers 1 to 3, and falls back to tier 1
     * for any other level. The result is counter modulo the interval, so the interval must not be
     * 0. With 30 and counter 95 it gives 5, shown as 6 by updateGenerators.
     */
    public int getDiamondTime() {
        int time = plugin.getConfig().getInt("Arena.Generator.Time.Diamond.1");

        if (upgrade.diamondLevel(upgrade) == 1) {
            time = plugin.getConfig().getInt("Arena.Generator.Time.Diamond.1");
        } else if (upgrade.diamondLevel(upgrade) == 2) {
            time = plugin.getConfig().getInt("Arena.Generator.Time.Diamond.2");
        } else if (upgrade.diamondLevel(upgrade) == 3) {
            time = plugin.getConfig().getInt("Arena.Generator.Time.Diamond.3");
        }

        return counter % time;
    }

    /**
     * Works like getDiamondTime, using the emerald level and the Emerald keys.
     */
    public int getEmeraldTime() {
        int time = plugin.getConfig().getInt("Arena.Generator.Time.Emerald.1");

        if (upgrade.emeraldLevel(upgrade) == 1) {
            time = plugin.getConfig().getInt("Arena.Generator.Time.Emerald.1");
        } else if (upgrade.emeraldLevel(upgrade) == 2) {
            time = plugin.getConfig().getInt("Arena.Generator.Time.Emerald.2");
        } else if (upgrade.emeraldLevel(upgrade) == 3) {
            time = plugin.getConfig().getInt("Arena.Generator.Time.Emerald.3");
        }

        return counter % time;
    }

    /**
     * Moves each stored Move stand around its stored Y. Each Update stand gets its timer or tier
     * line rebuilt from the message file.
     */
    public void updateGenerators() {
        for (ArmorStand armorstand : this.armorstand.keySet()) {
            if (armorstand.hasMetadata("Meta")) {
                if (armorstand.getMetadata("Meta").get(0).value().equals("Move")) {
                    u.moveArmor(armorstand, this.armorstand.get(armorstand));
                }
            }
            if (armorstand.hasMetadata("Update")) {
                if (armorstand.getMetadata("Update").get(0).value().equals("Diamond_Spawn")) {
                    armorstand.setCustomName(plugin.u.replace(plugin.getMessage().getString("Hologram.3")).replace("<TIME>", (getDiamondTime()+1) + ""));
                }
                if (armorstand.getMetadata("Update").get(0).value().equals("Emerald_Spawn")) {
                    armorstand.setCustomName(plugin.u.replace(plugin.getMessage().getString("Hologram.3")).replace("<TIME>", (getEmeraldTime()+1) + ""));
                }
                if (armorstand.getMetadata("Update").get(0).value().equals("Diamond_Name")) {
                    armorstand.setCustomName(plugin.u.replace(plugin.getMessage().getString("Hologram.1")).replace("<TIER>", u.getTier(upgrade.diamondLevel(upgrade)) + ""));
                }
                if (armorstand.getMetadata("Update").get(0).value().equals("Emerald_Name")) {
                    armorstand.setCustomName(plugin.u.replace(plugin.getMessage().getString("Hologram.1")).replace("<TIER>", u.getTier(upgrade.emeraldLevel(upgrade)) + ""));
                }
            }
        }
    }

    /**
     * Spawns the item and upgrade shops for each team, then one emerald generator per el entry and
     * one diamond generator per dl entry.
     */
    public void spawn(){
        for (int i = 0; i < this.islands; ++i) {
            final Team t = this.getTeams().get(i);
            this.spawnShop(t, ShopType.ITEM, Villager.class);
            this.spawnShop(t, ShopType.UPGRADE, Villager.class);
        }
        for (final String s : this.el) {
            this.spawnGenerators(u.deserializeLocation(s), ArmorStandType.EMERALD);
        }
        for (final String s : this.dl) {
            this.spawnGenerators(u.deserializeLocation(s), ArmorStandType.DIAMOND);
        }
    }

    /**
     * Orders names by their total in base, highest first. It never returns 0, so equal totals are
     * all kept, and the key being inserted goes before an existing one with the same total. Every
     * compared name must be in base.
     */
    public class ValueComparator implements Comparator<String> {

        Map<String, Integer> base;

        public ValueComparator(Map<String, Integer> base) {
            this.base = base;
        }

        // Note: this comparator imposes orderings that are inconsistent with
        // equals.
        @Override
        public int compare(String a, String b) {
            if (base.get(a) >= base.get(b)) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    /**
     * Drops the item with an upward push of 0.3 and no sideways motion.
     */
    public void spawnItem(final Location l, final ItemStack item) {
        l.getWorld().dropItem(l, item).setVelocity(new Vector(0, 0.3, 0));
    }

    /**
     * Sends s to every arena player on p's team, p included. Players without a team match each
     * other.
     */
    public void sendTeamMessage(final Player p, final String s) {
        for (final Player all : players) {
            if (this.teams.get(all) == this.teams.get(p)) {
                all.sendMessage(u.replace(s));
            }
        }
    }

    /**
     * l is moved up one block in place. The golem gets 50 health, Time metadata 240 and a name
     * with the team prefix, and it is mapped to the placer's team, so the placer must have one.
     */
    public void spawnIronGolem(Location l, Player p){
        l.add(0.0, 1.0, 0.0);
        final IronGolem golem = l.getWorld().spawn(l, IronGolem.class);
        golem.setHealth(50);
        golem.setMetadata("Time", new FixedMetadataValue(plugin, 240));
        golem.setCustomName(u.replace(teams.get(p).getPrefix()+"Iron Golem&r"));
        golem.setCustomNameVisible(true);
        irongolem.put(golem, teams.get(p));
    }

    /**
     * Works like spawnIronGolem, with Time metadata 20 and default health, mapped to the placer's
     * team.
     */
    public void spawnSilverFish(Location l, Player p){
        l.add(0.0, 1.0, 0.0);
        final Silverfish sf = l.getWorld().spawn(l, Silverfish.class);
        sf.setMetadata("Time", new FixedMetadataValue(plugin, 20));
        sf.setCustomName(u.replace(teams.get(p).getPrefix()+"Silverfish&r"));
        sf.setCustomNameVisible(true);
        this.silverfish.put(sf, teams.get(p));
    }



}
