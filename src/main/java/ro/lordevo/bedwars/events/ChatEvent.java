/*
 * Chat listener that filters who receives a message and tags its format by arena context. The
 * async handler drops recipients who are in a different arena or in the lobby. During a game it
 * drops other teams, and for spectators it drops non-spectators. Lobby chat can get a level tag,
 * and in-game chat gets a team or SPECTATOR tag. The synchronous handler turns one message from a
 * chat-inviting player into a "p" command.
 */
package ro.lordevo.bedwars.events;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChatEvent;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.others.PlayerData;
import ro.lordevo.bedwars.utils.Utils;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class ChatEvent implements Listener
{
  private Bedwars plugin;

  private Utils u;

  public ChatEvent(Bedwars plugin)
    {
	this.plugin = plugin;
	this.u = plugin.u;
    }

  @EventHandler
  public void onChat2(PlayerChatEvent event)
    {
	Player p = event.getPlayer();
	PlayerData d = this.plugin.playersData.get(p.getName());

	// The flag is cleared before the command runs, so only this one message is consumed.
	if (d.isChatInviting())
	  {
	    event.setCancelled(true);
	    d.setChatInviting(false);
	    p.performCommand("p " + event.getMessage());
	  }
    }

  @EventHandler(priority = EventPriority.HIGHEST)
  public void onChat(AsyncPlayerChatEvent event)
    {
	Player p = event.getPlayer();
	PlayerData d = this.plugin.playersData.get(p.getName());

	String prefix = "";

	Set<Player> recips = event.getRecipients();
	for (Player all : Bukkit.getServer().getOnlinePlayers())
	  {
	    PlayerData dd = this.plugin.playersData.get(all.getName());
	    // Arenas are compared by reference. Two lobby players (both null) stay recipients and then
	    // skip the team checks.
	    if (d.getArena() != dd.getArena())
	      {
		recips.remove(all);
	      }
	    else
	      {
		Arena a = dd.getArena();
		if (a == null)
		  {
		    continue;
		  }

		// Team-only chat applies in game when playersize is above 1 and the sender is a team
		// member who is not spectating. With playersize 1, everyone in the arena hears the
		// message.
		if ((a.isInGame()) && (a.playersize > 1) && (a.teams.containsKey(p))
			&& (!a.spectator.containsKey(p)) && (a.teams.get(all) != a.teams.get(p)))
		  {
		    recips.remove(all);
		  }

		// Spectators' messages reach only other spectators, while spectators still receive
		// players' messages.
		if ((a.spectator.containsKey(p)) && (!a.spectator.containsKey(all)))
		  {
		    recips.remove(all);
		  }
	      }
	  }

	if (d.getArena() == null)
	  {
	    if (this.plugin.getConfig().getBoolean("Chat.Level In Lobby.Enable"))
	      {
		// In the configured format, "*" becomes ✫ and <LEVEL> becomes the player's level, and the
		// result is put before the existing format.
		event.setFormat(this.u.replace(
			this.plugin.getConfig().getString("Chat.Level In Lobby.Format").replace("*", "✫").replace(
				"<LEVEL>", String.valueOf(d.getLevel())))
			+ event.getFormat());
	      }

	    return;
	  }

	if (Bukkit.getPluginManager().getPlugin("PermissionsEx") != null)
	  {
	    prefix = PermissionsEx.getUser(p).getPrefix();
	  }
	Arena a = d.getArena();
	if (a.isInGame())
	  {
	    if (!a.spectator.containsKey(p))
	      {
		// The tag shows the team's colour and name in grey brackets, before the normal format.
		event.setFormat(this.u.replace(
			"&7[" + a.teams.get(p).getColor() + a.teams.get(p).toString() + "&7] &r") + event.getFormat());
	      }
	    else
	      {
		event.setFormat(this.u.replace("&7[SPECTATOR&7] &r") + event.getFormat());
	      }
	  }
    }
}
