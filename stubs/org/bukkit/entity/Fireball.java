// Stand-in for the Bukkit API (stubs/): a flying fireball.
package org.bukkit.entity;

import org.bukkit.Location;

public class Fireball extends Projectile {
	public Fireball(Location loc) {
		super(loc);
	}
}
