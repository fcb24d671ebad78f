// Stand-in for the Bukkit API (stubs/): objectives and teams kept in memory.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Scoreboard {
	private final Map<String, Objective> objectives = new ConcurrentHashMap<>();
	private final Map<String, Team> teams = new ConcurrentHashMap<>();

	/**
	 * The name length is not checked here; Bukkit throws IllegalArgumentException for an objective
	 * name over 16 characters.
	 */
	public Objective registerNewObjective(String name, String criteria) {
		Objective objective = new Objective(this, name, criteria);
		if (objectives.putIfAbsent(name, objective) != null) {
			throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
		}
		return objective;
	}

	public Objective getObjective(String name) {
		return objectives.get(name);
	}

	/**
	 * A null slot matches any objective without a slot here; Bukkit throws
	 * IllegalArgumentException.
	 */
	public Objective getObjective(DisplaySlot slot) {
		for (Objective objective : objectives.values()) {
			if (objective.getDisplaySlot() == slot) {
				return objective;
			}
		}
		return null;
	}

	/** Called by Objective.setDisplaySlot: a slot shows one objective at a time. */
	void clearSlot(DisplaySlot slot, Objective keep) {
		for (Objective objective : objectives.values()) {
			if (objective != keep && objective.getDisplaySlot() == slot) {
				objective.setDisplaySlot(null);
			}
		}
	}

	public Team registerNewTeam(String name) {
		Team team = new Team(this, name);
		if (teams.putIfAbsent(name, team) != null) {
			throw new IllegalArgumentException("Team name '" + name + "' is already in use");
		}
		return team;
	}

	public Team getTeam(String name) {
		return teams.get(name);
	}

	public Set<Team> getTeams() {
		return new HashSet<>(teams.values());
	}

	/** Every entry that has a score in some objective. */
	public Set<String> getEntries() {
		Set<String> entries = new HashSet<>();
		for (Objective objective : objectives.values()) {
			entries.addAll(objective.getEntries());
		}
		return entries;
	}

	public void resetScores(String entry) {
		for (Objective objective : objectives.values()) {
			objective.resetScore(entry);
		}
	}
}
