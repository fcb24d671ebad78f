// Stand-in for the Bukkit API (stubs/): the score of one entry in one objective (a view; the objective keeps it).
package org.bukkit.scoreboard;

public class Score {
	private final Objective objective;
	private final String entry;

	Score(Objective objective, String entry) {
		this.objective = objective;
		this.entry = entry;
	}

	public int getScore() {
		Integer score = objective.scoreOf(entry);
		return score == null ? 0 : score;
	}

	public void setScore(int score) {
		objective.setScoreOf(entry, score);
	}

	public boolean isScoreSet() {
		return objective.scoreOf(entry) != null;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Score && ((Score) obj).objective == objective && ((Score) obj).entry.equals(entry);
	}

	@Override
	public int hashCode() {
		return objective.hashCode() * 31 + entry.hashCode();
	}
}
