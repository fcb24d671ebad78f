// Stand-in for the Bukkit API (stubs/): the meta of a head, whose owner lives in a private GameProfile field.
package org.bukkit.inventory.meta;

import java.util.Objects;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

public class SkullMeta extends ItemMeta {
	/** Set by setOwner, or by the plug-in through reflection for a textured head. */
	private GameProfile profile;

	public boolean setOwner(String owner) {
		this.profile = owner == null ? null : new GameProfile(null, owner);
		return true;
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty() && profile == null;
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o) && Objects.equals(key(), ((SkullMeta) o).key());
	}

	/** The owner name and texture: what makes two heads look the same. */
	private String key() {
		if (profile == null) {
			return null;
		}
		StringBuilder key = new StringBuilder(String.valueOf(profile.getName()));
		for (Property texture : profile.getProperties().get("textures")) {
			key.append('|').append(texture.getValue());
		}
		return key.toString();
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
