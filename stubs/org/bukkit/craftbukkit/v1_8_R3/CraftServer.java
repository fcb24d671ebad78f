// Stand-in for the server implementation (stubs/): players, worlds, plug-ins, scheduler, commands, and what the server does on a player's action.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.clip.placeholderapi.PlaceholderAPIPlugin;
import net.milkbowl.vault.Vault;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.util.Vector;

import ru.tehkode.permissions.bukkit.PermissionsExPlugin;

public class CraftServer implements Server {

	/** Plug-in messages sent through players, per channel, in order (the BungeeCord channel's also go to the proxy). */
	public final Map<String, List<byte[]>> pluginMessages = new ConcurrentHashMap<String, List<byte[]>>();
	/** When true, each line a player receives is printed as "name: line". */
	public volatile boolean echo;

	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Messenger messenger = new Messenger();
	private final ConsoleCommandSender console = new Console();
	private final ScoreboardManager scoreboardManager;
	private final Map<String, PluginCommand> commands = new ConcurrentHashMap<String, PluginCommand>();
	private final List<Player> players = new CopyOnWriteArrayList<Player>();
	private final Map<UUID, String> names = new ConcurrentHashMap<UUID, String>();
	private final List<World> worlds = new CopyOnWriteArrayList<World>();
	private final List<Flight> flights = new ArrayList<Flight>();
	private volatile boolean running = true;
	private int port;
	private Proxy proxy = new Proxy(this, Collections.<String, String>emptyMap());
	private ServerSocket listener;

	/** Becomes the current server, with a default world "world" (spawn 0,64,0). */
	public CraftServer(File folder) {
		this.folder = folder;
		Bukkit.setServer(this);
		scoreboardManager = new ScoreboardManager();
		worlds.add(new World("world"));
		// The names of players who joined this folder's server before, as a real server keeps them.
		try {
			for (String line : Files.readAllLines(userCache().toPath(), StandardCharsets.UTF_8)) {
				String[] part = line.split(" ", 2);
				names.put(UUID.fromString(part[0]), part[1]);
			}
		} catch (IOException e) {
			// no player has joined here yet
		}
	}

	/** "uuid name" a line, for each player who ever joined. */
	private File userCache() {
		return new File(folder, "usercache.txt");
	}

	// ---- plug-ins

	/** Loads the stand-in plug-ins Vault, PlaceholderAPI and PermissionsEx and the plug-in of the plugin.yml on the class path, enables them in that order and returns the last. */
	public JavaPlugin start() throws Exception {
		loadPlugin(new PluginDescriptionFile("Vault", "1.0", Vault.class.getName()));
		loadPlugin(new PluginDescriptionFile("PlaceholderAPI", "1.0", PlaceholderAPIPlugin.class.getName()));
		loadPlugin(new PluginDescriptionFile("PermissionsEx", "1.0", PermissionsExPlugin.class.getName()));
		JavaPlugin main;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			main = loadPlugin(new PluginDescriptionFile(in));
		}
		for (Plugin plugin : pluginManager.getPlugins()) {
			pluginManager.enablePlugin(plugin);
		}
		listen();
		return main;
	}

	/** Builds the plug-in with its data folder plugins/<name>/ (made here), registers its commands and calls onLoad. */
	public JavaPlugin loadPlugin(PluginDescriptionFile description) throws ReflectiveOperationException {
		File dataFolder = new File(folder, "plugins/" + description.getName());
		dataFolder.mkdirs();
		JavaPlugin plugin = JavaPlugin.create(Class.forName(description.getMain()).asSubclass(JavaPlugin.class), description,
				dataFolder);
		String prefix = description.getName().toLowerCase() + ":";
		for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
			Map<String, Object> keys = entry.getValue();
			Object aliases = keys == null ? null : keys.get("aliases");
			Object usage = keys == null ? null : keys.get("usage");
			List<String> labels = new ArrayList<String>();
			if (aliases instanceof List) {
				for (Object alias : (List<?>) aliases) {
					labels.add(String.valueOf(alias));
				}
			} else if (aliases != null) {
				labels.add(String.valueOf(aliases));
			}
			PluginCommand command = new PluginCommand(entry.getKey(), usage == null ? "" : String.valueOf(usage),
					new ArrayList<String>(labels));
			labels.add(0, entry.getKey());
			for (String label : labels) {
				commands.putIfAbsent(label.toLowerCase(), command);
				commands.put(prefix + label.toLowerCase(), command);
			}
		}
		pluginManager.addPlugin(plugin);
		plugin.onLoad();
		return plugin;
	}

	/** Disables the plug-ins (last loaded first), stops the scheduler and the server-list ping. */
	public void stop() throws InterruptedException {
		Plugin[] plugins = pluginManager.getPlugins();
		for (int i = plugins.length - 1; i >= 0; i--) {
			pluginManager.disablePlugin(plugins[i]);
		}
		scheduler.shutdown();
		running = false;
		if (listener != null) {
			try {
				listener.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** False once shutdown() or stop() was called. */
	public boolean isRunning() {
		return running;
	}

	@Override
	public void shutdown() {
		running = false;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	@Override
	public Messenger getMessenger() {
		return messenger;
	}

	@Override
	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Runs "label args..." as the plug-in command; false when no command has that label. */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] parts = commandLine.split(" ");
		String label = parts[0].toLowerCase();
		PluginCommand command = commands.get(label);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			command.execute(sender, label, Arrays.copyOfRange(parts, 1, parts.length));
		} catch (Throwable t) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			t.printStackTrace();
		}
		return true;
	}

	@Override
	public int broadcastMessage(String message) {
		for (Player p : players) {
			p.sendMessage(message);
		}
		console.sendMessage(message);
		return players.size();
	}

	// ---- players

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<Player>(players);
	}

	@Override
	public Player getPlayer(String name) {
		for (Player p : players) {
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}

	@Override
	public Player getPlayer(UUID id) {
		for (Player p : players) {
			if (p.getUniqueId().equals(id)) {
				return p;
			}
		}
		return null;
	}

	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		Player p = getPlayer(name);
		return p != null ? p : new Offline(uuidOf(name), name);
	}

	/** The online player, or one known by the name it last joined with (null name when never seen). */
	@Override
	public OfflinePlayer getOfflinePlayer(UUID id) {
		Player p = getPlayer(id);
		return p != null ? p : new Offline(id, names.get(id));
	}

	/** The offline-mode id of a name. */
	private static UUID uuidOf(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	/** A new player joins at the default world's spawn: PlayerJoinEvent, then the join message is printed. */
	public Player join(String name) {
		Player p = new Player(name, uuidOf(name), worlds.get(0).getSpawnLocation());
		if (!name.equals(names.put(p.getUniqueId(), name))) {
			try {
				Files.write(userCache().toPath(), (p.getUniqueId() + " " + name + "\n").getBytes(StandardCharsets.UTF_8),
						StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		players.add(p);
		PlayerJoinEvent event = new PlayerJoinEvent(p, name + " joined the game");
		pluginManager.callEvent(event);
		if (event.getJoinMessage() != null) {
			console.sendMessage(event.getJoinMessage());
		}
		return p;
	}

	/** PlayerQuitEvent, the quit message is printed, and the player leaves the server and its world. */
	public void quit(Player p) {
		PlayerQuitEvent event = new PlayerQuitEvent(p, p.getName() + " left the game");
		pluginManager.callEvent(event);
		if (event.getQuitMessage() != null) {
			console.sendMessage(event.getQuitMessage());
		}
		players.remove(p);
		p.remove();
	}

	/** Echoes a line a player received when echo is on (called by Player). */
	public void record(Player p, String line) {
		if (echo) {
			System.out.println(p.getName() + ": " + line);
		}
	}

	/** Keeps the message in pluginMessages and hands one on the BungeeCord channel to the proxy (called by Player.sendPluginMessage). */
	public void sendPluginMessage(Player source, String channel, byte[] data) {
		pluginMessages.computeIfAbsent(channel, k -> new CopyOnWriteArrayList<byte[]>()).add(data);
		if (channel.equals("BungeeCord")) {
			proxy.send(source, data);
		}
	}

	/** A chat line: "/..." runs a command; else PlayerChatEvent, AsyncPlayerChatEvent, and the formatted line to each recipient. */
	public void chat(Player p, String message) {
		if (message.startsWith("/")) {
			dispatchCommand(p, message.substring(1));
			return;
		}
		Set<Player> recipients = new LinkedHashSet<Player>(players);
		PlayerChatEvent legacy = new PlayerChatEvent(p, message, "<%1$s> %2$s", recipients);
		if (call(legacy)) {
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(false, p, legacy.getMessage(), recipients);
		event.setFormat(legacy.getFormat());
		if (call(event)) {
			return;
		}
		String line = String.format(event.getFormat(), p.getDisplayName(), event.getMessage());
		console.sendMessage(line);
		for (Player recipient : event.getRecipients()) {
			recipient.sendMessage(line);
		}
	}

	/** PlayerDeathEvent with the inventory and armour as drops; tells everyone, then respawns unless a handler did. */
	public void playerDied(Player p) {
		List<ItemStack> drops = new ArrayList<ItemStack>();
		for (ItemStack[] items : Arrays.asList(p.getInventory().getContents(), p.getInventory().getArmorContents())) {
			for (ItemStack item : items) {
				if (!empty(item)) {
					drops.add(item);
				}
			}
		}
		Player killer = p.getKiller();
		String message = killer == null ? p.getName() + " died" : p.getName() + " was slain by " + killer.getName();
		PlayerDeathEvent event = new PlayerDeathEvent(p, drops, Math.min(p.getLevel() * 7, 100), message);
		Location at = p.getLocation();
		pluginManager.callEvent(event);
		// After the event, as the drops it leaves: items given during the event are wiped too.
		if (!event.getKeepInventory()) {
			for (ItemStack item : event.getDrops()) {
				at.getWorld().dropItem(at, item);
			}
			p.getInventory().clear();
			p.getInventory().setArmorContents(null);
		}
		if (event.getDeathMessage() != null && !event.getDeathMessage().isEmpty()) {
			broadcastMessage(event.getDeathMessage());
		}
		if (p.isDead()) {
			respawn(p);
		}
	}

	/** PlayerRespawnEvent at the default world's spawn; health and food 20, no fire, no killer, then the teleport. */
	public void respawn(Player p) {
		PlayerRespawnEvent event = new PlayerRespawnEvent(p, worlds.get(0).getSpawnLocation(), false);
		pluginManager.callEvent(event);
		p.setHealth(20);
		p.setFoodLevel(20);
		p.setFireTicks(0);
		p.setKiller(null);
		p.teleport(event.getRespawnLocation());
	}

	// ---- network

	/** Before start(): the port of the server-list ping (0: any free one) and the network's servers for the proxy (name -> "host:port"). */
	public void setNetwork(int port, Map<String, String> servers) {
		this.port = port;
		proxy = new Proxy(this, servers);
	}

	/** The port the server-list ping listens on. */
	public int getPort() {
		return listener == null ? port : listener.getLocalPort();
	}

	/** Answers the legacy server-list ping on 127.0.0.1:port, a client at a time, until stop(). */
	private void listen() {
		try {
			listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		} catch (IOException e) {
			System.out.println("No server-list ping: cannot listen on port " + port + ": " + e.getMessage());
			return;
		}
		System.out.println("Server-list ping on " + listener.getInetAddress().getHostAddress() + ":" + listener.getLocalPort());
		Thread thread = new Thread(() -> {
			while (!listener.isClosed()) {
				try (Socket client = listener.accept()) {
					client.setSoTimeout(1000);
					ping(client);
				} catch (IOException e) {
					// closed by stop(), or a client that went away
				}
			}
		}, "ping");
		thread.setDaemon(true);
		thread.start();
	}

	/** Reads 0xFE 0x01, fires ServerListPingEvent and answers 0xFF, the length in chars, then UTF-16BE "§1\0protocol\0version\0motd\0online\0max". */
	private void ping(Socket client) throws IOException {
		DataInputStream in = new DataInputStream(client.getInputStream());
		if (in.readUnsignedByte() != 0xFE || in.readUnsignedByte() != 0x01) {
			return;
		}
		ServerListPingEvent event = new ServerListPingEvent(client.getInetAddress(), "A Minecraft Server", players.size(), 20);
		pluginManager.callEvent(event);
		String text = "\u00a71\0" + "47\0" + "1.8.8\0" + event.getMotd() + "\0" + event.getNumPlayers() + "\0" + event.getMaxPlayers();
		DataOutputStream out = new DataOutputStream(client.getOutputStream());
		out.writeByte(0xFF);
		out.writeShort(text.length());
		out.writeChars(text);
		out.flush();
	}

	// ---- worlds

	@Override
	public World getWorld(String name) {
		for (World world : worlds) {
			if (world.getName().equalsIgnoreCase(name)) {
				return world;
			}
		}
		return null;
	}

	@Override
	public List<World> getWorlds() {
		return new ArrayList<World>(worlds);
	}

	/** Returns the world of that name, made empty if it is not loaded. */
	@Override
	public World createWorld(WorldCreator creator) {
		World world = getWorld(creator.name());
		if (world == null) {
			world = new World(creator.name());
			worlds.add(world);
		}
		return world;
	}

	/** Refused for the default world and for a world with players in it. */
	@Override
	public boolean unloadWorld(World world, boolean save) {
		return world != worlds.get(0) && world.getPlayers().isEmpty() && worlds.remove(world);
	}

	// ---- ticks

	/** One tick: the proxy's answers, due tasks, then projectiles fly a block, then players pick up items near them. */
	public void tick() {
		proxy.tick();
		scheduler.tick();
		for (Flight flight : new ArrayList<Flight>(flights)) {
			flight.fly();
		}
		for (World world : worlds) {
			for (Entity entity : world.getEntities()) {
				if (entity instanceof Item && !entity.isDead()) {
					pickUp((Item) entity);
				}
			}
		}
	}

	/** For tests: waits until no async task is running. */
	public void awaitAsync() throws InterruptedException {
		scheduler.awaitAsync();
	}

	private void pickUp(Item item) {
		if (item.getPickupDelay() > 0) {
			item.setPickupDelay(item.getPickupDelay() - 1);
			return;
		}
		for (Player p : players) {
			if (p.isDead() || p.getWorld() != item.getWorld() || p.getLocation().distanceSquared(item.getLocation()) > 2.25) {
				continue;
			}
			if (!call(new PlayerPickupItemEvent(p, item, 0))) {
				p.getInventory().addItem(item.getItemStack());
				item.remove();
			}
			return;
		}
	}

	// ---- what a player does

	/** A click with the hand: PlayerInteractEvent; a right-clicked chest or ender chest then opens. No event for air with an empty hand. */
	public void interact(Player p, Action action, Block block) {
		ItemStack hand = held(p);
		if (block == null && hand == null) {
			return;
		}
		if (call(new PlayerInteractEvent(p, action, hand, block, block == null ? null : BlockFace.UP))
				|| action != Action.RIGHT_CLICK_BLOCK) {
			return;
		}
		if (block.getType() == Material.CHEST) {
			p.openInventory(((Chest) block.getState()).getBlockInventory());
		} else if (block.getType() == Material.ENDER_CHEST) {
			p.openInventory(p.getEnderChest());
		}
	}

	/** A right-click on an entity: PlayerInteractAtEntityEvent first for an armour stand, then PlayerInteractEntityEvent. */
	public void interact(Player p, Entity entity) {
		if (entity instanceof ArmorStand) {
			pluginManager.callEvent(new PlayerInteractAtEntityEvent(p, entity, new Vector(0, 0, 0)));
		}
		pluginManager.callEvent(new PlayerInteractEntityEvent(p, entity));
	}

	/** A click on a raw slot of the open view: InventoryClickEvent; unless cancelled the stack moves (shift: to the other inventory; else swapped with the cursor). */
	public void click(Player p, int rawSlot, ClickType type) {
		InventoryView view = p.getOpenInventory();
		Inventory top = view.getTopInventory();
		Inventory bottom = view.getBottomInventory();
		boolean inTop = rawSlot < top.getSize();
		// Below the top: main inventory 9-35 first, then the hotbar 0-8 (the player's own view has 4 armour slots before them).
		int index = rawSlot - (top.getTitle().equals("container.crafting") ? 9 : top.getSize());
		int slot = inTop ? rawSlot : index < 27 ? index + 9 : index - 27;
		SlotType slotType = !inTop && slot < 9 ? SlotType.QUICKBAR : SlotType.CONTAINER;
		if (call(new InventoryClickEvent(view, slotType, rawSlot, type))) {
			return;
		}
		Inventory inv = inTop ? top : bottom;
		ItemStack current = inv.getItem(slot);
		if (type == ClickType.SHIFT_LEFT || type == ClickType.SHIFT_RIGHT) {
			if (!empty(current)) {
				inv.setItem(slot, null);
				for (ItemStack left : (inTop ? bottom : top).addItem(current).values()) {
					inv.setItem(slot, left);
				}
			}
		} else {
			ItemStack cursor = p.getItemOnCursor();
			inv.setItem(slot, empty(cursor) ? null : cursor);
			p.setItemOnCursor(empty(current) ? null : current);
		}
	}

	/** Places a block of the given type: BlockPlaceEvent; undone if cancelled, else one item leaves the hand. */
	public void place(Player p, Material type, Block block) {
		Material oldType = block.getType();
		byte oldData = block.getData();
		block.setType(type);
		if (call(new BlockPlaceEvent(block, held(p), p))) {
			block.setTypeIdAndData(oldType.getId(), oldData, false);
		} else {
			takeOne(p);
		}
	}

	/** BlockBreakEvent; unless cancelled the block becomes air (nothing drops). */
	public void breakBlock(Player p, Block block) {
		if (!call(new BlockBreakEvent(block, p))) {
			block.setType(Material.AIR);
		}
	}

	/** Drops the held stack as an Item (pickup delay 40): PlayerDropItemEvent; undone if cancelled. */
	public Item drop(Player p) {
		ItemStack hand = held(p);
		if (hand == null) {
			return null;
		}
		p.setItemInHand(null);
		Item item = p.getWorld().dropItem(p.getLocation(), hand);
		item.setPickupDelay(40);
		if (call(new PlayerDropItemEvent(p, item))) {
			item.remove();
			p.setItemInHand(hand);
			return null;
		}
		return item;
	}

	/** Eats or drinks the held item: PlayerItemConsumeEvent; unless cancelled one is used up (a potion leaves a glass bottle). */
	public void consume(Player p) {
		ItemStack hand = held(p);
		if (hand == null || call(new PlayerItemConsumeEvent(p, hand.clone()))) {
			return;
		}
		if (hand.getType() == Material.POTION) {
			p.setItemInHand(new ItemStack(Material.GLASS_BOTTLE));
		} else {
			takeOne(p);
		}
	}

	/** Throws the held egg, snowball or fireball from the eyes: ProjectileLaunchEvent; unless cancelled one is used up and it flies (see tick). */
	public Projectile launch(Player p) {
		ItemStack hand = held(p);
		Class<? extends Projectile> type = hand == null ? null : hand.getType() == Material.EGG ? Egg.class
				: hand.getType() == Material.SNOW_BALL ? Snowball.class : hand.getType() == Material.FIREBALL ? Fireball.class : null;
		if (type == null) {
			return null;
		}
		Location eye = p.getEyeLocation();
		Projectile projectile = p.getWorld().spawn(eye, type);
		projectile.setShooter(p);
		if (call(new ProjectileLaunchEvent(projectile))) {
			projectile.remove();
			return null;
		}
		takeOne(p);
		flights.add(new Flight(projectile, eye.getDirection()));
		return projectile;
	}

	/** Damage to a player by another entity (which becomes the killer if a player) or by a cause; applies getFinalDamage() unless cancelled. */
	public void damage(Player victim, double amount, Entity damager, DamageCause cause) {
		EntityDamageEvent event = damager != null
				? new EntityDamageByEntityEvent(damager, victim, DamageCause.ENTITY_ATTACK, amount)
				: new EntityDamageEvent(victim, cause, amount);
		if (call(event)) {
			return;
		}
		if (damager instanceof Player) {
			victim.setKiller((Player) damager);
		}
		victim.setLastDamageCause(event);
		victim.setHealth(victim.getHealth() - event.getFinalDamage());
	}

	/** A player writes a sign: a SIGN_POST is placed, SignChangeEvent fires, and unless cancelled its lines are set. */
	public void writeSign(Player p, Block block, String[] lines) {
		block.setType(Material.SIGN_POST);
		SignChangeEvent event = new SignChangeEvent(block, p, lines);
		if (call(event)) {
			return;
		}
		Sign sign = (Sign) block.getState();
		for (int i = 0; i < 4; i++) {
			sign.setLine(i, event.getLine(i));
		}
		sign.update();
	}

	/** Fires the event; true when it was cancelled. */
	private boolean call(Event event) {
		pluginManager.callEvent(event);
		return event instanceof Cancellable && ((Cancellable) event).isCancelled();
	}

	/** The held stack, or null for an empty hand. */
	private static ItemStack held(Player p) {
		ItemStack hand = p.getItemInHand();
		return empty(hand) ? null : hand;
	}

	private static boolean empty(ItemStack item) {
		return item == null || item.getType() == Material.AIR;
	}

	private static void takeOne(Player p) {
		ItemStack hand = held(p);
		if (hand != null && hand.getAmount() > 1) {
			hand.setAmount(hand.getAmount() - 1);
			p.setItemInHand(hand);
		} else {
			p.setItemInHand(null);
		}
	}

	/** A thrown projectile: a block a tick along its direction for up to 20 ticks or until a solid block, then ProjectileHitEvent and it is removed. */
	private final class Flight {

		private final Projectile projectile;
		private final Vector step;
		private int ticks;

		Flight(Projectile projectile, Vector step) {
			this.projectile = projectile;
			this.step = step;
		}

		void fly() {
			Location next = projectile.getLocation().add(step);
			boolean hit = next.getBlock().getType().isSolid();
			if (!hit) {
				projectile.teleport(next);
			}
			if (hit || ++ticks >= 20 || projectile.isDead()) {
				flights.remove(this);
				if (!projectile.isDead()) {
					pluginManager.callEvent(new ProjectileHitEvent(projectile));
					projectile.remove();
				}
			}
		}
	}

	/** A player known by id and maybe name, not online now. */
	private final class Offline implements OfflinePlayer {

		private final UUID id;
		private final String name;

		Offline(UUID id, String name) {
			this.id = id;
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public UUID getUniqueId() {
			return id;
		}

		@Override
		public boolean isOnline() {
			return getPlayer() != null;
		}

		@Override
		public Player getPlayer() {
			return CraftServer.this.getPlayer(id);
		}
	}

	/** The console: prints what it is sent, without colour codes; it may do anything. */
	private static final class Console implements ConsoleCommandSender {

		@Override
		public void sendMessage(String message) {
			System.out.println(message.replaceAll("\u00a7.", ""));
		}

		@Override
		public void sendMessage(String[] messages) {
			for (String message : messages) {
				sendMessage(message);
			}
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public boolean isOp() {
			return true;
		}
	}
}
