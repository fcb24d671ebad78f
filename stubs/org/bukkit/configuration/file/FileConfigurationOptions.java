// Stand-in for the Bukkit API (stubs/): how a file configuration treats its defaults and header.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	private boolean copyDefaults;
	private boolean copyHeader = true;
	private String header;

	FileConfigurationOptions() {
	}

	public boolean copyDefaults() {
		return copyDefaults;
	}

	/** When on, the defaults missing from the configuration show in getKeys and are written by save. */
	public FileConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	public boolean copyHeader() {
		return copyHeader;
	}

	/** When on, load keeps the file's leading comment as the header, and save writes it (or the defaults' one). */
	public FileConfigurationOptions copyHeader(boolean value) {
		copyHeader = value;
		return this;
	}

	public String header() {
		return header;
	}

	public FileConfigurationOptions header(String value) {
		header = value;
		return this;
	}
}
