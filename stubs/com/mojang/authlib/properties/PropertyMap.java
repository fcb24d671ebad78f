// Stand-in for Mojang's authlib (stubs/): a profile's properties, several per name.
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PropertyMap {
	private final Map<String, List<Property>> map = new LinkedHashMap<String, List<Property>>();

	public boolean put(String name, Property property) {
		List<Property> list = map.get(name);
		if (list == null) {
			list = new ArrayList<Property>();
			map.put(name, list);
		}
		return list.add(property);
	}

	/** The properties under this name (empty if none). */
	public Collection<Property> get(String name) {
		List<Property> list = map.get(name);
		return list == null ? new ArrayList<Property>() : new ArrayList<Property>(list);
	}
}
