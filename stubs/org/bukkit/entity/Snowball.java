// Stand-in for the Bukkit API (stubs/): a thrown snowball.
package org.bukkit.entity;

import org.bukkit.Location;

public class Snowball extends Projectile {
	public Snowball(Location loc) {
		super(loc);
	}
}
