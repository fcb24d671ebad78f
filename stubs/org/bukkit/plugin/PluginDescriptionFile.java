// Stand-in for the Bukkit API (stubs/): a plug-in's name, main class, version and commands from its plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {

	private final String name;
	private final String version;
	private final String main;
	private final Map<String, Map<String, Object>> commands;

	public PluginDescriptionFile(String name, String version, String main) {
		this.name = name;
		this.version = version;
		this.main = main;
		this.commands = new LinkedHashMap<String, Map<String, Object>>();
	}

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream in) {
		Map<String, Object> map = new Yaml().load(in);
		this.name = String.valueOf(map.get("name"));
		this.version = String.valueOf(map.get("version"));
		this.main = String.valueOf(map.get("main"));
		Map<String, Map<String, Object>> cmds = (Map<String, Map<String, Object>>) map.get("commands");
		this.commands = cmds == null ? new LinkedHashMap<String, Map<String, Object>>() : cmds;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	/** Command name → its keys from plugin.yml (aliases, usage, ...); a command with no keys maps to null. */
	public Map<String, Map<String, Object>> getCommands() {
		return commands;
	}
}
