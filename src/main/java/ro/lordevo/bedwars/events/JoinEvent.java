/*
 * Sets a joining player up: it creates PlayerData, moves any rejoin entry onto the new Player,
 * fills the scoreboard, gives the join items and sends the player to the lobby. Two fixed names
 * also get version and buyer lines. In arena-server mode the player is then placed straight into
 * the configured arena.
 */
package ro.lordevo.bedwars.events;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.others.ManagerScoreboard;
import ro.lordevo.bedwars.others.Party;
import ro.lordevo.bedwars.others.PlayerData;
import ro.lordevo.bedwars.utils.Utils;

public class JoinEvent implements Listener {
	
	private Bedwars plugin;
	private Utils u;

	public JoinEvent(Bedwars plugin) {
		this.plugin = plugin;
		this.u = plugin.u;
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		// The PlayerData is built before the lookup further down, which reads playersData by name
		// with no null check.
		new PlayerData(player, this.plugin);
		// A player who logs in again is a new Player object: his rejoin entry is handed on to it.
		for (Player old : new ArrayList<Player>(this.plugin.rejoin.keySet())) {
			if (old.getUniqueId().equals(player.getUniqueId())) {
				Arena arena = this.plugin.rejoin.remove(old);
				this.plugin.rejoin.put(player, arena);
				// Both the plugin-wide map and the arena's own rejoin map are keyed by Player, so
				// both must be re-keyed.
				arena.rejoin.put(player, arena.rejoin.remove(old));
			}
		}
		
		ManagerScoreboard score = ManagerScoreboard.createScore(player);
		List<String> scoreboard = this.plugin.getMessage().getStringList("Scoreboard.Lobby");
		PlayerData data = this.plugin.playersData.get(player.getName());
		// The lobby lines are the default: a player with an arena gets the arena's live lines once
		// the game is running, and the waiting lines before that.
		if(data.getArena() != null) {
			Arena arena = data.getArena();
			if(arena.isInGame()) {
				scoreboard = arena.scoreboard;
			} else {
				scoreboard = this.plugin.getMessage().getStringList("Scoreboard.Waiting");
			}
		}
		
		List<String> list = new ArrayList<String>();
		for(String s : scoreboard) {
			list.add(u.replaceScoreboard(player, s));
		}
		score.setSlotsFromList(list);
		// A null join message suppresses the broadcast.
		e.setJoinMessage(null);
		this.u.giveJoinItems(player);
		// The player is teleported only when a Lobby location string is configured.
		if(Bedwars.plugin.getConfig().getString("Lobby") != null) {
			player.teleport(Bedwars.plugin.u.deserializeLocation(Bedwars.plugin.getConfig().getString("Lobby")));	
		}
		
		this.u.separatePlayers(player);
		
		if(player.getName().equals("DevAlpha") || player.getName().equals("DevBeta")) {
			TextComponent spigot = new TextComponent(u.replace("&e» &e" + u.getUser()));
			spigot.setClickEvent( new ClickEvent( ClickEvent.Action.OPEN_URL, "https://www.spigotmc.org/members/"+ u.getUser() + "/" ));
			spigot.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Go to spigot!").create() ));
	
			player.sendMessage(u.replace("&e-=( &e&lBedWars &e)=-"));   
			player.sendMessage(" ");
			player.sendMessage(u.replace("&f« &f&lVersion&f »"));
			// The STABLE and PRESTABLE flags each add their own tag after the version.
			player.sendMessage(u.replace("&e» &7" + plugin.getDescription().getVersion() + (plugin.STABLE ? " &6[STABLE]" : "") + (plugin.PRESTABLE ? " &b[PRESTABLE]" : "")));
			player.sendMessage(u.replace("&f« &f&lBuyer&f »"));
			player.spigot().sendMessage(spigot);   
			player.sendMessage(" ");
			player.sendMessage(u.replace("&e-=( &e&lBedWars &e)=-"));  
		}
		
		if(Bedwars.plugin.getConfig().getBoolean("BungeeCord.Arena Server.Enable")) {
			// The arena is looked up by its lower-cased configured name and is used with no null
			// check, so that name must match a loaded arena.
			Arena arena = plugin.arenas.get(plugin.getConfig().getString("BungeeCord.Arena Server.Arena Name").toLowerCase());
			Party party = null;
			if(plugin.playersData.get(player.getName()).getParty() != null) {
				party = plugin.playersData.get(player.getName()).getParty();
			}
			arena.addPlayer(player, party);
		}
	}
}
