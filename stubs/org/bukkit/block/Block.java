// Stand-in for the Bukkit API (stubs/): a view of one spot in a World; type, data and metadata live in the World.
package org.bukkit.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.plugin.Plugin;

public class Block implements Metadatable {
	private final World world;
	private final int x;
	private final int y;
	private final int z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Block getRelative(int modX, int modY, int modZ) {
		return world.getBlockAt(x + modX, y + modY, z + modZ);
	}

	public Block getRelative(BlockFace face) {
		return getRelative(face.getModX(), face.getModY(), face.getModZ());
	}

	public Material getType() {
		return Material.getMaterial(getTypeId());
	}

	public int getTypeId() {
		return world.getBlockTypeId(x, y, z);
	}

	public byte getData() {
		return world.getBlockData(x, y, z);
	}

	public void setType(Material type) {
		setTypeIdAndData(type.getId(), (byte) 0, true);
	}

	public void setData(byte data) {
		world.setBlock(x, y, z, getTypeId(), data);
	}

	/**
	 * applyPhysics is ignored here; in Bukkit true also runs block physics.
	 */
	public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
		world.setBlock(x, y, z, type, data);
		return true;
	}

	/** A Sign for SIGN_POST and WALL_SIGN, a Chest for CHEST, else a plain BlockState. */
	public BlockState getState() {
		Material type = getType();
		if (type == Material.SIGN_POST || type == Material.WALL_SIGN) {
			return new Sign(this);
		}
		if (type == Material.CHEST) {
			return new Chest(this);
		}
		return new BlockState(this);
	}

	public void setMetadata(String key, MetadataValue value) {
		// Replaces every value under the key; Bukkit keeps one value per owning plugin and
		// replaces only that plugin's.
		world.getBlockMetadata(x, y, z).put(key, Collections.singletonList(value));
	}

	public List<MetadataValue> getMetadata(String key) {
		List<MetadataValue> values = world.getBlockMetadata(x, y, z).get(key);
		return values == null ? new ArrayList<MetadataValue>() : new ArrayList<>(values);
	}

	public boolean hasMetadata(String key) {
		return world.getBlockMetadata(x, y, z).containsKey(key);
	}

	public void removeMetadata(String key, Plugin owner) {
		// Drops all values under the key whatever the owner; Bukkit removes only the owner's
		// value.
		world.getBlockMetadata(x, y, z).remove(key);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Block)) {
			return false;
		}
		Block o = (Block) obj;
		return world == o.world && x == o.x && y == o.y && z == o.z;
	}

	@Override
	public int hashCode() {
		return ((world.hashCode() * 31 + x) * 31 + y) * 31 + z;
	}

	@Override
	public String toString() {
		return "Block{world=" + world.getName() + ",x=" + x + ",y=" + y + ",z=" + z + ",type=" + getType() + "}";
	}
}
