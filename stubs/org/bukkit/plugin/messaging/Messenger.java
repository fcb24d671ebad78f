// Stand-in for the Bukkit API (stubs/): the plug-in message channels each plug-in registered.
package org.bukkit.plugin.messaging;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Messenger {

	private final Set<String> outgoing = ConcurrentHashMap.newKeySet();
	private final Map<String, List<PluginMessageListener>> incoming = new ConcurrentHashMap<String, List<PluginMessageListener>>();

	public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
		outgoing.add(plugin.getName() + "\0" + channel);
	}

	public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
		incoming.computeIfAbsent(channel, k -> new CopyOnWriteArrayList<PluginMessageListener>()).add(listener);
	}

	/** Non-API: hands a message that arrived on a channel (through a player's connection) to its listeners. */
	public void dispatchIncoming(String channel, Player player, byte[] message) {
		List<PluginMessageListener> listeners = incoming.get(channel);
		if (listeners != null) {
			for (PluginMessageListener listener : listeners) {
				listener.onPluginMessageReceived(channel, player, message);
			}
		}
	}
}
