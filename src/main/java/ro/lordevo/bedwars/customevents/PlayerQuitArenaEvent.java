/*
 * Event object carrying a player and an arena to listeners; Bukkit looks up listeners through the
 * static getHandlerList, and getHandlers returns that same list, so every instance shares one
 * registry.
 */
package ro.lordevo.bedwars.customevents;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import ro.lordevo.bedwars.arena.Arena;

/**
 * Fired when a player has left an arena, once the player's state was restored.
 */
public class PlayerQuitArenaEvent extends Event {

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

	/**
	 * Both values are stored as given, with no null check.
	 */
	public PlayerQuitArenaEvent(Player player, Arena arena) {
		this.player = player;
		this.arena = arena;
	}

	public Player getPlayer() {
		return this.player;
	}

	public Arena getArena() {
		return this.arena;
	}
}
