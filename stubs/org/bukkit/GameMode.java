// Stand-in for the Bukkit API (stubs/): the game modes with their numeric values.
package org.bukkit;

public enum GameMode {
	SURVIVAL(0), CREATIVE(1), ADVENTURE(2), SPECTATOR(3);

	private final int value;

	GameMode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/** null for an unknown value. */
	public static GameMode getByValue(int value) {
		for (GameMode mode : values()) {
			if (mode.value == value) {
				return mode;
			}
		}
		return null;
	}
}
