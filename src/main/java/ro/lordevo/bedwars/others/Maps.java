package ro.lordevo.bedwars.others;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

import ro.lordevo.bedwars.Bedwars;

/**
 * Map titles: groups of arenas kept in maps.yml as "Titles.<title>" = list of arena names. An
 * arena belongs to one title at most. A title whose list is empty counts as unknown.
 */
public class Maps {
	private Bedwars plugin;

	public Maps(Bedwars plugin) {
		this.plugin = plugin;
	}

	/**
	 * Moves the arena under the title and saves maps.yml.
	 */
	public void setMap(String title, String arena) {
		for (String t : getTitles()) {
			List<String> list = getList(t);
			if (removeIgnoreCase(list, arena))
				plugin.mapsname.set("Titles." + t, list);
		}
		List<String> list = getList(title);
		list.add(arena);
		plugin.mapsname.set("Titles." + title, list);
		plugin.u.saveConfig(plugin.mapsnameFile, plugin.mapsname);
	}

	/**
	 * A message with & codes naming the arena's title, or saying it has none.
	 */
	public String checkMap(String arena) {
		for (String title : getTitles())
			for (String a : getList(title))
				if (a.equalsIgnoreCase(arena))
					return "&e&lBEDWARS &rmap: " + a + " is set in: " + title;
		return "&e&lBEDWARS &c" + arena + " has no title!";
	}

	/**
	 * The arenas of a title, or null for an unknown title.
	 */
	public List<String> getArenas(String title) {
		List<String> list = getList(title);
		return list.isEmpty() ? null : list;
	}

	public List<String> getTitles() {
		List<String> titles = new ArrayList<String>();
		ConfigurationSection section = plugin.mapsname.getConfigurationSection("Titles");
		if (section == null)
			return titles;
		for (String t : section.getKeys(false))
			if (!getList(t).isEmpty())
				titles.add(t);
		return titles;
	}

	/**
	 * The lore lines shown for a title: its arenas, one a line (none for an unknown title).
	 */
	public List<String> getLore(String title) {
		return getList(title);
	}

	private List<String> getList(String title) {
		return new ArrayList<String>(plugin.mapsname.getStringList("Titles." + title));
	}

	private boolean removeIgnoreCase(List<String> list, String arena) {
		for (int i = 0; i < list.size(); i++)
			if (list.get(i).equalsIgnoreCase(arena)) {
				list.remove(i);
				return true;
			}
		return false;
	}
}
