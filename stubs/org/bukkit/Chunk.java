// Stand-in for the Bukkit API (stubs/): a 16x16 column of a world, loaded or not.
package org.bukkit;

public class Chunk {
	private final World world;
	private final int x;
	private final int z;

	public Chunk(World world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public boolean isLoaded() {
		return world.isChunkLoaded(x, z);
	}

	public boolean load() {
		world.loadChunk(x, z);
		return true;
	}
}
