// Stand-in for the Bukkit API (stubs/): the meta of leather armour, with its dye colour.
package org.bukkit.inventory.meta;

import java.util.Objects;

import org.bukkit.Color;

public class LeatherArmorMeta extends ItemMeta {
	/** The colour of undyed leather. */
	private static final Color DEFAULT = Color.fromRGB(160, 101, 64);

	private Color color;

	public Color getColor() {
		return color == null ? DEFAULT : color;
	}

	/** null gives the undyed colour back. */
	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty() && color == null;
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o) && Objects.equals(color, ((LeatherArmorMeta) o).color);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
