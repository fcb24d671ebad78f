// Stand-in for the Bukkit API (stubs/): a section of a configuration, read and written by '.'-separated paths.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {

	/** The keys of this section; with deep, also the paths (a.b.c) below them. */
	Set<String> getKeys(boolean deep);

	Object get(String path);

	String getString(String path);

	String getString(String path, String def);

	int getInt(String path);

	boolean getBoolean(String path);

	List<String> getStringList(String path);

	boolean contains(String path);

	void set(String path, Object value);

	ConfigurationSection getConfigurationSection(String path);
}
