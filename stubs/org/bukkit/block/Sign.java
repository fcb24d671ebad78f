// Stand-in for the Bukkit API (stubs/): the text of a sign block; update() stores the lines in the World.
package org.bukkit.block;

public class Sign extends BlockState {
	private final String[] lines;

	public Sign(Block block) {
		super(block);
		this.lines = block.getWorld().getSignLines(block.getX(), block.getY(), block.getZ()).clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public String[] getLines() {
		return lines.clone();
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	@Override
	public org.bukkit.material.Sign getData() {
		return new org.bukkit.material.Sign(getType(), getRawData());
	}

	@Override
	public boolean update() {
		if (!super.update()) {
			return false;
		}
		Block b = getBlock();
		String[] stored = b.getWorld().getSignLines(b.getX(), b.getY(), b.getZ());
		System.arraycopy(lines, 0, stored, 0, lines.length);
		return true;
	}
}
