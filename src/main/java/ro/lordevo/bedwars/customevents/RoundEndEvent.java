/*
 * Bukkit custom event fired with an arena and a list of winner names. Handlers live in one static
 * HandlerList, shared by getHandlers and getHandlerList.
 */
package ro.lordevo.bedwars.customevents;

import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import ro.lordevo.bedwars.arena.Arena;

public class RoundEndEvent extends Event
{
  private static final HandlerList handlers = new HandlerList();

  public HandlerList getHandlers()
    {
	return handlers;
    }

  public static HandlerList getHandlerList()
    {
	return handlers;
    }

  private Arena arena;

  private List<String> winner;

  public RoundEndEvent(Arena arena, List<String> winner)
    {
	setArena(arena);
	setWinners(winner);
    }

  public Arena getArena()
    {
	return this.arena;
    }

  public void setArena(Arena arena)
    {
	this.arena = arena;
    }

  public List<String> getWinners()
    {
	return this.winner;
    }

  /**
   * Stores the given list reference itself, so later changes the caller makes to that list show
   * through getWinners.
   */
  public void setWinners(List<String> winner)
    {
	this.winner = winner;
    }
}
