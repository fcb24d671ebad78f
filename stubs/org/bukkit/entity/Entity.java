// Stand-in for the Bukkit API (stubs/): the base of every entity; it keeps its place, motion, name and metadata.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public abstract class Entity implements Metadatable {
	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

	private final int entityId = NEXT_ID.getAndIncrement();
	private final UUID uniqueId;
	private final Map<String, List<MetadataValue>> metadata = new ConcurrentHashMap<>();
	private volatile Location location;
	private volatile Vector velocity = new Vector(0, 0, 0);
	private volatile boolean removed;
	private volatile int fireTicks;
	private volatile float fallDistance;
	private volatile String customName;
	private volatile boolean customNameVisible;

	/** Makes the entity and adds it to the location's world. */
	protected Entity(Location loc) {
		this(loc, UUID.randomUUID());
	}

	protected Entity(Location loc, UUID uniqueId) {
		this.uniqueId = uniqueId;
		this.location = loc.clone();
		if (loc.getWorld() != null) {
			loc.getWorld().addEntity(this);
		}
	}

	/** The EntityType whose entity class is this object's class. */
	public EntityType getType() {
		for (EntityType type : EntityType.values()) {
			if (type.getEntityClass() == getClass()) {
				return type;
			}
		}
		return null;
	}

	public int getEntityId() {
		return entityId;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	/** Moves the entity, from one world's entity list to the other's when the world changes. */
	public boolean teleport(Location loc) {
		World from = getWorld();
		location = loc.clone();
		if (from != null && from != loc.getWorld()) {
			from.removeEntity(this);
		}
		if (!removed && loc.getWorld() != null) {
			loc.getWorld().addEntity(this);
		}
		return true;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	/** Takes the entity out of its world. */
	public void remove() {
		removed = true;
		if (getWorld() != null) {
			getWorld().removeEntity(this);
		}
	}

	public boolean isDead() {
		return removed;
	}

	public boolean isValid() {
		return !isDead();
	}

	public int getFireTicks() {
		return fireTicks;
	}

	public void setFireTicks(int fireTicks) {
		this.fireTicks = fireTicks;
	}

	public float getFallDistance() {
		return fallDistance;
	}

	public void setFallDistance(float fallDistance) {
		this.fallDistance = fallDistance;
	}

	/** Nothing can be ridden in the stand-in host. */
	public boolean isInsideVehicle() {
		return false;
	}

	public boolean leaveVehicle() {
		return false;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public void setCustomNameVisible(boolean customNameVisible) {
		this.customNameVisible = customNameVisible;
	}

	public void setMetadata(String key, MetadataValue value) {
		metadata.put(key, Collections.singletonList(value));
	}

	public List<MetadataValue> getMetadata(String key) {
		return new ArrayList<>(metadata.getOrDefault(key, Collections.<MetadataValue>emptyList()));
	}

	public boolean hasMetadata(String key) {
		return metadata.containsKey(key);
	}

	public void removeMetadata(String key, Plugin owner) {
		metadata.remove(key);
	}
}
