// Stand-in for the Bukkit API (stubs/): the name of a world to create or load.
package org.bukkit;

public class WorldCreator {
	private final String name;

	public WorldCreator(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}
}
