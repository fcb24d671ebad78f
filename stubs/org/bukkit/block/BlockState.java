// Stand-in for the Bukkit API (stubs/): a snapshot of a block's type and data that update() writes back.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class BlockState {
	private final Block block;
	private final Material type;
	private final byte data;

	public BlockState(Block block) {
		this.block = block;
		this.type = block.getType();
		this.data = block.getData();
	}

	public Block getBlock() {
		return block;
	}

	public Material getType() {
		return type;
	}

	public MaterialData getData() {
		return new MaterialData(type, data);
	}

	protected byte getRawData() {
		return data;
	}

	/** Writes the snapshot back unless the block has become another type meanwhile. */
	public boolean update() {
		if (block.getType() != type) {
			return false;
		}
		block.setData(data);
		return true;
	}
}
