// Stand-in for a BungeeCord proxy (stubs/): knows the network's servers and answers what plug-ins send on the BungeeCord channel.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.entity.Player;

/**
 * A message reaches the proxy through the player it was sent through and is handled on the next tick, as an answer
 * over the network comes later: "ServerIP server" is answered to the channel's listeners with the server's host and
 * port; "Connect server" moves the player there (printed) and takes it off this server. Other messages, unknown
 * servers and players gone meanwhile are left alone.
 */
public class Proxy {

	private final CraftServer server;
	private final Map<String, String> servers;
	private final Queue<Runnable> pending = new ConcurrentLinkedQueue<Runnable>();

	/** servers: name -> "host:port". */
	public Proxy(CraftServer server, Map<String, String> servers) {
		this.server = server;
		this.servers = servers;
	}

	/** Takes a message sent on the BungeeCord channel through player p. */
	public void send(Player p, byte[] message) {
		pending.add(() -> {
			try {
				handle(p, new DataInputStream(new ByteArrayInputStream(message)));
			} catch (IOException e) {
				System.out.println("Proxy: unreadable message from " + p.getName());
			}
		});
	}

	/** Handles the messages sent before this tick. */
	public void tick() {
		for (int n = pending.size(); n > 0; n--) {
			pending.poll().run();
		}
	}

	private void handle(Player p, DataInputStream in) throws IOException {
		String command = in.readUTF();
		if (!command.equals("ServerIP") && !command.equals("Connect")) {
			return;
		}
		String name = in.readUTF();
		String address = servers.get(name);
		if (address == null || !p.isOnline()) {
			return;
		}
		if (command.equals("ServerIP")) {
			int colon = address.lastIndexOf(':');
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(b);
			out.writeUTF("ServerIP");
			out.writeUTF(name);
			out.writeUTF(address.substring(0, colon));
			out.writeShort(Integer.parseInt(address.substring(colon + 1)));
			server.getMessenger().dispatchIncoming("BungeeCord", p, b.toByteArray());
		} else {
			System.out.println("Proxy: " + p.getName() + " moves to " + name + " (" + address + ")");
			server.quit(p);
		}
	}
}
