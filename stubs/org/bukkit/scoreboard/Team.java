// Stand-in for the Bukkit API (stubs/): a team of entries with a prefix; an entry is on one team per scoreboard.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;

public class Team {
	private final Scoreboard scoreboard;
	private final String name;
	private final Set<String> entries = ConcurrentHashMap.newKeySet();
	private volatile String prefix = "";

	Team(Scoreboard scoreboard, String name) {
		this.scoreboard = scoreboard;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/** Adds the entry, taking it off any other team of the same scoreboard. */
	public void addEntry(String entry) {
		for (Team other : scoreboard.getTeams()) {
			if (other != this) {
				other.removeEntry(entry);
			}
		}
		entries.add(entry);
	}

	public void addPlayer(OfflinePlayer player) {
		addEntry(player.getName());
	}

	public boolean removeEntry(String entry) {
		return entries.remove(entry);
	}

	public boolean hasEntry(String entry) {
		return entries.contains(entry);
	}

	public Set<String> getEntries() {
		return new HashSet<>(entries);
	}
}
