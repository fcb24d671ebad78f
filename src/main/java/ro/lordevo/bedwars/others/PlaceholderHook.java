package ro.lordevo.bedwars.others;

import java.util.Collections;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

import ro.lordevo.bedwars.Bedwars;

/**
 * The %bedwars_<params>% placeholders for PlaceholderAPI. Each request is handed to
 * Utils.replaceScoreboard; the arena tokens it leaves (during a game, and the mode) are filled
 * from the player's arena as the selector fills them. An unknown token gets null.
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
			String token = "%bedwars_" + params + "%";
			String value = Bedwars.plugin.u.replaceScoreboard(p, token);
			PlayerData data = Bedwars.plugin.playersData.get(p.getName());
			if (value.equals(token) && data != null && data.getArena() != null)
				value = Bedwars.plugin.u.replacerInfo(data.getArena(), Collections.singletonList(token)).get(0);
			return value.equals(token) ? null : value;
		} finally {
			asking.remove();
		}
	}
}
