// Stand-in for the Bukkit API (stubs/): lit TNT with a fuse counted in ticks.
package org.bukkit.entity;

import org.bukkit.Location;

public class TNTPrimed extends Entity {
	private volatile int fuseTicks = 80;

	public TNTPrimed(Location loc) {
		super(loc);
	}

	public int getFuseTicks() {
		return fuseTicks;
	}

	public void setFuseTicks(int fuseTicks) {
		this.fuseTicks = fuseTicks;
	}
}
