// Stand-in for the Bukkit API (stubs/): something that can shoot a projectile (a player).
package org.bukkit.projectiles;

public interface ProjectileSource {
}
