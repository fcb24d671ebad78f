// Stand-in for the Bukkit API (stubs/): a villager with a profession (the plug-in's shopkeepers).
package org.bukkit.entity;

import org.bukkit.Location;

public class Villager extends LivingEntity {
	private volatile Profession profession = Profession.FARMER;

	public Villager(Location loc) {
		super(loc);
	}

	public void setProfession(Profession profession) {
		this.profession = profession;
	}

	public enum Profession {
		FARMER, LIBRARIAN, PRIEST, BLACKSMITH, BUTCHER
	}
}
