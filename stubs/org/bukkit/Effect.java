// Stand-in for the Bukkit API (stubs/): the visual effects the plug-in plays.
package org.bukkit;

public enum Effect {
	COLOURED_DUST, HAPPY_VILLAGER
}
