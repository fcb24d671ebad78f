/*
 * Handles deaths during a Bedwars match and clears the loot of iron golems and silverfish. For a
 * player in an arena, onDeath first applies the per-death penalties stored in the arena (armor
 * tier, sharpness, tool tiers). It then credits the killer, broadcasts the death line and forces
 * an immediate respawn at the waiting location. When the team's bed is gone, it also turns the
 * player into a spectator and may end the match. A player outside any arena only gets the join
 * items back, and per-player counters live in maps on the Arena keyed by Player or by player name.
 */
package ro.lordevo.bedwars.events;

import org.bukkit.Bukkit;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.others.Enums;
import ro.lordevo.bedwars.others.PlayerData;
import ro.lordevo.bedwars.utils.Utils;

public class DeathEvent
implements Listener {
    private Bedwars plugin;
    private Utils u;

    public DeathEvent(Bedwars plugin) {
        this.plugin = plugin;
        // u is read from the plugin once here, so plugin.u must already be set when this listener
        // is built.
        this.u = plugin.u;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        Player p = e.getEntity();
        PlayerData pd = this.plugin.playersData.get(p.getName());
        // pd is looked up by name and must exist for the dying player; a null arena means the
        // player is in the lobby.
        if (pd.getArena() != null) {
            Arena arena = pd.getArena();
            // Each listed armor tier reverts on death unless its Keep On Death flag is set, and
            // the new tier comes from the matching Replace With string via u.getArmorType; tiers
            // not listed here keep their value.
            if (arena.armor.get(p) == Enums.ArmorType.CHAIN) {
                if (!this.plugin.getConfig().getBoolean("Shop.Armor.Chain.Keep On Death")) {
                    arena.armor.put(p, this.u.getArmorType(this.plugin.getConfig().getString("Shop.Armor.Chain.Replace With")));
                }
            } else if (arena.armor.get(p) == Enums.ArmorType.IRON) {
                if (!this.plugin.getConfig().getBoolean("Shop.Armor.Iron.Keep On Death")) {
                    arena.armor.put(p, this.u.getArmorType(this.plugin.getConfig().getString("Shop.Armor.Iron.Replace With")));
                }
            } else if (arena.armor.get(p) == Enums.ArmorType.DIAMOND) {
                if (!this.plugin.getConfig().getBoolean("Shop.Armor.Diamond.Keep On Death")) {
                    arena.armor.put(p, this.u.getArmorType(this.plugin.getConfig().getString("Shop.Armor.Diamond.Replace With")));
                }
            } else if (arena.armor.get(p) == Enums.ArmorType.LEATHER_ELYTRA) {
                if (!this.plugin.getConfig().getBoolean("Shop.Armor.Elytra.Keep On Death")) {
                    arena.armor.put(p, this.u.getArmorType(this.plugin.getConfig().getString("Shop.Armor.Elytra.Replace With")));
                }
            } else if (arena.armor.get(p) == Enums.ArmorType.CHAIN_ELYTRA) {
                if (!this.plugin.getConfig().getBoolean("Shop.Armor.Chain Elytra.Keep On Death")) {
                    arena.armor.put(p, this.u.getArmorType(this.plugin.getConfig().getString("Shop.Armor.Chain Elytra.Replace With")));
                }
            } else if (arena.armor.get(p) == Enums.ArmorType.IRON_ELYTRA) {
                if (!this.plugin.getConfig().getBoolean("Shop.Armor.Iron Elytra.Keep On Death")) {
                    arena.armor.put(p, this.u.getArmorType(this.plugin.getConfig().getString("Shop.Armor.Iron Elytra.Replace With")));
                }
            } else if (arena.armor.get(p) == Enums.ArmorType.DIAMOND_ELYTRA && !this.plugin.getConfig().getBoolean("Shop.Armor.Diamond Elytra.Keep On Death")) {
                arena.armor.put(p, this.u.getArmorType(this.plugin.getConfig().getString("Shop.Armor.Diamond Elytra.Replace With")));
            }
            // If the victim's team owns the sharpness upgrade, swords and axes in the inventory
            // get Sharpness I; pickaxes are skipped because their material names contain PICKAXE
            // but not _AXE.
            if (arena.sharpsword.contains(arena.teams.get(p))) {
                ItemStack[] contents = p.getInventory().getContents();
                int length = contents.length;
                for (int index = 0; index < length; ++index) {
                    ItemStack stack = contents[index];
                    if (stack == null || !stack.getType().toString().contains("SWORD") && !stack.getType().toString().contains("_AXE")) continue;
                    stack.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 1);
                }
            }
            // Tool tiers drop by one per death but never below 1: tier 3 becomes 2, and tier 1
            // stays 1.
            if (arena.pickaxe.containsKey(p) && arena.pickaxe.get(p) != 1) {
                arena.pickaxe.put(p, arena.pickaxe.get(p) - 1);
            }
            if (arena.axe.containsKey(p) && arena.axe.get(p) != 1) {
                arena.axe.put(p, arena.axe.get(p) - 1);
            }
            // The killer gets coins from Reward.Kills.Coins and a fixed 10 exp; the killer's name
            // must already be a key in coins, exp, kills and finalkills, since each value is read
            // and incremented.
            if (p.getKiller() instanceof Player) {
                arena.coins.put(p.getKiller().getName(), arena.coins.get(p.getKiller().getName()) + this.plugin.getConfig().getInt("Reward.Kills.Coins"));
                arena.exp.put(p.getKiller().getName(), arena.exp.get(p.getKiller().getName()) + 10);
                if (this.plugin.getConfig().getBoolean("Reward.Kills.Command")) {
                    for (String string : this.plugin.getConfig().getStringList("Reward.Kills.Commands")) {
                        // Each configured command runs from the console with <PLAYER> replaced by
                        // the killer's name.
                        Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), string.replace("<PLAYER>", p.getKiller().getName()));
                    }
                }
                // A kill counts as final when the victim's team no longer has its bed.
                if (!arena.bedalive.contains(arena.teams.get(p))) {
                    arena.finalkills.put(p.getKiller().getName(), arena.finalkills.get(p.getKiller().getName()) + 1);
                } else {
                    arena.kills.put(p.getKiller().getName(), arena.kills.get(p.getKiller().getName()) + 1);
                }
                this.u.giveReward(p, p.getKiller());
            }
            EntityDamageEvent lastDamage = p.getLastDamageCause();
            if (!arena.bedalive.contains(arena.teams.get(p))) {
                // The death line is built from the last damage cause, with the Final Kill message
                // appended when the bed is gone.
                arena.sendAlert(this.u.replace(this.u.getDeathsMessages(p, lastDamage.getCause()) + this.plugin.getMessage().getString("Message.Death.Final Kill")));
            } else {
                arena.sendAlert(this.u.replace(this.u.getDeathsMessages(p, lastDamage.getCause())));
            }
            // Respawning inside the death event skips the death screen; drops and exp are then
            // wiped so nothing falls on the map.
            p.spigot().respawn();
            p.teleport(arena.waitingLocation);
            e.setDeathMessage(null);
            e.setDroppedExp(0);
            e.getDrops().clear();
            arena.deaths.put(p.getName(), arena.deaths.get(p.getName()) + 1);
            if (!arena.bedalive.contains(arena.teams.get(p))) {
                // A count of 1 means the victim is the team's last member, so every arena player
                // hears the elimination with the team's colour and name, and the team leaves
                // teamalive.
                if (arena.getTeamPlayers(arena.teams.get(p)) == 1) {
                    for (Player pl : arena.players) {
                        for (String message : this.plugin.getMessage().getStringList("Message.Eliminated")) {
                            pl.sendMessage(this.u.replace(message).replace("<TEAM>", this.u.replace(arena.teams.get(p).getColor()) + this.u.frumos(arena.teams.get(p).toString())));
                        }
                        pl.playSound(pl.getLocation(), Enums.Sounds.ENDERDRAGON_DEATH.toSound(), 1.0f, 1.0f);
                        arena.teamalive.remove(arena.teams.get(p));
                    }
                }
                // This removal must follow every teams.get(p) above, since they all need the
                // victim's team.
                arena.teams.remove(p);
                e.setKeepInventory(true);
                arena.setSpectator(p);
                // With one team or none left alive, the match ends.
                if (arena.teamalive.size() <= 1) {
                    arena.end();
                }
            }
        } else {
            // Outside a match, a death only restores the lobby items.
            this.u.giveJoinItems(p);
        }
        // Cleared for both branches, so lobby deaths show no message either.
        e.setDeathMessage(null);
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent e) {
        // Golems and silverfish drop no items and no exp anywhere, arena or not.
        if (e.getEntity().getType() == EntityType.IRON_GOLEM || e.getEntity().getType() == EntityType.SILVERFISH) {
            e.getDrops().clear();
            e.setDroppedExp(0);
        }
    }
}
