package ro.lordevo.bedwars.others;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

import ro.lordevo.bedwars.Bedwars;

/**
 * A party: one leader and its members. The party keeps each player's PlayerData (and the
 * name-keyed plugin.partys used across relogs) pointing at itself, or at null once they leave.
 */
public class Party {
	private Bedwars plugin;
	private Player leader;
	private List<Player> members = new ArrayList<Player>();
	private boolean anyoneCanInvite = false;

	public Party(Player leader, Player member, Bedwars plugin) {
		this.plugin = plugin;
		this.leader = leader;
		setParty(leader, this);
		addMember(member);
	}

	public Player getLeader() {
		return leader;
	}

	/**
	 * The members without the leader.
	 */
	public List<Player> getMembers() {
		return new ArrayList<Player>(members);
	}

	/**
	 * A new list each call, leader first, so callers may change it or remove members while
	 * walking it.
	 */
	public List<Player> getAllMembers() {
		List<Player> all = new ArrayList<Player>();
		if (leader != null)
			all.add(leader);
		all.addAll(members);
		return all;
	}

	public int getSize() {
		return getAllMembers().size();
	}

	public boolean anyoneCanInvite() {
		return anyoneCanInvite;
	}

	public void setAnyoneCanInvite(boolean anyoneCanInvite) {
		this.anyoneCanInvite = anyoneCanInvite;
	}

	public void addMember(Player p) {
		if (p != leader && !members.contains(p))
			members.add(p);
		setParty(p, this);
	}

	/**
	 * A leader who leaves hands the party to the next member, or disbands it when no one is left.
	 */
	public void removeMember(Player p) {
		if (p == leader) {
			if (members.isEmpty()) {
				disband();
				return;
			}
			setParty(leader, null);
			leader = members.remove(0);
			return;
		}
		if (members.remove(p))
			setParty(p, null);
	}

	/**
	 * p becomes leader and the old leader becomes the first member.
	 */
	public void promote(Player p) {
		if (!members.remove(p))
			return;
		members.add(0, leader);
		leader = p;
	}

	public void disband() {
		for (Player p : getAllMembers())
			setParty(p, null);
		members.clear();
		leader = null;
	}

	/**
	 * Runs each second from the leader's entry. A party left with no members and no pending
	 * invites from its leader is disbanded.
	 */
	public void updatePlayerTimer() {
		if (leader == null || !members.isEmpty())
			return;
		PlayerData data = plugin.playersData.get(leader.getName());
		if (data != null && !data.getInvites().isEmpty())
			return;
		for (String s : plugin.getMessage().getStringList("Message.Party.No More Players"))
			leader.sendMessage(plugin.u.replace(s));
		disband();
	}

	// Keeps the loaded PlayerData and the name-keyed copy in plugin.partys in step
	private void setParty(Player p, Party party) {
		PlayerData data = plugin.playersData.get(p.getName());
		if (data != null)
			data.setParty(party);
		if (party == null)
			plugin.partys.remove(p.getName());
		else
			plugin.partys.put(p.getName(), party);
	}
}
