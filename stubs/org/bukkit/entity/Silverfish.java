// Stand-in for the Bukkit API (stubs/): a silverfish mob.
package org.bukkit.entity;

import org.bukkit.Location;

public class Silverfish extends Creature {
	public Silverfish(Location loc) {
		super(loc);
	}
}
