// Stand-in for the Bukkit API (stubs/): an online player; it keeps its state and records, in order, what it receives.
package org.bukkit.entity;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends HumanEntity implements CommandSender, OfflinePlayer, ProjectileSource {
	/** Every line this player received, in order: "message: ", "title: ", "sound: ", "open: ", "close", ... */
	public final List<String> received = new CopyOnWriteArrayList<>();

	private final Set<String> permissions = ConcurrentHashMap.newKeySet();
	private final Set<Player> hidden = ConcurrentHashMap.newKeySet();
	private final Spigot spigot = new Spigot();
	private volatile String displayName;
	private volatile String playerListName;
	private volatile boolean op;
	private volatile Scoreboard scoreboard;
	private volatile float exp;
	private volatile int level;
	private volatile int foodLevel = 20;
	private volatile float walkSpeed = 0.2f;
	private volatile float flySpeed = 0.1f;
	private volatile boolean allowFlight;
	private volatile boolean flying;
	private volatile boolean sneaking;

	public Player(String name, UUID uniqueId, Location loc) {
		super(name, uniqueId, loc);
		this.displayName = name;
		this.playerListName = name;
	}

	/** Adds the line to received and hands it to the server (which echoes it when asked to). */
	@Override
	protected void record(String line) {
		received.add(line);
		Server server = Bukkit.getServer();
		if (server instanceof CraftServer) {
			((CraftServer) server).record(this, line);
		}
	}

	private static CraftServer craftServer() {
		return (CraftServer) Bukkit.getServer();
	}

	/** A player at health 0 dies through the server, once until respawned. */
	@Override
	protected void died() {
		craftServer().playerDied(this);
	}

	public void sendMessage(String message) {
		record("message: " + message);
	}

	public void sendMessage(String[] messages) {
		for (String message : messages) {
			sendMessage(message);
		}
	}

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		record("title: " + (title == null ? "" : title) + " | " + (subtitle == null ? "" : subtitle));
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		record("sound: " + sound.name());
	}

	/** Records the kick; an online player then leaves the server (CraftServer.quit). */
	public void kickPlayer(String reason) {
		record("kick: " + reason);
		if (isOnline()) {
			craftServer().quit(this);
		}
	}

	/** Records the teleport; a change of world fires PlayerChangedWorldEvent after the move. */
	@Override
	public boolean teleport(Location loc) {
		World from = getWorld();
		super.teleport(loc);
		record(String.format(Locale.ROOT, "teleport: %s %.1f %.1f %.1f", loc.getWorld().getName(), loc.getX(), loc.getY(),
				loc.getZ()));
		if (from != loc.getWorld()) {
			Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(this, from));
		}
		return true;
	}

	public void updateInventory() {
	}

	public boolean performCommand(String command) {
		return Bukkit.getServer().dispatchCommand(this, command);
	}

	public void chat(String message) {
		craftServer().chat(this, message);
	}

	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		craftServer().sendPluginMessage(this, channel, message);
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/** True for ops and for nodes granted with addPermission. */
	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	/** Stand-in helper (not Bukkit API): grants a permission node. */
	public void addPermission(String node) {
		permissions.add(node);
	}

	/** Online while the server lists this very player object. */
	public boolean isOnline() {
		return Bukkit.getServer() != null && Bukkit.getPlayer(getUniqueId()) == this;
	}

	public Player getPlayer() {
		return this;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getPlayerListName() {
		return playerListName;
	}

	public void setPlayerListName(String playerListName) {
		this.playerListName = playerListName;
	}

	public void hidePlayer(Player player) {
		hidden.add(player);
	}

	public void showPlayer(Player player) {
		hidden.remove(player);
	}

	public boolean canSee(Player player) {
		return !hidden.contains(player);
	}

	/** Starts as the server's main scoreboard. */
	public Scoreboard getScoreboard() {
		if (scoreboard == null) {
			scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
		}
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	public float getExp() {
		return exp;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public float getWalkSpeed() {
		return walkSpeed;
	}

	public void setWalkSpeed(float walkSpeed) {
		this.walkSpeed = walkSpeed;
	}

	public void setFlySpeed(float flySpeed) {
		this.flySpeed = flySpeed;
	}

	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public Spigot spigot() {
		return spigot;
	}

	@Override
	public String toString() {
		return "Player{name=" + getName() + "}";
	}

	/** The Spigot additions: chat components and respawning. */
	public class Spigot {
		public void sendMessage(BaseComponent component) {
			record("message: " + component.toLegacyText());
		}

		/** Respawns a dead player through the server. */
		public void respawn() {
			if (isDead()) {
				craftServer().respawn(Player.this);
			}
		}
	}
}
