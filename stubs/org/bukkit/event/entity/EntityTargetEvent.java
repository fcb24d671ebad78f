// Stand-in for the Bukkit API (stubs/): a creature chooses a target, for a reason.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * No setTarget here, unlike Bukkit, and TargetReason holds just two of Bukkit's many reasons.
 */
public class EntityTargetEvent extends EntityEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private final Entity target;
	private final TargetReason reason;
	private boolean cancel;

	public EntityTargetEvent(Entity entity, Entity target, TargetReason reason) {
		super(entity);
		this.target = target;
		this.reason = reason;
	}

	public Entity getTarget() {
		return target;
	}

	public TargetReason getReason() {
		return reason;
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	public enum TargetReason {
		CLOSEST_PLAYER, CUSTOM
	}
}
