/*
 * Handles the /bedwars command. onCommand compares the first argument without case and routes it
 * to a branch that checks the sender type and permission, then either calls one helper method per
 * subcommand or sends messages directly. Player subcommands accept either the umbrella node
 * bedwars.player or a specific bedwars.player.* node, while arena-management subcommands take
 * bedwars.admin or a bedwars.admin.* node. The helpers work on shared plugin state: playersData
 * keyed by player name, the arenas map, the arena manager am, the static per-player maps in
 * ArenaCreator, and the config and message files, whose text passes through Utils.replace before
 * it is sent. Every path except the party-hook branch returns true, so Bukkit's own usage text can
 * appear only from that branch.
 */
package ro.lordevo.bedwars.commands;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.apache.commons.lang.ArrayUtils;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.others.ArenaCreator;
import ro.lordevo.bedwars.others.Party;
import ro.lordevo.bedwars.others.PlayerData;
import ro.lordevo.bedwars.utils.ItemBuilder;
import ro.lordevo.bedwars.utils.UtilClass;
import ro.lordevo.bedwars.utils.Utils;

/**
 * Executor for the plugin's main command. It holds only the plugin and its Utils and keeps no
 * per-call state, so every change it makes lands in the plugin, the arenas or ArenaCreator.
 */
public class BedwarsCommand implements CommandExecutor {

    /**
     * Source of the config, the message file, the arena manager, player data and the shared maps
     * that every subcommand reads.
     */
    private Bedwars plugin;
    /**
     * Utils instance taken from plugin.u when the executor is built. The methods below use u and
     * plugin.u interchangeably; both point to the same object as long as plugin.u is not
     * reassigned later.
     */
    private Utils u;

    /**
     * plugin.u must already be set when this constructor runs, because the u field copies it once
     * and never reads it again.
     */
    public BedwarsCommand(Bedwars plugin) {
        this.plugin = plugin;
        this.u = plugin.u;

    }

    /**
     * An empty argument list is treated as help. Branches that call a helper return true
     * themselves. An unknown first word gets Message.Usage with <cmd> filled in as "/bw help".
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
        // The length check must come first because every other branch reads args[0]. The console
        // always gets the help list; a player needs bedwars.player or bedwars.player.help.
        if (args.length == 0){ //  HELP
                if (!(sender instanceof Player)) {
                    help(sender);
                    return true;
                }
                // Every branch uses this pattern: access is refused only when the sender lacks
                // both the umbrella node and the specific node, so either node is enough.
                if(!sender.hasPermission("bedwars.player") && !sender.hasPermission("bedwars.player.help")){
                    sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                    return true;
                }
                help(sender);
                return true;
        }else if(args[0].equalsIgnoreCase("help")){ //HELP
                if (!(sender instanceof Player)) {
                    help(sender);
                    return true;
                }
                if(!sender.hasPermission("bedwars.player") && !sender.hasPermission("bedwars.player.help")){
                    sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                    return true;
                }
                help(sender);
                return true;
        }else if(args[0].equalsIgnoreCase("admin")) { //ADMIN
            // The console skips the permission check and always gets the admin list; admin() runs
            // its own permission test as well.
            if (!(sender instanceof Player)) {
                admin(sender);
                return true;
            }
            if(!sender.hasPermission("bedwars.admin") && !sender.hasPermission("bedwars.admin.admin")){
                sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                return true;
            }
            admin(sender);
            return true;
        }else if(args[0].equalsIgnoreCase("test")){
            return true;
        }
        else if(args[0].equalsIgnoreCase("join")){ //JOIN ARENA
                // Joining needs a Player because join() adds the sender object itself to an arena;
                // the console gets Message.Console instead.
                if(!(sender instanceof Player)){
                    sender.sendMessage(u.replace(plugin.getMessage().getString("Message.Console")));
                    return true;
                }
                Player p = (Player)sender;
                if(!sender.hasPermission("bedwars.player") && !sender.hasPermission("bedwars.player.join")){
                    sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                    return true;
                }
                join(p,args);
            return true;
        }else if(args[0].equalsIgnoreCase("rejoin")){ // REJOIN
                if(!(sender instanceof Player)){
                    sender.sendMessage(u.replace(plugin.getMessage().getString("Message.Console")));
                    return true;
                }
                if(!sender.hasPermission("bedwars.player") && !sender.hasPermission("bedwars.player.rejoin")){
                    sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                    return true;
                }
                Player p = (Player)sender;
                // plugin.rejoin is keyed by the Player object. When the player has an entry, that
                // entry's reJoin is called; otherwise the player gets Message.No Rejoin.
                if(plugin.rejoin.containsKey(p)){
                    plugin.rejoin.get(p).reJoin(p);
                }else{
                    p.sendMessage(u.replace(plugin.message.getString("Message.No Rejoin")));
                }

            return true;

        }else if(args[0].equalsIgnoreCase("play")){ // PLAY
            // With only "play", a mode menu opens. With a second word, the selector for one mode
            // opens after a permission check specific to that mode.
            if(!(sender instanceof Player)){
                sender.sendMessage(u.replace(plugin.getMessage().getString("Message.Console")));
                return true;
            }
                Player p = (Player)sender;
            if(!sender.hasPermission("bedwars.player") && !sender.hasPermission("bedwars.player.play")){
                sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                return true;
            }

            if(args.length == 1){
                // Builds a 27-slot (three-row) inventory with no holder, titled from
                // Selector.Inventory.Main. The four mode heads go to slots 10, 12, 14 and 16,
                // which are the second, fourth, sixth and eighth columns of the middle row. Each
                // display name is "&a" followed by the mode name from the message file.
                Inventory inv = Bukkit.createInventory(null, 27, u.replace(plugin.getConfig().getString("Selector.Inventory.Main")));
                inv.setItem(10, new ItemBuilder(plugin).setCustomOwner("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNzFiYzJiY2ZiMmJkMzc1OWU2YjFlODZmYzdhNzk1ODVlMTEyN2RkMzU3ZmMyMDI4OTNmOWRlMjQxYmM5ZTUzMCJ9fX0=").setDisplayName("&a" + plugin.getMessage().getString("Mode.Solo")).getItem());
                inv.setItem(12, new ItemBuilder(plugin).setCustomOwner("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNGNkOWVlZWU4ODM0Njg4ODFkODM4NDhhNDZiZjMwMTI0ODVjMjNmNzU3NTNiOGZiZTg0ODczNDE0MTk4NDcifX19").setDisplayName("&a" + plugin.getMessage().getString("Mode.Doubles")).getItem());
                inv.setItem(14, new ItemBuilder(plugin).setCustomOwner("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMWQ0ZWFlMTM5MzM4NjBhNmRmNWU4ZTk1NTY5M2I5NWE4YzNiMTVjMzZiOGI1ODc1MzJhYzA5OTZiYzM3ZTUifX19").setDisplayName("&a" + plugin.getMessage().getString("Mode.Triples")).getItem());
                inv.setItem(16, new ItemBuilder(plugin).setCustomOwner("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDJlNzhmYjIyNDI0MjMyZGMyN2I4MWZiY2I0N2ZkMjRjMWFjZjc2MDk4NzUzZjJkOWMyODU5ODI4N2RiNSJ9fX0=").setDisplayName("&a" + plugin.getMessage().getString("Mode.Quadruples")).getItem());
                p.openInventory(inv);
                return true;
            }

            // Every mode except solo accepts a singular and a plural spelling, and both spellings
            // share one permission node; "double" and "doubles", for example, both need
            // bedwars.player.play.doubles. openPlay receives the mode name from the message file,
            // not the word the player typed.
            if(args[1].equalsIgnoreCase("solo")){
                if(!sender.hasPermission("bedwars.player") && !sender.hasPermission("bedwars.player.play.solo")){
                    sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                    return true;
                }
                u.openPlay(p,plugin.getMessage().getString("Mode.Solo"));
                return true;
            }else  if(args[1].equalsIgnoreCase("double")){
                if(!sender.hasPermission("bedwars.player") && !sender.hasPermission("bedwars.player.play.doubles")){
                    sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                    return true;
                }
                u.openPlay(p,plugin.getMessage().getString("Mode.Doubles"));
                return true;
            }else  if(args[1].equalsIgnoreCase("doubles")){
                if(!sender.hasPermission("bedwars.player") && !sender.hasPermission("bedwars.player.play.doubles")){
                    sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                    return true;
                }
                u.openPlay(p,plugin.getMessage().getString("Mode.Doubles"));
                return true;
            }else  if(args[1].equalsIgnoreCase("triple")){
                if(!sender.hasPermission("bedwars.player") && !sender.hasPermission("bedwars.player.play.triples")){
                    sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                    return true;
                }
                u.openPlay(p,plugin.getMessage().getString("Mode.Triples"));
                return true;
            }else  if(args[1].equalsIgnoreCase("triples")){
                if(!sender.hasPermission("bedwars.player") && !sender.hasPermission("bedwars.player.play.triples")){
                    sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                    return true;
                }
                u.openPlay(p,plugin.getMessage().getString("Mode.Triples"));
                return true;
            }else  if(args[1].equalsIgnoreCase("quadruples")){
                if(!sender.hasPermission("bedwars.player") && !sender.hasPermission("bedwars.player.play.quadruples")){
                    sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                    return true;
                }
                u.openPlay(p,plugin.getMessage().getString("Mode.Quadruples"));
                return true;
            }else  if(args[1].equalsIgnoreCase("quadruple")){
                if(!sender.hasPermission("bedwars.player") && !sender.hasPermission("bedwars.player.play.quadruples")){
                    sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                    return true;
                }
                u.openPlay(p,plugin.getMessage().getString("Mode.Quadruples"));
                return true;
            }else  if(args[1].equalsIgnoreCase("old")){
                // "old" uses its own node and opens the selector through openSelector with a fixed
                // numeric argument, instead of through openPlay.
                if(!sender.hasPermission("bedwars.player") && !sender.hasPermission("bedwars.player.play.old")){
                    sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                    return true;
                }
                u.openSelector(p,69);
                return true;
            }
            // A second word that matches no mode ends here without any message.
            return true;

        }else if(args[0].equalsIgnoreCase("leave")){ // LEAVE
            // leave() reads the sender's player data and arena, so only players can use it.
            if(!(sender instanceof Player)){
                sender.sendMessage(u.replace(plugin.getMessage().getString("Message.Console")));
                return true;
            }
            Player p = (Player)sender;
            if(!sender.hasPermission("bedwars.player") && !sender.hasPermission("bedwars.player.leave")){
                sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                return true;
            }
            leave(p);
            return true;

        }else if(args[0].equalsIgnoreCase("achievement")) { // Stats
            if (!(sender instanceof Player)) {
                sender.sendMessage(u.replace(plugin.getMessage().getString("Message.Console")));
                return true;
            }
            Player p = (Player) sender;
            if (!sender.hasPermission("bedwars.player") && !sender.hasPermission("bedwars.player.achievement")) {
                sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                return true;
            }
            // Opens the sender's stats view with the "Achievement" section selected.
            u.openStats(p,"Achievement");
            return true;

        }else if(args[0].equalsIgnoreCase("find")) { // FIND
            // find also works from the console, because it only reads another player's data and
            // sends text back.
            if (!(sender instanceof Player)) {
                find(sender, args);
                return true;
            }
            if (!sender.hasPermission("bedwars.player") && !sender.hasPermission("bedwars.player.find")) {
                sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                return true;
            }
            find(sender, args);
            return true;
        }else if(args[0].equalsIgnoreCase("top")){ // TOP
            // top, and list below, also run from the console, and the console skips the permission
            // check.
            if(!(sender instanceof Player)){
                top(sender);
                return true;
            }
            if(!sender.hasPermission("bedwars.player") && !sender.hasPermission("bedwars.player.top")){
                sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                return true;
            }
            top(sender);
            return true;
        }else if(args[0].equalsIgnoreCase("list")){ // LIST
            if(!(sender instanceof Player)){
                list(sender);
                return true;
            }
            if(!sender.hasPermission("bedwars.player") && !sender.hasPermission("bedwars.player.list")){
                sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                return true;
            }
            list(sender);
            return true;
        }else if(args[0].equalsIgnoreCase("rejoin")){ // REJOIN
            if(!(sender instanceof Player)){
                sender.sendMessage(u.replace("&fYou must be a &cplayer&f."));
                return true;
            }
            Player p = (Player)sender;
            if(!p.hasPermission("bedwars.player") && !p.hasPermission("bedwars.player.rejoin")){
                p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                return true;
            }
            if(plugin.rejoin.containsKey(p)){
                plugin.rejoin.get(p).reJoin(p);
            }else{
                p.sendMessage(u.replace(plugin.message.getString("Message.No Rejoin")));
            }

            return true;

        }else if(args[0].equalsIgnoreCase("randomjoin")){ // RANDOMJOIN
            // Players only. randomJoin puts the player, or the player's party, into the first
            // arena it finds with room.
            if(!(sender instanceof Player)){
                sender.sendMessage(u.replace(plugin.getMessage().getString("Message.Console")));
                return true;
            }
            Player p = (Player)sender;
            if(!sender.hasPermission("bedwars.player") && !sender.hasPermission("bedwars.player.randomjoin")){
                sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                return true;
            }
            randomJoin(p,args);
            return true;

        }else if(args[0].equalsIgnoreCase("party")) { // PARTY
            // ArrayUtils.remove returns a new array without args[0], so the remaining words are
            // the party subcommand's own arguments. Without the hook, those arguments go to a new
            // PartyCommand and control then falls through to the final return true.
            String[] parameters = (String[]) ArrayUtils.remove(args, 0);
            // With the hook enabled, the console gets Message.Console. A player's arguments are
            // rejoined, e.g. ["invite","Bob"] becomes "party invite Bob". That string is run as a
            // command by the player.
            if (plugin.getConfig().getBoolean("Party.Use Party And Friend Hook") == true) {
                // With the hook on, only a player can run the rejoined command, because it is
                // executed as that player.
                if(!(sender instanceof Player)){
                    sender.sendMessage(u.replace(plugin.getMessage().getString("Message.Console")));
                    return true;
                }
                Player p = (Player) sender;
                String command = "party";
                for(String s : parameters){
                    command += " "+s;
                }

                p.performCommand(command);
                // Returning false makes Bukkit send the command's configured usage text after the
                // rejoined command has run.
                return false;
            } else {
                new PartyCommand(plugin).onCommand(sender, cmd, cmdLabel, parameters);
            }


        }else if(args[0].equalsIgnoreCase("info")){
            // The console always sees the version and user block. The version line gets "
            // [STABLE]" and/or " [PRESTABLE]" added when the plugin's matching flag is true.
            if (!(sender instanceof Player)) {
                sender.sendMessage(u.replace("&e-=( &e&lBedWars &e)=-"));
                sender.sendMessage(" ");
                sender.sendMessage(u.replace("&f« &f&lVersion&f »"));
                sender.sendMessage(u.replace("&e» &7"+plugin.getDescription().getVersion() + (plugin.STABLE == true ? " &6[STABLE]" : "") + (plugin.PRESTABLE== true ? " &b[PRESTABLE]" : "")));
                sender.sendMessage(u.replace("&f« &f&lBuyer&f »"));
                sender.sendMessage(u.replace("&e» &e"+u.getUser()));
                sender.sendMessage(" ");
                sender.sendMessage(u.replace("&e-=( &e&lBedWars &e)=-"));
                return true;
            }
            Player p = (Player)sender;
            if(p.getName().equals("PluginDevA") && p.getName().equals("PluginDevB") || p.hasPermission("bedwars.admin") || p.hasPermission("bedwars.admin.info")){
                // For players, the user name is sent as a chat component: clicking it opens a web
                // page built from that name, and hovering shows a short hint. It goes through
                // p.spigot() because plain sendMessage cannot carry click or hover events.
                TextComponent user = new TextComponent(u.replace("&e» &e"+u.getUser()));
                user.setClickEvent( new ClickEvent( ClickEvent.Action.OPEN_URL,
                        "https://www.spigotmc.org/members/"+u.getUser()+"/" ) );
                user.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                        new ComponentBuilder("Go to spigot!").create() ) );
                p.sendMessage(u.replace("&e-=( &e&lBedWars &e)=-"));
                p.sendMessage(" ");
                p.sendMessage(u.replace("&f« &f&lVersion&f »"));
                p.sendMessage(u.replace("&e» &7"+plugin.getDescription().getVersion() + (plugin.STABLE == true ? " &6[STABLE]" : "") + (plugin.PRESTABLE== true ? " &b[PRESTABLE]" : "")));
                p.sendMessage(u.replace("&f« &f&lBuyer&f »"));
                p.spigot().sendMessage(user);
                p.sendMessage(" ");
                p.sendMessage(u.replace("&e-=( &e&lBedWars &e)=-"));
                return true;
            }
            p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
            return true;

            //ADMIN INSIDE

        }else if(args[0].equalsIgnoreCase("create")){ // CREATE
                // The setup branches from create through start all need a Player sender and either
                // bedwars.admin or that subcommand's own bedwars.admin.* node.
                if(!(sender instanceof Player)){
                    sender.sendMessage(u.replace(plugin.getMessage().getString("Message.Console")));
                    return true;
                }
                Player p = (Player)sender;
                if(!sender.hasPermission("bedwars.admin") && !sender.hasPermission("bedwars.admin.create")){
                    sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                    return true;
                }
                create(p,args);
            return true;
        }else if(args[0].equalsIgnoreCase("setlobby")){ // SETLOBBY
                if(!(sender instanceof Player)){
                    sender.sendMessage(u.replace(plugin.getMessage().getString("Message.Console")));
                    return true;
                }

                Player p = (Player)sender;
                if(!sender.hasPermission("bedwars.admin") && !sender.hasPermission("bedwars.admin.setlobby")){
                    sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                    return true;
                }
                setLobby(p);
            return true;
        }else if(args[0].equalsIgnoreCase("islobby")){ // ISLOBBY
                // islobby reuses the bedwars.admin.setlobby node. It only reports whether the
                // config key Lobby holds a string; it does not check the stored location itself.
                if(!(sender instanceof Player)){
                    sender.sendMessage(u.replace(plugin.getMessage().getString("Message.Console")));
                    return true;
                }

                Player p = (Player)sender;
                if(!sender.hasPermission("bedwars.admin") && !sender.hasPermission("bedwars.admin.setlobby")){
                    sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                    return true;
                }
                if(plugin.getConfig().getString("Lobby")!= null){
                    p.sendMessage(u.replace("&e&lBEDWARS &aLobby location has already been set!"));
                }else{
                    p.sendMessage(u.replace("&e&lBEDWARS &aLobby location has not been set!"));
                }


            return true;
        }else if(args[0].equalsIgnoreCase("edit")){ // EDIT
                // edit refuses an arena that does not exist or that someone else already has open
                // in a setup session; see edit().
                if(!(sender instanceof Player)){
                    sender.sendMessage(u.replace(plugin.getMessage().getString("Message.Console")));
                    return true;
                }
                Player p = (Player)sender;
                if(!sender.hasPermission("bedwars.admin") && !sender.hasPermission("bedwars.admin.edit")){
                    sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                    return true;
                }
                edit(p,args);
            return true;
        }else if(args[0].equalsIgnoreCase("stopedit")){ // STOPEDIT
                // stopedit takes the name of the player whose session should end, not an arena
                // name.
                if(!(sender instanceof Player)){
                    sender.sendMessage(u.replace(plugin.getMessage().getString("Message.Console")));
                    return true;
                }
                Player p = (Player)sender;
                if(!sender.hasPermission("bedwars.admin") && !sender.hasPermission("bedwars.admin.stopedit")){
                    sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                    return true;
                }
                stopEdit(p,args);
            return true;
        }else if(args[0].equalsIgnoreCase("delete")){ // DELETE
                // delete removes the arena from both stores at once and sends no confirmation.
                if(!(sender instanceof Player)){
                    sender.sendMessage(u.replace(plugin.getMessage().getString("Message.Console")));
                    return true;
                }
                Player p = (Player)sender;
                if(!sender.hasPermission("bedwars.admin") && !sender.hasPermission("bedwars.admin.delete")){
                    sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                    return true;
                }
                delete(p,args);
            return true;
        }else if(args[0].equalsIgnoreCase("end")){ // END
                // With no arena named, end acts on the arena the sender is standing in.
                if(!(sender instanceof Player)){
                    sender.sendMessage(u.replace(plugin.getMessage().getString("Message.Console")));
                    return true;
                }
                 Player p = (Player)sender;
                if(!sender.hasPermission("bedwars.admin") && !sender.hasPermission("bedwars.admin.end")){
                    sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                    return true;
                }
                end(p,args);
            return true;
        }else if(args[0].equalsIgnoreCase("start")){ // START
                // With no arena named, start acts on the arena the sender is standing in.
                if(!(sender instanceof Player)){
                    sender.sendMessage(u.replace(plugin.getMessage().getString("Message.Console")));
                    return true;
                }
                Player p = (Player)sender;
                if(!sender.hasPermission("bedwars.admin") && !sender.hasPermission("bedwars.admin.start")){
                    sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                    return true;
                }
                start(p,args);
            return true;

        }else if(args[0].equalsIgnoreCase("reload")){
            // reload and map do not require a Player, so the console can use them too. The console
            // normally passes the permission check, because it holds permissions by default.
            if(!sender.hasPermission("bedwars.admin") && !sender.hasPermission("bedwars.admin.reload")){
                sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                return true;
            }
            reload(sender);
            return true;

        }else if(args[0].equalsIgnoreCase("map")){
            if(!sender.hasPermission("bedwars.admin") && !sender.hasPermission("bedwars.admin.map")){
                sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Permission")));
                return true;
            }
            // With only "map", the sub-help is printed here. This also ensures args[1] exists
            // before map() reads it.
            if(args.length == 1){
                sender.sendMessage(u.replace("   &e&lBED WARS"));
                sender.sendMessage(" ");
                sender.sendMessage("/bw map set <title> <arena>");
                sender.sendMessage("/bw map check <arena>");
                sender.sendMessage("/bw map list");
                sender.sendMessage("/bw map list <title>");
                sender.sendMessage("/bw map lores <title>");
                return true;
            }
            map(sender,args);
            return true;

        }else{

            // Message.Usage is colour-translated first, and only then is its <cmd> placeholder
            // replaced with "/bw help".
            sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>", "/bw help"));
        }
        // Reached only by the party path without the hook and by the unknown-subcommand path.
        return true;
    }

    /**
     * Prints the command list. Only the "/bedwars admin" line depends on a permission, and it
     * needs the full bedwars.admin node; bedwars.admin.admin alone does not show it.
     */
    public boolean help(CommandSender sender){

        sender.sendMessage(u.replace("   &e&lBED WARS &f&lV"+plugin.getDescription().getVersion()));

        sender.sendMessage(" ");
        sender.sendMessage(u.replace("/bedwars help"));
        if(sender.hasPermission("bedwars.admin")){
            sender.sendMessage("/bedwars admin");}
        sender.sendMessage("/bedwars join <arena>");
        sender.sendMessage("/bedwars play");
        sender.sendMessage("/bedwars leave");
        sender.sendMessage("/bedwars find");
        sender.sendMessage("/bedwars top");
        sender.sendMessage("/bedwars list");
        sender.sendMessage("/bedwars randomjoin");
        sender.sendMessage("/stats");
        sender.sendMessage("/rejoin");
        sender.sendMessage("/party");
        return true;
    }

    /**
     * The admin command list needs bedwars.admin or bedwars.admin.admin. Without either, the
     * sender sees only the header and a blank line.
     */
    public boolean admin(CommandSender sender){
        sender.sendMessage(u.replace("   &e&lBED WARS &f&lV"+plugin.getDescription().getVersion()));
        sender.sendMessage(" ");
        if(sender.hasPermission("bedwars.admin") || sender.hasPermission("bedwars.admin.admin") ){
            sender.sendMessage("/bedwars create <arena>");
            sender.sendMessage("/bedwars edit <arena>");
            sender.sendMessage("/bedwars stopedit <player>");
            sender.sendMessage("/bedwars delete <arena>");
            sender.sendMessage("/bedwars start <arena>");
            sender.sendMessage("/bedwars end <arena>");
            sender.sendMessage("/bedwars setlobby");
            sender.sendMessage("/bedwars map");
            sender.sendMessage("/bedwars reload");
            sender.sendMessage("/sm - Stats Manager");
            sender.sendMessage("/hm - Hologram Manager");
        }
        return true;
    }
    /**
     * Needs exactly one argument after "join"; any other count gets the usage text. The sender's
     * playersData entry is used without a null check, so it must exist.
     */
    public boolean join(Player p,String[] args){
        if(args.length==2){
            if(plugin.am.getArena(args[1])== null){
                p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Exist")));
                return true;
            }else{
                // A party member who is not the leader is refused and has their open inventory
                // closed. The leader is compared with the sender by object identity, so only the
                // leader or a player with no party reaches addPlayer.
                if(plugin.playersData.get(p.getName()).getParty() != null && p != plugin.playersData.get(p.getName()).getParty().getLeader() ){
                    p.closeInventory();
                    p.sendMessage(u.replace(plugin.getMessage().getString("Message.Party.Not Leader Join")));
                    return true;
                }
                // party stays null for a player without a party, and addPlayer receives that null.
                // For a leader, the whole Party object is passed together with the player.
                Party party = null;
                if(plugin.playersData.get(p.getName()).getParty() != null ) {
                    party = plugin.playersData.get(p.getName()).getParty();
                }
                plugin.am.getArena(args[1]).addPlayer(p,party);
                return true;
            }
        }
        p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>","/bw join <arena>"));
                return true;
    }
    public boolean leave(Player p){
        // The sender's playersData entry must exist. Removal goes through the arena object, and a
        // player with no arena gets Message.No On Arena.
        PlayerData pd = plugin.playersData.get(p.getName());
        if(pd.getArena() == null){
            p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No On Arena")));
            return true;
        }
        pd.getArena().removePlayer(p);
        return true;
    }
    /**
     * Needs exactly one name. Bukkit.getPlayer resolves only online players, so an offline or
     * unknown name gets Message.No Player with <PLAYER> set to the typed text.
     */
    public boolean find(CommandSender sender, String[] args) {
        if (args.length == 2) {
            Player p1 = Bukkit.getPlayer(args[1]);
            if (p1 == null) {
                sender.sendMessage(u.replace(plugin.getMessage().getString("Message.No Player").replace("<PLAYER>", args[1])));
                return true;
            } else {
                // Uses the online player's playersData entry without a null check. A player who is
                // not in an arena is reported with <ARENA> set to "Lobby".
                PlayerData pd = plugin.playersData.get(p1.getName());
                if (pd.getArena() == null) {

                    sender.sendMessage(u.replace(plugin.getMessage().getString("Message.Find")).replace("<PLAYER>", p1.getName()).replace("<ARENA>", "Lobby"));
                    return true;
                } else {

                    sender.sendMessage(u.replace(plugin.getMessage().getString("Message.Find")).replace("<PLAYER>", p1.getName()).replace("<ARENA>", pd.getArena().name));
                    return true;
                }
            }

        }else{
            sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>","/bw find <player>"));
                return true;
        }
    }
    /**
     * Sends the header, then at most ten entries from u.getTop("Kills"). The counter starts at 1
     * and is raised before each entry is sent; when it has already reached 11 the loop breaks, so
     * entries 1 to 10 are sent and the 11th stops the loop.
     */
    public boolean top(CommandSender sender){
        sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Top.Header")));
        int number = 1;
        for(String s : u.getTop("Kills")){
            if(number <= 10){
                number = number + 1;
            }else{
                break;
            }
            // Each top entry is split on commas and must have at least three fields, used in order
            // as <NUMBER>, <PLAYER> and <SCORE>. For example, "1,PlayerOne,42" prints rank 1,
            // PlayerOne and 42. The rank comes from the entry itself, not from the local counter.
            String[] split = s.split(",");
            sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Top.Format").replace("<NUMBER>",split[0]).replace("<PLAYER>",split[1]).replace("<SCORE>",split[2])));
        }
        return true;
    }
    public boolean list(CommandSender sender){
        // Sends u.getArenaList() after a fixed "&cArena: " prefix.
        sender.sendMessage(u.replace("&cArena: "+ u.getArenaList()));
        return true;
    }
    /**
     * Takes the first arena, in the iteration order of plugin.arenas.values(), that is not in game
     * and is either empty or has room. With no mode word any team size qualifies; with one, only
     * arenas whose playersize matches. If nothing fits, or the mode word is unknown, it returns
     * true without a message.
     */
    public boolean randomJoin(Player p, String[] args) {
        Party party = null;
        if(plugin.playersData.get(p.getName()).getParty() != null ) {
            party = plugin.playersData.get(p.getName()).getParty();
        }

        // Any argument count other than 2 lands here, so "/bw randomjoin" and a call with three or
        // more words both search every arena.
        if (args.length != 2) {
            for (Arena arena : plugin.arenas.values()) {
                // An empty, idle arena is taken at once, even when the party is larger than
                // maxPlayers, because this test runs before any size check.
                if(arena.players.size() == 0 && !arena.isInGame()){
                    arena.addPlayer(p,party);
                    return true;
                }
                // A party needs room for all its members: with maxPlayers 8 and 5 players inside,
                // a party of 3 fits (5 + 3 = 8) but a party of 4 does not. A player without a
                // party needs players.size() strictly below maxPlayers, so an arena holding 7 of 8
                // still takes one more.
                if(party != null){
                    if(arena.players.size()+ party.getSize() <= arena.maxPlayers  && !arena.isInGame()){
                        arena.addPlayer(p,party);
                        return true;
                    }
                }else if(arena.players.size()<arena.maxPlayers  && !arena.isInGame()){
                    arena.addPlayer(p,party);
                    return true;
                }
            }
            return true;
        }else{
            // Each mode accepts a word or its team size as a digit ("solo" or "1", "doubles" or
            // "2", and so on). The loop body matches the unfiltered search above, limited to
            // arenas with that playersize.
            if(args[1].equalsIgnoreCase("solo") || args[1].equalsIgnoreCase("1")){
                for (Arena arena : plugin.arenas.values()) {
                    if(arena.playersize == 1){
                        if(arena.players.size() == 0 && !arena.isInGame()){
                            arena.addPlayer(p,party);
                            return true;
                        }
                        if(party != null){
                            if(arena.players.size()+ party.getSize() <= arena.maxPlayers  && !arena.isInGame()){
                                arena.addPlayer(p,party);
                                return true;
                            }
                        }else if(arena.players.size()<arena.maxPlayers  && !arena.isInGame()){
                            arena.addPlayer(p,party);
                            return true;
                        }
                    }
                }
                return true;
            }else if(args[1].equalsIgnoreCase("doubles") || args[1].equalsIgnoreCase("2")){
                for (Arena arena : plugin.arenas.values()) {
                    if(arena.playersize == 2){
                        if(arena.players.size() == 0 && !arena.isInGame()){
                            arena.addPlayer(p,party);
                            return true;
                        }
                        if(party != null){
                            if(arena.players.size()+ party.getSize() <= arena.maxPlayers  && !arena.isInGame()){
                                arena.addPlayer(p,party);
                                return true;
                            }
                        }else if(arena.players.size()<arena.maxPlayers  && !arena.isInGame()){
                            arena.addPlayer(p,party);
                            return true;
                        }
                    }
                }
                return true;
            }else if(args[1].equalsIgnoreCase("triples") || args[1].equalsIgnoreCase("3")){
                for (Arena arena : plugin.arenas.values()) {
                    if(arena.playersize == 3){
                        if(arena.players.size() == 0 && !arena.isInGame()){
                            arena.addPlayer(p,party);
                            return true;
                        }
                        if(party != null){
                            if(arena.players.size()+ party.getSize() <= arena.maxPlayers  && !arena.isInGame()){
                                arena.addPlayer(p,party);
                                return true;
                            }
                        }else if(arena.players.size()<arena.maxPlayers  && !arena.isInGame()){
                            arena.addPlayer(p,party);
                            return true;
                        }
                    }
                }
                return true;
            }else  if(args[1].equalsIgnoreCase("quadruples") || args[1].equalsIgnoreCase("4") ){
                for (Arena arena : plugin.arenas.values()) {
                    if(arena.playersize == 4){
                        if(arena.players.size() == 0 && !arena.isInGame()){
                            arena.addPlayer(p,party);
                            return true;
                        }
                        if(party != null){
                            if(arena.players.size()+ party.getSize() <= arena.maxPlayers  && !arena.isInGame()){
                                arena.addPlayer(p,party);
                                return true;
                            }
                        }else if(arena.players.size()<arena.maxPlayers  && !arena.isInGame()){
                            arena.addPlayer(p,party);
                            return true;
                        }
                    }
                }
                return true;
            }else {
                return true;
            }

        }
    }
    /**
     * Needs exactly one arena name that the arena manager does not already know. A sender who
     * already has a setup session, meaning a key in ArenaCreator.name, is ignored without a
     * message.
     */
    public boolean create(Player p,String[] args){
        if(args.length != 2){
            p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>","/bw create <arena>"));
            return true;
        }
        if(!(plugin.am.getArena(args[1]) == null)){
            p.sendMessage(plugin.u.replace("&cArena " + args[1] + " already exists!"));
            return true;
        }
        if (ArenaCreator.name.containsKey(p)) {
            return true;
        }
        // The current location goes into ArenaCreator.oldPos, keyed by the player, before
        // startSetups runs. The null mode here is the only difference from edit, which passes
        // "EDITOR".
        ArenaCreator.oldPos.put(p, p.getLocation());
        plugin.arenacreator.startSetups(p,null,args[1]);
        return true;
    }
    /**
     * Without a player name, it lists each entry in ArenaCreator.name as a display name and an
     * arena name. With a name, it ends that player's setup session, tells both players, and
     * rebuilds the stopped player's hotbar.
     */
    public boolean stopEdit(Player p,String[] args){
        if(args.length != 2){
            p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>","/bw stopedit <player>" ));
            p.sendMessage(plugin.u.replace("&cPlayers currently editing/creating a map:"));
            for (Map.Entry<Player, String> entry : ArenaCreator.name.entrySet())
            {

                p.sendMessage(plugin.u.replace(""+entry.getKey().getDisplayName()+" &3-->&f "+entry.getValue()));
            }
            return true;
        }

        // Only a player who currently holds a setup session can be stopped; the name is resolved
        // to an online player before the lookup.
        if(!ArenaCreator.name.containsKey(Bukkit.getServer().getPlayer(args[1]))){
            p.sendMessage(plugin.u.replace("&cPlayer " + args[1] + "&c is not editing/creating a map!"));
            return true;
        }
        Player pl = Bukkit.getServer().getPlayer(args[1]);

        pl.closeInventory();
        List<UtilClass.HoloAPI> armorStands;
        // A player with no entry in ArenaCreator.armorStands gets an empty list, so the destroy
        // loop does nothing.
        armorStands = ArenaCreator.armorStands.containsKey(pl) ? ArenaCreator.armorStands.get(pl) : new ArrayList<UtilClass.HoloAPI>();

        for(UtilClass.HoloAPI a : armorStands){
            // Each hologram stand is destroyed for the editing player before ArenaCreator.reset
            // runs for that player.
            a.destroy(pl);
        }
        ArenaCreator.reset(pl);
        Inventory inventory = pl.getInventory();
        // Hotbar slots 3, 4 and 5 are emptied, and giveJoinItems then gives back the player's
        // normal join items.
        inventory.setItem(4, new ItemStack(Material.AIR));
        inventory.setItem(3, new ItemStack(Material.AIR));
        inventory.setItem(5, new ItemStack(Material.AIR));
        u.giveJoinItems(pl);
        pl.sendMessage(u.replace("&4Your edit was forcibly stopped by "+p.getDisplayName()+"&4 !"));
        p.sendMessage(u.replace("&aYou have forcibly stopped "+pl.getDisplayName()+"&a's edit!"));
                return true;

    }
    /**
     * Needs exactly one name of an arena that already exists; a missing arena gets a hint pointing
     * to /bw create. As with create, a sender who already has a session is ignored.
     */
    public boolean edit(Player p,String[] args){
        if(args.length != 2){
            p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>","/bw edit <arena>"));
            return true;
        }
        if(plugin.am.getArena(args[1]) == null){
            p.sendMessage(plugin.u.replace("&cArena " + args[1] + " does not exists! Please use :"));
            p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>","/bw create <arena>"));
            return true;
        }
        if (ArenaCreator.name.containsKey(p)) {
            return true;
        }

        // Only one session is allowed per arena. ArenaCreator.name maps each editing player to an
        // arena name, so a matching value means someone else has this arena open. The loop keeps
        // the display name of the last matching entry.
        if(ArenaCreator.name.containsValue(args[1])){
            p.sendMessage(plugin.u.replace("&cArena is currently being edited!"));
            String pname = "NULL";
            for (Map.Entry<Player, String> entry : ArenaCreator.name.entrySet())
            {
                if(entry.getValue().equals(args[1])){
                    pname = entry.getKey().getDisplayName();
                }
            }
            p.sendMessage(plugin.u.replace("&cPlease wait until &6"+pname+"&c is done or use the next command to stop his session: "));
            // Removes the word "ERROR" from the usage text before filling in <cmd>.
            p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("ERROR", "").replace("<cmd>","/bw stopedit <player>" ));
            return true;
        }

        // As in create, the start location is stored in ArenaCreator.oldPos before the session
        // begins, this time in "EDITOR" mode.
        ArenaCreator.oldPos.put(p, p.getLocation());
        plugin.arenacreator.startSetups(p,"EDITOR",args[1]);
        return true;
    }

    public boolean delete(Player p,String[] args){
        if(args.length != 2){
            p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>","/bw delete <arena>"));
            return true;
        }
        if(plugin.am.getArena(args[1]) == null){
            p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Exist")));
            return true;
        }
        // Deletes the arena in the manager under its stored name, then removes it from
        // plugin.arenas under the lower-cased argument, which relies on that map being keyed by
        // lower-case names.
        plugin.am.deleteArena(plugin.am.getArena(args[1]).name);
        plugin.arenas.remove(args[1].toLowerCase());
        return true;
    }
    /**
     * With no arena argument, it starts the arena the sender is in; with one, it starts the named
     * arena. Any other count, or a sender who is in no arena, gets the usage text. There is no
     * player-count or game-state check before Arena.start.
     */
    public boolean start(Player p,String[] args){

        if(args.length == 1){
            PlayerData pd = plugin.playersData.get(p.getName());
            if(pd.getArena() == null){
                p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>","/bw start <arena>"));
                return true;
            }
            pd.getArena().start();
        }else if(args.length == 2){
            if(plugin.am.getArena(args[1]) == null){
                p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Exist")));
                return true;
            }else{
                plugin.am.getArena(args[1]).start();
            }
        }else{
            p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>","/bw start <arena>"));
            return true;
        }

        return true;
    }
    /**
     * Works like start(), but calls Arena.end, either on the sender's current arena or on the
     * named one.
     */
    public boolean end(Player p,String[] args){
        if(args.length == 1){
            PlayerData pd = plugin.playersData.get(p.getName());
            if(pd.getArena() == null){
                p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>","/bw end <arena>"));
                return true;
            }
            pd.getArena().end();
        }else if(args.length == 2){
            if(plugin.am.getArena(args[1]) == null){
                p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Exist")));
                return true;
            }else{
                plugin.am.getArena(args[1]).end();
            }
        }else{
            p.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>","/bw end <arena>"));
            return true;
        }

        return true;
    }
    public boolean setLobby(Player p){
        // Stores the sender's location under the config key Lobby and writes the config file at
        // once, so islobby reports it right away and it is kept on disk.
        plugin.getConfig().set("Lobby", u.serializeLocation(p.getLocation()));
        plugin.saveConfig();
        p.sendMessage(u.replace("&e&lBEDWARS &aLobby location set!"));
        return true;
    }
    /**
     * Reloads four files in order: messages, the main config, the arena file (only when
     * plugin.arena is loaded) and the shop file. The first IOException or
     * InvalidConfigurationException skips every load after it; the sender gets "Reload failed."
     * and the stack trace is printed.
     */
    public boolean reload(CommandSender sender){
        try {
            plugin.message.load(plugin.messageFile);
            plugin.reloadConfig();
            if (plugin.arena != null) {
                plugin.arena.load(plugin.arenaFile);
            }
            plugin.shopConfiguration.load(plugin.shopFile);

            sender.sendMessage("§2Reload complete.");
        }catch (IOException | InvalidConfigurationException e){
            sender.sendMessage("§cReload failed.");
            e.printStackTrace();
        }
        return true;
    }

    /**
     * args has at least two entries here, because onCommand handles "/bw map" alone. "set" needs a
     * title and then an arena, and the arena must exist; "check" and "lores" take one name; "list"
     * shows all titles, or the arenas under one title when a title is given. Any other word prints
     * the map help.
     */
    public boolean map(CommandSender sender,String[] args){
        if(args[1].equalsIgnoreCase("set")){
            if(args.length != 4){
                sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>","/bw map set <title> <arena>"));
                return true;
            }
            if(plugin.am.getArena(args[3]) == null){
                sender.sendMessage(plugin.u.replace(plugin.getMessage().getString("Message.No Exist")));
                return true;
            }
            // The title is passed first and the arena second, matching the order of the command's
            // words.
            plugin.map.setMap(args[2],args[3]);
            sender.sendMessage(u.replace("&e&lBEDWARS &rmap: "+ args[3]+" set in: "+args[2]));
            return true;
        }else if(args[1].equalsIgnoreCase("check")){
            if(args.length != 3){
                sender.sendMessage(u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>","/bw map check <arena>"));
                return true;
            }
            // checkMap returns the full reply text, which is colour-translated and sent as it is.
            sender.sendMessage(u.replace(plugin.map.checkMap(args[2])));
            return true;
        }else if(args[1].equalsIgnoreCase("list")){
            if(args.length == 3){
                // A null result from getArenas is how an unknown title is detected.
                if(plugin.map.getArenas(args[2]) == null){
                    sender.sendMessage(u.replace("&e&lBEDWARS &c"+args[2]+" is not an existing title!"));
                    return true;
                }
                sender.sendMessage(u.replace("&e&lBEDWARS &rList of maps in "+args[2]+":"));
                for(String s : plugin.map.getArenas(args[2])){
                    sender.sendMessage(u.replace("&7"+s));
                }
                return true;
            }
            sender.sendMessage(u.replace("&e&lBEDWARS &rList of maps titles:"));
            for(String s : plugin.map.getTitles()){
                sender.sendMessage(u.replace("&7"+s));
            }

            return true;
        }else if(args[1].equalsIgnoreCase("lores")){
            if(args.length != 3){
                sender.sendMessage(u.replace(plugin.getMessage().getString("Message.Usage")).replace("<cmd>","/bw map lores <title>"));
                return true;
            }
            sender.sendMessage(u.replace("&e&lBEDWARS &rLore of "+args[2]+":"));
            for(String s : plugin.map.getLore(args[2])){
                sender.sendMessage(u.replace("&7"+s));
            }
            return true;

        }else{
            sender.sendMessage(u.replace("   &e&lBED WARS"));
            sender.sendMessage(" ");
            sender.sendMessage("/bw map set <title> <arena>");
            sender.sendMessage("/bw map check <arena>");
            sender.sendMessage("/bw map list");
            sender.sendMessage("/bw map list <title>");
            sender.sendMessage("/bw map lores <title>");
            return true;
        }
    }
}
