// Stand-in for the Bukkit API (stubs/): a command with its name, usage line and aliases.
package org.bukkit.command;

import java.util.List;

public abstract class Command {

	private final String name;
	private final String usage;
	private final List<String> aliases;

	protected Command(String name, String usage, List<String> aliases) {
		this.name = name;
		this.usage = usage;
		this.aliases = aliases;
	}

	public String getName() {
		return name;
	}

	public String getUsage() {
		return usage;
	}

	public abstract boolean execute(CommandSender sender, String label, String[] args);
}
