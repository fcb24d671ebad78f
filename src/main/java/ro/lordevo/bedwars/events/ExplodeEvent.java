/*
 * Limits explosions tagged with an Arena metadata value to blocks placed in that arena, and turns
 * arena fireballs into an instant TNT blast. Untagged explosions pass through untouched.
 */
package ro.lordevo.bedwars.events;

import java.util.Iterator;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.metadata.FixedMetadataValue;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.utils.Utils;

public class ExplodeEvent
implements Listener {
    private Bedwars plugin;
    private Utils u;

    public ExplodeEvent(Bedwars plugin) {
        this.plugin = plugin;
        this.u = plugin.u;
    }

    @EventHandler
    public void onExplode(EntityExplodeEvent e) {
        Entity en = e.getEntity();
        if (!en.hasMetadata("Arena")) {
            return;
        }
        // The tag's value is lower-cased before the lookup in plugin.arenas.
        Arena arena = this.plugin.arenas.get(en.getMetadata("Arena").get(0).value().toString().toLowerCase());
        // The fireball's own blast is cancelled and replaced by a zero-fuse TNT at the same spot;
        // it carries the same Arena tag, so its explosion comes back through this handler and gets
        // the same block filtering.
        if (en.getType() == EntityType.FIREBALL) {
            e.setCancelled(true);
            TNTPrimed tnt = en.getWorld().spawn(en.getLocation(), TNTPrimed.class);
            tnt.setMetadata("Arena", new FixedMetadataValue(this.plugin, arena.name));
            tnt.setFuseTicks(0);
        }
        // Blocks left in the list are destroyed; the glass check looks one and two blocks along
        // both x and z directions and one and two blocks up, so a block under glass or within two
        // blocks beside it survives.
        Iterator<Block> iterator = e.blockList().iterator();
        while (iterator.hasNext()) {
            Block b = iterator.next();
            // Only player-placed blocks that are not stained glass and not next to it may be destroyed
            if (arena.blocks.contains(b.getLocation()) && b.getLocation().add(-1.0, 0.0, 0.0).getBlock().getType() != Material.STAINED_GLASS && b.getLocation().add(-2.0, 0.0, 0.0).getBlock().getType() != Material.STAINED_GLASS && b.getLocation().add(0.0, 0.0, -2.0).getBlock().getType() != Material.STAINED_GLASS && b.getLocation().add(0.0, 0.0, -1.0).getBlock().getType() != Material.STAINED_GLASS && b.getLocation().add(2.0, 0.0, 0.0).getBlock().getType() != Material.STAINED_GLASS && b.getLocation().add(1.0, 0.0, 0.0).getBlock().getType() != Material.STAINED_GLASS && b.getLocation().add(0.0, 0.0, 2.0).getBlock().getType() != Material.STAINED_GLASS && b.getLocation().add(0.0, 0.0, 1.0).getBlock().getType() != Material.STAINED_GLASS && b.getLocation().add(0.0, 2.0, 0.0).getBlock().getType() != Material.STAINED_GLASS && b.getLocation().add(0.0, 1.0, 0.0).getBlock().getType() != Material.STAINED_GLASS && b.getType() != Material.STAINED_GLASS) continue;
            // Removing a block from the list spares it while the rest of the blast goes ahead.
            iterator.remove();
        }
    }
}
