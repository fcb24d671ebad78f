// Stand-in for the Bukkit API (stubs/): a named objective holding a score per entry.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Objective {
	private final Scoreboard scoreboard;
	private final String name;
	private final Map<String, Integer> scores = new ConcurrentHashMap<>();
	private volatile String displayName;
	private volatile DisplaySlot displaySlot;

	/**
	 * The criteria argument is ignored in this stub, while Bukkit keeps it for getCriteria.
	 */
	Objective(Scoreboard scoreboard, String name, String criteria) {
		this.scoreboard = scoreboard;
		this.name = name;
		this.displayName = name;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public DisplaySlot getDisplaySlot() {
		return displaySlot;
	}

	public void setDisplaySlot(DisplaySlot slot) {
		this.displaySlot = slot;
		if (slot != null) {
			scoreboard.clearSlot(slot, this);
		}
	}

	public Score getScore(String entry) {
		return new Score(this, entry);
	}

	Integer scoreOf(String entry) {
		return scores.get(entry);
	}

	void setScoreOf(String entry, int score) {
		scores.put(entry, score);
	}

	void resetScore(String entry) {
		scores.remove(entry);
	}

	Set<String> getEntries() {
		return new HashSet<>(scores.keySet());
	}
}
