package ro.lordevo.bedwars.others;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.utils.ItemBuilder;
import ro.lordevo.bedwars.utils.Utils;

/**
 * The party menu. Its buttons run the /party sub-commands, so every rule stays in PartyCommand.
 * A second view lists the party's members. A new instance is made for each use and keeps no
 * state.
 */
public class PartyGUI {
	// The buttons that run a /party sub-command, by slot
	private static final int[] SLOTS = {12, 13, 14, 15, 16, 21, 23};
	private static final String[] COMMANDS = {"list", "warp", "settings", "kickoffline", "block", "leave", "disband"};

	private Bedwars plugin;
	private Utils u;

	public PartyGUI(Bedwars plugin) {
		this.plugin = plugin;
		this.u = plugin.u;
	}

	public void open(Player p) {
		Inventory inv = Bukkit.createInventory(null, 27, u.replace(plugin.getConfig().getString("Party.Main GUI.Name")));
		inv.setItem(10, new ItemBuilder(Material.NAME_TAG, plugin).setDisplayName("&aInvite a Player")
				.setLores("&7Type the name of the player in chat").getItem());
		inv.setItem(11, new ItemBuilder(plugin).setOwner(p.getName()).setDisplayName("&aParty Members")
				.setLores("&7See who is in your party").getItem());
		inv.setItem(12, new ItemBuilder(Material.PAPER, plugin).setDisplayName("&aParty List")
				.setLores("&7/party list").getItem());
		inv.setItem(13, new ItemBuilder(Material.ENDER_PEARL, plugin).setDisplayName("&aWarp")
				.setLores("&7Bring your party into your arena").getItem());
		inv.setItem(14, new ItemBuilder(Material.REDSTONE_COMPARATOR, plugin).setDisplayName("&aSettings")
				.setLores("&7/party settings").getItem());
		inv.setItem(15, new ItemBuilder(Material.REDSTONE, plugin).setDisplayName("&aKick Offline")
				.setLores("&7Remove the members who are offline").getItem());
		inv.setItem(16, new ItemBuilder(Material.IRON_FENCE, plugin).setDisplayName("&aBlock Invites")
				.setLores(plugin.playersData.get(p.getName()).getPartyBlocked() ? "&7Now: &cblocked" : "&7Now: &aallowed").getItem());
		inv.setItem(21, new ItemBuilder(Material.WOOD_DOOR, plugin).setDisplayName("&cLeave Party").getItem());
		inv.setItem(23, new ItemBuilder(Material.TNT, plugin).setDisplayName("&cDisband Party").getItem());
		inv.setItem(26, new ItemBuilder(Material.BARRIER, plugin)
				.setDisplayName(plugin.getMessage().getString("Items.Close.Name")).getItem());
		p.openInventory(inv);
	}

	// One head per member, leader first
	private void openMembers(Player p) {
		Inventory inv = Bukkit.createInventory(null, 54, u.replace(plugin.getConfig().getString("Party.Members GUI.Name")));
		inv.setItem(49, new ItemBuilder(Material.ARROW, plugin).setDisplayName("&aBack").getItem());
		Party party = plugin.playersData.get(p.getName()).getParty();
		if (party != null)
			for (Player member : party.getAllMembers())
				inv.addItem(new ItemBuilder(plugin).setOwner(member.getName())
						.setDisplayName((member == party.getLeader() ? "&6" : "&a") + member.getName())
						.setLores(member == party.getLeader() ? "&7Leader" : "&7Member",
								u.isPlayerOnline(member) ? "&aOnline" : "&cOffline").getItem());
		p.openInventory(inv);
	}

	/**
	 * Gets every click made while either view is open; each is cancelled. Clicks in the player's
	 * own inventory below do nothing.
	 */
	public void inventoryClickEvent(InventoryClickEvent e) {
		e.setCancelled(true);
		Player p = (Player) e.getWhoClicked();
		int slot = e.getRawSlot();
		if (slot < 0 || slot >= e.getInventory().getSize())
			return;
		if (!e.getInventory().getName().equals(u.replace(plugin.getConfig().getString("Party.Main GUI.Name")))) {
			if (slot == 49)
				open(p);
			return;
		}
		if (slot == 10) {
			// The next chat line is taken as the name to invite (ChatEvent runs "/p <name>")
			p.closeInventory();
			plugin.nms.sendTitle(p, u.replace(plugin.getMessage().getString("Message.Party.Invite Title")),
					u.replace(plugin.getMessage().getString("Message.Party.Invite Subtitle")), 10, 60, 10);
			plugin.playersData.get(p.getName()).setChatInviting(true);
		} else if (slot == 11) {
			openMembers(p);
		} else if (slot == 26) {
			p.closeInventory();
		}
		for (int i = 0; i < SLOTS.length; i++)
			if (slot == SLOTS[i]) {
				p.closeInventory();
				p.performCommand("party " + COMMANDS[i]);
			}
	}
}
