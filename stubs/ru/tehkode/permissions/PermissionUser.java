// Stand-in for the PermissionsEx API (stubs/): a player's permission entry, here only its chat prefix.
package ru.tehkode.permissions;

public class PermissionUser {
	private volatile String prefix = "";

	public String getPrefix() {
		return prefix;
	}

	/** Non-API: sets the prefix (for the launcher and tests). */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
}
