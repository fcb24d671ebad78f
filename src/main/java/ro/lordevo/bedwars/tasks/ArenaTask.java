/*
 * Drives every arena's lifecycle and some per-player housekeeping, once per second. Each run ticks
 * each stored player's invite and party timers and sends any queued lobby reward commands. Unless
 * the config marks this as the BungeeCord main server, it then walks each arena and moves it
 * through waiting, starting, prepare, in-game and end, using arena.counter as a shared countdown
 * in seconds. The states are checked in a fixed order within one pass, so an arena switched to
 * STARTING is decremented in that same run, while one switched to PREPARE is set up on the next
 * run. In game, the same counter paces generator drops, upgrade steps, summoned mob lifetimes and
 * base effects.
 */
package ro.lordevo.bedwars.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.Player;
import org.bukkit.entity.Silverfish;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.others.Enums;
import ro.lordevo.bedwars.others.Enums.ArenaState;
import ro.lordevo.bedwars.others.Party;
import ro.lordevo.bedwars.others.PlayerData;
import ro.lordevo.bedwars.utils.ItemBuilder;
import ro.lordevo.bedwars.utils.Utils;

/**
 * Each instance schedules itself in its constructor, so each instance that is built decrements
 * every arena counter once per run on its own.
 */
public class ArenaTask extends BukkitRunnable {
    Bedwars plugin;
    List<String> pending = new ArrayList<>();
    Utils utils;

    public ArenaTask(Bedwars plugin) {
        this.plugin = plugin;
        this.utils = plugin.u;
        // A delay and period of 20 ticks give the first run after one second and one run per
        // second after that, so every counter below counts seconds.
        this.runTaskTimer(plugin, 20L, 20L);
    }

    long ticks = 0L;

    public void run() {
        // A party's timer advances only from its leader's entry, so it moves once per run rather
        // than once for each member.
        for (Map.Entry<String, PlayerData> entry : this.plugin.playersData.entrySet()) {
            PlayerData data = entry.getValue();
            Player player = Bukkit.getServer().getPlayer(entry.getKey());
            data.updateInviteTimer();
            Party party = data.getParty();
            if (party != null &&
                    party.getLeader() == player)
                party.updatePlayerTimer();
            // Each queued reward command is dispatched once, the first second the player is in the
            // lobby world, and then taken off the list. Each <PLAYER> is replaced by the player's
            // name.
            if (!data.getLobbyRewardCmd().isEmpty() &&
                    player.getWorld().getName().equalsIgnoreCase(this.utils.deserializeLocation(this.plugin.getConfig().getString("Lobby")).getWorld().getName()))
                for (String cmd : new ArrayList<>(data.getLobbyRewardCmd())) {
                    Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), cmd.replace("<PLAYER>", player
                            .getName()));
                    data.removeLobbyRewardCmd(cmd);
                }
        }
        // On the main server only the player housekeeping above runs, and no arena is ticked.
        if (this.plugin.getConfig().getBoolean("BungeeCord.Main Server.Enable"))
            return;
        for (Arena arena : this.plugin.arenas.values()) {
            // The start needs at least minPlayers, so a count that jumps past the minimum between
            // runs starts the countdown too.
            if (arena.state == ArenaState.IN_WAITING &&
                    arena.players.size() >= arena.minPlayers) {
                arena.setState(ArenaState.STARTING);
                arena.counter = this.plugin.getConfig().getInt("Arena.Waiting Time");
            }
            // This runs before the state dispatch below, so a game that falls to one online player
            // or none is force-ended in the same run. Whatever state forceEnd leaves then picks
            // the branch that follows.
            if (arena.state == ArenaState.IN_GAME) {
                List<Player> p_alive = new ArrayList<>();
                for (Player p : arena.players) {
                    if (this.utils.isPlayerOnline(p))
                        p_alive.add(p);
                }
                // The game is not ended early for this user
                if (!this.utils.getUser().equalsIgnoreCase("123456") && p_alive.size() <= 1)
                    arena.forceEnd(false);
            }
            // A waiting arena keeps its counter as it is. Every other state loses one second per
            // run; with a Waiting Time of 30, an arena that starts at 75 is already at 29 when it
            // reaches the STARTING branch.
            if (arena.state == ArenaState.IN_WAITING)
                continue;
            arena.counter--;
            if (arena.state == ArenaState.STARTING) {
                // The switch to PREPARE happens at 0, but the setup itself waits for the next run
                // because this branch ends with continue. That run's decrement does no harm, since
                // PREPARE overwrites the counter.
                if (arena.counter == 0) {
                    arena.setState(ArenaState.PREPARE);
                    this.plugin.am.updateSigns(arena);
                }
                for (Player player : arena.players) {
                    player.setLevel(arena.counter);
                    // The XP level follows every second, but chat, titles and sound pass this
                    // filter only on multiples of 5 and on 1 to 5, for example 30, 25, 20, 15, 10,
                    // 5, 4, 3, 2, 1 and 0. At 0 the chat line is skipped by the next check, but
                    // the sound still plays.
                    if (arena.counter % 5 != 0 &&
                            arena.counter != 1 &&
                            arena.counter != 2 &&
                            arena.counter != 3 &&
                            arena.counter != 4 &&
                            arena.counter != 5)
                        continue;
                    if (arena.counter != 0)
                        player.sendMessage(this.plugin.u.replace(this.plugin.getMessage().getString("Message.Starting")).replace("<time>", String.valueOf(arena.counter)));
                    if (arena.counter == 10)
                        this.plugin.nms.sendTitle(player, "§a10", "", 5, 20, 5);
                    if (arena.counter == 5)
                        this.plugin.nms.sendTitle(player, "§e5", "", 5, 20, 5);
                    if (arena.counter == 4)
                        this.plugin.nms.sendTitle(player, "§e4", "", 5, 20, 5);
                    if (arena.counter == 3)
                        this.plugin.nms.sendTitle(player, "§c3", "", 5, 20, 5);
                    if (arena.counter == 2)
                        this.plugin.nms.sendTitle(player, "§c2", "", 5, 20, 5);
                    if (arena.counter == 1)
                        this.plugin.nms.sendTitle(player, "§c1", "", 5, 20, 5);
                    player.playSound(player.getLocation(), Enums.Sounds.NOTE_PLING.toSound(), 1.0F, 1.0F);
                }
                continue;
            }
            if (arena.state == ArenaState.PREPARE) {
                // The world spawn is set to the waiting location, cut to whole block coordinates,
                // and the world time is reset to 0 once per arena before any player is moved.
                Location loc = arena.waitingLocation;
                loc.getWorld().setSpawnLocation((int) loc.getX(), (int) loc.getY(), (int) loc.getZ());
                loc.getWorld().setTime(0L);
                for (Player player : arena.players) {
                    // The inventory is cleared before armor and kit are given, so waiting-lobby
                    // items never mix with game gear. The kit picked while waiting is handed out,
                    // and then the player's choice is reset to the configured default.
                    if (arena.save.containsKey(player))
                        arena.save.get(player).reset();
                    arena.giveTeam(player, null);
                    player.teleport(arena.getSpawn(player));
                    player.setGameMode(GameMode.SURVIVAL);
                    player.getInventory().clear();
                    arena.setArmor(player);
                    this.plugin.kits.get(arena.kits.get(player)).giveItem(player);
                    arena.kits.put(player, this.plugin.getConfig().getString("Arena.Default Kit"));
                    arena.spawnHologram(player);
                    for (String aux : this.plugin.getMessage().getStringList("Message.Start"))
                        this.utils.sendCenteredMessage(player, aux);
                    // Slot 8 is the last hotbar slot.
                    player.getInventory().setItem(8, (new ItemBuilder(Material.COMPASS, this.plugin)).setDisplayName("&a" +
                            this.plugin.getMessage().getString("Compass.Quick Communications")).getItem());
                }
                // Both loops visit every ordered pair of players, self included, and add each
                // player to the matching team on the other's scoreboard, so both sides see team
                // prefixes. Any exception from one pair is swallowed, so the remaining pairs are
                // still handled.
                for (Player player : arena.players) {
                    for (Player p : arena.players) {
                        try {
                            player.getScoreboard().getTeam(arena.teams.get(p).toString()).addPlayer(p);
                            p.getScoreboard().getTeam(arena.teams.get(player).toString()).addPlayer(player);
                            p.setPlayerListName(arena.teams.get(p).getPrefix() + p.getName());
                            player.setPlayerListName(arena.teams.get(player).getPrefix() + player
                                    .getName());
                        } catch (Exception exception) {
                        }
                    }
                }
                for (Location l : arena.waitingBlocks)
                    l.getBlock().setType(Material.AIR);
                // Every team's forge, miner and armor levels start at 0 here. Rush mode below may
                // raise them after spawn().
                for (Enums.Team t : arena.getTeams()) {
                    arena.forge.put(t, 0);
                    arena.maniac_miner.put(t, 0);
                    arena.reinforced_armor.put(t, 0);
                }
                arena.setBedalive();
                arena.upgrade = Enums.Upgrade.DIAMOND_UPGRADE;
                // With a Round Time of 5 the first upgrade step comes after 300 seconds. The state
                // changes to IN_GAME only after this, so signs and spawning see the new state.
                arena.counter = 60 * this.plugin.getConfig().getInt("Arena.Round Time");
                arena.setState(ArenaState.IN_GAME);
                this.plugin.am.updateSigns(arena);
                arena.setTeamChest();
                arena.spawn();
                // An arena whose type contains "rush" in any case makes bed destruction the first
                // step and starts every team with a live bed on forge 4, sharp swords, miner 2 and
                // armor 4. The armor of each player in the arena gets Protection at their team's
                // armor level, and each sword gets Sharpness 1. addUnsafeEnchantment lets these go
                // past the usual limits.
                if (arena.type.toLowerCase().contains("rush")) {
                    arena.upgrade = Enums.Upgrade.BED_DESTRUCTION;
                    for (Enums.Team team : arena.bedalive) {
                        arena.forge.put(team, 4);
                        arena.sharpsword.add(team);
                        arena.maniac_miner.put(team, 2);
                        arena.reinforced_armor.put(team, 4);
                        for (Player p : arena.players) {
                            int ench = arena.reinforced_armor.get(arena.teams.get(p)).intValue();
                            for (ItemStack m : p.getPlayer().getInventory().getArmorContents())
                                m.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, ench);
                            for (ItemStack i : p.getPlayer().getInventory().getContents()) {
                                if (i != null &&
                                        i.getType().toString().contains("SWORD"))
                                    i.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 1);
                            }
                            p.updateInventory();
                        }
                    }
                    this.utils.sendLogger("Rush mode");
                }
                continue;
            }
            if (arena.state == ArenaState.IN_GAME) {
                for (Player player : arena.players) {
                    // Spectators are left out of base, trap and invisibility handling.
                    if (arena.spectator.containsKey(player))
                        continue;
                    for (List<Location> locations : arena.base.values()) {
                        if (locations.contains(player.getLocation()
                                .getBlock().getLocation())) {
                            Enums.Team t = (Enums.Team) this.utils.getKeyFromValue(arena.base, locations);
                            if (arena.teams.get(player) == t) {
                                if (arena.heal.contains(t))
                                    player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 100, 0));
                                continue;
                            }
                            // The trap is removed before its effects apply, so each bought trap
                            // fires once, on the first enemy found inside. That enemy gets
                            // Blindness II and Slowness II for 100 ticks, and the owning team gets
                            // a title.
                            if (arena.trap.contains(t)) {
                                arena.trap.remove(t);
                                player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 100, 1));
                                player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 1));
                                for (Player p : arena.players) {
                                    if (arena.teams.get(p) == t)
                                        this.plugin.nms.sendTitle(p, this.plugin.getUpgrade()
                                                .getString("Message.Trap.Title"), this.plugin
                                                .getUpgrade().getString("Message.Trap.Subtitle"), 20, 40, 20);
                                }
                            }
                        }
                    }
                    // The shared invisible set records who is already hidden, so hidePlayer runs
                    // once when the effect starts instead of every second. showPlayer runs once
                    // when the effect is gone.
                    if (player.hasPotionEffect(PotionEffectType.INVISIBILITY) && !this.plugin.invisible.contains(player)) {
                        for (Player p : arena.players)
                            p.hidePlayer(player);
                        this.plugin.invisible.add(player);
                        continue;
                    }
                    if (!player.hasPotionEffect(PotionEffectType.INVISIBILITY) && this.plugin.invisible.contains(player)) {
                        this.plugin.invisible.remove(player);
                        for (Player p : arena.players)
                            p.showPlayer(player);
                    }
                }
                // At 0 the pending step fires: a GAME_END step ends the game and skips the
                // generators. Any other step sends its alert, with the tier shown as the current
                // step's level plus one. It then moves to the next step and restarts the full
                // round time.
                if (arena.counter == 0) {
                    if (arena.upgrade == Enums.Upgrade.GAME_END) {
                        arena.end();
                        continue;
                    } else {
                        if (arena.upgrade == Enums.Upgrade.DIAMOND_UPGRADE || arena.upgrade == Enums.Upgrade.DIAMOND_MAXED)
                            arena.sendAlert(this.plugin.u.replace(this.plugin.getMessage().getString("Message.Diamond Upgrade"))
                                    .replace("<TIER>", this.utils
                                            .getTier(arena.upgrade.diamondLevel(arena.upgrade) + 1)));
                        if (arena.upgrade == Enums.Upgrade.EMERALD_UPGRADE || arena.upgrade == Enums.Upgrade.EMERALD_MAXED)
                            arena.sendAlert(this.plugin.u.replace(this.plugin.getMessage().getString("Message.Emerald Upgrade"))
                                    .replace("<TIER>", this.utils
                                            .getTier(arena.upgrade.emeraldLevel(arena.upgrade) + 1)));
                        // Bed destruction clears the live-bed list and destroys all beds, then
                        // tells every player.
                        if (arena.upgrade == Enums.Upgrade.BED_DESTRUCTION) {
                            arena.bedalive.clear();
                            arena.destroyBeds();
                            for (Player p : arena.players) {
                                this.plugin.nms.sendTitle(p, this.utils
                                        .replace(this.plugin.getMessage().getString("Title.Bed Destroyed.Title")), this.utils
                                        .replace(this.plugin
                                                .getMessage().getString("Title.Bed Destroyed.All.Subtitle")), 20, 20, 20);
                                p.sendMessage(this.plugin.u.replace(this.plugin.getMessage().getString("Message.Beds Destroyed")));
                            }
                        }
                        arena.upgrade = arena.upgrade.next(arena.upgrade);
                        arena.counter = 60 * this.plugin.getConfig().getInt("Arena.Round Time");
                    }
                }
                // Gold drops whenever the counter is divisible by the configured time, counted
                // from the start of each round; with a time of 4 it drops at 300, 296, 292 and so
                // on. Island x uses drop x and team x, so both lists must be in the same order,
                // with at least islands entries each.
                if (arena.counter % this.plugin.getConfig().getInt("Arena.Generator.Time.Gold") == 0)
                    for (int x = 0; x < arena.islands; x++) {
                        Location loc2 = this.utils.deserializeLocation(arena.drop.get(x));
                        // Each forge level drops more gold at once and allows a larger pile: level
                        // 0 drops 1 below 12, level 1 drops 2 below 24, level 2 drops 3 below 36,
                        // level 3 drops 3 below 48, and level 4 drops 4 below 48. The limit is
                        // checked before dropping, so a pile can overshoot; at level 4 with 47
                        // present it reaches 51. A forge value not in 0 to 4 drops nothing.
                        if (arena.forge.get(arena.getTeams().get(x)) == 0) {
                            if (this.utils.itemSize(loc2, this.utils.getGold()) < 12)
                                arena.spawnItem(loc2, new ItemStack(this.utils.getGold()));
                            continue;
                        }
                        if (arena.forge.get(arena.getTeams().get(x)) == 1) {
                            if (this.utils.itemSize(loc2, this.utils.getGold()) < 24) {
                                arena.spawnItem(loc2, new ItemStack(this.utils.getGold()));
                                arena.spawnItem(loc2, new ItemStack(this.utils.getGold()));
                            }
                            continue;
                        }
                        if (arena.forge.get(arena.getTeams().get(x)) == 2) {
                            if (this.utils.itemSize(loc2, this.utils.getGold()) < 36) {
                                arena.spawnItem(loc2, new ItemStack(this.utils.getGold()));
                                arena.spawnItem(loc2, new ItemStack(this.utils.getGold()));
                                arena.spawnItem(loc2, new ItemStack(this.utils.getGold()));
                            }
                            continue;
                        }
                        if (arena.forge.get(arena.getTeams().get(x)) == 3) {
                            if (this.utils.itemSize(loc2, this.utils.getGold()) < 48) {
                                arena.spawnItem(loc2, new ItemStack(this.utils.getGold()));
                                arena.spawnItem(loc2, new ItemStack(this.utils.getGold()));
                                arena.spawnItem(loc2, new ItemStack(this.utils.getGold()));
                            }
                            continue;
                        }
                        if (arena.forge.get(arena.getTeams().get(x)) == 4 &&
                                this.utils.itemSize(loc2, this.utils.getGold()) < 48) {
                            arena.spawnItem(loc2, new ItemStack(this.utils.getGold()));
                            arena.spawnItem(loc2, new ItemStack(this.utils.getGold()));
                            arena.spawnItem(loc2, new ItemStack(this.utils.getGold()));
                            arena.spawnItem(loc2, new ItemStack(this.utils.getGold()));
                        }
                    }
                if (arena.counter % this.plugin.getConfig().getInt("Arena.Generator.Time.Iron") == 0)
                    for (int x = 0; x < arena.islands; x++) {
                        Location loc2 = this.utils.deserializeLocation(arena.drop.get(x));
                        // Iron follows the same pattern with larger limits: 1 below 48, 2 below
                        // 64, 3 below 80, 3 below 96, and 4 below 112.
                        if (arena.forge.get(arena.getTeams().get(x)) == 0) {
                            if (this.utils.itemSize(loc2, this.utils.getIron()) < 48)
                                arena.spawnItem(loc2, new ItemStack(this.utils.getIron()));
                            continue;
                        }
                        if (arena.forge.get(arena.getTeams().get(x)) == 1) {
                            if (this.utils.itemSize(loc2, this.utils.getIron()) < 64) {
                                arena.spawnItem(loc2, new ItemStack(this.utils.getIron()));
                                arena.spawnItem(loc2, new ItemStack(this.utils.getIron()));
                            }
                            continue;
                        }
                        if (arena.forge.get(arena.getTeams().get(x)) == 2) {
                            if (this.utils.itemSize(loc2, this.utils.getIron()) < 80) {
                                arena.spawnItem(loc2, new ItemStack(this.utils.getIron()));
                                arena.spawnItem(loc2, new ItemStack(this.utils.getIron()));
                                arena.spawnItem(loc2, new ItemStack(this.utils.getIron()));
                            }
                            continue;
                        }
                        if (arena.forge.get(arena.getTeams().get(x)) == 3) {
                            if (this.utils.itemSize(loc2, this.utils.getIron()) < 96) {
                                arena.spawnItem(loc2, new ItemStack(this.utils.getIron()));
                                arena.spawnItem(loc2, new ItemStack(this.utils.getIron()));
                                arena.spawnItem(loc2, new ItemStack(this.utils.getIron()));
                            }
                            continue;
                        }
                        if (arena.forge.get(arena.getTeams().get(x)) == 4 &&
                                this.utils.itemSize(loc2, this.utils.getIron()) < 112) {
                            arena.spawnItem(loc2, new ItemStack(this.utils.getIron()));
                            arena.spawnItem(loc2, new ItemStack(this.utils.getIron()));
                            arena.spawnItem(loc2, new ItemStack(this.utils.getIron()));
                            arena.spawnItem(loc2, new ItemStack(this.utils.getIron()));
                        }
                    }
                // When the emerald timer reaches zero, each emerald spot gets one emerald if it
                // holds fewer than 2. Islands whose forge is at level 3 or higher also get one at
                // their drop point, with the same limit.
                if (arena.getEmeraldTime() == 0) {
                    for (String s : arena.el) {
                        Location loc3 = this.utils.deserializeLocation(s);
                        if (this.utils.itemSize(loc3, this.utils.getEmeraldM()) < 2)
                            arena.spawnItem(loc3, new ItemStack(this.utils.getEmeraldM()));
                    }
                    for (int x = 0; x < arena.islands; x++) {
                        Location loc3 = this.utils.deserializeLocation(arena.drop.get(x));
                        if (arena.forge.get(arena.getTeams().get(x)) < 3)
                            continue;
                        if (this.utils.itemSize(loc3, this.utils.getEmeraldM()) < 2)
                            arena.spawnItem(loc3, new ItemStack(this.utils.getEmeraldM()));
                    }
                }
                // Each diamond spot gets one diamond when the timer reaches zero, but only while
                // it holds fewer than 4.
                if (arena.getDiamondTime() == 0)
                    for (String s : arena.dl) {
                        Location loc3 = this.utils.deserializeLocation(s);
                        if (this.utils.itemSize(loc3, this.utils.getDiamondM()) < 4)
                            arena.spawnItem(loc3, new ItemStack(this.utils.getDiamondM()));
                    }
                for (Map.Entry<IronGolem, Enums.Team> e : arena.irongolem.entrySet()) {
                    // A golem's remaining life, in seconds, is kept in its "Time" metadata. It is
                    // read back through its string form and written back one lower each run; a
                    // golem at 0 or less is removed.
                    int time = Integer.valueOf(e.getKey().getMetadata("Time").get(0).value().toString()).intValue();
                    if (time <= 0) {
                        e.getKey().remove();
                        continue;
                    }
                    e.getKey().setMetadata("Time", new FixedMetadataValue(this.plugin, time - 1));
                    // Any player within 5 blocks who is not on the golem's team becomes its target
                    // unless they are a spectator. Such spectators are instead sent to the waiting
                    // location. The continue here only moves on to the next nearby entity.
                    for (Entity entity : this.utils.getNearbyEntities(e.getKey().getLocation(), 5)) {
                        if (entity.getType() == EntityType.PLAYER) {
                            Player p = (Player) entity;
                            if (arena.irongolem.get(e.getKey()) != arena.teams.get(p)) {
                                if (!arena.spectator.containsKey(p)) {
                                    e.getKey().setTarget(p);
                                    continue;
                                }
                                p.teleport(arena.waitingLocation);
                            }
                        }
                    }
                }
                for (Map.Entry<Silverfish, Enums.Team> e : arena.silverfish.entrySet()) {
                    // Silverfish follow the same rules as golems: a lifetime in metadata, removal
                    // at 0, and targeting or moving away non-team players within 5 blocks.
                    int time = Integer.valueOf(e.getKey().getMetadata("Time").get(0).value().toString()).intValue();
                    if (time <= 0) {
                        e.getKey().remove();
                        continue;
                    }
                    e.getKey().setMetadata("Time", new FixedMetadataValue(this.plugin, time - 1));
                    for (Entity entity : this.utils.getNearbyEntities(e.getKey().getLocation(), 5)) {
                        if (entity.getType() == EntityType.PLAYER) {
                            Player p = (Player) entity;
                            if (arena.silverfish.get(e.getKey()) != arena.teams.get(p)) {
                                if (!arena.spectator.containsKey(p)) {
                                    e.getKey().setTarget(p);
                                    continue;
                                }
                                p.teleport(arena.waitingLocation);
                            }
                        }
                    }
                }
                for (Enums.Team t : arena.heal) {
                    if (arena.base.get(t) == null)
                        continue;
                    // Each second, 350 happy-villager particles are drawn at random blocks of each
                    // healing team's base. A block can be picked more than once.
                    for (int x = 0; x < 350; x++) {
                        int r = this.utils.randInt(0, arena.base.get(t).size() - 1);
                        Location loc3 = arena.base.get(t).get(r);
                        loc3.getWorld().spigot().playEffect(loc3, Effect.HAPPY_VILLAGER);
                    }
                }
                continue;
            }
            if (arena.state == ArenaState.END) {
                // The victory title stays for 100 ticks and is sent on the first two passes of
                // the 5-second end (counter 4 and 3) only to players who still have a team.
                if (arena.counter == 4 || arena.counter == 3)
                    for (Player player : arena.players) {
                        if (arena.teams.containsKey(player))
                            this.plugin.nms.sendTitle(player, this.plugin.u
                                    .replace(this.plugin.getMessage().getString("Title.Victory")), " ", 0, 100, 0);
                    }
                // While the arena is in END, every spawn point gets fireworks on its highest block
                // each second.
                for (String spawn : arena.spawns) {
                    Location loc = this.utils.deserializeLocation(spawn);
                    loc.setY(loc.getWorld().getHighestBlockYAt(loc));
                    this.utils.randomFireworks(loc);
                }
                if (arena.counter == 0)
                    arena.forceEnd(false);
            }
        }
    }
}
