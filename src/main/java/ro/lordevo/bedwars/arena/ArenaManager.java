/*
 * Keeps arena definitions and join-sign locations in one YAML configuration, reached through
 * static fields that the constructor copies from the plugin, so every method below relies on a
 * constructed instance. loadArenas either turns each "Arena.<name>" section into an Arena or, in
 * BungeeCord main-server mode, builds placeholder arenas from config.yml that point at remote
 * servers listed in plugin.bungeeData. createArena writes a definition back with per-team maps
 * flattened into lists in a fixed team order, saves, reloads and builds the Arena from the saved
 * data. Sign methods keep "Signs.<arena>" lists of serialized locations; the update methods redraw
 * each sign from local or remote state and drop entries whose block is no longer a matching sign.
 */
package ro.lordevo.bedwars.arena;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.others.Enums.ConnectionS;
import ro.lordevo.bedwars.others.Enums.Team;
import ro.lordevo.bedwars.utils.ItemBuilder;
import ro.lordevo.bedwars.utils.UtilClass.Server;
import ro.lordevo.bedwars.utils.Utils;

/**
 * All persistence goes through the shared arenaF object and is written to arenaFile on each
 * change, so edits made here and elsewhere on the same object end up in the same file.
 */
public class ArenaManager {
    /**
     * Static, so every ArenaManager shares it; each constructor call overwrites it with the
     * plugin's current file.
     */
    public static File arenaFile;
    /**
     * Static in-memory view of the arena file, shared with any code that reads
     * ArenaManager.arenaF; a change is only persisted when save is called.
     */
    public static FileConfiguration arenaF;
    private Bedwars plugin;
    private Utils u;

    public ArenaManager(Bedwars plugin) {
        this.plugin = plugin;
        this.u = plugin.u;
        // These assignments must happen before any other method runs, since all of them read the
        // two static fields rather than the plugin.
        ArenaManager.arenaFile = plugin.arenaFile;
        ArenaManager.arenaF = plugin.arena;
    }

    /**
     * The name is lower-cased before the lookup, so "Castle" and "castle" reach the same entry of
     * plugin.arenas; name must not be null.
     */
    public Arena getArena(final String name) {
        return plugin.arenas.get(name.toLowerCase());
    }

    public void loadArenas() {
        // Taken before the branch, so in the delayed branch the logged time also covers the
        // 10-tick wait (about 500 ms at 20 ticks per second).
        long before = System.currentTimeMillis();
        // Bukkit's getBoolean yields false for a missing key, so the local path is the default.
        if (!plugin.getConfig().getBoolean("BungeeCord.Main Server.Enable")) {
            final FileConfiguration data = ArenaManager.arenaF;
            u.sendLogger("Attempting to load arenas.!");
            // With no "Arena" section nothing is built, but the success line is still logged with
            // the current map size.
            if (data.contains("Arena")) {
                // getKeys(false) gives only the direct children, one per arena, with the case used
                // in the file.
                for (final String arenaName : data.getConfigurationSection("Arena").getKeys(false)) {
                    final Location waiting = u.deserializeLocation(data.getString("Arena." + arenaName + ".Location.Waiting"));
                    // getInt returns 0 for a missing key, so an incomplete section still loads
                    // with zero counts.
                    final int players = data.getInt("Arena." + arenaName + ".Players");
                    final int islands = data.getInt("Arena." + arenaName + ".Islands");
                    final int minPlayers = data.getInt("Arena." + arenaName + ".MinPlayers");
                    final List<String> spawn = new ArrayList<>();
                    final List<String> drop = new ArrayList<>();
                    final List<String> shop = new ArrayList<>();
                    final List<String> shop2 = new ArrayList<>();
                    final List<String> diamond = new ArrayList<>();
                    final List<String> emerald = new ArrayList<>();
                    // Each list is copied in stored order; for Spawn, Shop, Shop2 and Drop that
                    // order is the team order createArena writes, RED first. A missing key gives
                    // an empty list.
                    for (final String locations : data.getStringList("Arena." + arenaName + ".Location.Spawn")) {
                        spawn.add(locations);
                    }
                    for (final String locations : data.getStringList("Arena." + arenaName + ".Location.Drop")) {
                        drop.add(locations);
                    }
                    for (final String locations : data.getStringList("Arena." + arenaName + ".Location.Shop")) {
                        shop.add(locations);
                    }
                    for (final String locations : data.getStringList("Arena." + arenaName + ".Location.Shop2")) {
                        shop2.add(locations);
                    }
                    for (final String locations : data.getStringList("Arena." + arenaName + ".Location.Diamond")) {
                        diamond.add(locations);
                    }
                    for (final String locations : data.getStringList("Arena." + arenaName + ".Location.Emerald")) {
                        emerald.add(locations);
                    }
                    final int maxPlayers = data.getInt("Arena." + arenaName + ".MaxPlayers");
                    data.getString("Arena." + arenaName + ".Creator");
                    // The Arena is not stored here; the count logged afterwards is read from
                    // plugin.arenas.
                    new Arena(plugin, arenaName, waiting, players, islands, minPlayers, spawn, drop, shop, shop2, diamond, emerald, maxPlayers);
                }
            }
            u.sendLogger("Arenas has been successfully loaded! (" + plugin.arenas.size() + ") it took " + (System.currentTimeMillis() - before) + "ms to complete!");
        } else {
            // The body runs 10 server ticks later on the main thread, so plugin.bungeeData is read
            // as it stands at that moment rather than at call time.
            Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
                @Override
                public void run() {
                    u.sendLogger("Attempting to load arenas.!");
                    // Each key under "BungeeCord.Main Server.Arena" names one remote arena.
                    for (final String name : plugin.getConfig().getConfigurationSection("BungeeCord.Main Server.Arena").getKeys(false)) {
                        final String bungeeServer = plugin.getConfig().getString("BungeeCord.Main Server.Arena." + name + ".BungeeCord Server Name");
                        // An arena whose server name has no bungeeData entry is skipped entirely
                        // and never created.
                        if (!plugin.bungeeData.containsKey(bungeeServer)) {
                            continue;
                        }
                        final int slots = plugin.getConfig().getInt("BungeeCord.Main Server.Arena." + name + ".Players Per Team");
                        final int islands = plugin.getConfig().getInt("BungeeCord.Main Server.Arena." + name + ".Islands");
                        // Capacity is team size times team count, e.g. 4 players per team with 2
                        // islands gives 8.
                        final int maxPlayers = slots * islands;
                        // Placeholder arena: no waiting location, minimum 0, and every location
                        // list holds one empty string, since nothing is placed locally for it.
                        final Arena arena = new Arena(plugin, name, null, slots, islands, 0, Arrays.asList(""), Arrays.asList(""), Arrays.asList(""), Arrays.asList(""), Arrays.asList(""), Arrays.asList(""), maxPlayers);
                        // bungeeData entries are stored as "ip,port"
                        arena.ip = plugin.bungeeData.get(bungeeServer).split(",")[0];
                        arena.port = Integer.valueOf(plugin.bungeeData.get(bungeeServer).split(",")[1]);
                        arena.server = bungeeServer;
                    }
                    u.sendLogger("Arenas has been successfully loaded! (" + plugin.arenas.size() + ") it took " + (System.currentTimeMillis() - before) + "ms to complete!");
                }
            }, 10L);
        }
    }

    /**
     * Writes one arena definition and registers it. The four team maps are consumed: each entry is
     * removed once it is placed, so the caller's spawn, drop, shop and shop2 maps are empty when
     * this returns.
     */
    public void createArena(final String name, final World world, final Location waiting, final int players, final int islands, final int min, final HashMap<Team, String> spawn, final HashMap<Team, String> drop, final HashMap<Team, String> shop, final HashMap<Team, String> shop2, final List<String> diamond, final List<String> emerald, final int maxPlayers) {
        final FileConfiguration data = ArenaManager.arenaF;
        // The name keeps its case in the path, so it must later be deleted and signed with the
        // same spelling.
        final String path = "Arena." + name;
        // Clear the whole arena section first so no keys from an earlier layout survive, such as
        // entries for teams that no longer exist. The game type is kept.
        final String type = data.getString(path + ".Game Type");
        data.set("Arena." + name, null);
        data.set(path + ".Game Type", type);
        final List<String> spawnList = new ArrayList<>();
        final List<String> shop2List = new ArrayList<>();
        final List<String> shopList = new ArrayList<>();
        final List<String> dropList = new ArrayList<>();
        // Builds spawnList in the order RED, BLUE, GREEN, YELLOW, AQUA, WHITE, PINK, GRAY whatever
        // the map's iteration order. Each pass appends a team only when the list size equals its
        // index. If a pass sees BLUE before RED, RED is added (size 1) but BLUE is not; the next
        // pass adds BLUE. The keys must form a prefix of that order, as a gap leaves a pass that
        // adds nothing and the loop repeats without end.
        while (!spawn.isEmpty()) {
            final List<Team> list = new ArrayList<>();
            for (final Map.Entry<Team, String> allTeams : spawn.entrySet()) {
                final Team team = allTeams.getKey();
                final String location = allTeams.getValue();
                if (spawnList.size() == 0 && team == Team.RED) {
                    spawnList.add(location);
                    list.add(team);
                }
                if (spawnList.size() == 1 && team == Team.BLUE) {
                    spawnList.add(location);
                    list.add(team);
                }
                if (spawnList.size() == 2 && team == Team.GREEN) {
                    spawnList.add(location);
                    list.add(team);
                }
                if (spawnList.size() == 3 && team == Team.YELLOW) {
                    spawnList.add(location);
                    list.add(team);
                }
                if (spawnList.size() == 4 && team == Team.AQUA) {
                    spawnList.add(location);
                    list.add(team);
                }
                if (spawnList.size() == 5 && team == Team.WHITE) {
                    spawnList.add(location);
                    list.add(team);
                }
                if (spawnList.size() == 6 && team == Team.PINK) {
                    spawnList.add(location);
                    list.add(team);
                }
                if (spawnList.size() == 7 && team == Team.GRAY) {
                    spawnList.add(location);
                    list.add(team);
                }
            }
            // Entries are removed only after the pass, because removing from the map while
            // iterating its entrySet would throw ConcurrentModificationException.
            for (final Team t : list) {
                spawn.remove(t);
            }
        }
        // Same team-ordering passes as for spawn, giving shopList in RED-to-GRAY order and
        // emptying shop.
        while (!shop.isEmpty()) {
            final List<Team> list2 = new ArrayList<>();
            for (final Map.Entry<Team, String> allTeams2 : shop.entrySet()) {
                final Team team2 = allTeams2.getKey();
                final String location2 = allTeams2.getValue();
                if (shopList.size() == 0 && team2 == Team.RED) {
                    shopList.add(location2);
                    list2.add(team2);
                }
                if (shopList.size() == 1 && team2 == Team.BLUE) {
                    shopList.add(location2);
                    list2.add(team2);
                }
                if (shopList.size() == 2 && team2 == Team.GREEN) {
                    shopList.add(location2);
                    list2.add(team2);
                }
                if (shopList.size() == 3 && team2 == Team.YELLOW) {
                    shopList.add(location2);
                    list2.add(team2);
                }
                if (shopList.size() == 4 && team2 == Team.AQUA) {
                    shopList.add(location2);
                    list2.add(team2);
                }
                if (shopList.size() == 5 && team2 == Team.WHITE) {
                    shopList.add(location2);
                    list2.add(team2);
                }
                if (shopList.size() == 6 && team2 == Team.PINK) {
                    shopList.add(location2);
                    list2.add(team2);
                }
                if (shopList.size() == 7 && team2 == Team.GRAY) {
                    shopList.add(location2);
                    list2.add(team2);
                }
            }
            for (final Team t2 : list2) {
                shop.remove(t2);
            }
        }
        // Same ordering for shop2, so index i of every per-team list refers to the same team.
        while (!shop2.isEmpty()) {
            final List<Team> list3 = new ArrayList<>();
            for (final Map.Entry<Team, String> allTeams3 : shop2.entrySet()) {
                final Team team3 = allTeams3.getKey();
                final String location3 = allTeams3.getValue();
                if (shop2List.size() == 0 && team3 == Team.RED) {
                    shop2List.add(location3);
                    list3.add(team3);
                }
                if (shop2List.size() == 1 && team3 == Team.BLUE) {
                    shop2List.add(location3);
                    list3.add(team3);
                }
                if (shop2List.size() == 2 && team3 == Team.GREEN) {
                    shop2List.add(location3);
                    list3.add(team3);
                }
                if (shop2List.size() == 3 && team3 == Team.YELLOW) {
                    shop2List.add(location3);
                    list3.add(team3);
                }
                if (shop2List.size() == 4 && team3 == Team.AQUA) {
                    shop2List.add(location3);
                    list3.add(team3);
                }
                if (shop2List.size() == 5 && team3 == Team.WHITE) {
                    shop2List.add(location3);
                    list3.add(team3);
                }
                if (shop2List.size() == 6 && team3 == Team.PINK) {
                    shop2List.add(location3);
                    list3.add(team3);
                }
                if (shop2List.size() == 7 && team3 == Team.GRAY) {
                    shop2List.add(location3);
                    list3.add(team3);
                }
            }
            for (final Team t3 : list3) {
                shop2.remove(t3);
            }
        }
        // Same ordering for drop; the list index is what matches a drop point to its team when the
        // lists are read back.
        while (!drop.isEmpty()) {
            final List<Team> list4 = new ArrayList<>();
            for (final Map.Entry<Team, String> allTeams4 : drop.entrySet()) {
                final Team team4 = allTeams4.getKey();
                final String location4 = allTeams4.getValue();
                if (dropList.size() == 0 && team4 == Team.RED) {
                    dropList.add(location4);
                    list4.add(team4);
                }
                if (dropList.size() == 1 && team4 == Team.BLUE) {
                    dropList.add(location4);
                    list4.add(team4);
                }
                if (dropList.size() == 2 && team4 == Team.GREEN) {
                    dropList.add(location4);
                    list4.add(team4);
                }
                if (dropList.size() == 3 && team4 == Team.YELLOW) {
                    dropList.add(location4);
                    list4.add(team4);
                }
                if (dropList.size() == 4 && team4 == Team.AQUA) {
                    dropList.add(location4);
                    list4.add(team4);
                }
                if (dropList.size() == 5 && team4 == Team.WHITE) {
                    dropList.add(location4);
                    list4.add(team4);
                }
                if (dropList.size() == 6 && team4 == Team.PINK) {
                    dropList.add(location4);
                    list4.add(team4);
                }
                if (dropList.size() == 7 && team4 == Team.GRAY) {
                    dropList.add(location4);
                    list4.add(team4);
                }
            }
            for (final Team t4 : list4) {
                drop.remove(t4);
            }
        }
        // Only the waiting location is serialized here; the per-team values are already strings
        // and are stored as given.
        data.set(path + ".Location.Waiting", u.serializeLocation(waiting));
        data.set(path + ".Location.Spawn", spawnList);
        data.set(path + ".Location.Shop", shopList);
        data.set(path + ".Location.Shop2", shop2List);
        data.set(path + ".Location.Drop", dropList);
        // Diamond and emerald points are not tied to a team, so they are stored unsorted, in the
        // caller's order.
        data.set(path + ".Location.Diamond", diamond);
        data.set(path + ".Location.Emerald", emerald);
        data.set(path + ".MaxPlayers", maxPlayers);
        data.set(path + ".Islands", islands);
        data.set(path + ".Players", players);
        data.set(path + ".MinPlayers", min);
        // Only the world name is stored, and world must not be null.
        data.set(path + ".World", world.getName());
        try {
            // Saving and then loading makes the in-memory data match the file before the Arena is
            // built from it; on either failure the stack trace is printed and the method carries
            // on with the in-memory data.
            data.save(ArenaManager.arenaFile);
            data.load(ArenaManager.arenaFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
        u.save(name, waiting);
        // Unlike loadArenas, this Arena is built from the whole configuration object rather than
        // from separate values.
        new Arena(plugin, name, data);
    }

    /**
     * Only "Arena.<name>" is cleared; the "Signs.<name>" list and plugin.arenas are left as they
     * are. Config paths are case-sensitive, so name must match the spelling used at creation.
     */
    public void deleteArena(final String name) {
        final FileConfiguration data = ArenaManager.arenaF;
        data.set("Arena." + name, null);
        try {
            data.save(ArenaManager.arenaFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void addSigns(final Arena arena, final Location loc) {
        final FileConfiguration data = ArenaManager.arenaF;
        // A copy is made so the list can be extended and stored back with set; a missing key
        // starts it empty.
        final List<String> list = new ArrayList<>(data.getStringList("Signs." + arena.name));
        // No duplicate check, so the same location can be recorded twice.
        list.add(u.serializeLocation(loc));
        data.set("Signs." + arena.name, list);
        try {
            // A failed save is ignored silently; the change still stays in memory until the next
            // successful save.
            data.save(ArenaManager.arenaFile);
        } catch (IOException ex) {
        }
    }

    public boolean isSign(final Arena arena, final Location location) {
        final FileConfiguration data = ArenaManager.arenaF;
        // Matches only if the serialized form of location is exactly the stored string.
        return data.getStringList("Signs." + arena.name).contains(u.serializeLocation(location));
    }

    public void removeSigns(final Arena arena, final Location loc) {
        final FileConfiguration data = ArenaManager.arenaF;
        final List<String> list = new ArrayList<>(data.getStringList("Signs." + arena.name));
        // List.remove(Object) drops only the first matching entry, so a location added twice keeps
        // one entry.
        list.remove(u.serializeLocation(loc));
        data.set("Signs." + arena.name, list);
        // The block is cleared even when the location was not in the list.
        loc.getBlock().setType(Material.AIR);
        try {
            data.save(ArenaManager.arenaFile);
        } catch (IOException ex) {
        }
    }

    public void openSelector(final Player player) {
        // Precondition: the player has a playersData entry whose arena is set, otherwise this
        // throws before any inventory is made.
        final Arena arena = plugin.playersData.get(player.getName()).getArena();
        // A player without a team gets null here, so no wool item is highlighted.
        final Team plteam = arena.teams.containsKey(player) ? arena.teams.get(player) : null;
        // 27 slots is three rows; team items go in the middle row, slots 9 to 16.
        final Inventory inv = Bukkit.createInventory(null, 27, u.replace(plugin.getConfig().getString("Selector.Inventory.Team Selector")));
        // One wool per island in team order, so islands = 4 fills slots 9 to 12 with red, blue,
        // green and yellow; more than 8 islands still shows only these 8.
        if (arena.islands >= 1) {
            final List<String> lore = new ArrayList<>();
            for (final String loreString : plugin.getMessage().getStringList("Items.Team Selector.Lore")) {
                // <ON> becomes the team's current player count and <MAX> the per-team size, so a
                // team of 2 in a 4-per-team arena reads 2 and 4.
                lore.add(loreString.replace("<ON>", String.valueOf(arena.getTeamPlayers(Team.RED))).replace("<MAX>", String.valueOf(arena.playersize)));
            }
            // Only the player's own team gets the fake enchant glow.
            final Boolean enchanted = plteam != null && plteam == Team.RED;
            inv.setItem(9, new ItemBuilder(plugin).setWoolColor(DyeColor.RED).setDisplayName(plugin.getMessage().getString("Items.Team Selector.Name").replace("<MODE>", "&cRed")).setLores(lore).addFakeEnchant(enchanted).getItem());
        }
        if (arena.islands >= 2) {
            final List<String> lore = new ArrayList<>();
            for (final String loreString : plugin.getMessage().getStringList("Items.Team Selector.Lore")) {
                lore.add(loreString.replace("<ON>", String.valueOf(arena.getTeamPlayers(Team.BLUE))).replace("<MAX>", String.valueOf(arena.playersize)));
            }
            final Boolean enchanted = plteam != null && plteam == Team.BLUE;
            inv.setItem(10, new ItemBuilder(plugin).setWoolColor(DyeColor.BLUE).setDisplayName(plugin.getMessage().getString("Items.Team Selector.Name").replace("<MODE>", "&9Blue")).setLores(lore).addFakeEnchant(enchanted).getItem());
        }
        if (arena.islands >= 3) {
            final List<String> lore = new ArrayList<>();
            for (final String loreString : plugin.getMessage().getStringList("Items.Team Selector.Lore")) {
                lore.add(loreString.replace("<ON>", String.valueOf(arena.getTeamPlayers(Team.GREEN))).replace("<MAX>", String.valueOf(arena.playersize)));
            }
            final Boolean enchanted = plteam != null && plteam == Team.GREEN;
            // Green is shown with LIME wool.
            inv.setItem(11, new ItemBuilder(plugin).setWoolColor(DyeColor.LIME).setDisplayName(plugin.getMessage().getString("Items.Team Selector.Name").replace("<MODE>", "&aGreen")).setLores(lore).addFakeEnchant(enchanted).getItem());
        }
        if (arena.islands >= 4) {
            final List<String> lore = new ArrayList<>();
            for (final String loreString : plugin.getMessage().getStringList("Items.Team Selector.Lore")) {
                lore.add(loreString.replace("<ON>", String.valueOf(arena.getTeamPlayers(Team.YELLOW))).replace("<MAX>", String.valueOf(arena.playersize)));
            }
            final Boolean enchanted = plteam != null && plteam == Team.YELLOW;
            inv.setItem(12, new ItemBuilder(plugin).setWoolColor(DyeColor.YELLOW).setDisplayName(plugin.getMessage().getString("Items.Team Selector.Name").replace("<MODE>", "&eYellow")).setLores(lore).addFakeEnchant(enchanted).getItem());
        }
        if (arena.islands >= 5) {
            final List<String> lore = new ArrayList<>();
            for (final String loreString : plugin.getMessage().getStringList("Items.Team Selector.Lore")) {
                lore.add(loreString.replace("<ON>", String.valueOf(arena.getTeamPlayers(Team.AQUA))).replace("<MAX>", String.valueOf(arena.playersize)));
            }
            final Boolean enchanted = plteam != null && plteam == Team.AQUA;
            // Aqua is shown with LIGHT_BLUE wool.
            inv.setItem(13, new ItemBuilder(plugin).setWoolColor(DyeColor.LIGHT_BLUE).setDisplayName(plugin.getMessage().getString("Items.Team Selector.Name").replace("<MODE>", "&bAqua")).setLores(lore).addFakeEnchant(enchanted).getItem());
        }
        if (arena.islands >= 6) {
            final List<String> lore = new ArrayList<>();
            for (final String loreString : plugin.getMessage().getStringList("Items.Team Selector.Lore")) {
                lore.add(loreString.replace("<ON>", String.valueOf(arena.getTeamPlayers(Team.WHITE))).replace("<MAX>", String.valueOf(arena.playersize)));
            }
            final Boolean enchanted = plteam != null && plteam == Team.WHITE;
            inv.setItem(14, new ItemBuilder(plugin).setWoolColor(DyeColor.WHITE).setDisplayName(plugin.getMessage().getString("Items.Team Selector.Name").replace("<MODE>", "&fWhite")).setLores(lore).addFakeEnchant(enchanted).getItem());
        }
        if (arena.islands >= 7) {
            final List<String> lore = new ArrayList<>();
            for (final String loreString : plugin.getMessage().getStringList("Items.Team Selector.Lore")) {
                lore.add(loreString.replace("<ON>", String.valueOf(arena.getTeamPlayers(Team.PINK))).replace("<MAX>", String.valueOf(arena.playersize)));
            }
            final Boolean enchanted = plteam != null && plteam == Team.PINK;
            inv.setItem(15, new ItemBuilder(plugin).setWoolColor(DyeColor.PINK).setDisplayName(plugin.getMessage().getString("Items.Team Selector.Name").replace("<MODE>", "&dPink")).setLores(lore).addFakeEnchant(enchanted).getItem());
        }
        if (arena.islands >= 8) {
            final List<String> lore = new ArrayList<>();
            for (final String loreString : plugin.getMessage().getStringList("Items.Team Selector.Lore")) {
                lore.add(loreString.replace("<ON>", String.valueOf(arena.getTeamPlayers(Team.GRAY))).replace("<MAX>", String.valueOf(arena.playersize)));
            }
            final Boolean enchanted = plteam != null && plteam == Team.GRAY;
            inv.setItem(16, new ItemBuilder(plugin).setWoolColor(DyeColor.GRAY).setDisplayName(plugin.getMessage().getString("Items.Team Selector.Name").replace("<MODE>", "&8Gray")).setLores(lore).addFakeEnchant(enchanted).getItem());
        }
        // The menu is built fresh on each call, so counts reflect the moment it is opened.
        player.openInventory(inv);
    }

    public void updateSigns(final Arena arena) {
        final FileConfiguration data = ArenaManager.arenaF;
        // Iterates a copy because removeSigns rewrites the stored list during the loop.
        final List<String> signs = new ArrayList<>(data.getStringList("Signs." + arena.name));
        for (final String location : signs) {
            final Location loc = u.deserializeLocation(location);
            // A location whose block is no longer a sign is dropped from the list and its block
            // cleared.
            if (loc.getBlock().getState() instanceof Sign) {
                final Sign s = (Sign) loc.getBlock().getState();
                // The colour-stripped second line must equal arena.name exactly, case included;
                // any other sign at the location is removed.
                if (ChatColor.stripColor(s.getLine(1)).equals(arena.name)) {
                    s.setLine(0, u.replace(plugin.getMessage().getString("Sign.Title")));
                    s.setLine(1, u.replace(plugin.getMessage().getString("Sign.Arena").replace("<ARENA>", arena.name)));
                    s.setLine(2, u.replace(plugin.getMessage().getString("Sign.State").replace("<STATE>", arena.state.toString())));
                    // Shown count excludes spectators: 10 players with 3 spectators shows 7.
                    s.setLine(3, u.replace(plugin.getMessage().getString("Sign.Players").replace("<MAX>", String.valueOf(arena.maxPlayers)).replace("<ON>", String.valueOf(arena.players.size() - arena.spectator.size()))));
                    // Pushes the new text to the block; without it the edited lines stay only on
                    // this state object.
                    s.update();
                    // The state is read again to find which face the sign is attached to.
                    final org.bukkit.material.Sign material = (org.bukkit.material.Sign) loc.getBlock().getState().getData();
                    // the block the sign hangs on shows the game state by its colour
                    final Block block = loc.getBlock().getRelative(material.getAttachedFace());
                    // Only wool, stained clay and stained glass take a colour data value; any
                    // other backing block is left alone and the loop moves to the next sign.
                    if (block.getType() != Material.WOOL && block.getType() != Material.STAINED_CLAY && block.getType() != Material.STAINED_GLASS) {
                        continue;
                    }
                    // The data byte from getGameShort sets the block's colour variant.
                    block.setData((byte) u.getGameShort(arena));
                } else {
                    this.removeSigns(arena, loc);
                }
            } else {
                this.removeSigns(arena, loc);
            }
        }
    }

    /**
     * Redraws every sign group under "Signs", looking each group name up in plugin.arenas and
     * filling the lines from the arena's ip and port through Server rather than from local arena
     * state.
     */
    public void updateSigns() {
        final FileConfiguration data = ArenaManager.arenaF;
        if (data.contains("Signs")) {
            for (final String name : data.getConfigurationSection("Signs").getKeys(false)) {
                // A copy is iterated; each removal below re-reads the current stored list, so
                // earlier removals in the same loop are kept.
                final List<String> signs = new ArrayList<>(data.getStringList("Signs." + name));
                for (final String location : signs) {
                    final Location loc = u.deserializeLocation(location);
                    if (loc.getBlock().getState() instanceof Sign) {
                        final Sign s = (Sign) loc.getBlock().getState();
                        // The sign's line is compared with the group name as stored, while the
                        // arena lookup lower-cases it.
                        if (ChatColor.stripColor(s.getLine(1)).equals(name)) {
                            final Arena arena = plugin.arenas.get(name.toLowerCase());
                            // A sign for an arena that is not loaded is removed from the list, its
                            // block cleared and the file saved.
                            if (arena == null) {
                                final List<String> list = new ArrayList<>(data.getStringList("Signs." + name));
                                list.remove(u.serializeLocation(loc));
                                data.set("Signs." + name, list);
                                loc.getBlock().setType(Material.AIR);
                                try {
                                    data.save(ArenaManager.arenaFile);
                                } catch (IOException ex) {
                                }
                            } else {
                                final Server server = new Server(arena.ip, arena.port);
                                s.setLine(0, u.replace(plugin.getMessage().getString("Sign.Title")));
                                s.setLine(1, u.replace(plugin.getMessage().getString("Sign.Arena").replace("<ARENA>", name)));
                                // The state line shows the remote server's MOTD, with a leading
                                // space added.
                                s.setLine(2, u.replace(plugin.getMessage().getString("Sign.State").replace("<STATE>", " " + server.parseData(ConnectionS.MOTD))));
                                // <MAX> and <ON> come from the remote server's reported capacity
                                // and player count, not from the Arena object.
                                s.setLine(3, u.replace(plugin.getMessage().getString("Sign.Players").replace("<MAX>", String.valueOf(server.parseData(ConnectionS.MAXPLAYERS))).replace("<ON>", String.valueOf(server.parseData(ConnectionS.PLAYERS_COUNT)))));
                                s.update();
                                final org.bukkit.material.Sign material = (org.bukkit.material.Sign) loc.getBlock().getState().getData();
                                loc.getBlock().getRelative(material.getAttachedFace());
                            }
                        } else {
                            // The sign at this location names another arena, so the entry is
                            // dropped and the block cleared.
                            final List<String> list = new ArrayList<>(data.getStringList("Signs." + name));
                            list.remove(u.serializeLocation(loc));
                            data.set("Signs." + name, list);
                            loc.getBlock().setType(Material.AIR);
                            try {
                                data.save(ArenaManager.arenaFile);
                            } catch (IOException ex) {
                            }
                        }
                    } else {
                        // The block here is no longer a sign, so its entry is dropped and the
                        // block cleared.
                        final List<String> list = new ArrayList<>(data.getStringList("Signs." + name));
                        list.remove(u.serializeLocation(loc));
                        data.set("Signs." + name, list);
                        loc.getBlock().setType(Material.AIR);
                        try {
                            data.save(ArenaManager.arenaFile);
                        } catch (IOException ex) {
                        }
                    }
                }
            }
        }
    }
}
