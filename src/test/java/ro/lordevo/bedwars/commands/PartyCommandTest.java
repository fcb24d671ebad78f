/*
 * Checks the party's All Invite setting, which lets a non-leader invite, and the switch that turns
 * /party off for the whole server.
 */
package ro.lordevo.bedwars.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Host;

public class PartyCommandTest extends Host {

	@Test
	void allInviteLetsMembersInvite() throws Exception {
		Player ann = join("Ann", "bedwars.party");
		Player ben = join("Ben", "bedwars.party");
		Player cid = join("Cid", "bedwars.party");
		chat(ann, "/party invite Ben");
		chat(ben, "/party accept Ann");
		chat(ben, "/party invite Cid");
		// Before All Invite is on, Ben's invite as a plain member sends Cid nothing.
		assertFalse(saw(cid, "Click here to join"));
		// Turning the setting on is announced to the members, and Ben's next invite then reaches
		// Cid.
		chat(ann, "/party settings ALLINVITE true");
		assertTrue(saw(ben, "Ann enabled All Invite"));
		chat(ben, "/party invite Cid");
		assertTrue(saw(cid, "Click here to join"));
	}

	@Test
	void partyMessagesReadHaveDefaults() throws Exception {
		// Arena.addPlayer reads "Not Leader" for a member joining on the party's behalf.
		assertNotNull(plugin.getMessage().getString("Message.Party.Not Leader"));
		// The message must exist before the command runs because the arena reads it too, not only
		// the party command.
		Player ann = join("Ann", "bedwars.party");
		// The setting is read when the command runs, so changing it in memory is enough.
		plugin.getConfig().set("Party.Enabled", false);
		chat(ann, "/party");
		assertTrue(saw(ann, "Parties are disabled on this server."));
	}
}
