/*
 * Walks through the /party sub-commands between Ann, Ben and Cid, created fresh before each test,
 * checking the chat each receives and the Party each one's player data points to. The party helper
 * has the leader invite each member, who accepts, and partyOf reads the party from the plugin's
 * per-player data. prepare writes only a config with an invite timeout of 3, so no arena is set up
 * here.
 */
package ro.lordevo.bedwars.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Host;
import ro.lordevo.bedwars.others.Party;

/** /party invite, accept, list, leave, promote, remove, disband, kickoffline and block, and the invite timeout. */
public class PartyCommandsTest extends Host {

	private Player ann, ben, cid;

	@Override
	protected void prepare(File data, World world) throws Exception {
		// Writing only this config leaves every other party setting at its default.
		write(new File(data, "config.yml"), "Party:\n  Invite Timeout: 3\n");
	}

	@BeforeEach
	void players() throws Exception {
		// Runs before each test, so every test starts with three new players who have party
		// permission and no party.
		ann = join("Ann", "bedwars.party");
		ben = join("Ben", "bedwars.party");
		cid = join("Cid", "bedwars.party");
	}

	/** The leader invites each player, who accepts. */
	private void party(Player leader, Player... members) throws InterruptedException {
		for (Player member : members) {
			// Invite and accept run in order for each member, so members join one at a time and
			// the leader stays as given.
			chat(leader, "/party invite " + member.getName());
			chat(member, "/party accept " + leader.getName());
		}
	}

	private static long count(Player p, String text) {
		// Counts received lines containing the text, which lets a test tell one send of a message
		// from two.
		return p.received.stream().filter(line -> line.contains(text)).count();
	}

	private Party partyOf(Player p) {
		// Looks the player up by name in the plugin's player data and returns null when they are
		// in no party.
		return plugin.playersData.get(p.getName()).getParty();
	}

	@Test
	void anInvitedPlayerJoinsAndLeaves() throws Exception {
		// A bare name after /party counts as an invite, and /p below is accepted as /party.
		chat(ann, "/party Ben");
		assertTrue(saw(ben, "Ann has invited you to join their party!"));
		chat(ben, "/p accept Ann");
		assertTrue(saw(ann, "Ben joined the party!"));
		chat(ann, "/party list");
		assertTrue(saw(ann, "Party members (2): Ann ● Ben ●"));
		chat(ben, "/party leave");
		assertTrue(saw(ann, "Ben has left your party"));
		// After leaving, the player's data points to no party.
		assertNull(partyOf(ben));
	}

	@Test
	void theLeaderHandsOverAndTheNewLeaderRemovesAMember() throws Exception {
		party(ann, ben, cid);
		chat(ann, "/party promote Ben");
		assertTrue(saw(cid, "Ann has promoted Ben to party leader!"));
		// After the promotion Ann is still in the party, so her party's leader is Ben.
		assertSame(ben, partyOf(ann).getLeader());
		// Ann is no longer leader, so her remove is refused and Cid stays until Ben removes him.
		chat(ann, "/party remove Cid");
		assertTrue(saw(ann, "You must be the Party Leader"));
		chat(ben, "/party remove Cid");
		assertTrue(saw(cid, "You have been removed from your party!"));
		assertTrue(saw(ann, "Cid has been removed from your party"));
		assertNull(partyOf(cid));
	}

	@Test
	void promoteAndRemoveNeedAPartyAndAnOnlinePlayer() throws Exception {
		chat(ann, "/party promote Ben");
		chat(ann, "/party remove Ben");
		// Without a party both commands fail the same way, so the message is counted twice.
		assertEquals(2, count(ann, "You must be in a party to use this command!"));
		party(ann, ben);
		chat(ann, "/party promote Zed");
		chat(ann, "/party remove Zed");
		// A name of nobody online is reported by both commands, and the leader stays Ann.
		assertEquals(2, count(ann, "Can't find a player by the name of 'Zed'"));
		assertSame(ann, partyOf(ben).getLeader());
	}

	@Test
	void disbandingFreesEveryone() throws Exception {
		party(ann, ben, cid);
		chat(ann, "/party disband");
		assertTrue(saw(cid, "Ann has disbanded the party!"));
		assertNull(partyOf(ann));
		// Disbanding clears the party from every member's data, leader included.
		assertNull(partyOf(cid));
	}

	@Test
	void kickOfflineRemovesMembersWhoLeftTheServer() throws Exception {
		party(ann, ben, cid);
		// Quitting leaves Cid in the party until kickoffline removes every member who is offline.
		server.quit(cid);
		chat(ann, "/party kickoffline");
		assertTrue(saw(ben, "Cid has been removed from your party"));
		assertFalse(partyOf(ann).getAllMembers().contains(cid));
	}

	@Test
	void aBlockingPlayerCannotBeInvited() throws Exception {
		// /party block toggles: the first call blocks invites, the second lifts it again.
		chat(cid, "/party block");
		chat(ann, "/party invite Cid");
		assertTrue(saw(ann, "You cannot invite this player to your party!"));
		assertFalse(saw(cid, "has invited you"));
		chat(cid, "/party block");
		chat(ann, "/party invite Cid");
		assertTrue(saw(cid, "Ann has invited you"));
	}

	@Test
	void anInviteExpires() throws Exception {
		chat(ann, "/party invite Ben");
		// 80 ticks, four seconds at 20 a second, outlast the timeout of 3 set in prepare, so the
		// accept then fails.
		tick(80);
		chat(ben, "/party accept Ann");
		assertTrue(saw(ben, "You haven't been invited to a party, or the invitation has expired!"));
		assertNull(partyOf(ben));
	}
}
