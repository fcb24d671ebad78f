// Stand-in for the Bukkit API (stubs/): anything that can run commands and receive messages.
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);

	void sendMessage(String[] messages);

	boolean hasPermission(String name);

	String getName();

	boolean isOp();
}
