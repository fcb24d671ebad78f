/*
 * Handles the /party chat command and its sub-commands for the Bedwars plugin. onCommand checks
 * two config switches, then picks a sub-command from the first argument. Each sub-command checks
 * that the sender is a player and holds either "bedwars.party" or its own "bedwars.party.<sub>"
 * permission, then hands off to one of the party* helper methods. Every helper looks up the
 * caller's PlayerData in plugin.playersData by player name and gets its Party. It then changes
 * that Party, or the invite list or block flag on the PlayerData, and sends lines from the
 * plugin's message file with their placeholders filled in and passed through u.replace. An invite
 * is stored on the inviter's PlayerData, so "accept" looks up the inviter by name and asks whether
 * that inviter invited the caller.
 */
package ro.lordevo.bedwars.commands;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.others.Party;
import ro.lordevo.bedwars.others.PartyGUI;
import ro.lordevo.bedwars.others.PlayerData;
import ro.lordevo.bedwars.utils.Utils;

public class PartyCommand implements CommandExecutor {
    /**
     * Source of config, message file, playersData map and the Utils instance; every handler reads
     * through it.
     */
    private Bedwars plugin;
    /**
     * Taken from plugin.u in the constructor; some branches still call plugin.u directly, which is
     * the same object unless plugin.u is later reassigned.
     */
    private Utils u;

    public PartyCommand(Bedwars plugin) {
        this.plugin = plugin;
        this.u = plugin.u;
    }

    /**
     * Every path returns true except the hook check, so Bukkit prints the plugin.yml usage text
     * only when the Party And Friend hook is on. Sub-command names are matched case-insensitively,
     * and any unmatched first word falls through to the invite shortcut at the end.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // With the hook enabled this executor declines the command entirely, before even the
        // "Party.Enabled" check.
        if (this.plugin.getConfig().getBoolean("Party.Use Party And Friend Hook"))
            return false;
        // The disabled message goes to any sender, console included, so this check comes before
        // the player test.
        if (!this.plugin.getConfig().getBoolean("Party.Enabled")) {
            for (String s : this.plugin.getMessage().getStringList("Message.Party.Disabled"))
                sender.sendMessage(this.u.replace(s));
            return true;
        }
        // null for console senders; each sub-command checks the sender type itself
        Player p = sender instanceof Player ? (Player) sender : null;
        // A bare "/party" opens the PartyGUI menu, which needs a Player, so console gets the
        // Console message instead.
        if (args.length == 0) {
            if (p == null) {
                sender.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.Console")));
                return true;
            }
            (new PartyGUI(this.plugin)).open(p);
            return true;
        }
        if (args[0].equalsIgnoreCase("help")) {
            // Console may read the help text without any permission check; players need
            // "bedwars.party" or "bedwars.party.help".
            if (!(sender instanceof Player)) {
                help(sender);
                return true;
            }
            if (!sender.hasPermission("bedwars.party") && !sender.hasPermission("bedwars.party.help")) {
                sender.sendMessage(this.plugin.u.replace(this.plugin.getMessage().getString("Message.No Permission")));
                return true;
            }
            help(sender);
            return true;
        }
        if (args[0].equalsIgnoreCase("invite")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.Console")));
                return true;
            }
            if (!sender.hasPermission("bedwars.party") && !sender.hasPermission("bedwars.party.invite")) {
                sender.sendMessage(this.plugin.u.replace(this.plugin.getMessage().getString("Message.No Permission")));
                return true;
            }
            // Exactly one player name is required: "/party invite" and "/party invite A B" both
            // get the Usage line with <cmd> replaced after u.replace has run.
            if (args.length != 2) {
                sender.sendMessage(this.plugin.u.replace(this.plugin.getMessage().getString("Message.Usage")).replace("<cmd>", "/party invite <player>"));
                return true;
            }
            PlayerData pD = this.plugin.playersData.get(p.getName());
            // Rejects early when the caller's party restricts invites to the leader; partyInvite
            // repeats this check for callers that reach it by other routes.
            if (pD.getParty() != null && !pD.getParty().anyoneCanInvite() && pD.getParty().getLeader() != p) {
                for (String s : this.plugin.getMessage().getStringList("Message.Party.Not Leader Invite"))
                    p.sendMessage(this.u.replace(s));
                return true;
            }
            // Bukkit.getPlayer resolves an online player by name and yields null when none
            // matches.
            Player pi = Bukkit.getPlayer(args[1]);
            // Players are compared by reference, so this fires only when the name resolves to the
            // caller. It runs before the null test, which is harmless because a null pi never
            // equals a non-null p.
            if (pi == p) {
                for (String s : this.plugin.getMessage().getStringList("Message.Party.Cannot Invite You"))
                    p.sendMessage(this.u.replace(s));
                return true;
            }
            if (pi == null) {
                sender.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.No Player").replace("<PLAYER>", args[1])));
                return true;
            }
            // Rejects a resolved player who is not in the server's current online list.
            if(!Bukkit.getServer().getOnlinePlayers().contains(pi)) {
                for (String s : this.plugin.getMessage().getStringList("Message.Party.Cannot Invite Offline"))
                    p.sendMessage(this.u.replace(s.replace("<PLAYER>", pi.getDisplayName())));
                return true;
            }
            partyInvite(p, pi);
            return true;
        }
        if (args[0].equalsIgnoreCase("accept")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.Console")));
                return true;
            }
            if (!sender.hasPermission("bedwars.party") && !sender.hasPermission("bedwars.party.accept")) {
                sender.sendMessage(this.plugin.u.replace(this.plugin.getMessage().getString("Message.No Permission")));
                return true;
            }
            if (args.length != 2) {
                sender.sendMessage(this.plugin.u.replace(this.plugin.getMessage().getString("Message.Usage")).replace("<cmd>", "/party accept <player>"));
                return true;
            }
            Player pi = Bukkit.getPlayer(args[1]);
            // Naming yourself in accept can never match an invite, so it reports Not Invited
            // straight away.
            if (pi == p) {
                for (String s : this.plugin.getMessage().getStringList("Message.Party.Not Invited"))
                    p.sendMessage(this.u.replace(s));
                return true;
            }
            if (pi == null) {
                sender.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.No Player").replace("<PLAYER>", args[1])));
                return true;
            }
            // The invite lives on the inviter's PlayerData, so the look-up uses pi, the player
            // named in the command, and not the caller.
            PlayerData pD = this.plugin.playersData.get(pi.getName());
            if (pD.hasInvited(p)) {
                PlayerData pDA = this.plugin.playersData.get(p.getName());
                // A player who is already in a party cannot accept. The invite stays on the
                // inviter's list here, because only partyAdd removes it.
                if (pDA.getParty() != null) {
                    for (String s : this.plugin.getMessage().getStringList("Message.Party.Already In Party"))
                        p.sendMessage(this.u.replace(s));
                    return true;
                }
                // The first argument is the player who sent the invite and the second is the one
                // accepting.
                partyAdd(pi, p);
                return true;
            }
            for (String s : this.plugin.getMessage().getStringList("Message.Party.Not Invited"))
                p.sendMessage(this.u.replace(s));
            return true;
        }
        if (args[0].equalsIgnoreCase("leave")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.Console")));
                return true;
            }
            if (!sender.hasPermission("bedwars.party") && !sender.hasPermission("bedwars.party.leave")) {
                sender.sendMessage(this.plugin.u.replace(this.plugin.getMessage().getString("Message.No Permission")));
                return true;
            }
            // leave, list, disband, kickoffline, block and warp do not check the argument count,
            // so any extra words are ignored.
            partyLeave(p);
            return true;
        }
        if (args[0].equalsIgnoreCase("list")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.Console")));
                return true;
            }
            if (!sender.hasPermission("bedwars.party") && !sender.hasPermission("bedwars.party.list")) {
                sender.sendMessage(this.plugin.u.replace(this.plugin.getMessage().getString("Message.No Permission")));
                return true;
            }
            partyList(p);
            return true;
        }
        if (args[0].equalsIgnoreCase("promote")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.Console")));
                return true;
            }
            if (!sender.hasPermission("bedwars.party") && !sender.hasPermission("bedwars.party.promote")) {
                sender.sendMessage(this.plugin.u.replace(this.plugin.getMessage().getString("Message.No Permission")));
                return true;
            }
            if (args.length != 2) {
                sender.sendMessage(this.plugin.u.replace(this.plugin.getMessage().getString("Message.Usage")).replace("<cmd>", "/party promote <player>"));
                return true;
            }
            Player pi = Bukkit.getPlayer(args[1]);
            if (pi == null) {
                sender.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.No Player").replace("<PLAYER>", args[1])));
                return true;
            }
            // The membership test uses the caller's own party, so the target must appear in that
            // party's getMembers list before partyPromote checks who leads.
            PlayerData pD = this.plugin.playersData.get(p.getName());
            Party party = pD.getParty();
            // Without a party, partyPromote below gives "Must Be In Party".
            if (party != null && !party.getMembers().contains(pi)) {
                for (String s : this.plugin.getMessage().getStringList("Message.Party.Not In Party"))
                    sender.sendMessage(this.u.replace(s.replace("<PLAYER>", pi.getDisplayName())));
                return true;
            }
            partyPromote(p, pi);
            return true;
        }
        if (args[0].equalsIgnoreCase("remove")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.Console")));
                return true;
            }
            if (!sender.hasPermission("bedwars.party") && !sender.hasPermission("bedwars.party.remove")) {
                sender.sendMessage(this.plugin.u.replace(this.plugin.getMessage().getString("Message.No Permission")));
                return true;
            }
            if (args.length != 2) {
                sender.sendMessage(this.plugin.u.replace(this.plugin.getMessage().getString("Message.Usage")).replace("<cmd>", "/party remove <player>"));
                return true;
            }
            Player pi = Bukkit.getPlayer(args[1]);
            if (pi == null) {
                sender.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.No Player").replace("<PLAYER>", args[1])));
                return true;
            }
            // Same membership pre-check as promote, but against the caller's party, before
            // partyRemove applies the leader check.
            PlayerData pD = this.plugin.playersData.get(p.getName());
            Party party = pD.getParty();
            // Without a party, partyRemove below gives "Must Be In Party".
            if (party != null && !party.getMembers().contains(pi)) {
                for (String s : this.plugin.getMessage().getStringList("Message.Party.Not In Party"))
                    sender.sendMessage(this.u.replace(s.replace("<PLAYER>", pi.getDisplayName())));
                return true;
            }
            partyRemove(p, pi);
            return true;
        }
        if (args[0].equalsIgnoreCase("disband")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.Console")));
                return true;
            }
            if (!sender.hasPermission("bedwars.party") && !sender.hasPermission("bedwars.party.disband")) {
                sender.sendMessage(this.plugin.u.replace(this.plugin.getMessage().getString("Message.No Permission")));
                return true;
            }
            partyDisband(p);
            return true;
        }
        if (args[0].equalsIgnoreCase("settings")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.Console")));
                return true;
            }
            if (!sender.hasPermission("bedwars.party") && !sender.hasPermission("bedwars.party.settings")) {
                sender.sendMessage(this.plugin.u.replace(this.plugin.getMessage().getString("Message.No Permission")));
                return true;
            }
            // The whole args array is passed on because partySettings reads the setting name and
            // value by index.
            partySettings(args, p);
            return true;
        }
        if (args[0].equalsIgnoreCase("kickoffline")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.Console")));
                return true;
            }
            if (!sender.hasPermission("bedwars.party") && !sender.hasPermission("bedwars.party.kickoffline")) {
                sender.sendMessage(this.plugin.u.replace(this.plugin.getMessage().getString("Message.No Permission")));
                return true;
            }
            partyKickoffline(p);
            return true;
        }
        if (args[0].equalsIgnoreCase("block")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.Console")));
                return true;
            }
            if (!sender.hasPermission("bedwars.party") && !sender.hasPermission("bedwars.party.block")) {
                sender.sendMessage(this.plugin.u.replace(this.plugin.getMessage().getString("Message.No Permission")));
                return true;
            }
            partyBlock(p);
            return true;
        }
        if (args[0].equalsIgnoreCase("warp")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.Console")));
                return true;
            }
            if (!sender.hasPermission("bedwars.party") && !sender.hasPermission("bedwars.party.warp")) {
                sender.sendMessage(this.plugin.u.replace(this.plugin.getMessage().getString("Message.No Permission")));
                return true;
            }
            partyWarp(p);
            return true;
        }
        // "/party <player>" is a shortcut for inviting that player
        if (!(sender instanceof Player)) {
            sender.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.Console")));
            return true;
        }
        if (!sender.hasPermission("bedwars.party") && !sender.hasPermission("bedwars.party.invite")) {
            sender.sendMessage(this.plugin.u.replace(this.plugin.getMessage().getString("Message.No Permission")));
            return true;
        }
        // The first word was not a sub-command, so it is taken as a name: "/party X" invites X,
        // while "/party X Y" gets the invite usage line.
        if (args.length != 1) {
            sender.sendMessage(this.plugin.u.replace(this.plugin.getMessage().getString("Message.Usage")).replace("<cmd>", "/party invite <player>"));
            return true;
        }
        // Repeats the invite branch's leader-only check, using args[0] as the name instead of
        // args[1].
        PlayerData pD = this.plugin.playersData.get(p.getName());
        if (pD.getParty() != null && !pD.getParty().anyoneCanInvite() && pD.getParty().getLeader() != p) {
            for (String s : this.plugin.getMessage().getStringList("Message.Party.Not Leader Invite"))
                p.sendMessage(this.u.replace(s));
            return true;
        }
        Player pi = Bukkit.getPlayer(args[0]);
        if (pi == p) {
            for (String s : this.plugin.getMessage().getStringList("Message.Party.Cannot Invite You"))
                p.sendMessage(this.u.replace(s));
            return true;
        }
        if (pi == null) {
            sender.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.No Player").replace("<PLAYER>", args[0])));
            return true;
        }
        partyInvite(p, pi);
        return true;
    }

    /**
     * Fills each help line's <CMD_...> placeholders with fixed command strings. For example,
     * "&e<CMD_INVITE>" becomes "&e/party invite <player>" before u.replace runs. Always returns
     * true.
     */
    public boolean help(CommandSender sender) {
        for (String s : this.plugin.getMessage().getStringList("Message.Party.Help")) {
            String v = s.replace("<CMD_HELP>", "/party help")
                    .replace("<CMD_INVITE>", "/party invite <player>")
                    .replace("<CMD_LEAVE>", "/party leave")
                    .replace("<CMD_LIST>", "/party list")
                    .replace("<CMD_PROMOTE>", "/party promote <player>")
                    .replace("<CMD_REMOVE>", "/party remove <player>")
                    .replace("<CMD_WARP>", "/party warp")
                    .replace("<CMD_ACCEPT>", "/party accept <player>")
                    .replace("<CMD_DISBAND>", "/party disband")
                    .replace("<CMD_SETTINGS>", "/party settings <setting> <value>")
                    .replace("<CMD_MUTE>", "&m/party mute&r&oComing Soon")
                    .replace("<CMD_KICKOFFLINE>", "/party kickoffline")
                    .replace("<CMD_BLOCK>", "/party block");
            sender.sendMessage(this.u.replace(v));
        }
        return true;
    }

    /**
     * Checks run in this order: the invited player's block flag, a duplicate invite from this
     * sender, then whether the target is already a member and the leader rule. Only after these is
     * the invite recorded and sent. With a party, every member is told of the invite; without one,
     * only the sender is told.
     */
    public boolean partyInvite(Player sender, Player invited) {
        PlayerData pD = this.plugin.playersData.get(sender.getName());
        PlayerData pDA = this.plugin.playersData.get(invited.getName());
        Party party = pD.getParty();
        pDA.getParty();
        // The block flag toggled by partyBlock is read from the invited player's data, so a
        // blocked player refuses invites from everyone.
        if (pDA.getPartyBlocked()) {
            for (String s : this.plugin.getMessage().getStringList("Message.Party.Cannot Invite"))
                sender.sendMessage(this.u.replace(s));
            return true;
        }
        // An invite is tracked per sender, so two different members may each hold a pending invite
        // for the same player.
        if (pD.hasInvited(invited)) {
            for (String s : this.plugin.getMessage().getStringList("Message.Party.Already Invited")) {
                String v = s.replace("<INVITED>", invited.getDisplayName());
                sender.sendMessage(this.u.replace(v));
            }
            return true;
        }
        if (party != null) {
            if (party.getAllMembers().contains(invited)) {
                for (String s : this.plugin.getMessage().getStringList("Message.Party.Already In Your Party"))
                    sender.sendMessage(this.u.replace(s.replace("<PLAYER>", invited.getDisplayName())));
                return true;
            }
            // Same leader-only rule as onCommand, checked here again so that every caller of
            // partyInvite is covered.
            if (!party.anyoneCanInvite() && sender != party.getLeader()) {
                for (String s : this.plugin.getMessage().getStringList("Message.Party.Not Leader Invite"))
                    sender.sendMessage(this.u.replace(s));
                return true;
            }
            for (Player members : party.getAllMembers()) {
                for (String s : this.plugin.getMessage().getStringList("Message.Party.Invited")) {
                    String v = s.replace("<SENDER>", sender.getDisplayName()).replace("<INVITED>", invited.getDisplayName());
                    members.sendMessage(this.u.replace(v));
                }
            }
            // The invite is recorded on the sender's PlayerData even when the sender is not the
            // leader. Accepting later looks up this sender's party through partyAdd.
            pD.addInvite(invited);
            for (String s : this.plugin.getMessage().getStringList("Message.Party.Invite")) {
                // A line starting with <CLICKABLE> has that tag removed and becomes a chat
                // component. Clicking it runs "/p accept" with the sender's plain name, not the
                // display name, because accept resolves players through Bukkit.getPlayer. Hovering
                // shows the same command.
                if (s.startsWith("<CLICKABLE>")) {
                    // <INVITETIMEOUT> is filled with the integer from "Party.Invite Timeout"; a
                    // setting of 60 makes the text read "60".
                    TextComponent tc = new TextComponent(this.u.replace(s.replace("<CLICKABLE>", "").replace("<SENDER>", sender.getDisplayName()).replace("<INVITETIMEOUT>", String.valueOf(this.plugin.getConfig().getInt("Party.Invite Timeout")))));
                    tc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/p accept " + sender.getName()));
                    tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, (new ComponentBuilder("/p accept " + sender.getName())).create()));
                    invited.spigot().sendMessage(tc);
                } else {
                    invited.sendMessage(this.u.replace(s.replace("<SENDER>", sender.getDisplayName()).replace("<INVITETIMEOUT>", String.valueOf(this.plugin.getConfig().getInt("Party.Invite Timeout")))));
                }
            }
            return true;
        }
        // The sender has no party yet, so only the sender sees the Invited line. A party is
        // created only when the invite is accepted.
        for (String s : this.plugin.getMessage().getStringList("Message.Party.Invited")) {
            String v = s.replace("<SENDER>", sender.getDisplayName()).replace("<INVITED>", invited.getDisplayName());
            sender.sendMessage(this.u.replace(v));
        }
        // Once accepted, this invite makes partyAdd build a new Party from inviter and invitee.
        pD.addInvite(invited);
        for (String s : this.plugin.getMessage().getStringList("Message.Party.Invite")) {
            if (s.startsWith("<CLICKABLE>")) {
                TextComponent tc = new TextComponent(this.u.replace(s.replace("<CLICKABLE>", "").replace("<SENDER>", sender.getDisplayName()).replace("<INVITETIMEOUT>", String.valueOf(this.plugin.getConfig().getInt("Party.Invite Timeout")))));
                tc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/p accept " + sender.getName()));
                tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, (new ComponentBuilder("/p accept " + sender.getName())).create()));
                invited.spigot().sendMessage(tc);
            } else {
                invited.sendMessage(this.u.replace(s.replace("<SENDER>", sender.getDisplayName()).replace("<INVITETIMEOUT>", String.valueOf(this.plugin.getConfig().getInt("Party.Invite Timeout")))));
            }
        }
        return true;
    }

    /**
     * The first parameter is the player who sent the invite and the second is the player joining.
     * The invite is removed first, so the same invite cannot be accepted twice.
     */
    public boolean partyAdd(Player inviter, Player sender) {
        PlayerData pD = this.plugin.playersData.get(inviter.getName());
        Party party = pD.getParty();
        pD.removeInvite(sender);
        // The inviter had no party, so a new one is built from both players. The constructed
        // object is not kept in this method.
        if (party == null) {
            new Party(inviter, sender, this.plugin);
            for (String s : this.plugin.getMessage().getStringList("Message.Party.You Joined"))
                sender.sendMessage(this.u.replace(s.replace("<SENDER>", inviter.getDisplayName())));
            for (String s : this.plugin.getMessage().getStringList("Message.Party.Player Joined"))
                inviter.sendMessage(this.u.replace(s.replace("<PLAYER>", sender.getDisplayName())));
            return true;
        }
        // The joiner gets You Joined before addMember, and the broadcast loop runs after it, so
        // that loop iterates the updated member list.
        for (String s : this.plugin.getMessage().getStringList("Message.Party.You Joined"))
            sender.sendMessage(this.u.replace(s.replace("<SENDER>", inviter.getDisplayName())));
        party.addMember(sender);
        for (Player members : party.getAllMembers()) {
            for (String s : this.plugin.getMessage().getStringList("Message.Party.Player Joined"))
                members.sendMessage(this.u.replace(s.replace("<PLAYER>", sender.getDisplayName())));
        }
        return true;
    }

    /**
     * Any member, leader or not, may leave; no leader check is made here.
     */
    public boolean partyLeave(Player player) {
        PlayerData pD = this.plugin.playersData.get(player.getName());
        Party party = pD.getParty();
        if (party == null) {
            for (String s : this.plugin.getMessage().getStringList("Message.Party.Must Be In Party"))
                player.sendMessage(this.u.replace(s));
            return true;
        }
        if (party != null) {
            // The player is removed before the Player Has Left broadcast, and the leaver is then
            // sent You Left separately.
            party.removeMember(player);
            for (Player members : party.getAllMembers()) {
                for (String s : this.plugin.getMessage().getStringList("Message.Party.Player Has Left"))
                    members.sendMessage(this.u.replace(s.replace("<PLAYER>", player.getDisplayName())));
            }
            for (String s : this.plugin.getMessage().getStringList("Message.Party.You Left"))
                player.sendMessage(this.u.replace(s));
            return true;
        }
        return true;
    }

    /**
     * Builds one string of all member names, each followed by a colour code and a dot (U+25CF).
     * The code is "&a" when u.isPlayerOnline says the member is online and "&4" otherwise.
     */
    public boolean partyList(Player sender) {
        PlayerData pD = this.plugin.playersData.get(sender.getName());
        Party party = pD.getParty();
        if (party == null) {
            for (String s : this.plugin.getMessage().getStringList("Message.Party.Must Be In Party"))
                sender.sendMessage(this.u.replace(s));
            return true;
        }
        if (party != null) {
            List<String> players = new ArrayList<>();
            for (Player player : party.getAllMembers()) {
                if(this.u.isPlayerOnline(player)) {
                    players.add(player.getDisplayName() + " " + "&a\u25cf ");
                } else {
                    players.add(player.getDisplayName() + " " + "&4\u25cf ");
                }
            }
            // For example, an online member X and an offline member Y give "X &a● Y &4● ", and
            // <NUMBER> becomes 2, the size of the players list.
            String allPlayers = "";
            for(String s : players) {
                allPlayers += s;
            }
            for(String s : this.plugin.getMessage().getStringList("Message.Party.List")) {
                sender.sendMessage(this.u.replace(s.replace("<NUMBER>", String.valueOf(players.size())).replace("<PLAYERS>", allPlayers)));
            }
            return true;
        }
        return true;
    }

    /**
     * Only the current leader may promote. The announcement goes out before party.promote runs,
     * while the old leader still leads.
     */
    public boolean partyPromote(Player sender, Player player) {
        PlayerData pD = this.plugin.playersData.get(sender.getName());
        Party party = pD.getParty();
        if (party == null) {
            for (String s : this.plugin.getMessage().getStringList("Message.Party.Must Be In Party"))
                sender.sendMessage(this.u.replace(s));
            return true;
        }
        if (party != null) {
            // Leadership is compared by object reference with party.getLeader().
            if (sender != party.getLeader()) {
                for (String s : this.plugin.getMessage().getStringList("Message.Party.Not Leader Command"))
                    sender.sendMessage(this.u.replace(s));
                return true;
            }
            for (Player members : party.getAllMembers()) {
                for (String s : this.plugin.getMessage().getStringList("Message.Party.Player Promoted"))
                    members.sendMessage(this.u.replace(s.replace("<LEADER>", sender.getDisplayName()).replace("<PLAYER>", player.getDisplayName())));
            }
            party.promote(player);
            return true;
        }
        return true;
    }

    /**
     * Leader-only. The removed player is skipped in the Player Removed broadcast and sent You
     * Removed instead. removeMember runs last, so the loop still iterates the membership before
     * removal.
     */
    public boolean partyRemove(Player sender, Player player) {
        PlayerData pD = this.plugin.playersData.get(sender.getName());
        Party party = pD.getParty();
        if (party == null) {
            for (String s : this.plugin.getMessage().getStringList("Message.Party.Must Be In Party"))
                sender.sendMessage(this.u.replace(s));
            return true;
        }
        if (party != null) {
            if (sender != party.getLeader()) {
                for (String s : this.plugin.getMessage().getStringList("Message.Party.Not Leader Command"))
                    sender.sendMessage(this.u.replace(s));
                return true;
            }
            for (Player members : party.getAllMembers()) {
                if (members == player)
                    continue;
                for (String s : this.plugin.getMessage().getStringList("Message.Party.Player Removed"))
                    members.sendMessage(this.u.replace(s.replace("<PLAYER>", player.getDisplayName())));
            }
            for (String s : this.plugin.getMessage().getStringList("Message.Party.You Removed"))
                player.sendMessage(this.u.replace(s));
            party.removeMember(player);
            return true;
        }
        return true;
    }

    /**
     * Leader-only. Every member is told before party.disband runs, while getAllMembers still lists
     * them.
     */
    public boolean partyDisband(Player player) {
        PlayerData pD = this.plugin.playersData.get(player.getName());
        Party party = pD.getParty();
        if (party == null) {
            for (String s : this.plugin.getMessage().getStringList("Message.Party.Must Be In Party"))
                player.sendMessage(this.u.replace(s));
            return true;
        }
        if (party != null) {
            if (player != party.getLeader()) {
                // This key is read with getString as a single line, unlike the list-based Not
                // Leader messages.
                player.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.Party.Not Leader Disband")));
                return true;
            }
            for (Player members : party.getAllMembers()) {
                for (String s : this.plugin.getMessage().getStringList("Message.Party.Disbanded"))
                    members.sendMessage(this.u.replace(s.replace("<PLAYER>", player.getDisplayName())));
            }
            party.disband();
            return true;
        }
        return true;
    }

    /**
     * Leader-only. With fewer than three arguments the Settings help list is shown and nothing
     * changes. For example, "/party settings allinvite" has length 2, so only the list is sent.
     */
    public boolean partySettings(String[] args, Player player) {
        PlayerData pD = this.plugin.playersData.get(player.getName());
        Party party = pD.getParty();
        if (party == null) {
            for (String s : this.plugin.getMessage().getStringList("Message.Party.Must Be In Party"))
                player.sendMessage(this.u.replace(s));
            return true;
        }
        if (party != null) {
            if (player != party.getLeader()) {
                for (String s : this.plugin.getMessage().getStringList("Message.Party.Not Leader Command"))
                    player.sendMessage(this.u.replace(s));
                return true;
            }
            // A missing <setting> or <value> shows the list; with three or more arguments and an
            // unknown setting name, nothing is sent at all.
            if (args.length < 3)
                for (String s : this.plugin.getMessage().getStringList("Message.Party.Settings"))
                    player.sendMessage(this.u.replace(s.replace("<CMD_ALLINVITE>", "ALLINVITE")));
            // As the usage "/party settings <setting> <value>" puts them, the setting name is
            // read from index 1 and its value from index 2.
            if (args.length > 2 && args[1].equalsIgnoreCase("ALLINVITE")) {
                // The value is lowercased in the caller's args array in place.
                args[2] = args[2].toLowerCase();
                // an explicit true/false sets the value, anything else toggles it
                if (args[2].equalsIgnoreCase("true") || args[2].equalsIgnoreCase("false")) {
                    party.setAnyoneCanInvite(Boolean.valueOf(args[2]));
                } else if (party.anyoneCanInvite()) {
                    party.setAnyoneCanInvite(false);
                } else {
                    party.setAnyoneCanInvite(true);
                }
                // The result is read back after setting it, so the On or Off message always
                // matches the stored flag, whichever branch changed it.
                if (party.anyoneCanInvite()) {
                    for (Player members : party.getAllMembers()) {
                        for (String s : this.plugin.getMessage().getStringList("Message.Party.Settings ALLINVITE.On"))
                            members.sendMessage(this.u.replace(s.replace("<SENDER>", player.getDisplayName())));
                    }
                } else {
                    for (Player members : party.getAllMembers()) {
                        for (String s : this.plugin.getMessage().getStringList("Message.Party.Settings ALLINVITE.Off"))
                            members.sendMessage(this.u.replace(s.replace("<SENDER>", player.getDisplayName())));
                    }
                }
                return true;
            }
        }
        return true;
    }

    /**
     * Leader-only. Every member that u.isPlayerOnline reports offline is removed and collected
     * into removePlayers, and the number collected picks the reply.
     */
    public boolean partyKickoffline(Player player) {
        PlayerData pD = this.plugin.playersData.get(player.getName());
        Party party = pD.getParty();
        if (party == null) {
            for (String s : this.plugin.getMessage().getStringList("Message.Party.Must Be In Party"))
                player.sendMessage(this.u.replace(s));
            return true;
        }
        if (party != null) {
            if (player != party.getLeader()) {
                for (String s : this.plugin.getMessage().getStringList("Message.Party.Not Leader Command"))
                    player.sendMessage(this.u.replace(s));
                return true;
            }
            List<Player> removePlayers = new ArrayList<>();
            for(Player p : party.getAllMembers()) {
                if(!this.u.isPlayerOnline(p)) {
                    party.removeMember(p);
                    removePlayers.add(p);
                }
            }
            // With zero removed, only the leader is told there were no offline players. With one
            // removed, each remaining member gets a single set of Player Removed lines.
            if(removePlayers.size() == 0) {
                for (String s : this.plugin.getMessage().getStringList("Message.Party.No Offline Players"))
                    player.sendMessage(this.u.replace(s));
                return true;
            } else if(removePlayers.size() == 1) {
                for (Player members : party.getAllMembers()) {
                    for (String s : this.plugin.getMessage().getStringList("Message.Party.Player Removed"))
                        members.sendMessage(this.u.replace(s.replace("<PLAYER>", removePlayers.get(0).getDisplayName())));
                }
                return true;
            }
            // With several removed, each remaining member gets one set of lines per removed
            // player. For example, 2 removed and 3 remaining members send 3 × 2 sets.
            for (Player members : party.getAllMembers()) {
                for (Player removed : removePlayers)
                    for (String s : this.plugin.getMessage().getStringList("Message.Party.Player Removed"))
                        members.sendMessage(this.u.replace(s.replace("<PLAYER>", removed.getDisplayName())));
            }
            return true;
        }
        return true;
    }

    /**
     * Toggles the caller's block flag and reports the new state with a single message line.
     * partyInvite reads this flag to refuse invites sent to this player.
     */
    public boolean partyBlock(Player player) {
        PlayerData pD = this.plugin.playersData.get(player.getName());
        if (pD.getPartyBlocked()) {
            pD.setPartyBlocked(false);
            player.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.Party.Not Blocked")));
        } else {
            pD.setPartyBlocked(true);
            player.sendMessage(this.u.replace(this.plugin.getMessage().getString("Message.Party.Blocked")));
        }
        return true;
    }

    /**
     * Leader-only, and the leader's PlayerData must already hold an arena. Otherwise a fixed text,
     * not taken from the message file, is sent.
     */
    public boolean partyWarp(Player player) {
        PlayerData pD = this.plugin.playersData.get(player.getName());
        Party party = pD.getParty();
        if (party == null) {
            for (String s : this.plugin.getMessage().getStringList("Message.Party.Must Be In Party"))
                player.sendMessage(this.u.replace(s));
            return true;
        }
        if (party != null) {
            if (player != party.getLeader()) {
                for (String s : this.plugin.getMessage().getStringList("Message.Party.Not Leader Command"))
                    player.sendMessage(this.u.replace(s));
                return true;
            }
            if(pD.getArena() == null) {
                player.sendMessage(this.u.replace("&cFor the moment you must be in an arena to use that command, more will come with Bungeecord mode!"));
                return true;
            }

            // The leader is already in the arena, so each member who is in none is added to it
            // on their own.
            for (Player member : party.getMembers())
                if (this.plugin.playersData.get(member.getName()).getArena() == null)
                    pD.getArena().addPlayer(member, null);
        }
        return true;
    }
}
