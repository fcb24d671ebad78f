package ro.lordevo.bedwars.others;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

import ro.lordevo.bedwars.Bedwars;

/**
 * The %bedwars_<params>% placeholders for PlaceholderAPI. Utils.replaceScoreboard already knows
 * every token, so each request is handed to it.
 */
public class PlaceholderHook extends PlaceholderExpansion {

	@Override
	public String getIdentifier() {
		return "bedwars";
	}

	@Override
	public String getAuthor() {
		return "LORDEVO";
	}

	@Override
	public String getVersion() {
		return Bedwars.plugin.getDescription().getVersion();
	}

	// Kept across PlaceholderAPI reloads
	@Override
	public boolean persist() {
		return true;
	}

	// replaceScoreboard runs PlaceholderAPI before it fills the arena tokens, so a request made
	// from inside it is left to that later step instead of asking it again.
	private static final ThreadLocal<Boolean> asking = new ThreadLocal<>();

	@Override
	public String onPlaceholderRequest(Player p, String params) {
		if (p == null || asking.get() != null)
			return null;
		asking.set(true);
		try {
			return Bedwars.plugin.u.replaceScoreboard(p, "%bedwars_" + params + "%");
		} finally {
			asking.remove();
		}
	}
}
