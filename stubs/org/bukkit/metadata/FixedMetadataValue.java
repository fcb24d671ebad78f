// Stand-in for the Bukkit API (stubs/): a metadata value that keeps the object it was given.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
	private final Plugin owningPlugin;
	private final Object value;

	public FixedMetadataValue(Plugin owningPlugin, Object value) {
		this.owningPlugin = owningPlugin;
		this.value = value;
	}

	@Override
	public Object value() {
		return value;
	}

	/** The value's text; "" for null. */
	@Override
	public String asString() {
		return value == null ? "" : value.toString();
	}

	/** A number's int value, a numeric text parsed, else 0. */
	@Override
	public int asInt() {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return value == null ? 0 : Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public Plugin getOwningPlugin() {
		return owningPlugin;
	}
}
