/*
 * Bukkit custom event carrying an arena with its new and previous ArenaState. Listeners are
 * registered through one static HandlerList, which both getHandlers and getHandlerList return.
 */
package ro.lordevo.bedwars.customevents;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.others.Enums;

public class ArenaStatusUpdateEvent extends Event
{
  /**
   * Bukkit requires the instance getHandlers and the static getHandlerList to return the same
   * list, so one static instance serves every event of this type.
   */
  private static final HandlerList handlers = new HandlerList();

  @Override
  public HandlerList getHandlers()
    {
	return handlers;
    }

  public static HandlerList getHandlerList()
    {
	return handlers;
    }

  private Arena arena;

  private Enums.ArenaState after;

  private Enums.ArenaState before;

  /**
   * The new state comes before the previous one, so callers must pass the state being entered
   * first.
   */
  public ArenaStatusUpdateEvent(Arena a, Enums.ArenaState after, Enums.ArenaState before)
    {
	setArena(a);
	setAfter(after);
	setBefore(before);
    }

  public Arena getArena()
    {
	return this.arena;
    }

  public void setArena(Arena arena)
    {
	this.arena = arena;
    }

  public Enums.ArenaState getAfter()
    {
	return this.after;
    }

  public void setAfter(Enums.ArenaState after)
    {
	this.after = after;
    }

  public Enums.ArenaState getBefore()
    {
	return this.before;
    }

  public void setBefore(Enums.ArenaState before)
    {
	this.before = before;
    }

}
