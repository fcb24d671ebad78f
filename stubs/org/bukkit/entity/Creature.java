// Stand-in for the Bukkit API (stubs/): a mob that can target another living entity.
package org.bukkit.entity;

import org.bukkit.Location;

public abstract class Creature extends LivingEntity {
	private volatile LivingEntity target;

	protected Creature(Location loc) {
		super(loc);
	}

	public LivingEntity getTarget() {
		return target;
	}

	public void setTarget(LivingEntity target) {
		this.target = target;
	}
}
