// Stand-in for the Bukkit API (stubs/): a thrown or shot entity that remembers its shooter.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public abstract class Projectile extends Entity {
	private volatile ProjectileSource shooter;

	protected Projectile(Location loc) {
		super(loc);
	}

	public ProjectileSource getShooter() {
		return shooter;
	}

	public void setShooter(ProjectileSource shooter) {
		this.shooter = shooter;
	}
}
