/*
 * Holds one player's stats, kit list, experience and level in memory between a load and an unload.
 * Constructing it schedules an asynchronous read from MySQL or the plugin's data file and
 * registers the object in playersData under the player's name. unLoad writes every persisted field
 * back, either as an SQL UPDATE or INSERT or as keys in the data file, and then removes the entry.
 * Coins come from the Vault economy whenever vaultEnable() is true. giveExp feeds checkLevelUp,
 * which turns experience into levels and may run a configured reward command.
 */
package ro.LORDEVO.BW.Custom;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import ro.LORDEVO.BW.Utile.Utile;

public class PlayerData implements Utile {

	private String playerName; 
	/**
	 * The three cooldowns are reset to 0 on construction and are never read from or written to
	 * storage; every other counter here is persisted by unLoad.
	 */
	private int kills, deaths, wins, coins, finalkills, beddestroyed, cooldown1, cooldown2, cooldown3, exp, level;
	/**
	 * Kit names joined by "|", starting from "Default".
	 */
	private String kits;
	
	public PlayerData(String playerName){
		setPlayer(playerName);
		load();
		setCooldown1(0);
		setCooldown2(0);
		setCooldown3(0);
		
		// load() has only scheduled its read at this point, so for a short time the map holds an
		// object that still carries the default values.
		getInstance().playersData.put(playerName, this);
	}
	
	@SuppressWarnings("deprecation")
	public void load(){
		// These defaults stay in place when no stored record exists, and until the asynchronous
		// read finishes.
		kills = 0; deaths = 0;  wins = 0; coins = 0; finalkills = 0;  beddestroyed = 0; exp = 0 ; level = 1;
		kits = "Default";
		
		// The read runs off the main thread and assigns the fields directly once the query or
		// lookup returns.
		new BukkitRunnable(){
			@SuppressWarnings("resource")
			public void run(){
				try{
					if(isMySQL()){
						Connection c = getInstance().mysql.getConnection();
						PreparedStatement ps = c.prepareStatement(getInstance().mysql.SELECT);
						ps.setString(1, playerName);
						ResultSet res = ps.executeQuery();
						// With no row, the defaults stay; columns are read by position 4 to 11,
						// apart from Kits, which is read by column name.
						if(res.next()){
							kills = res.getInt(4);
							deaths = res.getInt(5);
							wins = res.getInt(6);
							// With Vault active, the economy balance cast to int replaces the
							// stored coin column.
							if(vaultEnable()) coins = (int) getInstance().economy.getBalance(playerName);
							else coins = res.getInt(7);
							kits = res.getString("Kits");
							finalkills = res.getInt(8);
							beddestroyed = res.getInt(9);
							exp = res.getInt(10);
							level = res.getInt(11);
							// A stored level of 0 is raised to 1, since getLevelUpExp multiplies
							// by the level.
							if(level ==0) setLevel(1);
						}
						ps.close();
						res.close();
						
				}else{
					// The Kills key stands for the whole record; without it, every field keeps its
					// default.
					if(getInstance().data.contains("Kills." + playerName)){
						kills = getInstance().data.getInt("Kills." + playerName);
						deaths = getInstance().data.getInt("Deaths." + playerName);
						wins = getInstance().data.getInt("Wins." + playerName);
						if(vaultEnable()) coins = (int) getInstance().economy.getBalance(playerName);
						else coins = getInstance().data.getInt("Coins."+playerName);
						try{
						// A missing Kits key falls back to "Default".
						kits = getInstance().data.getString("Kits." + playerName, "Default");
						}catch(Exception ex){ kits = "Default";}
						finalkills = getInstance().data.getInt("FinalKills." + playerName);
						beddestroyed = getInstance().data.getInt("BedDestroyed." + playerName);
						try{ exp = getInstance().data.getInt("Experience." + playerName);
						}catch(Exception ex){exp = 0;}
						try{ level = getInstance().data.getInt("Level." + playerName);
						}catch(Exception ex){level = 1;}
						if(level ==0) setLevel(1);
						
					}
				}	
			}catch(SQLException ex){ ex.printStackTrace(); }

		}}.runTaskAsynchronously(getInstance());
	}
	
	/**
	 * Runs on the calling thread and waits on the database or file save; unLoadAsync runs it off
	 * the main thread.
	 */
	public void unLoad(){
		try {
			if(isMySQL()){
     			Connection c = getInstance().mysql.getConnection();
     			PreparedStatement ps = c.prepareStatement(getInstance().mysql.SELECT);
    			ps.setString(1, playerName);
    			ResultSet res = ps.executeQuery();
    			// A SELECT by name decides between UPDATE and INSERT, whose parameter orders
    			// differ: UPDATE takes kits first and the name last as the key, while INSERT
    			// starts with the name.
    			boolean exists = res.next();
    			res.close();
    			ps.close();
     			if(exists){ 
    				ps = c.prepareStatement(getInstance().mysql.UPDATE);
    				ps.setString(1, kits);
    				ps.setInt(2, kills);
    				ps.setInt(3, deaths);
    				ps.setInt(4, wins);
    				ps.setInt(5, coins);
    				ps.setInt(6, beddestroyed);
    				ps.setInt(7, finalkills);
    				ps.setInt(8, exp);
    				ps.setInt(9, level);
    				ps.setString(10, playerName);
    			}else{  
    				ps = c.prepareStatement(getInstance().mysql.INSERT);
    				ps.setString(1, playerName);
    				ps.setString(2, kits);
    				ps.setInt(3, kills);
    				ps.setInt(4, deaths);
    				ps.setInt(5, wins);
    				ps.setInt(6, coins);
    				ps.setInt(7, beddestroyed);
    				ps.setInt(8, finalkills);
    				ps.setInt(9, exp);
    				ps.setInt(10, level);
    				
    			}
     			ps.execute();
    			ps.close();
    			
     		}else{
     			getInstance().data.set("Kills." + playerName, kills);
     			getInstance().data.set("Deaths." + playerName, deaths);
     			getInstance().data.set("Wins." + playerName, wins);
     			getInstance().data.set("Coins." + playerName, coins);
     			getInstance().data.set("Kits." + playerName, kits);
     			getInstance().data.set("FinalKills." + playerName, finalkills);
     			getInstance().data.set("BedDestroyed." + playerName, beddestroyed);
     			getInstance().data.set("Experience." + playerName, exp);
     			getInstance().data.set("Level." + playerName, level);
     			// The whole data file is saved on every unload.
     			saveConfig(getInstance().dataFile,getInstance().data);
     		}
     		}catch(SQLException ex){ ex.printStackTrace(); }
		// This runs after the catch, so the entry is removed even when an SQLException was caught.
		getInstance().playersData.remove(playerName);
	}


	/*************************************************
	 * 		SETTER AND GETTER
	 *************************************************/
	
	public void unLoadAsync(final Player p){
		new BukkitRunnable(){public void run(){
		unLoad();
	}}.runTaskAsynchronously(getInstance());}
	
	public String getPlayer() {
		return playerName;
	}
	public void setPlayer(String player) {
		this.playerName = player;
	}
	public int getKills(){
		return kills;}
	public void setKills(int kills) {
		this.kills = kills;
	}
	
	public int getFinalKills(){
		return finalkills;}
	public void setFinalKills(int fk) {
		this.finalkills = fk;
	}
	
	public int getBedDestroyed(){
		return beddestroyed;}
	public void setBedDestroyed(int bd) {
		this.beddestroyed = bd;
	}
	public int getDeaths(){
		return deaths;}
	public void setDeaths(int deaths) {
		this.deaths = deaths;
	}
	public int getWins(){
		return wins;}
	public void setWins(int wins) {
		this.wins = wins;
	}
	public void addWins(){
		setWins(getWins() + 1);
	}
	
	/**
	 * True only when the "Vault Enable" setting is on and the Vault plugin is enabled.
	 */
	public boolean vaultEnable(){
		if(getInstance().settings.getBoolean("Vault Enable") && getInstance().getServer().getPluginManager().isPluginEnabled("Vault"))return true;
		return false;
	}
	@SuppressWarnings("deprecation")
	public int getCoins(){
		// The balance is truncated to int, so 99.9 becomes 99.
		if(vaultEnable())return (int)getInstance().economy.getBalance(playerName);
		else return coins;
		}
	@SuppressWarnings("deprecation")
	public void setCoins(int coins) {
		this.coins = coins;
		// Withdraws the whole current balance and then deposits the new amount, so the account
		// ends at coins: a balance of 120 with setCoins(200) withdraws 120 and deposits 200.
		if(vaultEnable()){ getInstance().economy.withdrawPlayer(playerName, getCoins());  getInstance().economy.depositPlayer(playerName,coins);}
	}
	
	public String getKits(){
		return kits;
	}
	public void setKits(String s) {
		this.kits = s;
	}
	public void addKits(String newkit){
		// For example, "Default" becomes "Default|Archer" after addKits("Archer").
		this.kits += "|" + newkit;
	}
	public boolean haveKits(String kit){
		// A substring test on the joined string, so any name contained in the kit text matches.
		return getKits().contains(kit);
	}
	public int getCooldown1() {
		return cooldown1;
	}
	public void setCooldown1(int cooldown) {
		this.cooldown1 = cooldown;
	}
	public int getCooldown2() {
		return cooldown2;
	}
	public void setCooldown2(int cooldown) {
		this.cooldown2 = cooldown;
	}
	public int getCooldown3() {
		return cooldown3;
	}
	public void setCooldown3(int cooldown) {
		this.cooldown3 = cooldown;
	}
	public int getExp(){
		return exp;
	}
	public void setExp(int exp){
		this.exp = exp;
	}
	@SuppressWarnings("deprecation")
	public void giveExp(int i){
	
		Player p = Bukkit.getPlayer(playerName);
		if(p!=null){
			// Holders of bedwars.vip get double, so 150 becomes 300; an offline player gets the
			// plain amount.
			if(p.hasPermission("bedwars.vip"))i*=2;
		}
		setExp(getExp() + i);
		checkLevelUp();
	}
	public int getLevel(){
		if(level == 0) setLevel(1);
		return level;
	}
	public void setLevel(int level){
		this.level = level;
	}
	public int getLevelUpExp(){
		// Level 3 needs 3000 experience for the next level.
		return getLevel()*1000;
	}
	public void checkLevelUp(){
		// At most one level is gained per call, and the excess carries over: level 1 with 2500 exp
		// becomes level 2 with 1500, which is below the 2000 now needed.
		if(getExp() >= getLevelUpExp()){
			setExp(getExp() - getLevelUpExp());
			setLevel(getLevel() + 1);
			// The reward is looked up under the new level, has <PLAYER> replaced by the name, and
			// is run as the console.
			if(getInstance().settings.contains("Reward Level." + getLevel()))Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(),getInstance().settings.getString("Reward Level." + getLevel()).replace("<PLAYER>", playerName));
		}
	}
	public String getLevelUpExpString(){
		return format(getLevelUpExp());
	}

	public String getExpString(){
		return format(getExp());
	}
	
}
