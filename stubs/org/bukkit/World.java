// Stand-in for the Bukkit API (stubs/): an in-memory world with a sparse block store and an entity list.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;

public class World {
	private final String name;
	/** (x,y,z) key to (type id << 8 | data); a missing key is AIR with data 0. */
	private final Map<Long, Integer> blocks = new ConcurrentHashMap<>();
	private final Map<Long, Map<String, List<MetadataValue>>> blockMetadata = new ConcurrentHashMap<>();
	private final Map<Long, String[]> signLines = new ConcurrentHashMap<>();
	private final Map<Long, Inventory> chestInventories = new ConcurrentHashMap<>();
	private final Set<Long> loadedChunks = ConcurrentHashMap.newKeySet();
	private final CopyOnWriteArrayList<Entity> entities = new CopyOnWriteArrayList<>();
	private final Spigot spigot = new Spigot();
	private volatile Location spawn;
	private volatile long time;
	private volatile boolean autoSave = true;
	private volatile boolean storm;

	public World(String name) {
		this.name = name;
		this.spawn = new Location(this, 0, 64, 0);
	}

	public String getName() {
		return name;
	}

	private static long key(int x, int y, int z) {
		return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Block getBlockAt(Location loc) {
		return getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
	}

	/** Stand-in store access (not Bukkit API): the legacy type id at a spot. */
	public int getBlockTypeId(int x, int y, int z) {
		Integer v = blocks.get(key(x, y, z));
		return v == null ? 0 : v >>> 8;
	}

	/** Stand-in store access (not Bukkit API): the data value at a spot. */
	public byte getBlockData(int x, int y, int z) {
		Integer v = blocks.get(key(x, y, z));
		return v == null ? 0 : (byte) (v & 0xFF);
	}

	/** Stand-in store access (not Bukkit API): sets type and data; a change of type drops sign text and chest contents. */
	public void setBlock(int x, int y, int z, int typeId, byte data) {
		long k = key(x, y, z);
		Integer old = typeId == 0 && data == 0 ? blocks.remove(k) : blocks.put(k, (typeId << 8) | (data & 0xFF));
		if (old == null || old >>> 8 != typeId) {
			signLines.remove(k);
			chestInventories.remove(k);
		}
	}

	/** Stand-in store access (not Bukkit API): the metadata kept for the block at a spot. */
	public Map<String, List<MetadataValue>> getBlockMetadata(int x, int y, int z) {
		return blockMetadata.computeIfAbsent(key(x, y, z), k -> new ConcurrentHashMap<>());
	}

	/** Stand-in store access (not Bukkit API): the four lines of the sign at a spot. */
	public String[] getSignLines(int x, int y, int z) {
		return signLines.computeIfAbsent(key(x, y, z), k -> new String[] {"", "", "", ""});
	}

	/** Stand-in store access (not Bukkit API): the contents of the chest at a spot, made for the holder on first use. */
	public Inventory getChestInventory(int x, int y, int z, InventoryHolder holder) {
		return chestInventories.computeIfAbsent(key(x, y, z), k -> new Inventory(holder, 27, "container.chest"));
	}

	public int getHighestBlockYAt(int x, int z) {
		for (int y = 255; y >= 0; y--) {
			if (getBlockTypeId(x, y, z) != 0) {
				return y + 1;
			}
		}
		return 0;
	}

	public int getHighestBlockYAt(Location loc) {
		return getHighestBlockYAt(loc.getBlockX(), loc.getBlockZ());
	}

	public Chunk getChunkAt(Location loc) {
		return new Chunk(this, loc.getBlockX() >> 4, loc.getBlockZ() >> 4);
	}

	public boolean isChunkLoaded(int x, int z) {
		return loadedChunks.contains(key(x, 0, z));
	}

	public void loadChunk(int x, int z) {
		loadedChunks.add(key(x, 0, z));
	}

	/** Stand-in entity list access (not Bukkit API): entities add themselves when made or moved here. */
	public void addEntity(Entity entity) {
		entities.addIfAbsent(entity);
		Location loc = entity.getLocation();
		loadChunk(loc.getBlockX() >> 4, loc.getBlockZ() >> 4);
	}

	/** Stand-in entity list access (not Bukkit API). */
	public void removeEntity(Entity entity) {
		entities.remove(entity);
	}

	public List<Entity> getEntities() {
		return new ArrayList<>(entities);
	}

	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<>();
		for (Entity e : entities) {
			if (e instanceof Player) {
				players.add((Player) e);
			}
		}
		return players;
	}

	/** Builds the entity through its public (Location) constructor; the entity adds itself to this world. */
	public <T extends Entity> T spawn(Location loc, Class<T> clazz) {
		Location at = new Location(this, loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
		try {
			return clazz.getConstructor(Location.class).newInstance(at);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot spawn entity " + clazz.getName(), e);
		}
	}

	public Entity spawnEntity(Location loc, EntityType type) {
		return spawn(loc, type.getEntityClass());
	}

	public Item dropItem(Location loc, ItemStack item) {
		Item drop = spawn(loc, Item.class);
		drop.setItemStack(item.clone());
		return drop;
	}

	public Location getSpawnLocation() {
		return spawn.clone();
	}

	public boolean setSpawnLocation(int x, int y, int z) {
		spawn = new Location(this, x, y, z);
		return true;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setAutoSave(boolean autoSave) {
		this.autoSave = autoSave;
	}

	public boolean hasStorm() {
		return storm;
	}

	/** Fires WeatherChangeEvent when the weather changes; a cancelled event keeps the old weather. */
	public void setStorm(boolean hasStorm) {
		if (hasStorm == storm) {
			return;
		}
		WeatherChangeEvent event = new WeatherChangeEvent(this, hasStorm);
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			storm = hasStorm;
		}
	}

	public Spigot spigot() {
		return spigot;
	}

	/** Particle effects: nothing is drawn in the stand-in host. */
	public class Spigot {
		public void playEffect(Location location, Effect effect) {
		}

		public void playEffect(Location location, Effect effect, int id, int data, float offsetX, float offsetY,
				float offsetZ, float speed, int particleCount, int radius) {
		}
	}
}
