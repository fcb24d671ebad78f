// Stand-in for the Bukkit API (stubs/): an entity with health, potion effects, a killer and an AI switch.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public abstract class LivingEntity extends Entity {
	private final Map<PotionEffectType, PotionEffect> effects = new ConcurrentHashMap<>();
	private volatile double health = 20;
	private volatile Player killer;
	private volatile EntityDamageEvent lastDamageCause;
	private volatile boolean ai = true;

	protected LivingEntity(Location loc) {
		super(loc);
	}

	protected LivingEntity(Location loc, UUID uniqueId) {
		super(loc, uniqueId);
	}

	public double getHealth() {
		return health;
	}

	/** Health reaching 0 kills the entity once (see died()); health above 0 makes it alive again. */
	public void setHealth(double health) {
		double old = this.health;
		this.health = Math.max(0, health);
		if (old > 0 && this.health <= 0) {
			died();
		}
	}

	public void damage(double amount) {
		setHealth(health - amount);
	}

	/** What happens when health reaches 0: a mob leaves its world. */
	protected void died() {
		remove();
	}

	@Override
	public boolean isDead() {
		return health <= 0 || super.isDead();
	}

	public Player getKiller() {
		return killer;
	}

	/** Stand-in setter (not Bukkit API): the server sets the last player who hurt this entity. */
	public void setKiller(Player killer) {
		this.killer = killer;
	}

	public EntityDamageEvent getLastDamageCause() {
		return lastDamageCause;
	}

	public void setLastDamageCause(EntityDamageEvent event) {
		this.lastDamageCause = event;
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects.values());
	}

	/** The location 1.62 blocks up: the eye height of a standing player. */
	public Location getEyeLocation() {
		return getLocation().add(0, 1.62, 0);
	}

	public void setAI(boolean ai) {
		this.ai = ai;
	}
}
