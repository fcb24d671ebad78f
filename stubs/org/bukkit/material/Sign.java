// Stand-in for the Bukkit API (stubs/): the block data of a sign: which face it hangs on.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class Sign extends MaterialData {

	public Sign(Material type, byte data) {
		super(type, data);
	}

	/**
	 * The side of the block the sign is fixed to: down for a standing sign; for a wall sign the data value tells
	 * which way it faces (2 north, 3 south, 4 west, 5 east) and it hangs on the block behind it.
	 */
	public BlockFace getAttachedFace() {
		if (getItemType() != Material.WALL_SIGN) {
			return BlockFace.DOWN;
		}
		switch (getData()) {
		case 2:
			return BlockFace.SOUTH;
		case 3:
			return BlockFace.NORTH;
		case 4:
			return BlockFace.EAST;
		case 5:
			return BlockFace.WEST;
		default:
			return null;
		}
	}
}
