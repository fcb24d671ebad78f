/*
 * Keeps arena definitions and join-sign locations in arena.yml and turns them into Arena objects.
 * The YAML is loaded once, when the class initialises. createArena and deleteArena rewrite an
 * "Arena.<name>" section, and the sign methods keep a list of serialized locations under
 * "Signs.<name>". Every write saves the whole file. loadArenas reads each section back into an
 * Arena and records the blocks around its waiting point, while updateSigns redraws each registered
 * sign from the arena's current state. getArena searches Arena.arenaObjects, not the file.
 */
package ro.LORDEVO.BW.ArenaManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import ro.LORDEVO.BW.Utile.Utile;

public class ArenaManager implements Utile {

	/**
	 * Resolved when the class initialises, so getInstance() must already return a value with a
	 * data folder by the time ArenaManager is first touched; the static instance below triggers
	 * this.
	 */
	public File arenaFile = new File(getInstance().getDataFolder(),"arena.yml");
	public FileConfiguration arenaF = YamlConfiguration.loadConfiguration(arenaFile);

	/**
	 * Shared instance created at class load; a second ArenaManager would load its own separate
	 * copy of the YAML.
	 */
	public static ArenaManager instance = new ArenaManager();
	
	/**
	 * Case-insensitive linear scan that returns the first match, or null when no arena has that
	 * name.
	 */
	public Arena getArena(String name){
		for(Arena a : Arena.arenaObjects)
			if(a.getName().equalsIgnoreCase(name))return a;
		return null;
	}
	
	public void loadArenas() {		
	// Without an "Arena" section nothing is loaded; each key directly below it is an arena name.
	if(arenaF.contains("Arena"))	
			for(String path : arenaF.getConfigurationSection("Arena").getKeys(false)){
				// Any exception while reading one arena logs that arena's key and moves on to the
				// next one.
				try{
				Location waiting = deserializeLocation(arenaF.getString("Arena." + path + ".Location.Waitting"));
				List<String> spawn = new ArrayList<>();
				for(String s : arenaF.getStringList("Arena." + path + ".Location.Spawn"))spawn.add(s);
				List<String> drop = new ArrayList<>();
				for(String s : arenaF.getStringList("Arena." + path + ".Location.Drop"))drop.add(s);
				
				List<String> shop = new ArrayList<>();
				for(String s : arenaF.getStringList("Arena." + path + ".Location.Shop"))shop.add(s);
				List<String> shop2 = new ArrayList<>();
				for(String s : arenaF.getStringList("Arena." + path + ".Location.Shop2"))shop2.add(s);
				
				List<String> diamond = new ArrayList<>();
				for(String s : arenaF.getStringList("Arena." + path + ".Location.Diamond"))diamond.add(s);
				List<String> emerald = new ArrayList<>();
				for(String s : arenaF.getStringList("Arena." + path + ".Location.Emerald"))emerald.add(s);
				
				int max = arenaF.getInt("Arena." + path + ".MaxPlayers");
				int min = arenaF.getInt("Arena." + path + ".MinPlayers");
				int team = arenaF.getInt("Arena." + path + ".Islands");
				int pt = arenaF.getInt("Arena." + path + ".Players");
				
				String creator = arenaF.getString("Arena." + path + ".Creator");
				
				String world = arenaF.getString("Arena." + path + ".World");
				// The world is looked up by name; Bukkit.getWorld returns null for a world that is
				// not loaded.
				Arena a = new Arena(path, Bukkit.getWorld(world), waiting, pt, team, min, spawn, drop, shop, shop2, diamond, emerald, max, creator);
				Location loc = a.getWaittingLocation();
				// Whatever world the waiting string held is overridden with the world of the spawn
				// at index 0.
				loc.setWorld(a.getSpawn(0).getWorld());

				// Back up every non-air block around the waiting lobby
				Block block = loc.getBlock();
				// The box spans 41 x 21 x 41 = 35,301 positions centred on the waiting block; each
				// non-air one is stored as its serialized location, a "#" and its serialized
				// block.
				for (int x = -20; x <= 20; x++) {
					for (int y = -10; y <= 10; y++) {
						for (int z = -20; z <= 20; z++) {
							Block b = block.getRelative(x, y, z);
							if (b.getType() != Material.AIR) {
								a.blockbackup.add(serializeLocation(b.getLocation()) + "#" + serializeBlock(b));
							}
						}
					}
				}
				}catch(Exception ex){
					sendLogger("&c" + path);
				}
			}//for String
	}
	

	/**
	 * Writes the definition under "Arena.<name>" using the same keys loadArenas reads, then saves.
	 * A failed save is ignored, so the change then exists only in memory.
	 */
	public void createArena(String name, World world, Location waiting, int pt, int team, int min, List<String> spawn, List<String> drop, List<String> shop, List<String> shop2,List<String> dia,List<String> ems, int max,String creator) {
		@SuppressWarnings("unused")
		Arena a = new Arena(name, world, waiting, pt, team,min, spawn, drop, shop, shop2, dia, ems, max,creator);
		String path = "Arena." + name  + ".";
		// Clearing the section first drops any keys left over from an earlier arena of the same
		// name.
		arenaF.set("Arena." + name , null);
		arenaF.set(path + "Location.Waitting", serializeLocation(waiting));
		arenaF.set(path + "Location.Spawn", spawn);
		arenaF.set(path + "Location.Shop", shop);
		arenaF.set(path + "Location.Shop2", shop2);
		arenaF.set(path + "Location.Drop", drop);
		arenaF.set(path + "Location.Diamond", dia);
		arenaF.set(path + "Location.Emerald", ems);
		
		arenaF.set(path + "MaxPlayers", max);
		arenaF.set(path + "Creator", creator);
		arenaF.set(path + "Islands", team);
		
		arenaF.set(path + "Players", pt);
		arenaF.set(path + "MinPlayers", min);
		arenaF.set(path + "World", world.getName());
		try {
			arenaF.save(arenaFile);
		} catch (IOException e) {
		}
	}

	/**
	 * Only the file section is removed; the arena's "Signs" list and any object in
	 * Arena.arenaObjects are left as they are.
	 */
	public void deleteArena(String name){
		arenaF.set("Arena." + name, null);
		try {
			arenaF.save(arenaFile);
		} catch (IOException e) { }
	}
	
	@SuppressWarnings({ "deprecation" })
	public void updateSigns(Arena a){
		// An arena with no registered signs yields an empty list, and nothing happens.
		List<String> locs = arenaF.getStringList("Signs." + a.getName());
		for(String s : locs){
		try{
			Location loc = deserializeLocation(s);
			
			// Locations that no longer hold a sign are skipped but stay in the stored list.
			if(!(loc.getBlock().getState() instanceof Sign))continue;
			Sign si = (Sign) loc.getBlock().getState();
			
			// When the second line, with colour codes stripped, no longer names the arena, that
			// location is dropped from the list and the file, and the loop goes on to the next sign.
			if(!ChatColor.stripColor(si.getLine(1)).equals(a.getName())){
				List<String> list = new ArrayList<>();
				list.addAll(arenaF.getStringList("Signs." + a.getName()+""));
				list.remove(s);
				arenaF.set("Signs." + a.getName() + "" , list);
				try {
					arenaF.save(arenaFile);
				} catch (IOException e) {		}
				continue;
			}
			
			si.setLine(0, getTitle("Sign"));
			si.setLine(1, getTitle("Sign Arena").replace("<ARENA>", a.getName()));
			si.setLine(2, getTitle("Sign State").replace("<STATE>", a.getStateString()));
			// The online count excludes spectators: with 5 players of whom 2 spectate, <ON>
			// becomes 3.
			si.setLine(3, getTitle("Sign Players").replace("<MAX>", a.getMaxPlayers() + "").replace("<ON>", (a.getPlayers().size() - a.spectator.size()) + ""));
			si.update();
			 org.bukkit.material.Sign mat = (org.bukkit.material.Sign)loc.getBlock().getState().getData();
		        // The block behind the sign is recoloured only when it is wool, stained clay or
		        // stained glass, using getGameShort(a) cast to a byte data value.
		        Block relative = loc.getBlock().getRelative(mat.getAttachedFace());
		       
		        if (relative.getType() == Material.WOOL || relative.getType() == Material.STAINED_CLAY || relative.getType() == Material.STAINED_GLASS) {
		        	relative.setData((byte) getGameShort(a));
		        }
		}catch(Exception ex){
			// One failed sign, such as one in an unloaded world, is logged and the rest still update.
			sendLogger("&c" + s);
		}
		}
	}
	/**
	 * Appends without a duplicate check; isSign and removeSigns compare by the same serialized
	 * string, so a location must serialize identically to match.
	 */
	public void addSigns(Arena a,Location loc){
		List<String> list = arenaF.getStringList("Signs." + a.getName());
		list.add(serializeLocation(loc));
		arenaF.set("Signs." + a.getName(), list);
		try {
			arenaF.save(arenaFile);
		} catch (IOException e) {		}
	}
	public boolean isSign(Arena a,Location loc){
		return arenaF.getStringList("Signs." + a.getName()).contains(serializeLocation(loc));
	}
	public void removeSigns(Arena a,Location loc){
		List<String> list = arenaF.getStringList("Signs." + a.getName());
		// List.remove drops only the first matching entry.
		list.remove(serializeLocation(loc));
		arenaF.set("Signs." + a.getName(), list);
		try {
			arenaF.save(arenaFile);
		} catch (IOException e) {		}
	}
}
