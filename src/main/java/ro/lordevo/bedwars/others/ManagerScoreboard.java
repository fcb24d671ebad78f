package ro.lordevo.bedwars.others;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A player's own sidebar board. Each board also carries one scoreboard team per Enums.Team,
 * named by its toString() ("RED" ... "GRAY", "SPEC"), which the arena code adds players to.
 */
public class ManagerScoreboard {
	private static HashMap<Player, ManagerScoreboard> scores = new HashMap<Player, ManagerScoreboard>();

	private Scoreboard board;
	private Objective objective;
	private String title = "";
	// The entries shown now, top line first
	private List<String> lines = new ArrayList<String>();

	private ManagerScoreboard(Player p) {
		board = Bukkit.getScoreboardManager().getNewScoreboard();
		objective = board.registerNewObjective("bedwars", "dummy");
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		for (Enums.Team team : Enums.Team.values())
			board.registerNewTeam(team.toString()).setPrefix(team.getPrefix());
		p.setScoreboard(board);
	}

	public static ManagerScoreboard createScore(Player p) {
		ManagerScoreboard score = new ManagerScoreboard(p);
		scores.put(p, score);
		return score;
	}

	public static boolean hasScore(Player p) {
		return scores.containsKey(p);
	}

	/**
	 * Only forgets the board; the caller puts the player back on another one.
	 */
	public static void removeScore(Player p) {
		scores.remove(p);
	}

	public static ManagerScoreboard getByPlayer(Player p) {
		return scores.get(p);
	}

	/**
	 * Shows the lines top to bottom, scores n..1. Repeated lines are dropped and at most 15 are
	 * kept. Only lines that moved or changed are reset or set.
	 */
	public void setSlotsFromList(List<String> list) {
		List<String> shown = new ArrayList<String>();
		for (String s : list) {
			String line = ChatColor.translateAlternateColorCodes('&', s);
			if (!shown.contains(line) && shown.size() < 15)
				shown.add(line);
		}
		for (String old : lines)
			if (!shown.contains(old))
				board.resetScores(old);
		for (int i = 0; i < shown.size(); i++) {
			String line = shown.get(i);
			int score = shown.size() - i;
			int old = lines.indexOf(line);
			if (old < 0 || lines.size() - old != score)
				objective.getScore(line).setScore(score);
		}
		lines = shown;
	}

	/**
	 * Runs every tick, so the name is only sent when it changes.
	 */
	public void setTitle(String title) {
		if (title.equals(this.title))
			return;
		this.title = title;
		objective.setDisplayName(ChatColor.translateAlternateColorCodes('&', title));
	}
}
