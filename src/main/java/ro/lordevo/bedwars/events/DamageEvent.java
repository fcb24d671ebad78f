/*
 * Listener that sets damage and targeting rules for arenas. Shop entities are immune to damage,
 * and armor stands are immune to explosions. Arena players take no damage outside a running round
 * or while spectating. Explosions deal a fixed 5, and golem or silverfish fights a fixed 3.
 * Player-versus-player hits are cancelled for spectators and remove invisibility from both sides;
 * outside arenas they follow Arena.PvP Lobby. Arrow hits report the target's remaining health to
 * the shooter. Golems and silverfish with Time metadata accept only CUSTOM targets, and snowballs
 * from arena players spawn silverfish where they land.
 */
package ro.lordevo.bedwars.events;

import java.text.DecimalFormat;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.potion.PotionEffectType;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.others.Enums;
import ro.lordevo.bedwars.others.PlayerData;
import ro.lordevo.bedwars.utils.Utils;

public class DamageEvent implements Listener
{
  private Bedwars plugin;

  private Utils u;

  public DamageEvent(Bedwars plugin)
    {
	this.plugin = plugin;
	this.u = plugin.u;
    }

  @EventHandler(priority = EventPriority.HIGHEST)
  public void onDmg(EntityDamageEvent e)
    {
	if (e.getEntity().hasMetadata("Shop"))
	  {
	    e.setCancelled(true);
	  }

	if (e.getEntity().hasMetadata("Shop2"))
	  {
	    e.setCancelled(true);
	  }

	if ((e.getEntity() instanceof ArmorStand))
	  {
	    if ((e.getCause() == EntityDamageEvent.DamageCause.BLOCK_EXPLOSION)
		    || (e.getCause() == EntityDamageEvent.DamageCause.ENTITY_EXPLOSION))
	      {
		e.setCancelled(true);
	      }
	  }
	if ((e.getEntity() instanceof Player))
	  {
	    Player p = (Player) e.getEntity();
	    PlayerData d = this.plugin.playersData.get(p.getName());
	    // Players without a data entry get no arena handling.
	    if (d == null)
	      {
		return;
	      }
	    if (d.getArena() != null)
	      {
		Arena a = d.getArena();

		if ((a.state == Enums.ArenaState.IN_WAITING) || (a.state == Enums.ArenaState.STARTING)
			|| (a.state == Enums.ArenaState.PREPARE) || (a.state == Enums.ArenaState.END))
		  {
		    e.setCancelled(true);
		  }

		if (a.spectator.containsKey(p))
		  {
		    e.setCancelled(true);
		    // A spectator is also sent back to the waiting location. The spectator check below
		    // repeats the cancel so it can return before the invisibility handling.
		    p.teleport(a.waitingLocation);
		  }
		if ((e.getCause() == EntityDamageEvent.DamageCause.BLOCK_EXPLOSION)
			|| (e.getCause() == EntityDamageEvent.DamageCause.ENTITY_EXPLOSION))
		  {
		    // Explosion damage is fixed at 5.0 whatever the blast; an event already cancelled
		    // stays cancelled.
		    e.setDamage(5.0D);
		  }
		if (e.getCause() == EntityDamageEvent.DamageCause.VOID)
		  {
		    if ((a.state == Enums.ArenaState.IN_WAITING) || (a.state == Enums.ArenaState.STARTING))
		      {
			p.teleport(a.waitingLocation);
			e.setCancelled(true);
		      }

		    // During IN_GAME, void damage first sets health to 1; before the game starts, void
		    // damage teleports the player back instead.
		    if (a.state == Enums.ArenaState.IN_GAME)
		      {
			p.setHealth(1.0D);
		      }
		  }

		if (a.spectator.containsKey(p))
		  {
		    e.setCancelled(true);
		    return;
		  }
		// Any damage except falling removes invisibility.
		if (e.getCause() != EntityDamageEvent.DamageCause.FALL)
		  {
		    if (p.hasPotionEffect(PotionEffectType.INVISIBILITY))
		      {
			p.removePotionEffect(PotionEffectType.INVISIBILITY);
		      }
		  }
	      }
	  }
    }

  @EventHandler(priority = EventPriority.HIGHEST)
  public void onEntityDamage(EntityDamageByEntityEvent e)
    {
	Entity ent = e.getEntity();
	Entity ent2 = e.getDamager();

	if (((ent instanceof Player)) && ((ent2 instanceof Player)))
	  {
	    Player p = (Player) ent;
	    Player p2 = (Player) ent2;
	    // Arena data comes from the attacker. If the attacker has no arena, the hit is cancelled
	    // unless Arena.PvP Lobby is true.
	    PlayerData d = this.plugin.playersData.get(p2.getName());
	    if (d != null && d.getArena() != null)
	      {
		Arena a = d.getArena();

		if (a.spectator.containsKey(p2))
		  {
		    e.setCancelled(true);
		  }
		else if (p2.hasPotionEffect(PotionEffectType.INVISIBILITY))
		  {
		    p2.removePotionEffect(PotionEffectType.INVISIBILITY);
		  }
		if (a.spectator.containsKey(p))
		  {
		    e.setCancelled(true);
		  }
		else if (p.hasPotionEffect(PotionEffectType.INVISIBILITY))
		  {
		    p.removePotionEffect(PotionEffectType.INVISIBILITY);
		  }
	      }
	    else if (!this.plugin.getConfig().getBoolean("Arena.PvP Lobby"))
	      {
		e.setCancelled(true);
	      }
	  }

	if ((e.getEntity() instanceof Player) && ((e.getDamager() instanceof Arrow)))
	  {
	    Arrow b = (Arrow) e.getDamager();
	    if ((b.getShooter() instanceof Player))
	      {
		Player p = (Player) b.getShooter();
		Player p2 = (Player) e.getEntity();
		PlayerData d = this.plugin.playersData.get(p2.getName());

		if (d.getArena() != null)
		  {
		    Arena a = d.getArena();

		    if (a.spectator.containsKey(p2))
		      {
			e.setCancelled(true);
		      }

		    if (a.spectator.containsKey(p))
		      {
			e.setCancelled(true);
		      }

		    // "##" formats health as a whole number. Health 20 with final damage 6.5 gives 13.5,
		    // which DecimalFormat's half-even rounding prints as 14. The message is sent only
		    // while the target survives.
		    DecimalFormat df = new DecimalFormat("##");
		    double h = p2.getHealth() - e.getFinalDamage();
		    try
		      {
			if ((!p2.isDead()) && (h > 0.0D))
			  {
			    p.sendMessage(
				    this.u.replace(this.plugin.getMessage().getString("Message.Hit")
					    .replace("<TARGET>", a.teams.get(p2).getColor() + p2.getName())
					    .replace("<HEALTH>", "&f" + df.format(h) + "&c<3")));
			  }
		      }
		    catch (Exception ex)
		      {
			ex.printStackTrace();
		      }
		  }
	      }
	  }

	if (((e.getEntity() instanceof Player)) && ((e.getDamager() instanceof IronGolem)))
	  {
	    Player p2 = (Player) e.getEntity();
	    PlayerData d = this.plugin.playersData.get(p2.getName());

	    if (d.getArena() != null)
	      {
		Arena a = d.getArena();

		if (a.spectator.containsKey(p2))
		  {
		    e.setCancelled(true);
		  }

		// Golem hits on arena players always deal 3.0; the event stays cancelled for spectators.
		e.setDamage(3.0D);
	      }
	  }
	if (((e.getEntity() instanceof Player)) && ((e.getDamager() instanceof Silverfish)))
	  {
	    Player p2 = (Player) e.getEntity();
	    PlayerData d = this.plugin.playersData.get(p2.getName());

	    if (d.getArena() != null)
	      {
		Arena a = d.getArena();
		if (a.spectator.containsKey(p2))
		  {
		    e.setCancelled(true);
		  }
	      }
	  }

	if (((e.getEntity() instanceof IronGolem)) && ((e.getDamager() instanceof Player)))
	  {
	    Player p2 = (Player) e.getDamager();
	    IronGolem i = (IronGolem) e.getEntity();

	    PlayerData d = this.plugin.playersData.get(p2.getName());
	    if (d.getArena() != null)
	      {
		Arena a = d.getArena();

		// irongolem maps each golem to a team, so hits on your own team's golem are cancelled.
		if (a.irongolem.get(i) == a.teams.get(p2))
		  {
		    e.setCancelled(true);
		  }

		if (a.spectator.containsKey(p2))
		  {
		    e.setCancelled(true);
		  }
		e.setDamage(3.0D);
	      }
	  }
	if (((e.getEntity() instanceof Silverfish)) && ((e.getDamager() instanceof Player)))
	  {
	    Player p2 = (Player) e.getDamager();
	    Silverfish i = (Silverfish) e.getEntity();

	    PlayerData d = this.plugin.playersData.get(p2.getName());
	    if (d.getArena() != null)
	      {
		Arena a = d.getArena();

		// Same rule for silverfish: hits on your own team's silverfish are cancelled.
		if (a.silverfish.get(i) == a.teams.get(p2))
		  {
		    e.setCancelled(true);
		  }

		if (a.spectator.containsKey(p2))
		  {
		    e.setCancelled(true);
		  }
		e.setDamage(3.0D);
	      }
	  }
    }

  @EventHandler(priority = EventPriority.HIGHEST)
  public void NoTarget(EntityTargetEvent e)
    {
	// Only golems and silverfish carrying Time metadata are restricted, and they keep only targets
	// chosen with reason CUSTOM.
	if ((e.getEntity().getType() == EntityType.IRON_GOLEM) || (e.getEntity().getType() == EntityType.SILVERFISH))
	  if ((e.getEntity().hasMetadata("Time")) && (e.getReason() != EntityTargetEvent.TargetReason.CUSTOM))
	    {
	      e.setCancelled(true);
	    }
	  else
	    return;
    }

  @EventHandler
  public void onSnowball(ProjectileHitEvent e)
    {
	Projectile a = e.getEntity();
	if (!(a instanceof Snowball))
	  {
	    return;
	  }
	Snowball s = (Snowball) a;
	if ((s.getShooter() instanceof Player))
	  {
	    Player p = (Player) s.getShooter();
	    PlayerData d = this.plugin.playersData.get(p.getName());
	    if (d.getArena() != null)
	      {
		Arena ar = d.getArena();

		// Each snowball from a player in an arena passes its landing location and its thrower to
		// spawnSilverFish.
		ar.spawnSilverFish(s.getLocation(), p);
	      }
	  }
    }
}
