// Stand-in for the Bukkit API (stubs/): a value a plug-in attached to an entity or block.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {

	Object value();

	String asString();

	int asInt();

	Plugin getOwningPlugin();
}
