package ro.lordevo.bedwars.customevents;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.others.Enums;

/**
 * Fired after a bed was broken and the arena already counts it as gone. The break itself cannot
 * be undone from here.
 */
public class BedBreakEvent extends Event {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	private final Player player;

	private final Arena arena;

	private final Enums.Team team;

	private final Location location;

	public BedBreakEvent(Player player, Arena arena, Enums.Team team, Location location) {
		this.player = player;
		this.arena = arena;
		this.team = team;
		this.location = location;
	}

	/**
	 * The player who broke the bed.
	 */
	public Player getPlayer() {
		return this.player;
	}

	public Arena getArena() {
		return this.arena;
	}

	/**
	 * The team whose bed it was.
	 */
	public Enums.Team getTeam() {
		return this.team;
	}

	/**
	 * The bed block that was broken.
	 */
	public Location getLocation() {
		return this.location;
	}
}
