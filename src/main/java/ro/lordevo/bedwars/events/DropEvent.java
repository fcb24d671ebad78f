/*
 * Stops players from dropping menu and lobby items and, inside a match, the leave, team and kit
 * selectors, the wooden sword and the compass. Each check can only cancel the drop, so their order
 * matters only in that the lobby checks run before the early return for players outside an arena.
 */
package ro.lordevo.bedwars.events;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.others.PlayerData;
import ro.lordevo.bedwars.utils.Utils;

public class DropEvent
implements Listener {
    private Bedwars plugin;
    private Utils u;

    public DropEvent(Bedwars plugin) {
        this.plugin = plugin;
        this.u = plugin.u;
    }

    /**
     * HIGHEST priority runs after lower-priority listeners, so a cancel made here stands over
     * theirs.
     */
    @EventHandler(priority=EventPriority.HIGHEST)
    public void onDrop(PlayerDropItemEvent e) {
        Player p = e.getPlayer();
        PlayerData pd = this.plugin.playersData.get(p.getName());
        ItemStack item = e.getItemDrop().getItemStack();
        // These four items are matched by material alone, so any item of the same material is also
        // undroppable; a material name that Material.getMaterial does not know gives null and
        // never matches.
        if (item.getType() == Material.getMaterial(this.plugin.getConfig().getString("Items.Arena Selector.Material")) || item.getType() == Material.getMaterial(this.plugin.getConfig().getString("Items.Stats.Material")) || item.getType() == Material.getMaterial(this.plugin.getConfig().getString("Items.Party.Material")) || item.getType() == Material.getMaterial(this.plugin.getConfig().getString("Items.Back.Material"))) {
            e.setCancelled(true);
        }
        // These two tools are matched by display name after colour translation, ignoring case.
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName() && (item.getItemMeta().getDisplayName().equalsIgnoreCase(this.u.replace("&aCenter View &7(Right Click)")) || item.getItemMeta().getDisplayName().equalsIgnoreCase(this.u.replace("&9Arena Creator Menu &7(Right Click)")))) {
            e.setCancelled(true);
        }
        if (pd.getArena() == null) {
            return;
        }
        Arena arena = pd.getArena();
        // Leave and team selector items need both the configured material and the configured name
        // to be blocked.
        if (item.getType() == Material.getMaterial(this.plugin.getConfig().getString("Items.Leave.Material")) && this.u.replace(this.plugin.getConfig().getString("Items.Leave.Name")).equals(item.getItemMeta().getDisplayName())) {
            e.setCancelled(true);
        }
        if (item.getType() == Material.getMaterial(this.plugin.getConfig().getString("Items.Team Selector.Material")) && this.u.replace(this.plugin.getConfig().getString("Items.Team Selector.Name")).equals(item.getItemMeta().getDisplayName())) {
            e.setCancelled(true);
        }
        if (item.getType() == Material.getMaterial(this.plugin.getConfig().getString("Items.Kit Selector.Material")) && item.hasItemMeta() && this.u.replace(this.plugin.getConfig().getString("Items.Kit Selector.Name")).equals(item.getItemMeta().getDisplayName())) {
            e.setCancelled(true);
        }
        // Spectators and creative players cannot drop anything, and the spawned item entity is
        // removed as well.
        if (arena.spectator.containsKey(p) || p.getGameMode() == GameMode.CREATIVE) {
            e.setCancelled(true);
            e.getItemDrop().remove();
        }
        // The wooden sword and the compass cannot be dropped by anyone inside an arena.
        if (item.getType() == Material.WOOD_SWORD || item.getType() == Material.COMPASS) {
            e.setCancelled(true);
        }
    }
}
