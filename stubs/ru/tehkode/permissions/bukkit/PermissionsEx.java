// Stand-in for the PermissionsEx API (stubs/): one PermissionUser per player, made when first asked for.
package ru.tehkode.permissions.bukkit;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

import ru.tehkode.permissions.PermissionUser;

public class PermissionsEx {
	private static final Map<UUID, PermissionUser> USERS = new ConcurrentHashMap<UUID, PermissionUser>();

	private PermissionsEx() {
	}

	public static PermissionUser getUser(Player player) {
		return USERS.computeIfAbsent(player.getUniqueId(), id -> new PermissionUser());
	}
}
