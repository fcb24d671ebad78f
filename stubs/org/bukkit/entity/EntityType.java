// Stand-in for the Bukkit API (stubs/): the kinds of entity the host can make, each with its class.
package org.bukkit.entity;

public enum EntityType {
	ARMOR_STAND(ArmorStand.class),
	DROPPED_ITEM(Item.class),
	PRIMED_TNT(TNTPrimed.class),
	EGG(Egg.class),
	SNOWBALL(Snowball.class),
	ARROW(Arrow.class),
	FIREBALL(Fireball.class),
	FIREWORK(Firework.class),
	SILVERFISH(Silverfish.class),
	IRON_GOLEM(IronGolem.class),
	VILLAGER(Villager.class),
	PLAYER(Player.class);

	private final Class<? extends Entity> entityClass;

	EntityType(Class<? extends Entity> entityClass) {
		this.entityClass = entityClass;
	}

	public Class<? extends Entity> getEntityClass() {
		return entityClass;
	}
}
