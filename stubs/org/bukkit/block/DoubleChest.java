// Stand-in for the Bukkit API (stubs/): the holder of a double chest's inventory (the host makes none; instanceof target).
package org.bukkit.block;

import org.bukkit.inventory.InventoryHolder;

public abstract class DoubleChest implements InventoryHolder {
}
