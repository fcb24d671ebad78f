package ro.LORDEVO.BW.Utile;

import com.nametagedit.plugin.NametagEdit;

import java.util.Collection;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

import ro.LORDEVO.BW.ArenaManager.Arena;
import ro.LORDEVO.BW.ArenaManager.ArenaManager;

public class PlayerInfo implements Utile {
    /**
     * Maps each player to the name of their arena. An entry lasts until removeArena is called for
     * that player.
     */
    public static HashMap<Player, String> arena = new HashMap<>();

    public static String getArena(Player p){
        return arena.get(p);
    }

    public static boolean isInArena(Player p){
        return arena.containsKey(p);
    }

    public static void setArena(Player p, String name){
        arena.put(p, name);
    }
    public static void removeArena(Player p){
        arena.remove(p);
    }

    /**
     * The String overload returns the Arena object, while the Player overload returns only its
     * name.
     */
    public static Arena getArena(String name){
        return ArenaManager.a.getArena(name);
    }

    /**
     * Snapshot of a player's state. Building one also wipes the player through reset, and restore
     * writes the snapshot back.
     */
    public static class Data implements Utile {
        private final float xp;
        private final String name;
        private final int food;
        private final int level;
        private final UUID player;
        private final Location loc;
        private final double health;
        private final int fireticks;
        private final float walkspeed;
        private final float fallDistance;
        private final ItemStack[] armour;
        private final ItemStack[] inventory;
        private final Inventory ec;
        private final Collection<PotionEffect> effects;

        @SuppressWarnings("deprecation")
        public Data(Player player) {
            this.xp = player.getExp();
            this.level = player.getLevel();
            this.loc = player.getLocation();
            this.health = player.getHealth();
            this.food = player.getFoodLevel();
            this.player = player.getUniqueId();
            this.fireticks = player.getFireTicks();
            this.walkspeed = player.getWalkSpeed();
            this.fallDistance = player.getFallDistance();
            this.effects = player.getActivePotionEffects();
            this.inventory = player.getInventory().getContents();
            this.armour = player.getInventory().getArmorContents();
            this.ec = player.getEnderChest();
            this.name = player.getPlayerListName();
            // All fields must be read before this call, or the snapshot would hold the cleared
            // values.
            reset();
        }

        @SuppressWarnings("deprecation")
        public void reset() {
            // Bukkit returns null for a player who is not online, so every call below would then
            // throw.
            Player p = Bukkit.getPlayer(player);
            p.setExp(0);
            p.setLevel(0);
            p.setHealth(20.0);
            p.setFireTicks(0);
            p.setFoodLevel(20);
            p.setFlying(false);
            p.setFlySpeed(0.2F);
            p.setWalkSpeed(0.2F);
            p.setFallDistance(0);
            p.setAllowFlight(false);
            p.getInventory().clear();
            p.setGameMode(GameMode.SURVIVAL);
            p.getInventory().setArmorContents(null);
            if (p.isInsideVehicle())
                p.leaveVehicle();
            for (PotionEffect pe : p.getActivePotionEffects())
                p.removePotionEffect(pe.getType());
            if (p.getOpenInventory() != null)
                p.closeInventory();
            p.updateInventory();
        }

        @SuppressWarnings("all")
        public void restore() {
            Player p = Bukkit.getPlayer(player);
            p.teleport(loc);
            p.setExp(xp);
            p.setLevel(level);
            // Game mode is not captured, so it is always restored as SURVIVAL.
            p.setGameMode(GameMode.SURVIVAL);
            p.setHealth(health);
            p.setFoodLevel(food);
            p.setFireTicks(fireticks);
            p.setWalkSpeed(walkspeed);
            p.setFallDistance(fallDistance);
            p.getInventory().setArmorContents(armour);
            p.getInventory().setContents(inventory);
            p.getEnderChest().setContents(ec.getContents());
            for (PotionEffect pe : effects)
                p.addPotionEffect(pe);
            // NametagEdit is optional. The nametag is reloaded only when that plugin is enabled.
            if (getInstance().getServer().getPluginManager().isPluginEnabled("NametagEdit"))
                NametagEdit.getApi().reloadNametag(p);
            p.setPlayerListName(this.name);
            p.updateInventory();
        }
    }
}
