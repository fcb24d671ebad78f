// Stand-in for the Bukkit API (stubs/): a loaded plug-in.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {

	String getName();

	File getDataFolder();

	FileConfiguration getConfig();

	PluginDescriptionFile getDescription();

	boolean isEnabled();

	Server getServer();
}
