// Stand-in for the PlaceholderAPI plug-in (stubs/): a source of %identifier_params% values.
package me.clip.placeholderapi.expansion;

import org.bukkit.entity.Player;

import me.clip.placeholderapi.PlaceholderAPI;

public abstract class PlaceholderExpansion {

	public abstract String getIdentifier();

	public abstract String getAuthor();

	public abstract String getVersion();

	/** The value for params, or null to leave the placeholder as it is. */
	public abstract String onPlaceholderRequest(Player player, String params);

	public boolean persist() {
		return false;
	}

	public boolean register() {
		return PlaceholderAPI.registerExpansion(this);
	}
}
