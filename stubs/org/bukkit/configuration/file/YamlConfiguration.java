// Stand-in for the Bukkit API (stubs/): a file configuration in YAML (block style, keys in insertion order).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {

	@Override
	public String saveToString() {
		DumperOptions dump = new DumperOptions();
		dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		dump.setIndent(2);
		dump.setAllowUnicode(true);
		dump.setSplitLines(false);
		Map<String, Object> values = getValues();
		String body = values.isEmpty() ? "" : new Yaml(new Representer(dump), dump).dump(values);
		return headerText() + body;
	}

	/** Replaces the contents; the leading '#' lines become the header when copyHeader is on. */
	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		LoaderOptions load = new LoaderOptions();
		load.setCodePointLimit(Integer.MAX_VALUE);
		load.setMaxAliasesForCollections(Integer.MAX_VALUE);
		Object root;
		try {
			root = new Yaml(new SafeConstructor(load)).load(contents);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException("Not valid YAML: " + e.getMessage(), e);
		}
		if (root != null && !(root instanceof Map)) {
			throw new InvalidConfigurationException("The top level is not a map of keys");
		}
		clearValues();
		if (root != null) {
			putValues((Map<?, ?>) root);
		}
		if (options().copyHeader()) {
			String header = parseHeader(contents);
			if (header != null) {
				options().header(header);
			}
		}
	}

	/** The file's contents, or an empty configuration for a missing or broken file (the error is printed). */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (FileNotFoundException e) {
			// a missing file is an empty configuration
		} catch (IOException | InvalidConfigurationException e) {
			System.err.println("Cannot load " + file + ": " + e.getMessage());
		}
		return config;
	}

	/** What the reader gives, or an empty configuration when it cannot be read (the error is printed). */
	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(reader);
		} catch (IOException | InvalidConfigurationException e) {
			System.err.println("Cannot load configuration: " + e.getMessage());
		}
		return config;
	}

	private String headerText() {
		String header = options().header();
		if (header == null && options().copyHeader() && getDefaults() != null) {
			header = getDefaults().options().header();
		}
		if (header == null) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		for (String line : header.split("\r?\n", -1)) {
			text.append(line.isEmpty() ? "#" : "# " + line).append('\n');
		}
		return text.append('\n').toString();
	}

	private static String parseHeader(String contents) {
		StringBuilder header = new StringBuilder();
		boolean found = false;
		for (String line : contents.split("\r?\n", -1)) {
			if (!line.startsWith("#")) {
				break;
			}
			String text = line.startsWith("# ") ? line.substring(2) : line.substring(1);
			header.append(found ? "\n" : "").append(text);
			found = true;
		}
		return found ? header.toString() : null;
	}
}
