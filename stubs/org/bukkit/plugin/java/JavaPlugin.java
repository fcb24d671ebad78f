// Stand-in for the Bukkit API (stubs/): the base class of a plug-in, with its data folder, config and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	/** Description and data folder of the plug-in being built, read by the constructor before subclass fields. */
	private static final ThreadLocal<Object[]> PENDING = new ThreadLocal<Object[]>();

	private final PluginDescriptionFile description;
	private final File dataFolder;
	private final Server server;
	private FileConfiguration config;
	private boolean enabled;

	public JavaPlugin() {
		Object[] pending = PENDING.get();
		this.description = (PluginDescriptionFile) pending[0];
		this.dataFolder = (File) pending[1];
		this.server = Bukkit.getServer();
	}

	/** Non-API: builds a plug-in of the given class with its description and data folder (the server's loader). */
	public static JavaPlugin create(Class<? extends JavaPlugin> type, PluginDescriptionFile description, File dataFolder)
			throws ReflectiveOperationException {
		PENDING.set(new Object[] {description, dataFolder});
		try {
			return type.getConstructor().newInstance();
		} finally {
			PENDING.remove();
		}
	}

	public void onLoad() {
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public String getName() {
		return description.getName();
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public File getDataFolder() {
		return dataFolder;
	}

	@Override
	public Server getServer() {
		return server;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/** Non-API (protected in Bukkit): enables or disables the plug-in, calling onEnable / onDisable. */
	public final void setEnabled(boolean enabled) {
		if (this.enabled == enabled) {
			return;
		}
		this.enabled = enabled;
		if (enabled) {
			onEnable();
		} else {
			onDisable();
		}
	}

	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(getName().toLowerCase() + ":" + name.toLowerCase());
	}

	@Override
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/** Reads config.yml from the data folder, with the config.yml on the class path as its defaults. */
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml");
		if (defaults != null) {
			config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			System.err.println("Could not save config.yml of " + getName() + ": " + e);
		}
	}
}
