// Stand-in for the Bukkit API (stubs/): an iron golem mob.
package org.bukkit.entity;

import org.bukkit.Location;

public class IronGolem extends Creature {
	public IronGolem(Location loc) {
		super(loc);
	}
}
