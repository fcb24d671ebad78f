/*
 * Listener that enforces arena rules on block events. It cancels placing and breaking while an
 * arena is waiting, starting or preparing. It records placed blocks in the arena's blocks
 * collection so that only those can later be broken, and it turns placed TNT into primed TNT
 * tagged with the arena name. Team-tagged bed blocks are handled separately: breaking an enemy bed
 * takes that team out of bedalive, clears every stored bed location, updates counters and rewards,
 * plays effects and fires BedBreakEvent. Players outside arenas need the bedwars.block.place and
 * bedwars.block.break permissions.
 */
package ro.lordevo.bedwars.events;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockCanBuildEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.metadata.FixedMetadataValue;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.customevents.BedBreakEvent;
import ro.lordevo.bedwars.others.Enums;
import ro.lordevo.bedwars.others.PlayerData;
import ro.lordevo.bedwars.utils.Utils;

public class BlockEvent implements Listener
{
  private Bedwars plugin;

  private Utils u;

  public BlockEvent(Bedwars plugin)
    {
	this.plugin = plugin;
	this.u = plugin.u;
    }

  @EventHandler(priority = EventPriority.HIGHEST)
  public void onPhysics(BlockPhysicsEvent e)
    {
	// Cancelling physics updates leaves bed and grass blocks unchanged when their neighbours
	// change.
	if (e.getBlock().getType() == this.u.getBedBlock())
	  {
	    e.setCancelled(true);
	  }

	if (e.getBlock().getType() == Material.GRASS)
	  {
	    e.setCancelled(true);
	  }
    }

  @EventHandler(priority = EventPriority.HIGHEST)
  public void onPlace(BlockPlaceEvent event)
    {
	Player p = event.getPlayer();
	PlayerData d = this.plugin.playersData.get(p.getName());
	if (d.getArena() != null)
	  {

	    // The TNT branch runs before the state check, so it applies in any arena state. The block
	    // is set to air and primed TNT is spawned at the block centre (+0.5 on x and z) with Arena
	    // metadata. The place event itself is not cancelled.
	    if (event.getBlock().getType() == Material.TNT)
	      {
		event.getBlock().setType(Material.AIR);
		event.getBlock().getWorld().spawn(event.getBlock().getLocation().add(0.5D, 0.0D, 0.5D), TNTPrimed.class)
			.setMetadata("Arena", new FixedMetadataValue(this.plugin, d.getArena().name));

		return;
	      }
	    Arena a = d.getArena();
	    // Placing is refused until the arena has left IN_WAITING, STARTING and PREPARE; any other
	    // state lets the block through.
	    if (a.state != Enums.ArenaState.IN_WAITING && a.state != Enums.ArenaState.STARTING
		    && a.state != Enums.ArenaState.PREPARE)
	      {

		// Block locations have whole-number coordinates, so noPlace matches by exact block
		// position.
		if (a.noPlace.contains(event.getBlock().getLocation()))
		  {
		    p.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.No Place")));
		    event.setCancelled(true);
		    return;
		  }
		// Recording the location is what lets onBreak allow this block to be broken later.
		a.blocks.add(event.getBlock().getLocation());
	      }
	    else
	      {
		event.setCancelled(true);
	      }
	  }
	else if (!p.hasPermission("bedwars.block.place"))
	  {
	    event.setCancelled(true);
	  }
	else if ((event.getBlock().getType() == Material.ENDER_CHEST)
		&& (this.plugin.getConfig().getBoolean("Arena.Kits")))
	  {
	    // Outside an arena, an ender chest placed while Arena.Kits is on gets a two-line mystery
	    // box hologram; onBreak clears nearby entities when that chest is broken.
	    this.u.spawnArmorStand(event.getBlock().getLocation(),
		    this.plugin.getKits().getString("Hologram.Mystery Box.Line 1"),
		    this.plugin.getKits().getString("Hologram.Mystery Box.Line 2"));
	  }
    }

  @EventHandler
  public void onBreak(BlockBreakEvent event)
    {
	Player p = event.getPlayer();
	Block b = event.getBlock();

	PlayerData d = this.plugin.playersData.get(p.getName());

	// Runs before any arena check and for players both in and out of arenas. It removes every
	// entity that getNearbyEntities returns for radius 1, not only armor stands.
	if ((event.getBlock().getType() == Material.ENDER_CHEST) && (!event.isCancelled()))
	  {
	    for (Entity armorStand : this.u.getNearbyEntities(event.getBlock().getLocation(), 1))
	      {
		armorStand.remove();
	      }
	  }
	if (d.getArena() != null)
	  {
	    Arena a = d.getArena();
	    if ((a.state == Enums.ArenaState.IN_WAITING) || (a.state == Enums.ArenaState.STARTING)
		    || (a.state == Enums.ArenaState.PREPARE))
	      {
		event.setCancelled(true);
		return;
	      }

	    if (a.spectator.containsKey(p))
	      {
		event.setCancelled(true);
		return;
	      }
	    if (b.hasMetadata("Team"))
	      {
		if (b.getType() == this.u.getBedBlock())
		  {
		    // The first Team metadata value is cast to Integer and used as the key into
		    // getTeams().
		    int bedKey = ((Integer) b.getMetadata("Team").get(0).value()).intValue();

		    // Teams are compared by reference, so this is true when the breaker belongs to the
		    // bed's own team.
		    if (a.teams.get(p) == a.getTeams().get(bedKey))
		      {
			event.setCancelled(true);
			p.sendMessage(
				this.u.replace(this.plugin.getMessage().getString("Message.Your Bed")));
		      }
		    else
		      {
			// Only a bed whose team is still in bedalive counts. A break on a bed already taken
			// out is just cancelled.
			if (a.bedalive.contains(a.getTeams().get(bedKey)))
			  {
			    for (String s : this.plugin.getMessage().getStringList("Message.Bed Destroyed"))
			      {
				a.sendAlert(this.u.replace(s)
					.replace("<PLAYER>",
						a.teams.get(p).getColor() + p.getName())
					.replace("<BED>", a.getTeams().get(bedKey).getColor()
						+ this.u.frumos(a.getTeams().get(bedKey).toString())));
			      }
			    a.bedalive.remove(a.getTeams().get(bedKey));
			    // The break is cancelled and every stored location of that bed is set to air
			    // directly, so all its blocks vanish together without the normal break handling.
			    event.setCancelled(true);

			    for (Location lo : a.beds.get(a.getTeams().get(bedKey)))
			      {
				lo.getBlock().setType(Material.AIR);
			      }

			    // Counters are read and rewritten by player name. For example, coins of 20 with a
			    // configured reward of 5 become 25. Exp always gains 10.
			    a.beddestroyed.put(p.getName(), Integer.valueOf(a.beddestroyed.get(p.getName()) + 1));
			    a.coins.put(p.getName(),
				    Integer.valueOf(a.coins.get(p.getName()) + this.plugin.getConfig()
					    .getInt("Reward.Bed Destroy.Coins")));
			    a.exp.put(p.getName(), Integer.valueOf(a.exp.get(p.getName()) + 10));

			    if (this.plugin.getConfig().getBoolean("Reward.Bed Destroy.Command"))
			      {
				for (String s : this.plugin.getConfig().getStringList("Reward.Bed Destroy.Commands"))
				  {
				    Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(),
					    s.replace("<PLAYER>", p.getName()));
				  }

			      }

			    this.u.randomFireworks(b.getLocation());
			    // Every arena player hears thunder. Only members of the broken bed's team also get
			    // the title, and their hologram is destroyed for them and then removed from the
			    // map.
			    for (Player i : a.players)
			      {
				i.playSound(i.getLocation(), Enums.Sounds.AMBIENCE_THUNDER.toSound(), 1.0F, 1.0F);
				if (a.teams.get(i) != a.getTeams().get(bedKey))
				  {
				    continue;
				  }

				this.plugin.nms.sendTitle(i,
					this.u.replace(
						this.plugin.getMessage().getString("Title.Bed Destroyed.Title")),
					this.u.replace(
						this.plugin.getMessage().getString("Title.Bed Destroyed.You.Subtitle"))
						.replace("<PLAYER>",
							this.u.replace(a.teams.get(p).getColor() + p.getName())),
					20, 20, 20);

				if (!a.holograms.containsKey(i))
				  {
				    continue;
				  }

				a.holograms.get(i).destroy(i);
				a.holograms.remove(i);
			      }

			    // The hologram is placed at the block centre on x and z and one block lower.
			    this.u.spawnHologram(b.getLocation().add(0.5D, -1.0D, 0.5D),
				    this.plugin.getMessage().getString("Hologram.Destroyed").replace("<PLAYER>",
					    a.teams.get(p).getColor() + p.getName()));

			    // Fired last, so listeners already see the team removed from bedalive and the bed
			    // cleared.
			    Bukkit.getServer().getPluginManager()
				    .callEvent(new BedBreakEvent(p, a, a.getTeams().get(bedKey),
					    event.getBlock().getLocation()));
			  }
			else
			  {
			    event.setCancelled(true);
			  }
		      }
		  }
	      }
	    else {
	      // Blocks without team metadata can be broken only if they were recorded in blocks by
	      // placement or water flow; all other blocks are protected.
	      if (!a.blocks.contains(event.getBlock().getLocation()))
		{
		  event.setCancelled(true);
		  p.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.No Destroy")));
		}
	    }

	  }
	// Checked after the arena branch whatever its result; outside an arena, breaking needs
	// bedwars.block.break.
	if ((d.getArena() == null) && (!p.hasPermission("bedwars.block.break")))
	  {
	    event.setCancelled(true);
	    p.sendMessage(
		    this.plugin.u.replace(this.plugin.getMessage().getString("Message.No Permission")));
	  }
    }

  @EventHandler
  public void canBuild(BlockCanBuildEvent event)
    {
	// Only placements already refused, such as those blocked by an entity, are looked at.
	if (event.isBuildable())
	  {
	    return;
	  }

	// Scans entities around the block with radius 5. The scan ends at the first player who is not
	// in an arena, so players after that one are not checked.
	for (Entity p : this.u.getNearbyEntities(event.getBlock().getLocation(), 5))
	  {
	    if (p.getType() != EntityType.PLAYER)
	      {
		continue;
	      }

	    Player pe = (Player) p;
	    PlayerData d = this.plugin.playersData.get(pe.getName());
	    if (d.getArena() == null)
	      {
		return;
	      }
	    if (d.getArena() != null)
	      {
		Arena a = d.getArena();

		if (a.spectator.containsKey(pe))
		  {
		    // A spectator in the way is moved to the waiting location and the block is set to the
		    // intended material directly, because the event itself stays unbuildable.
		    pe.teleport(a.waitingLocation);

		    event.getBlock().getLocation().getBlock().setType(event.getMaterial());

		  }
	      }
	  }
    }

  @EventHandler
  public void blockUpdate(BlockFromToEvent e)
    {
	// Cancelling a from-to event on a dragon egg keeps it from teleporting.
	if (e.getBlock().getType().equals(Material.DRAGON_EGG))
	  {
	    e.setCancelled(true);
	  }

	// The source block's location is added to the blocks of every arena whose waiting world has
	// the same name (ignoring case), which makes flowing water breakable there.
	if ((e.getBlock().getType() == Material.WATER) || (e.getBlock().getType() == Material.STATIONARY_WATER))
	  {
	    for (Arena a : this.plugin.arenas.values())
	      {
		if (!e.getBlock().getLocation().getWorld().getName()
			.equalsIgnoreCase(a.waitingLocation.getWorld().getName()))
		  {
		    continue;
		  }

		a.blocks.add(e.getBlock().getLocation());
	      }
	  }
	else
	  return;
    }

}
