// Stand-in for the Bukkit API (stubs/): the meta of a firework rocket: its bursts and flight power.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

public class FireworkMeta extends ItemMeta {
	private List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
	private int power;

	public void addEffect(FireworkEffect effect) {
		effects.add(effect);
	}

	/** Power is 0 to 128. */
	public void setPower(int power) {
		if (power < 0 || power > 128) {
			throw new IllegalArgumentException("Power must be 0-128: " + power);
		}
		this.power = power;
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty() && effects.isEmpty() && power == 0;
	}

	@Override
	public FireworkMeta clone() {
		FireworkMeta copy = (FireworkMeta) super.clone();
		copy.effects = new ArrayList<FireworkEffect>(effects);
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o) && effects.equals(((FireworkMeta) o).effects) && power == ((FireworkMeta) o).power;
	}

	/**
	 * Leaves out the effects and power, which Bukkit's firework meta puts into its hash; equal
	 * metas still hash alike.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
