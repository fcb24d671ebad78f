// Stand-in for the Bukkit API (stubs/): an arrow in flight.
package org.bukkit.entity;

import org.bukkit.Location;

public class Arrow extends Projectile {
	public Arrow(Location loc) {
		super(loc);
	}
}
