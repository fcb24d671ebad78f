/*
 * Bukkit event reporting that a round in an arena has ended, with the winners given as a list of
 * strings.
 */
package ro.LORDEVO.BW.Events;

import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import ro.LORDEVO.BW.ArenaManager.Arena;

public class RoundEndEvent extends Event {
    private static final HandlerList handlers = new HandlerList();

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    private Arena arena;
    private List<String> winners;

    public RoundEndEvent(Arena arena, List<String> winners) {
        this.setArena(arena);
        this.setWinners(winners);
    }

    public Arena getArena() {
        return arena;
    }

    public void setArena(Arena arena) {
        this.arena = arena;
    }

    public List<String> getWinners() {
        return winners;
    }

    public void setWinners(List<String> winners) {
        // The list is kept as passed, not copied, so changes by the caller or a listener show
        // through getWinners.
        this.winners = winners;
    }
}
