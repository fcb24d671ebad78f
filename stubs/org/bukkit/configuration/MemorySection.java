// Stand-in for the Bukkit API (stubs/): a configuration section kept in memory, in insertion order, with the
// root's defaults read where a value is missing.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

public class MemorySection implements ConfigurationSection {
	/** Values: String, Number, Boolean, List or a child MemorySection. */
	private final Map<String, Object> map = new LinkedHashMap<String, Object>();
	private final FileConfiguration root;
	/** The full path of this section from the root ("" for the root). */
	private final String path;

	/** For the root, which is a FileConfiguration. */
	protected MemorySection() {
		this.root = (FileConfiguration) this;
		this.path = "";
	}

	private MemorySection(FileConfiguration root, String path) {
		this.root = root;
		this.path = path;
	}

	@Override
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<String>();
		MemorySection defaults = defaultSection();
		if (defaults != null && root.options().copyDefaults()) {
			keys.addAll(defaults.getKeys(deep));
		}
		for (Map.Entry<String, Object> e : map.entrySet()) {
			keys.add(e.getKey());
			if (deep && e.getValue() instanceof MemorySection) {
				for (String sub : ((MemorySection) e.getValue()).getKeys(true)) {
					keys.add(e.getKey() + "." + sub);
				}
			}
		}
		return keys;
	}

	/** The value at the path, else the root's default for it, else null. */
	@Override
	public Object get(String path) {
		Object value = getOwn(path);
		if (value != null) {
			return value;
		}
		MemorySection defaults = root.getDefaults();
		return defaults == null ? null : defaults.getOwn(fullPath(path));
	}

	/** The text of a string, number or boolean; null when missing. */
	@Override
	public String getString(String path) {
		Object value = get(path);
		return value == null || value instanceof MemorySection ? null : value.toString();
	}

	/** The text at the path; def when missing. */
	@Override
	public String getString(String path, String def) {
		String value = getString(path);
		return value == null ? def : value;
	}

	/** 0 unless the value is a number. */
	@Override
	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	/** false unless the value is a boolean. */
	@Override
	public boolean getBoolean(String path) {
		Object value = get(path);
		return value instanceof Boolean && (Boolean) value;
	}

	/** The list's strings (numbers and booleans as text); empty when missing. */
	@Override
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object o : (List<?>) value) {
				if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
					list.add(o.toString());
				}
			}
		}
		return list;
	}

	/** Whether a value or a default is there. */
	@Override
	public boolean contains(String path) {
		return get(path) != null;
	}

	/** Makes the sections on the way as needed; null removes the value. */
	@Override
	public void set(String path, Object value) {
		int dot = path.lastIndexOf('.');
		MemorySection section = dot < 0 ? this : section(path.substring(0, dot), value != null);
		if (section == null) {
			return;
		}
		String key = path.substring(dot + 1);
		if (value == null) {
			section.map.remove(key);
		} else {
			section.map.put(key, value);
		}
	}

	/**
	 * The section at the path; if only the defaults have one there, an empty one is made here (its keys then come
	 * from the defaults while copyDefaults is on). null when there is none.
	 */
	@Override
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = getOwn(path);
		if (value instanceof MemorySection) {
			return (MemorySection) value;
		}
		if (value == null && get(path) instanceof MemorySection) {
			return section(path, true);
		}
		return null;
	}

	/** This section's own values as nested maps, with the defaults' missing ones first when copyDefaults is on. */
	protected Map<String, Object> getValues() {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		MemorySection defaults = defaultSection();
		if (defaults != null && root.options().copyDefaults()) {
			values.putAll(defaults.getValues());
		}
		for (Map.Entry<String, Object> e : map.entrySet()) {
			Object value = e.getValue();
			values.put(e.getKey(), value instanceof MemorySection ? ((MemorySection) value).getValues() : value);
		}
		return values;
	}

	/** Puts loaded values in: maps become sections, keys become strings. */
	protected void putValues(Map<?, ?> values) {
		for (Map.Entry<?, ?> e : values.entrySet()) {
			String key = String.valueOf(e.getKey());
			if (e.getValue() instanceof Map) {
				section(key, true).putValues((Map<?, ?>) e.getValue());
			} else {
				set(key, e.getValue());
			}
		}
	}

	/** Empties the section. */
	protected void clearValues() {
		map.clear();
	}

	private Object getOwn(String path) {
		if (path.isEmpty()) {
			return this;
		}
		int dot = path.lastIndexOf('.');
		MemorySection section = dot < 0 ? this : section(path.substring(0, dot), false);
		return section == null ? null : section.map.get(path.substring(dot + 1));
	}

	/** The section at the path, made (replacing any plain value on the way) when create is set; else null if none. */
	private MemorySection section(String path, boolean create) {
		MemorySection section = this;
		for (String key : path.split("\\.", -1)) {
			Object child = section.map.get(key);
			if (!(child instanceof MemorySection)) {
				if (!create) {
					return null;
				}
				child = new MemorySection(root, section.fullPath(key));
				section.map.put(key, child);
			}
			section = (MemorySection) child;
		}
		return section;
	}

	private MemorySection defaultSection() {
		MemorySection defaults = root.getDefaults();
		if (defaults == null) {
			return null;
		}
		Object section = defaults.getOwn(path);
		return section instanceof MemorySection ? (MemorySection) section : null;
	}

	private String fullPath(String key) {
		return path.isEmpty() ? key : path + "." + key;
	}
}
