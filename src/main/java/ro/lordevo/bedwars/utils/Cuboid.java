package ro.lordevo.bedwars.utils;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * The blocks of the box between two corners, both included. The iterator fetches each block when
 * it is reached, since an arena's box holds about ten million.
 */
public class Cuboid implements Iterable<Block> {

	private final World world;
	private final int minX, minY, minZ, maxX, maxY, maxZ;

	public Cuboid(Location corner1, Location corner2) {
		this.world = corner1.getWorld();
		this.minX = Math.min(corner1.getBlockX(), corner2.getBlockX());
		this.minY = Math.min(corner1.getBlockY(), corner2.getBlockY());
		this.minZ = Math.min(corner1.getBlockZ(), corner2.getBlockZ());
		this.maxX = Math.max(corner1.getBlockX(), corner2.getBlockX());
		this.maxY = Math.max(corner1.getBlockY(), corner2.getBlockY());
		this.maxZ = Math.max(corner1.getBlockZ(), corner2.getBlockZ());
	}

	public int getSize() {
		return (maxX - minX + 1) * (maxY - minY + 1) * (maxZ - minZ + 1);
	}

	public boolean contains(Location l) {
		return l.getWorld() == world
				&& l.getBlockX() >= minX && l.getBlockX() <= maxX
				&& l.getBlockY() >= minY && l.getBlockY() <= maxY
				&& l.getBlockZ() >= minZ && l.getBlockZ() <= maxZ;
	}

	@Override
	public Iterator<Block> iterator() {
		return new Iterator<Block>() {
			private int x = minX, y = minY, z = minZ;

			@Override
			public boolean hasNext() {
				return x <= maxX;
			}

			@Override
			public Block next() {
				if (!hasNext())
					throw new NoSuchElementException();
				Block b = world.getBlockAt(x, y, z);
				// z runs fastest, then y, then x.
				if (++z > maxZ) {
					z = minZ;
					if (++y > maxY) {
						y = minY;
						x++;
					}
				}
				return b;
			}
		};
	}
}
