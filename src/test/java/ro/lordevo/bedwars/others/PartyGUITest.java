/*
 * Tests the party menu, a party joining a game together, and handing /party to another plug-in.
 * prepare sets the demo arena to two players a team so a party fits in one team. party() builds
 * the shared setup: Ann invites Ben and he accepts. The tests act through chat commands and clicks
 * in the party menus.
 */
package ro.lordevo.bedwars.others;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Host;
import ro.lordevo.bedwars.arena.Arena;

/** The party menu, a party playing together, and the hook for another party plug-in. */
public class PartyGUITest extends Host {

	/**
	 * Set by party() or by a test itself.
	 */
	private Player ann, ben;

	@Override
	protected void prepare(File data, World world) throws Exception {
		demoArena(data, world);
		// Two players a team.
		write(new File(data, "arena.yml"), DEMO_ARENA.replace("MaxPlayers: 2", "MaxPlayers: 4").replace("    Players: 1", "    Players: 2"));
	}

	/** Ann leads a party that Ben has joined. */
	private void party() throws Exception {
		// Both players also get bedwars.player, so either can try /bw join.
		ann = join("Ann", "bedwars.party", "bedwars.player");
		ben = join("Ben", "bedwars.party", "bedwars.player");
		chat(ann, "/party invite Ben");
		// The accept names the leader who sent the invite.
		chat(ben, "/party accept Ann");
	}

	@Test
	void theMenuInvitesThePlayerNamedInChat() throws Exception {
		ann = join("Ann", "bedwars.party");
		Player cid = join("Cid", "bedwars.party");
		// The item in slot 4 opens the party menu on a right click.
		ann.getInventory().setHeldItemSlot(4);
		server.interact(ann, Action.RIGHT_CLICK_AIR, null);
		assertEquals("Party", ann.getOpenInventory().getTitle());
		// Slot 10 asks for a name; the next chat line is taken as the player to invite, not sent
		// as chat.
		server.click(ann, 10, ClickType.LEFT);
		assertTrue(saw(ann, "title: Invite a Player"));
		chat(ann, "Cid");
		assertTrue(saw(cid, "Click here to join"));
	}

	@Test
	void theMembersViewShowsTheLeaderFirst() throws Exception {
		party();
		// /party opens the menu; slot 11 opens the members view.
		chat(ann, "/party");
		server.click(ann, 11, ClickType.LEFT);
		Inventory members = ann.getOpenInventory().getTopInventory();
		assertEquals("Party Members", members.getTitle());
		// The leader is first, with the lore Leader, and Ben comes after.
		assertEquals("Ann", ChatColor.stripColor(members.getItem(0).getItemMeta().getDisplayName()));
		assertEquals("Leader", ChatColor.stripColor(members.getItem(0).getItemMeta().getLore().get(0)));
		assertEquals("Ben", ChatColor.stripColor(members.getItem(1).getItemMeta().getDisplayName()));
	}

	@Test
	void theLeaderTakesTheWholePartyIntoOneTeam() throws Exception {
		party();
		chat(ben, "/bw join demo");
		// A member is refused, and Ben stays out of every arena.
		assertTrue(saw(ben, "Only the party leader can warp you into a game!"));
		assertNull(plugin.playersData.get("Ben").getArena());
		chat(ann, "/bw join demo");
		Arena arena = plugin.am.getArena("demo");
		// The leader's join brings Ben into the same arena and the same team object.
		assertSame(arena, plugin.playersData.get("Ben").getArena());
		assertNotNull(arena.teams.get(ann));
		assertSame(arena.teams.get(ann), arena.teams.get(ben));
	}

	@Test
	void withTheHookOnPartyCommandsGoToTheOtherPlugin() throws Exception {
		// Set after start-up: the next invite shows the setting is read when the command runs.
		plugin.getConfig().set("Party.Use Party And Friend Hook", true);
		ann = join("Ann", "bedwars.party", "bedwars.player");
		ben = join("Ben", "bedwars.party");
		chat(ann, "/party invite Ben");
		// The built-in invite is not sent while the hook is on.
		assertFalse(saw(ben, "Click here to join"));
		// The other plug-in's /party, in place of the built-in one
		List<String> heard = new ArrayList<>();
		// Replaces the executor of the registered /party with one that records the sender and
		// arguments.
		server.getPluginCommand("party").setExecutor((sender, command, label, args) -> heard.add(sender.getName() + ": " + String.join(" ", args)));
		chat(ann, "/bw party invite Ben");
		// /bw party passes the words after "party" to that command, run as Ann.
		assertEquals(Arrays.asList("Ann: invite Ben"), heard);
	}
}
