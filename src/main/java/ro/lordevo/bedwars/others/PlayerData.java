/*
 * Holds one player's Bedwars session state: lifetime stats, kits, level and experience, shop
 * favourites, party and invite data, and per-game lists. The constructor registers the instance in
 * plugin.playersData under the player's name and starts an asynchronous load. That load reads
 * either a MySQL row or the player's YAML file, as chosen by MySQL.Enable, and until it finishes
 * the fields hold defaults. unLoad, called directly or through unLoadAsync, writes the stats back
 * to the same store, parks party and invites in the plugin's maps and removes the playersData
 * entry. When Vault is enabled and running, coins follow the online player's economy balance.
 */
package ro.lordevo.bedwars.others;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.utils.Utils;

public class PlayerData {
	private Bedwars plugin;
	private Utils utils;
	
	/**
	 * cooldown1 to cooldown3 are zeroed by the constructor and never written by unLoad; the other
	 * counters are saved.
	 */
	private int kills, deaths, coins, finalkills, beddestroyed, wins, cooldown1, cooldown2, cooldown3, exp, level;
	private UUID uuid;
	/**
	 * kits is a '|'-separated list of kit names starting as "Default"; favorite is a
	 * comma-separated list of 21 "category#number" entries.
	 */
	private String kits, favorite;
	private Arena arena;
	private Party party;
	private boolean partyBlock = false;
	/**
	 * Maps each inviting player to a countdown that starts at Party.Invite Timeout and is lowered
	 * by updateInviteTimer.
	 */
	private HashMap<Player,Integer> invites = new HashMap<Player, Integer>();
	private List<String> lobbyRewardCmds = new ArrayList<String>();
	private boolean chatInviting = false;
	/**
	 * Slot index 0 to 20 mapped to one entry of favorite; unLoad joins these values back into the
	 * string.
	 */
	private HashMap<Integer, String> fav;
	// Set once the async load has read the stored record; until then unLoad saves nothing.
	private volatile boolean loaded = false;
	
	
	/**
	 * These three lists start empty in every session and are not saved.
	 */
	private List<Integer> removeAll, removeLoot, teleportLoot;

	@SuppressWarnings("deprecation")
	public PlayerData(Player player, Bedwars plg){
		this.plugin = plg;
		this.utils = plg.u;
		// uuid must be set before load, because the scheduled task reads it.
		this.setPlayer(player);
		// load returns at once, so stats are still defaults when the constructor finishes.
		this.load();
		setCooldown1(0);
        setCooldown2(0);
        setCooldown3(0);
        setRemoveAll(new ArrayList<Integer>());
		setRemoveLoot(new ArrayList<Integer>());
		setTeleportLoot(new ArrayList<Integer>());
		
		// The key is the player name, which is the same key unLoad removes.
		plugin.playersData.put(player.getName(), this);		
	}
	
	public void load(){
		this.kills = 0;
		this.deaths = 0;
		this.wins = 0;
		this.coins = 0;
		this.finalkills = 0;
		this.beddestroyed = 0;
		this.exp = 0;
		this.level = 1;
		this.kits = "Default";
		// Fourteen category entries followed by seven glass#0 entries make the 21 slots that the
		// fav loop expects.
		this.favorite = "Blocks#19,Melee#19,Armor#19,Utility#19,Ranged#20,Potions#19,Utility#23,Blocks#24,Melee#20,Armor#20,Utility#22,Ranged#19,Potions#20,Utility#25,glass#0,glass#0,glass#0,glass#0,glass#0,glass#0,glass#0";
		// fav stays empty until the async task fills it.
		fav = new HashMap<Integer, String>();
		synchronized(plugin){
			plugin.pendingLoads ++;
		}
		// Loads are staggered: each pending load raises plugin.pendingLoads, and this task runs
		// pendingLoads*5 ticks later, so with three loads pending the delay is 15 ticks. The
		// counter drops again once the task starts.
		Bukkit.getScheduler().runTaskLaterAsynchronously(plugin, new Runnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				synchronized(plugin){
					plugin.pendingLoads --;
				}
				try{
					// unLoad checks the same flag, so a player is saved to the store they were
					// read from.
					if(plugin.getConfig().getBoolean("MySQL.Enable")){
						// Columns 4 to 12 are read by position in the order of
						// plugin.mysql.SELECT; only Kits is read by name.
						PreparedStatement stmt = plugin.mysql.getConnection().prepareStatement(plugin.mysql.SELECT);
						stmt.setString(1, uuid.toString());
						ResultSet rs = stmt.executeQuery();
						if(rs.next()){
							kills = rs.getInt(4);
							deaths = rs.getInt(5);
							wins = rs.getInt(6);
							// With Vault, coins are the economy balance cast to int, so 12.9
							// becomes 12. If the player is offline, coins stay 0 and the stored
							// column is not read.
							if(plugin.getConfig().getBoolean("Vault.Enable") && plugin.getServer().getPluginManager().isPluginEnabled("Vault")){
								if(Bukkit.getOfflinePlayer(uuid) != null && Bukkit.getOfflinePlayer(uuid).isOnline())
									coins = (int) plugin.economy.getBalance(Bukkit.getOfflinePlayer(uuid));
							} else
								coins = rs.getInt(7);
							kits = rs.getString("Kits");
							finalkills = rs.getInt(8);
							beddestroyed = rs.getInt(9);
							exp = rs.getInt(10);
							level = rs.getInt(11);
							// A failure reading the favourites column leaves the default string in
							// place.
							try {
								favorite = rs.getString(12);
							} catch (Exception e) {
								
							}
							// A stored level of 0 is raised to 1, since getLevelUpExp would
							// otherwise be 0 and any experience would level up.
							if(level == 0)
								setLevel(1);
						}
						stmt.close();
						rs.close();
						// Invites and party come from the plugin maps where unLoad parked them,
						// keyed by name; a missing key gives an empty map or null.
						invites = plugin.invites.containsKey(Bukkit.getOfflinePlayer(uuid).getName()) ? plugin.invites.get(Bukkit.getOfflinePlayer(uuid).getName()) : new HashMap<Player, Integer>();
						party = plugin.partys.containsKey(Bukkit.getOfflinePlayer(uuid).getName()) ? plugin.partys.get(Bukkit.getOfflinePlayer(uuid).getName()) : null;
					} else {
						File pf = new File(plugin.getDataFolder() + "/players/", uuid.toString() + ".yml");
						FileConfiguration pfg = YamlConfiguration.loadConfiguration(pf);
						// When the file is missing, defaults stay, and invites, party and
						// partyBlock are not restored in this branch.
						if(pf.exists()){
							kills = pfg.getInt("Kills");
							deaths = pfg.getInt("Deaths");
							wins = pfg.getInt("Wins");
							if(plugin.getConfig().getBoolean("Vault.Enable") && plugin.getServer().getPluginManager().isPluginEnabled("Vault")){
								if(Bukkit.getOfflinePlayer(uuid) != null && Bukkit.getOfflinePlayer(uuid).isOnline())
									coins = (int) plugin.economy.getBalance(Bukkit.getOfflinePlayer(uuid));
							} else
								coins = pfg.getInt("Coins");
							
							try{
								kits = pfg.getString("Kits", "Default");
							}catch (Exception ex){
								kits = "Default";
							}
							
							finalkills = pfg.getInt("Final Kills");
							beddestroyed = pfg.getInt("Bed Destroyed");
							try{
								exp = pfg.getInt("Experience");
							}catch (Exception ex){
								exp = 0;
							}
							try{
								level = pfg.getInt("Level");
							}catch (Exception ex){
								level = 1;
							}
							if(level == 0)
								setLevel(1);
							
							if(pfg.contains("Favorite"))
								favorite = pfg.getString("Favorite");
							
							invites = plugin.invites.containsKey(Bukkit.getOfflinePlayer(uuid).getName()) ? plugin.invites.get(Bukkit.getOfflinePlayer(uuid).getName()) : new HashMap<Player, Integer>();
							party = plugin.partys.containsKey(Bukkit.getOfflinePlayer(uuid).getName()) ? plugin.partys.get(Bukkit.getOfflinePlayer(uuid).getName()) : null;
							// PartyBlock is stored only in YAML, so with MySQL it keeps its false
							// default.
							partyBlock = pfg.getBoolean("PartyBlock");
						}
					}
					// A null value, for example an SQL NULL, falls back to the default favourites.
					if(favorite == null)
						favorite = "Blocks#19,Melee#19,Armor#19,Utility#19,Ranged#20,Potions#19,Utility#23,Blocks#24,Melee#20,Armor#20,Utility#22,Ranged#19,Potions#20,Utility#25,glass#0,glass#0,glass#0,glass#0,glass#0,glass#0,glass#0";
					
					// Holograms are refreshed after the stats are in place.
					utils.updateHolograms(Bukkit.getPlayer(uuid));
					
					// If favorite has fewer than 21 entries, the index exception is caught and all
					// 21 slots are rewritten from the defaults, since keys 0 to 20 are the same.
					try{
	  					for(int i = 0; i < 21; i++)
	  						fav.put(i, favorite.split(",")[i]);
	  				}catch (Exception ex){
	  					favorite = "Blocks#19,Melee#19,Armor#19,Utility#19,Ranged#20,Potions#19,Utility#23,Blocks#24,Melee#20,Armor#20,Utility#22,Ranged#19,Potions#20,Utility#25,glass#0,glass#0,glass#0,glass#0,glass#0,glass#0,glass#0";
	  					for(int i = 0; i < 21; i++)
	  						fav.put(i, favorite.split(",")[i]);
	  				}
					// Only reached without an exception, so a failed load leaves unLoad writing
					// nothing.
					loaded = true;
				} catch (SQLException e){
					e.printStackTrace();
				}
			}
		}, plugin.pendingLoads * 5);
	}
	
	/**
	 * The favourites string is rebuilt from fav with a trailing comma. split(",") drops trailing
	 * empty strings, so a reload still yields 21 entries. Before the load has read the stored
	 * record (or when it failed) nothing is saved, so the defaults never overwrite it.
	 */
	public void unLoad(){
		String f = "";
		for(String ff : getFav().values())
			f += ff + ",";
		favorite = f;
		
		try{
			// The SELECT result decides between UPDATE and INSERT. The bind order must match the
			// placeholders of each statement: UPDATE takes the uuid last, INSERT takes it first.
			if(loaded && plugin.getConfig().getBoolean("MySQL.Enable")){
	     		Connection conn = plugin.mysql.getConnection();
    			PreparedStatement stmt = conn.prepareStatement(plugin.mysql.SELECT);
    			stmt.setString(1, uuid.toString());
    			ResultSet rs = stmt.executeQuery();
    			PreparedStatement sql;
    			if(rs.next()){
 					sql = conn.prepareStatement(plugin.mysql.UPDATE);
 					sql.setString(1, kits);
 					sql.setInt(2, kills);
 					sql.setInt(3, deaths);
 					sql.setInt(4, wins);
 					sql.setInt(5, coins);
 					sql.setInt(6, beddestroyed);
 					sql.setInt(7, finalkills);
 					sql.setInt(8, exp);
 					sql.setInt(9, level);
 					sql.setString(10,favorite);
 					sql.setString(11, uuid.toString());
 				} else {
 					sql = conn.prepareStatement(plugin.mysql.INSERT);
 					sql.setString(1, uuid.toString());
 					sql.setString(2, kits);
 					sql.setInt(3, kills);
 					sql.setInt(4, deaths);
 					sql.setInt(5, wins);
 					sql.setInt(6, coins);
 					sql.setInt(7, beddestroyed);
 					sql.setInt(8, finalkills);
 					sql.setInt(9, exp);
 					sql.setInt(10, level);
 					sql.setString(11, favorite);
 				}
 				sql.execute();
 				sql.close();
 				rs.close();
 				stmt.close();
 			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The existing file is loaded first, so keys not set below are kept when it is saved.
		if(loaded && !plugin.getConfig().getBoolean("MySQL.Enable")){
			File pf = new File(plugin.getDataFolder() + "/players/", uuid.toString() + ".yml");
			FileConfiguration pfg = YamlConfiguration.loadConfiguration(pf);
			
			pfg.set("Kills", this.kills);
			pfg.set("Deaths", this.deaths);
			pfg.set("Wins", this.wins);
			pfg.set("Coins", this.coins);
			pfg.set("Kits", this.kits);
			pfg.set("Final Kills", this.finalkills);
			pfg.set("Bed Destroyed", this.beddestroyed);
			pfg.set("Experience", this.exp);
			pfg.set("Level", this.level);
			pfg.set("Favorite", this.favorite);
			pfg.set("PartyBlock", this.partyBlock);
			utils.saveConfig(pf, pfg);
		}
		// These run even when nothing was saved, so a later PlayerData for the same name picks up
		// the party and invites in load.
		plugin.partys.put(Bukkit.getOfflinePlayer(uuid).getName(), this.party);
		plugin.invites.put(Bukkit.getOfflinePlayer(uuid).getName(), this.invites);
		plugin.playersData.remove(Bukkit.getOfflinePlayer(uuid).getName());
	}
	/**
	 * This uses the same pendingLoads*5 tick delay as load but does not change plugin.pendingLoads.
	 */
	public void unLoadAsync(){
		// The delay uses pendingLoads as it stands when this is scheduled.
		Bukkit.getScheduler().scheduleAsyncDelayedTask(plugin, new Runnable() {
		public void run() {
			unLoad();
		}
	}, plugin.pendingLoads * 5);
		
	}
	
	public UUID getPlayer() {
		return uuid;
	}
	
	public void setPlayer(Player player) {
		this.uuid = player.getUniqueId();
	}
	
	public String getFavorite() {
		return favorite;
	}
	public void setFavorite(String s){
		this.favorite = s;
	}
	
	public int getKills() {
		return kills;
	}
	
	public void setKills(int kills) {
		this.kills = kills;
	}
	
	public int getFinalKills() {
		return finalkills;
	}
	
	public void setFinalKills(int finalkills) {
		this.finalkills = finalkills;
	}
	
	public int getBedDestroyed() {
		return beddestroyed;
	}
	
	public void setBedDestroyed(int beddestroyed) {
		this.beddestroyed = beddestroyed;
	}
	
	public int getDeaths() {
		return deaths;
	}
	
	public void setDeaths(int deaths) {
		this.deaths = deaths;
	}
	
	public int getWins() {
		return wins;
	}
	
	public void setWins(int wins) {
		this.wins = wins;
	}
	
	/**
	 * Goes through setWins, so any change to that setter applies here too.
	 */
	public void addWins(){
		setWins(getWins()+1);
	}
	
	public int getCoins() {
		return coins;
	}
	
	public void setCoins(int coins) {
		this.coins = coins;
		// Same Vault check as in load; coins are written to the field before the economy is
		// touched.
		if(plugin.getConfig().getBoolean("Vault.Enable") && plugin.getServer().getPluginManager().isPluginEnabled("Vault")){
			if(Bukkit.getOfflinePlayer(uuid) != null && Bukkit.getOfflinePlayer(uuid).isOnline()){
				// Replace the economy balance with the new amount
				plugin.economy.withdrawPlayer(Bukkit.getOfflinePlayer(uuid), plugin.economy.getBalance(Bukkit.getOfflinePlayer(uuid)));
				plugin.economy.depositPlayer(Bukkit.getOfflinePlayer(uuid), coins);
			}
		}
	}

	public String getKits() {
		return kits;
	}

	public void setKits(String kits) {
		this.kits = kits;
	}
	
	/**
	 * No duplicate check; "Default" plus Archer gives "Default|Archer".
	 */
	public void addKits(String kit){
		this.kits = kits + "|" + kit;
	}

	public boolean haveKits(String kit){
		try{
			// The pipe is escaped because split takes a regex. A null kits string throws and is
			// logged, returning false.
			return Arrays.asList(this.getKits().split("\\|")).contains(kit);
		}catch (Exception ex){
			utils.sendLogger("ERROR CODE AT BEDWARS 01: " + Bukkit.getPlayer(uuid) + " - " + this.getKits());
			return false;
		}
	}

	public int getCooldown1() {
		return cooldown1;
	}

	public void setCooldown1(int cooldown1) {
		this.cooldown1 = cooldown1;
	}

	public int getCooldown2() {
		return cooldown2;
	}

	public void setCooldown2(int cooldown2) {
		this.cooldown2 = cooldown2;
	}

	public int getCooldown3() {
		return cooldown3;
	}

	public void setCooldown3(int cooldown3) {
		this.cooldown3 = cooldown3;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}
	
	public void giveExp(int exp){
		Player player = Bukkit.getPlayer(uuid);
		if(player != null){
			// VIP players get doubled experience: 50 becomes 100.
			if(player.hasPermission("bedwars.vip"))
				exp = exp * 2;
		}
		setExp(getExp() + exp);
		// Levels up at most once per call. At level 2, 1900 exp plus 2500 gives 4400, which drops
		// to 2400 at level 3; that is below 3000, so it stays there.
		checkLevelUp();
	}

	public int getLevel() {
		// Repairs a level of 0 on read, matching the load-time check.
		if(level == 0)
			setLevel(1);
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	
	public int getLevelUpExp(){
		// Level 3 needs 3000 experience.
		return getLevel() * 1000;
	}
	
	public void checkLevelUp(){
		if(getExp() >= getLevelUpExp()){
			setExp(getExp() - getLevelUpExp());
			setLevel(getLevel()+1);
		}
	}
	
	public String getLevelUpExpString(){
		return format(getLevelUpExp());
	}
	
	public String getExpString(){
		return format(getExp());
	}
	
	public String format(int x) {
	    // Below 1000 only the hundreds digit is kept: 450 gives "0.4K" and 99 gives "0.0K".
	    if(x < 1000){
	        x = x / 100;
	        DecimalFormat formatter = new DecimalFormat("#");  
	        return "0." + formatter.format(x) + "K";
	    } else if(x < 10000){
	        String i = String.valueOf(x);
	        String one = i.substring(0, 1);
	        String two = i.substring(1, 2);
	        if(two.equals("0")){
	            return one + "K";
	        } else
	            return one + "." + two + "K";
	    } else if(x < 100000){
	    	String i = String.valueOf(x);
	        return i.substring(0, 2) + "K";
	    } else if(x < 1000000){
	    	String i = String.valueOf(x);
	        return i.substring(0, 3) + "K";
	    } else if(x < 10000000){
	    	String i = String.valueOf(x);
	        String one = i.substring(0, 1);
	        String two = i.substring(1, 2);
	        if(two.equals("0")){
	            return one + "M";
	        } else
	            return one + "." + two + "M";
	    } else if(x < 100000000){
	    	String i = String.valueOf(x);
	        return i.substring(0, 2) + "M";
	    } else if(x < 1000000000){
	    	String i = String.valueOf(x);
	        return i.substring(0, 3) + "M";
	    } else if(x <= Integer.MAX_VALUE){
	    	String i = String.valueOf(x);
	        String one = i.substring(0, 1);
	        String two = i.substring(1, 2);
	        if(two.equals("0")){
	            return one + "B";
	        } else
	            return one + "." + two + "B";
	    } else if(x <= 999999999){
        	String i = String.valueOf(x);
            return i.substring(0, 2) + "B";
        } else if(x <= 2100000000){
        	String i = String.valueOf(x);
            return i.substring(0, 3) + "B";
        } else if(x >= 2100000000){
        	String i = String.valueOf(x);
            return i.substring(0, 3) + "B";
        } else {
            //normal
            DecimalFormat formatter = new DecimalFormat("###,###,###");  
            return formatter.format(x);
        }
	}
	
	public Arena getArena() {
		return arena;
	}

	public void setArena(Arena arena) {
		this.arena = arena;
	}

	public Party getParty() {
		// Logs the warning on every call while the hook setting is on, but still returns the
		// field.
		if(plugin.getConfig().getBoolean("Party.Use Party And Friend Hook"))
			utils.sendLogger("&4WARN PLEASE DO NOT HOOK WITH PAF, NOT IMPLIMENTED YET.");
		return party;
	}

	public void setParty(Party party) {
		this.party = party;
	}
	
	public void setPartyBlocked(boolean b){
		this.partyBlock = b;
	}
	
	public boolean getPartyBlocked(){
		return partyBlock;
	}
	
	/*
	 * Party invites
	 */
	public void addInvite(Player pl){
		// Inviting the same player again resets their countdown to the configured timeout.
		invites.put(pl, plugin.getConfig().getInt("Party.Invite Timeout"));
	}
	
	public void removeInvite(Player pl){
		if(!invites.containsKey(pl)){
			return;
		}else{
			invites.remove(pl);
		}
	}
	
	/**
	 * Only checks for the key; the countdown value is not read.
	 */
	public boolean hasInvited(Player pl){
		if(invites.containsKey(pl)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Returns the live map, so callers' changes affect this player's invites.
	 */
	public HashMap<Player,Integer> getInvites(){
		return invites;
	}
	
	/**
	 * Each call lowers every countdown by 1 and drops the ones that reach 0, so a timeout of 3
	 * survives two calls. The old map is cleared first; when it came from plugin.invites in load,
	 * that entry is emptied too, and the new map reaches plugin.invites only in unLoad.
	 */
	public void updateInviteTimer(){
		HashMap<Player,Integer> newInv = new HashMap<Player,Integer>();
		for(Map.Entry<Player,Integer> m : invites.entrySet()){
			Player pl = m.getKey();
			int time = m.getValue()-1;
			if(time>0){
				newInv.put(pl, time);
			}
		}
		invites.clear();
		invites = newInv;
	}
	
	public void addLobbyRewardCmd(String cmd){
		lobbyRewardCmds.add(cmd);
	}
	
	public void removeLobbyRewardCmd(String cmd){
		lobbyRewardCmds.remove(cmd);
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<String> getLobbyRewardCmd(){
		return lobbyRewardCmds;
	}
	
	/*
	 * Chat Party invites
	 */
	
	public void setChatInviting(boolean bol){
		chatInviting = bol;
	}
	
	public boolean isChatInviting(){
		return chatInviting;
	}



	/**
	 * Empty until the async load finishes; the values hold "category#number" entries keyed 0 to
	 * 20.
	 */
	public HashMap<Integer, String> getFav() {
		return fav;
	}

	public void setFav(HashMap<Integer, String> fav) {
		this.fav = fav;
	}
	public List<Integer> getRemoveLoot() {
		return removeLoot;
	}

	public void setRemoveLoot(List<Integer> removeLoot) {
		this.removeLoot = removeLoot;
	}

	public List<Integer> getRemoveAll() {
		return removeAll;
	}

	public void setRemoveAll(List<Integer> removeAll) {
		this.removeAll = removeAll;
	}

	public List<Integer> getTeleportLoot() {
		return teleportLoot;
	}

	public void setTeleportLoot(List<Integer> teleportLoot) {
		this.teleportLoot = teleportLoot;
	}
}
