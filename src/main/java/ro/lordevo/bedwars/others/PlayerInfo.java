/*
 * Captures a player's state into final fields when constructed, so a caller can wipe the player
 * for a game and later write the saved values back. The player is kept only by UUID and looked up
 * again in reset and restore, so both act on whoever holds that id at call time. Restore reads
 * only the fields, so it gives the same result whether or not reset ran before it.
 */
package ro.lordevo.bedwars.others;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

/**
 * Snapshot of a player's state. Building one only takes the snapshot: reset wipes the player, and
 * restore writes the snapshot back.
 */
public class PlayerInfo {
        private final float xp;
        private final String name;
        private final int food;
        private final int level;
        /**
         * Kept as a UUID rather than a Player, so the snapshot still points at the same player
         * after they relog.
         */
        private final UUID player;
        private final Location loc;
        private final double health;
        private final int fireticks;
        private final float walkspeed;
        private final float fallDistance;
        private final ItemStack[] armour;
        private final ItemStack[] inventory;
        private final ItemStack[] ec;
        private final GameMode gameMode;
        private final Collection<PotionEffect> effects;

        @SuppressWarnings("deprecation")
        public PlayerInfo(Player player) {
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
            // reset leaves the ender chest alone, so its stacks stay in play during the game:
            // the snapshot keeps copies of them.
            this.ec = player.getEnderChest().getContents();
            // Empty slots stay null; only filled slots are swapped for their clones.
            for (int i = 0; i < ec.length; i++)
                if (ec[i] != null)
                    ec[i] = ec[i].clone();
            this.gameMode = player.getGameMode();
            this.name = player.getPlayerListName();
        }

        @SuppressWarnings("deprecation")
        public void reset() {
            // Bukkit returns null for a player who is not online, so every call below would then
            // throw.
            Player p = Bukkit.getPlayer(player);
            p.setExp(0);
            p.setLevel(0);
            // 20 is a full health bar, and the 20 set below is a full hunger bar.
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
            // Each active effect is removed by its type, so the set ends empty.
            for (PotionEffect pe : p.getActivePotionEffects())
                p.removePotionEffect(pe.getType());
            if (p.getOpenInventory() != null)
                p.closeInventory();
            // Sent last so the client sees the cleared inventory and armour together.
            p.updateInventory();
        }

        @SuppressWarnings("all")
        public void restore() {
            Player p = Bukkit.getPlayer(player);
            p.teleport(loc);
            p.setExp(xp);
            p.setLevel(level);
            p.setGameMode(gameMode);
            p.setHealth(health);
            p.setFoodLevel(food);
            p.setFireTicks(fireticks);
            p.setWalkSpeed(walkspeed);
            p.setFallDistance(fallDistance);
            p.getInventory().setArmorContents(armour);
            p.getInventory().setContents(inventory);
            p.getEnderChest().setContents(ec);
            // Effects picked up during the game are stripped before the saved ones go back on, so
            // the player ends with the snapshot's effects and not a mix of both.
            for (PotionEffect pe : p.getActivePotionEffects())
                p.removePotionEffect(pe.getType());
            for (PotionEffect pe : effects)
                p.addPotionEffect(pe);
            // Puts back the tab-list name read at construction, undoing any rename made during the
            // game.
            p.setPlayerListName(this.name);
            p.updateInventory();
        }
}
