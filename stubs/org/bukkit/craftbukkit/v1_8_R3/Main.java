// Stand-in for the server launcher (stubs/): starts the CraftServer with the plug-in, ticks 20 times a second and runs the lines read from standard input.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Input lines: a console command ("bw list"); "<player> <verb> ..." for what a player does (join, quit, chat, teleport,
 * look, hold, right-click, left-click, click, close, place, break, drop, consume, throw, damage, op, perm, see
 * inventory|open|sidebar|sign x y z); or a server verb (setblock, sign, entities, tick, stop). The folder is the first
 * argument, else -Dserver.folder, else run/.
 * Its network.yml may give the server-list ping's port ("port", else 25565) and the network's servers for the proxy
 * ("servers", name: host:port).
 */
public final class Main {

	private Main() {
	}

	public static void main(String[] args) throws Exception {
		// The folder comes from the first argument or the server.folder property, unlike
		// CraftBukkit's launcher, which parses named command-line options.
		File folder = new File(args.length > 0 ? args[0] : System.getProperty("server.folder", "run"));
		CraftServer server = new CraftServer(folder);
		YamlConfiguration network = YamlConfiguration.loadConfiguration(new File(folder, "network.yml"));
		Map<String, String> servers = new LinkedHashMap<String, String>();
		ConfigurationSection section = network.getConfigurationSection("servers");
		if (section != null) {
			for (String name : section.getKeys(false)) {
				servers.put(name, section.getString(name));
			}
		}
		// The ping port is read from network.yml, with 25565 as the default, whereas the real
		// server takes its port from server.properties.
		server.setNetwork(network.contains("port") ? network.getInt("port") : 25565, servers);
		server.echo = true;
		server.start();
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		// Standard input is read on a daemon thread so the tick loop never blocks on it, and the
		// end of input queues a stop, which a real server console does not do.
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					lines.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		long next = System.currentTimeMillis();
		while (server.isRunning()) {
			for (String line = lines.poll(); line != null && server.isRunning(); line = lines.poll()) {
				try {
					run(server, line.trim());
				} catch (Exception e) {
					System.out.println("Could not run: " + line);
					e.printStackTrace();
				}
			}
			server.tick();
			next += 50;
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
		}
		server.stop();
	}

	private static void run(CraftServer server, String line) throws InterruptedException {
		if (line.isEmpty()) {
			return;
		}
		String[] w = line.split(" +");
		Player p = server.getPlayer(w[0]);
		// Players join, act and quit through input lines here rather than through network
		// connections as on a real server.
		if (p == null && w.length == 2 && w[1].equals("join")) {
			server.join(w[0]);
		} else if (p != null && w.length > 1) {
			act(server, p, w, line);
		} else if (w[0].equals("setblock")) {
			World world = w.length > 5 ? server.getWorld(w[5]) : server.getWorlds().get(0);
			String[] type = w[4].split(":");
			block(world, w, 1).setTypeIdAndData(Material.valueOf(type[0].toUpperCase()).getId(),
					type.length > 1 ? Byte.parseByte(type[1]) : 0, false);
		} else if (w[0].equals("sign")) {
			String rest = line.split(" +", 5)[4];
			int by = rest.lastIndexOf(" by ");
			String[] lines = Arrays.copyOf(rest.substring(0, by).split("\\|", -1), 4);
			for (int i = 0; i < 4; i++) {
				lines[i] = lines[i] == null ? "" : lines[i];
			}
			Player writer = server.getPlayer(rest.substring(by + 4).trim());
			server.writeSign(writer, block(writer.getWorld(), w, 1), lines);
		} else if (w[0].equals("entities")) {
			for (World world : server.getWorlds()) {
				for (Entity e : world.getEntities()) {
					System.out.println(e.getEntityId() + " " + e.getType() + (e.getCustomName() == null ? "" : " \"" + e.getCustomName() + "\"")
							+ " " + place(e.getLocation()));
				}
			}
		} else if (w[0].equals("tick")) {
			for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
				server.tick();
				server.awaitAsync();
			}
		} else if (w[0].equals("stop")) {
			server.shutdown();
		} else {
			server.dispatchCommand(server.getConsoleSender(), line);
		}
	}

	/** What player p does; w are the words of the line. */
	private static void act(CraftServer server, Player p, String[] w, String line) {
		String verb = w[1];
		if (verb.equals("quit")) {
			server.quit(p);
		} else if (verb.equals("chat")) {
			p.chat(line.split(" +", 3)[2]);
		} else if (verb.equals("teleport")) {
			Location at = p.getLocation();
			p.teleport(new Location(w.length > 5 ? server.getWorld(w[5]) : p.getWorld(), Double.parseDouble(w[2]),
					Double.parseDouble(w[3]), Double.parseDouble(w[4]), at.getYaw(), at.getPitch()));
		} else if (verb.equals("look")) {
			Location at = p.getLocation();
			at.setYaw(Float.parseFloat(w[2]));
			at.setPitch(Float.parseFloat(w[3]));
			p.teleport(at);
		} else if (verb.equals("hold")) {
			p.getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
		} else if (verb.equals("right-click") && w[2].equals("air")) {
			server.interact(p, Action.RIGHT_CLICK_AIR, null);
		} else if (verb.equals("right-click") && w[2].equals("block")) {
			server.interact(p, Action.RIGHT_CLICK_BLOCK, block(p.getWorld(), w, 3));
		} else if (verb.equals("right-click") && w[2].equals("entity")) {
			for (Entity e : p.getWorld().getEntities()) {
				if (e.getEntityId() == Integer.parseInt(w[3])) {
					server.interact(p, e);
				}
			}
		} else if (verb.equals("left-click")) {
			server.interact(p, Action.LEFT_CLICK_BLOCK, block(p.getWorld(), w, 3));
		} else if (verb.equals("click")) {
			String how = w.length > 3 ? w[3] : "left";
			server.click(p, Integer.parseInt(w[2]),
					how.equals("right") ? ClickType.RIGHT : how.equals("shift") ? ClickType.SHIFT_LEFT : ClickType.LEFT);
		} else if (verb.equals("close")) {
			p.closeInventory();
		} else if (verb.equals("place")) {
			server.place(p, Material.valueOf(w[2].toUpperCase()), block(p.getWorld(), w, 3));
		} else if (verb.equals("break")) {
			server.breakBlock(p, block(p.getWorld(), w, 2));
		} else if (verb.equals("drop")) {
			server.drop(p);
		} else if (verb.equals("consume")) {
			server.consume(p);
		} else if (verb.equals("throw")) {
			server.launch(p);
		} else if (verb.equals("damage")) {
			Player damager = server.getPlayer(w[4]);
			server.damage(p, Double.parseDouble(w[2]), damager, damager == null ? DamageCause.valueOf(w[4].toUpperCase()) : null);
		} else if (verb.equals("op")) {
			p.setOp(true);
		} else if (verb.equals("perm")) {
			p.addPermission(w[2]);
		} else if (verb.equals("see") && w[2].equals("inventory")) {
			say(p, "inventory, holding slot " + p.getInventory().getHeldItemSlot() + ":");
			slots(p, p.getInventory());
		} else if (verb.equals("see") && w[2].equals("open")) {
			say(p, "open: " + p.getOpenInventory().getTitle());
			slots(p, p.getOpenInventory().getTopInventory());
		} else if (verb.equals("see") && w[2].equals("sidebar")) {
			sidebar(p);
		} else if (verb.equals("see") && w[2].equals("sign")) {
			BlockState state = block(p.getWorld(), w, 3).getState();
			say(p, state instanceof Sign ? "sign: " + String.join(" | ", ((Sign) state).getLines()) : "sign: none");
		} else {
			System.out.println("Unknown action: " + line);
		}
	}

	private static Block block(World world, String[] w, int from) {
		return world.getBlockAt(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
	}

	private static String place(Location loc) {
		return String.format(Locale.ROOT, "%s %.1f %.1f %.1f", loc.getWorld().getName(), loc.getX(), loc.getY(), loc.getZ());
	}

	private static void say(Player p, String text) {
		System.out.println(p.getName() + ": " + text);
	}

	/** Each filled slot: "  <slot>: TYPE[:data] x<amount> [\"display name\"]". */
	private static void slots(Player p, Inventory inv) {
		for (int i = 0; i < inv.getSize(); i++) {
			ItemStack item = inv.getItem(i);
			if (item != null && item.getType() != Material.AIR) {
				String name = item.hasItemMeta() && item.getItemMeta().hasDisplayName() ? " \"" + item.getItemMeta().getDisplayName() + "\"" : "";
				say(p, "  " + i + ": " + item.getType() + (item.getDurability() == 0 ? "" : ":" + item.getDurability()) + " x"
						+ item.getAmount() + name);
			}
		}
	}

	/** The sidebar title, then its lines from the highest score down, each with its team prefix: "  <score> <prefix><entry>". */
	private static void sidebar(Player p) {
		Scoreboard board = p.getScoreboard();
		Objective objective = board.getObjective(DisplaySlot.SIDEBAR);
		if (objective == null) {
			say(p, "sidebar: none");
			return;
		}
		say(p, "sidebar: " + objective.getDisplayName());
		List<String> entries = new ArrayList<String>();
		for (String entry : board.getEntries()) {
			if (objective.getScore(entry).isScoreSet()) {
				entries.add(entry);
			}
		}
		entries.sort((a, b) -> objective.getScore(b).getScore() - objective.getScore(a).getScore());
		for (String entry : entries) {
			String prefix = "";
			for (Team team : board.getTeams()) {
				if (team.hasEntry(entry)) {
					prefix = team.getPrefix();
				}
			}
			say(p, "  " + objective.getScore(entry).getScore() + " " + prefix + entry);
		}
	}
}
