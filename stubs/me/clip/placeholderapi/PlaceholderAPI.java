// Stand-in for the PlaceholderAPI plug-in (stubs/): fills %identifier_params% from the registered expansions.
package me.clip.placeholderapi;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

public class PlaceholderAPI {
	private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
	private static final Map<String, PlaceholderExpansion> EXPANSIONS = new ConcurrentHashMap<String, PlaceholderExpansion>();

	private PlaceholderAPI() {
	}

	/** Non-API: registers the expansion under its identifier (case ignored), replacing an earlier one. */
	public static boolean registerExpansion(PlaceholderExpansion expansion) {
		String id = expansion.getIdentifier();
		if (id == null) {
			return false;
		}
		EXPANSIONS.put(id.toLowerCase(Locale.ROOT), expansion);
		return true;
	}

	/** Each %identifier_params% whose expansion answers is replaced; the others stay as they are. */
	public static String setPlaceholders(Player player, String text) {
		if (text == null) {
			return null;
		}
		Matcher m = PLACEHOLDER.matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			PlaceholderExpansion expansion = EXPANSIONS.get(m.group(1).toLowerCase(Locale.ROOT));
			String value = expansion == null ? null : expansion.onPlaceholderRequest(player, m.group(2));
			m.appendReplacement(out, Matcher.quoteReplacement(value == null ? m.group() : value));
		}
		m.appendTail(out);
		return out.toString();
	}
}
