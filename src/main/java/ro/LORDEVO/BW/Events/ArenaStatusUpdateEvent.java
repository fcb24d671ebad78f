/*
 * Bukkit event reporting that an arena moved from one state to another, carrying the arena and
 * both states for listeners. The constructor takes the new state before the old one. Every field
 * has a public setter, so a listener can change what later listeners read.
 */
package ro.LORDEVO.BW.Events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import ro.LORDEVO.BW.ArenaManager.Arena;
import ro.LORDEVO.BW.ArenaManager.ArenaState;

public class ArenaStatusUpdateEvent extends Event {
    /**
     * Bukkit finds listeners through the static getHandlerList, so both accessors must return this
     * one shared list.
     */
    private static final HandlerList handlers = new HandlerList();

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    private Arena arena;
    private ArenaState after;
    private ArenaState before;

    public ArenaStatusUpdateEvent(Arena arena, ArenaState after, ArenaState before) {
        this.setArena(arena);
        this.setAfter(after);
        this.setBefore(before);
    }

    public Arena getArena() {
        return arena;
    }

    public void setArena(Arena arena) {
        this.arena = arena;
    }

    public ArenaState getAfter() {
        return after;
    }

    public void setAfter(ArenaState after) {
        this.after = after;
    }

    public ArenaState getBefore() {
        return before;
    }

    public void setBefore(ArenaState before) {
        this.before = before;
    }
}
