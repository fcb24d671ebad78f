// Stand-in for the Bukkit API (stubs/): asks whether a block of a type may be placed at a spot.
package org.bukkit.event.block;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.HandlerList;

public class BlockCanBuildEvent extends BlockEvent {
	private static final HandlerList handlers = new HandlerList();
	private final boolean buildable;
	private final int material;

	public BlockCanBuildEvent(Block block, int id, boolean canBuild) {
		super(block);
		this.buildable = canBuild;
		this.material = id;
	}

	public boolean isBuildable() {
		return buildable;
	}

	public Material getMaterial() {
		return Material.getMaterial(material);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
