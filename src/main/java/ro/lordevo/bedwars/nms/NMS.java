package ro.lordevo.bedwars.nms;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * What the plug-in needs beyond the plain API. Bedwars picks the version class by the server's
 * package; the work is done here once, through the API's own members.
 */
public interface NMS {

	/**
	 * Times are in ticks. & colour codes are translated.
	 */
	default void sendTitle(Player p, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		p.sendTitle(ChatColor.translateAlternateColorCodes('&', title), ChatColor.translateAlternateColorCodes('&', subtitle), fadeIn, stay, fadeOut);
	}

	/**
	 * Stops a mob from moving or turning by turning its AI off.
	 */
	default void freezeEntity(Entity e) {
		if (e instanceof LivingEntity)
			((LivingEntity) e).setAI(false);
	}
}
