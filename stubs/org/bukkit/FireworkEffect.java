// Stand-in for the Bukkit API (stubs/): a firework burst built with FireworkEffect.builder().
package org.bukkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FireworkEffect {

	public enum Type {
		BALL, BALL_LARGE, STAR, BURST, CREEPER
	}

	private final boolean flicker;
	private final boolean trail;
	private final List<Color> colors;
	private final List<Color> fadeColors;
	private final Type type;

	private FireworkEffect(Builder b) {
		this.flicker = b.flicker;
		this.trail = b.trail;
		this.colors = Collections.unmodifiableList(new ArrayList<Color>(b.colors));
		this.fadeColors = Collections.unmodifiableList(new ArrayList<Color>(b.fadeColors));
		this.type = b.type;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		private boolean flicker;
		private boolean trail;
		private final List<Color> colors = new ArrayList<Color>();
		private final List<Color> fadeColors = new ArrayList<Color>();
		private Type type = Type.BALL;

		Builder() {
		}

		public Builder flicker(boolean flicker) {
			this.flicker = flicker;
			return this;
		}

		public Builder trail(boolean trail) {
			this.trail = trail;
			return this;
		}

		public Builder withColor(Color color) {
			// A null colour is accepted here; Bukkit rejects it.
			colors.add(color);
			return this;
		}

		public Builder withFade(Color color) {
			fadeColors.add(color);
			return this;
		}

		public Builder with(Type type) {
			this.type = type;
			return this;
		}

		/** An effect needs at least one colour. */
		public FireworkEffect build() {
			if (colors.isEmpty()) {
				// Bukkit throws IllegalArgumentException for an effect without colours; this stub
				// throws IllegalStateException.
				throw new IllegalStateException("A firework effect needs a colour");
			}
			return new FireworkEffect(this);
		}
	}
}
