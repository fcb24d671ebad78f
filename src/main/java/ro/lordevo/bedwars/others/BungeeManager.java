package ro.lordevo.bedwars.others;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.bukkit.scheduler.BukkitRunnable;

import ro.lordevo.bedwars.Bedwars;

/**
 * On a BungeeCord main server, asks the proxy for the address of every server named under
 * "BungeeCord.Main Server.Arena" and fills plugin.bungeeData with "server" -> "ip,port".
 * A plugin message travels through an online player, so the questions wait for one.
 * An answer that adds a configured server has the remote arenas built again.
 */
public class BungeeManager implements PluginMessageListener {
	private Bedwars plugin;

	public BungeeManager(final Bedwars plugin) {
		this.plugin = plugin;
		if (!plugin.getConfig().getBoolean("BungeeCord.Main Server.Enable"))
			return;
		plugin.getServer().getMessenger().registerIncomingPluginChannel(plugin, "BungeeCord", this);
		// Once a second, asks for the servers not yet known, until all are known
		new BukkitRunnable() {
			@Override
			public void run() {
				List<String> missing = getMissing();
				if (missing.isEmpty() || !plugin.getConfig().getBoolean("BungeeCord.Main Server.Enable")) {
					cancel();
					return;
				}
				for (Player player : Bukkit.getOnlinePlayers()) {
					for (String server : missing)
						askServerIP(player, server);
					return;
				}
			}
		}.runTaskTimer(plugin, 0L, 20L);
	}

	// The configured server names that have no address yet
	private List<String> getMissing() {
		List<String> missing = new ArrayList<String>();
		ConfigurationSection section = plugin.getConfig().getConfigurationSection("BungeeCord.Main Server.Arena");
		if (section == null)
			return missing;
		for (String arena : section.getKeys(false)) {
			String server = plugin.getConfig().getString("BungeeCord.Main Server.Arena." + arena + ".BungeeCord Server Name");
			if (server != null && !plugin.bungeeData.containsKey(server) && !missing.contains(server))
				missing.add(server);
		}
		return missing;
	}

	private void askServerIP(Player player, String server) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		try {
			out.writeUTF("ServerIP");
			out.writeUTF(server);
		} catch (IOException e) {
			e.printStackTrace();
		}
		player.sendPluginMessage(plugin, "BungeeCord", b.toByteArray());
	}

	/**
	 * A ServerIP answer: server name, ip, then the port as an unsigned short.
	 */
	@Override
	public void onPluginMessageReceived(String channel, Player player, byte[] message) {
		if (!channel.equals("BungeeCord"))
			return;
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
		try {
			if (!in.readUTF().equals("ServerIP"))
				return;
			String server = in.readUTF();
			String ip = in.readUTF();
			int port = in.readUnsignedShort();
			boolean wanted = getMissing().contains(server);
			plugin.bungeeData.put(server, ip + "," + port);
			// The remote arenas were built without this server: build them again
			if (wanted)
				plugin.am.loadArenas();
		} catch (IOException e) {
			// not an answer this class reads
		}
	}
}
