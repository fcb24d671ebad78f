/*
 * Builds and reads the plugin's editable text store, a YAML file named customization.yml in the
 * plugin data folder. load registers a default text for every path through add methods, each tied
 * to a fixed top-level section (Item, Title, Message, Shop or Inventory; string lists also go
 * under Message). Each add call records the default, turns on default copying and writes the whole
 * file, so texts a server owner already changed stay as edited while missing paths are filled in.
 * The get methods read back by section and path and, except for lists, swap & colour codes and
 * arrows for the game's symbols. All state lives in the two static fields, set up once when the
 * class is first used.
 */
package ro.LORDEVO.BW.Utile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import ro.LORDEVO.BW.Main;

/**
 * All members are static, so the loaded texts are shared by every caller in the server process.
 */
public class Message {

    /**
     * Built during class initialisation, so Main.instance must already be set when any member of
     * this class is first touched; otherwise getDataFolder is called on null and class
     * initialisation fails.
     */
    public static File messageFile = new File(Main.instance.getDataFolder(), "customization.yml");
    /**
     * Read from disk once, when the class loads; nothing in this class reloads it, so later edits
     * to the file are only seen if this field is replaced. Bukkit's loader gives an empty
     * configuration when the file does not exist yet, and load then fills it entirely from
     * defaults.
     */
    public static FileConfiguration message = YamlConfiguration.loadConfiguration(messageFile);

    /**
     * Defaults only matter for paths the file does not already hold, so calling this at every
     * start never overwrites customised text. The call order matters only for a path given twice,
     * where the later value becomes the default. Because every add call saves, the file is written
     * once per entry, and anything registered before a failure is already on disk.
     */
    public static void load() {

        /**
         * General
         */
        addItem("Leave", "&c&lLeave &7(Right Click)");
        // Item texts are stored with & colour codes and only become § codes when read through
        // getItem.
        addItem("Spectator", "&e&lTeleport &7(Right Click)");
        addItem("Team Select", "&f&lTeam Selector &7(Right Click)");
        addItem("Kit Select", "&7&lKit Selector &7(Right Click)");

        // One Team.Name entry per team colour, keyed by the upper-case colour word; the same eight
        // words also appear as bare Title keys further down.
        addItem("Team.Name.RED", "&cTeam R");
        addItem("Team.Name.BLUE", "&9Team B");
        addItem("Team.Name.GREEN", "&aTeam G");
        addItem("Team.Name.YELLOW", "&eTeam Y");
        addItem("Team.Name.AQUA", "&bTeam A");
        addItem("Team.Name.WHITE", "&fTeam W");
        addItem("Team.Name.PINK", "&dTeam P");
        addItem("Team.Name.GRAY", "&8Team G");

        addItem("Accept", "&2&lAccept");
        addItem("Cancel", "&c&lCancel");
        addItem("Close", "&cClose");
        addItem("Back", "&cBack");
        addItem("Stats", "&aStats");
        addItem("Achievement", "&aAchievement");
        addItem("Profile", "&e<PLAYER>'s profile");
        addItem("Achievements", "&e<PLAYER>'s achievements");
        addItem("Compass", "&aCompass &7(Right Click)");

        // Title.Prefix is more than a title: getMessage puts it in front of every Message-section
        // string, so editing it changes the start of each chat message.
        addTitle("Prefix", "&e&lBedWars &8>> &f");
        addTitle("Scoreboard.Title", "&e&lBEDWARS");
        // The sign texts already hold » and « as Unicode escapes, so replace only has the & codes
        // left to convert in them.
        addTitle("Sign", "&a\u00bb &8BedWars &a\u00ab");
        addTitle("Sign Arena", "&c<ARENA>");
        addTitle("Sign State", "&5\u2022 &f&l<STATE> &5\u2022");
        // Angle-bracket tokens such as <ON> and <MAX> are stored and returned literally; nothing
        // in this class fills them, and since String.replace is case-sensitive, <ON> here and <on>
        // in the Join message are different tokens.
        addTitle("Sign Players", "&c\u00bb&8&l <ON>/<MAX> &c\u00ab");
        addTitle("Waiting", "&c&lWaiting for players...");
        addTitle("Bed Destroyed Title", "&c&lBed Destroyed");
        addTitle("Respawn In", "&fYou will respawn in &c&l<sec>&f seconds!");
        addTitle("Respawned", "&fYou was &erespawned&f!");
        addTitle("Destroyed", "Your bed has been destroyed by &e&l<PLAYER>&f.");

        // One ArenaState entry per state name, plus STARTING_SCOREBOARD as a variant carrying a
        // <COUNTER> token.
        addTitle("ArenaState.IN_WAITING", "&fIn waiting");
        addTitle("ArenaState.STARTING", "&fStarting");
        addTitle("ArenaState.STARTING_SCOREBOARD", "&fStarting in &a<COUNTER>&fs");
        addTitle("ArenaState.PREPARE", "&fStarting");
        addTitle("ArenaState.IN_GAME", "&fIn game");
        addTitle("ArenaState.RESTART", "&fRestart");
        addTitle("ArenaState.END", "&fEnd");

        addTitle("Won 1", "&e&lCongratulations!");
        addTitle("Won 2", "You won!");
        addTitle("Spectator 1", "&e&lGAME OVER!");
        addTitle("Spectator 2", "You are spectator!");

        addTitle("Hologram.Defend", "&cDefend your Bed.");
        addTitle("Hologram.1", "&fTier &c<TIER>");
        addTitle("Hologram.2.Diamond", "&b&lDiamond");
        addTitle("Hologram.2.Emerald", "&a&lEmerald");
        addTitle("Hologram.3", "&fSpawns in &c<TIME> &fseconds");
        addTitle("Hologram.Bed", "&7Bed was destroyed by &6<PLAYER>.");
        addTitle("Hologram.MysteryBox.1", "&7-= &cMysteryBox &7=-&r");
        addTitle("Hologram.MysteryBox.2", "&e&lRIGHT CLICK");

        addTitle("Shop", "&e&lShop");
        addTitle("Scoreboard.Diamond Upgrade", "&fDiamond Upgrade:");
        addTitle("Scoreboard.Emerald Upgrade", "&fEmerald Upgrade:");
        addTitle("Scoreboard.Diamond Maxed", "&fDiamond Maxed:");
        addTitle("Scoreboard.Emerald Maxed", "&fEmerald Maxed:");
        addTitle("Scoreboard.Time Left", "&fTime Left:");
        addTitle("Open", "&fYou want open for &e<PRICE>&f coins?");

        // Number entries exist only for 1 to 5, 10, 15 and 20; getTitle on any other Number path
        // finds no string and replace then throws a NullPointerException.
        addTitle("Number.1", "&e1");
        addTitle("Number.2", "&e2");
        addTitle("Number.3", "&e3");
        addTitle("Number.4", "&e4");
        addTitle("Number.5", "&e5");
        addTitle("Number.10", "&e10");
        addTitle("Number.15", "&e15");
        addTitle("Number.20", "&e20");

        addTitle("None", "None");
        addTitle("GO", "&aGO");
        addTitle("Deathmach.1", "&7Deathmach");
        addTitle("Deathmach.2", "&eAll beds was destroyed!");
        addTitle("Trap.1", "&cIt's a trap");
        addTitle("Trap.2", "&7Come and defend your &cbed");
        addTitle("Team", "Team");
        addTitle("Solo", "Solo");

        addTitle("Shop.Item.1", "&e&lITEM");
        addTitle("Shop.Item.2", "&e&lSHOP");
        addTitle("Shop.Upgrade.1", "&e&lUPGRADE");
        addTitle("Shop.Upgrade.2", "&e&lSHOP");

        addTitle("Winner.Title", "&e&lBedWars");
        // The @tc prefix is saved and returned as written; replace does not touch it.
        addTitle("Winner.Team", "@tc<TEAM>");
        addTitle("Winner.Players", "@tc<TEAM PLAYER>");
        addTitle("Winner.1st", "&e&l1st Killer&7 - <PLAYER> - <KILLS>");
        addTitle("Winner.2nd", "&6&l2nd Killer&7 - <PLAYER> - <KILLS>");
        addTitle("Winner.3nd", "&c&l3nd Killer&7 - <PLAYER> - <KILLS>");

        addTitle("You", "&7(You)");
        addTitle("RED", "RED");
        addTitle("BLUE", "BLUE");
        addTitle("GREEN", "GREEN");
        addTitle("YELLOW", "YELLOW");
        addTitle("AQUA", "AQUA");
        addTitle("WHITE", "WHITE");
        addTitle("PINK", "PINK");
        addTitle("GRAY", "GRAY");

        addTitle("Compass.Team", "Team");
        addTitle("Compass.Resource", "Resource");
        addTitle("Compass.Send", "&eClick to send!");
        // The # in this text is an ordinary character to this class: it is saved and returned
        // unchanged.
        addTitle("Compass.Select", "&7You will able to select#&7the <TYPE>.");
        addTitle("Compass.Chat Format", "&a&lTEAM > &7<PLAYER>&f: &a<MESSAGE>");

        addTitle("Compass.I", "&aHello (^.^)");
        addTitle("Compass.II", "&aI'm coming back to base!");
        addTitle("Compass.III", "&aI'm defending!");
        addTitle("Compass.IV", "&aI'm attacking!");
        addTitle("Compass.V", "&aI'm collecting!");
        addTitle("Compass.VI", "&aI have resources!");
        addTitle("Compass.VII", "&aThank You!");
        addTitle("Compass.VIII", "&aGet back to base!");
        addTitle("Compass.IX", "&aPlease defend!");
        addTitle("Compass.X", "&aLet's attack!");
        addTitle("Compass.XI", "&aWe need resources!");
        addTitle("Compass.XII", "&7&lIRON");
        addTitle("Compass.XIII", "&6&lGOLD");
        addTitle("Compass.XIV", "&b&lDIAMOND");
        addTitle("Compass.XV", "&2&lEMERALD");
        addTitle("Compass.XVI", "&aLet's attack");
        addTitle("Compass.XVII", "&aI'm attacking");
        addTitle("Compass.XVIII", "&aWe need");
        addTitle("Compass.XIX", "&aI have");
        addTitle("Compass.XX", "&aI'm collecting");

        /**
         * Message
         */
        addMessage("Console", "&fYou must be a &cplayer&f.");
        // Every string in the Message section is read through getMessage, which prepends the
        // Title.Prefix text.
        addMessage("InGame", "&fGame already started.");
        addMessage("Full", "&fArena is full.");
        addMessage("InArena", "&cYou're already in an arena.");
        addMessage("NoOnArena", "&cYou're not in any arena.");
        addMessage("Join", "&c<player> &fjoined. &8(&7<on>&8/&7<max>&8)");
        addMessage("Quit", "&c<player> &fleft. &8(&7<on>&8/&7<max>&8)");
        addMessage("StartIn", "&fMach starting in &c<time> &fseconds.");
        // Top.1 and Top.3 hold the same border line but are separate paths, so each can be edited
        // on its own.
        addMessage("Top.1", "&7&l&m===================&r&8[&3Top 10&8]&7&l&m===================");
        addMessage("Top.2", "<NUMBER>) &c<PLAYER>: &7<SCORE>");
        addMessage("Top.3", "&7&l&m===================&r&8[&3Top 10&8]&7&l&m===================");
        addMessage("NoPermission", "&cYou don't have permission to use this command.");
        addMessage("NoPlayer", "&cPlayer is not online.");
        addMessage("Usage", "&cUsage &f/bw <cmd>&c.");
        addMessage("NoCreate", "&cYou don't create arena.");
        addMessage("Create", "&fArena &c<name>&f created with succes.");
        addMessage("Delete", "&fArena &c<name>&f deleted with success.");
        addMessage("NoExist", "&cArena does not exist.");
        // Same path as the earlier NoOnArena call; addDefault replaces the earlier default, so
        // this text, without the trailing period, is the one written to a new file.
        addMessage("NoOnArena", "&cYou're not in any arena");
        addMessage("NoNumber", "&cMust be a number.");
        addMessage("YourBed", "&cYou can't destroy your bed.");
        addMessage("BedDestroy", "&c<BED> BED &7was destroyed by &8<PLAYER>.");
        addMessage("Eliminated", "&fTeam <TEAM> &fwas eliminated.");
        addMessage("Cooldown", "Please wait <seconds>s before using this item again!");
        addMessage("NoGameBlock", "&cYou are not allow to destroy this block.");
        addMessage("NoMoney", "&cYou don't have enough money!");
        addMessage("NoCommand", "&fYou can't use commands how much time you are in the arena. To get out of the arena, use &c/bw leave");
        addMessage("Dead", "&e<PLAYER> &fwas killed by &6<KILLER>&f.");
        addMessage("Void", "&e<PLAYER> &ffell into the void.");
        addMessage("Team Full", "Team is full.");
        addMessage("Team Join", "You joined in &c<TEAM>&f team.");
        addMessage("Solo Win", "&e<PLAYER1> &fis the winner of the arena &6<ARENA>&f.");
        addMessage("Team Win", "&fTeam &c<TEAM> &fare winners of the arena &6<ARENA>&f.");
        addMessage("Succes Spawn", "Spawn was set.");
        addMessage("Succes Hologram", "Hologram was set.");
        addMessage("Delete Hologram", "Hologram was removed.");
        addMessage("Succes Backup", "Backup was save.");
        addMessage("Emerald Upgrade", "&aEmerald Generators &fhas been upgraded to tier &c<TIER>");
        addMessage("Diamond Upgrade", "&bDiamond Generators &fhas been upgraded to tier &c<TIER>");
        addMessage("Hit", "&e<TARGET>&f is now <HEALTH>&f.");
        addMessage("No Kit", "&cYou don't have that kit.");
        addMessage("Kit Won", "You won &e<KIT>&f kit.");
        addMessage("Kit Select", "You select &e<KIT>&f kit.");
        addMessage("Have Kit", "You already have &e<KIT>&f kit, you got &e<PRICE> &fcoins.");
        // The Wins, Kills, Deaths and Bed groups below reuse the <COINS> token for the amount, so
        // whatever fills these texts looks for <COINS>, not a token named after the stat.
        addMessage("Coins.Add", "You added &e<COINS>&f coins to &c<PLAYER>&f's account.");
        addMessage("Coins.Set", "You set &e<COINS>&f coins to &c<PLAYER>&f's account.");
        addMessage("Coins.Take", "You took &e<COINS>&f coins to &c<PLAYER>&f's account.");
        addMessage("Coins.Reset", "You reset &c<PLAYER>&f's account.");
        addMessage("Wins.Add", "You added &e<COINS>&f wins to &c<PLAYER>&f's account.");
        addMessage("Wins.Set", "You set &e<COINS>&f wins to &c<PLAYER>&f's account.");
        addMessage("Wins.Take", "You took &e<COINS>&f wins to &c<PLAYER>&f's account.");
        addMessage("Wins.Reset", "You reset &c<PLAYER>&f's account.");
        addMessage("Kills.Add", "You added &e<COINS>&f kills to &c<PLAYER>&f's account.");
        addMessage("Kills.Set", "You set &e<COINS>&f kills to &c<PLAYER>&f's account.");
        addMessage("Kills.Take", "You took &e<COINS>&f kills to &c<PLAYER>&f's account.");
        addMessage("Kills.Reset", "You reset &c<PLAYER>&f's account.");
        addMessage("Deaths.Add", "You added &e<COINS>&f deaths to &c<PLAYER>&f's account.");
        addMessage("Deaths.Set", "You set &e<COINS>&f deaths to &c<PLAYER>&f's account.");
        addMessage("Deaths.Take", "You took &e<COINS>&f deaths to &c<PLAYER>&f's account.");
        addMessage("Deaths.Reset", "You reset &c<PLAYER>&f's account.");
        addMessage("Bed.Add", "You added &e<COINS>&f bed to &c<PLAYER>&f's account.");
        addMessage("Bed.Set", "You set &e<COINS>&f bed to &c<PLAYER>&f's account.");
        addMessage("Bed.Take", "You took &e<COINS>&f bed to &c<PLAYER>&f's account.");
        addMessage("Bed.Reset", "You reset &c<PLAYER>&f's account.");
        addMessage("Force Start", "&e<PLAYER> &fforce start&e arena&f!.");
        addMessage("Purchased", "&fYou purchased &e<ITEM>&f.");
        addMessage("Party.No Invite", "&cYou haven't been invited to a party.");
        addMessage("Party.Already", "&cYou already in party.");
        addMessage("Party.AlreadyT", "&cThat player is already in a party.");
        addMessage("Party.Invited.1", "&c<PLAYER> &finvited you to a party.");
        addMessage("Party.Invited.2", "&c/party accept &fto accept invitation.");
        addMessage("Party.Invited.3", "&c/party deny &fto refuse invitation.");
        addMessage("Party.Succes", "&fYou invitation send to &c<PLAYER> &f.");
        addMessage("Party.Join", "&c<PLAYER> &fjoin in your party.");
        addMessage("Party.Deny", "&c<PLAYER> &fdismissed the invitation.");
        addMessage("Party.Usage", "&cUsage &f/party <cmd>&c.");
        addMessage("Party.NoIn", "&cYou're not in a party.");
        addMessage("Party.Leave", "&cYou left the party.");
        addMessage("Party.List", "&eMembers:&f<LIST>.");
        addMessage("Party.Disband", "&fYou deleted the party successfully.");
        addMessage("Many Spawn", "Your team has spawned too many <MOB> in this match.");
        addMessage("No Swear", "Don't swear.");
        addMessage("Find", "&c<PLAYER>&f is on &e<ARENA>&f.");
        addMessage("Purchased Team", "&f<PLAYER> purchased &e<ITEM>&f.");
        addMessage("No Rejoin", "&cYou can't rejoin on this arena");
        addMessage("Kits.Usage", "&cUsage &f/kits <cmd>&c.");
        addMessage("Kits.Create", "&fKit &c<name>&f created with succes.");
        addMessage("Kits.Delete", "&fKit &c<name>&f deleted with success.");
        addMessage("Kits.Add", "&fAdd item to &c<name>&f.");
        addMessage("Kits.Give", "Kit &e<KIT>&f has been added to &e<PLAYER>&f.");
        addMessage("No Chest", "&fYou must be in team <TEAM> &fto access the chest.");
        addMessage("Target", "&fTarget: &a&l<1>&f Distance: &a&l<2>m");
        addMessage("Inventory Full", "&fYour inventory is full!");
        addMessage("Shout.Usage", "&cUsage: &f/shout <message>");

        /**
         * List Message
         */

        addListMessage("Start", "&7&m&l============================================,"
                + " &2&l>> &f&lGame: &7<game>,"
                + " <space>,"
                + " Protect your bed and destroy the enemy beds.,"
                + " <space>,"
                + " &2&l>> &f&lMap: &7<arena> &fby &7<creator>,"
                + "&7&m&l============================================");

        // Lists are given as one comma-joined string that addListMessage splits, so a comma always
        // starts a new line. Traced: this one splits into 12 lines, the border, blank rows of a
        // single space, and the six stat rows, all under the 15-line limit.
        addListMessage("Stats", "&7&m&l============================================,"
                + " ,"
                + "&a>> &f&lStats: ,"
                + " ,"
                + "&fName: &7<NAME>,"
                + "&fWins: &7<WINS>,"
                + "&fCoins: &7<COINS>,"
                + "&fKills: &7<KILLS>,"
                + "&fDeaths: &7<DEATHS>,"
                + "&fScore: &7<SCORE>,"
                + " ,"
                + "&7&m&l============================================");

        // Splits into exactly 15 pieces, the most addListMessage keeps; one more line here would
        // push the last piece, the website line, out of the saved list.
        addListMessage("Scoreboard.Lobby", "&a>> &fName: &7<PLAYER>,"
                + "&c,"
                + "&fLevel: &7<LEVEL>,"
                + "&fProgress: &7<PROGRESS>,"
                + "&7<BAR>,"
                + "&b,"
                + "&fKills: &7<KILLS>,"
                + "&fDeaths: &7<DEATHS>,"
                + "&fWins: &7<WINS>,"
                + "&fScore: &7<SCORE>,"
                + "&fCoins: &7<COINS>,"
                + "   ,"
                + "&a>> &fOnline: &7<ONLINE>, ,"
                + "&ewww.spigotmc.org");

        // Blank rows use different runs of spaces (one, two and five), so no two stored lines of
        // this list are equal; the whole list is 10 lines.
        addListMessage("Scoreboard.Waiting", " ,"
                + "&a>> &f&lMap:,"
                + "&fPlayers: &7<ONLINE>/<MAX>,"
                + "&fMap: &7<ARENA>,"
                + "&fState: &7<MODE>,  ,"
                + "&a>> &f&lPlayer:,"
                + "&fKit: &7<KIT>,     ,"
                + "&ewww.spigotmc.org");

        // Traced: date, a blank, the info and time rows, a second blank, eight team rows, a
        // four-space blank and the website give 15 lines, exactly the limit.
        addListMessage("Scoreboard.Game", "&7<DATE>, ,"
                + "<INFO-TIME>,"
                + "&a<TIME>,  ,"
                + "&c&lR &fRed: <RED>,"
                + "&9&lB &fBlue: <BLUE>,"
                + "&a&lG &fGreen: <GREEN>,"
                + "&e&lY &fYellow: <YELLOW>,"
                + "&b&lA &fAqua: <AQUA>,"
                + "&f&lW &fWhite: <WHITE>,"
                + "&d&lP &fPink: <PINK>,"
                + "&8&lG &fGray: <GRAY>,    ,"
                + "&ewww.spigotmc.org");

        // The digit in Scoreboard.4, .3 and .2 matches the number of team rows each holds. This
        // one also comes to exactly 15 lines; the 3-team version is 14 and the 2-team version 13.
        addListMessage("Scoreboard.4", "&7<DATE>, ,"
                + "<INFO-TIME>,"
                + "&a<TIME>,  ,"
                + "&c&lR &fRed: <RED>,"
                + "&9&lB &fBlue: <BLUE>,"
                + "&a&lG &fGreen: <GREEN>,"
                + "&e&lY &fYellow: <YELLOW>,    ,"
                + "&a\u2022 &fBed destroyed: &a<BED>,"
                + "&a\u2022 &fKills: &a<KILLS>,"
                + "&a\u2022 &fFinal Kills: &a<FINAL>,     ,"
                + "&ewww.spigotmc.org");

        addListMessage("Scoreboard.3", "&7<DATE>, ,"
                + "<INFO-TIME>,"
                + "&a<TIME>,  ,"
                + "&c&lR &fRed: <RED>,"
                + "&9&lB &fBlue: <BLUE>,"
                + "&a&lG &fGreen: <GREEN>,   ,"
                + "&a\u2022 &fBed destroyed: &a<BED>,"
                + "&a\u2022 &fKills: &a<KILLS>,"
                + "&a\u2022 &fFinal Kills: &a<FINAL>,     ,"
                + "&ewww.spigotmc.org");

        addListMessage("Scoreboard.2", "&7<DATE>, ,"
                + "<INFO-TIME>,"
                + "&a<TIME>,  ,"
                + "&c&lR &fRed: <RED>,"
                + "&9&lB &fBlue: <BLUE>,    ,"
                + "&a\u2022 &fBed destroyed: &a<BED>,"
                + "&a\u2022 &fKills: &a<KILLS>,"
                + "&a\u2022 &fFinal Kills: &a<FINAL>,     ,"
                + "&ewww.spigotmc.org");

        // Shop category lore: a header, one line per item, a colour-only spacer and the browse
        // hint; the armor list comes to 9 lines.
        addListMessage("Shop.Armor", "&8Contains:,"
                + " &8\u2219 &7Chainmail Boots,"
                + " &8\u2219 &7Chainmail Leggings,"
                + " &8\u2219 &7Iron Boots,"
                + " &8\u2219 &7Iron Leggings,"
                + " &8\u2219 &7Diamond Boots,"
                + " &8\u2219 &7Diamond Leggings,"
                + "&a  ,&eClick to browse!");

        addListMessage("Shop.Melee", "&8Contains:,"
                + " &8\u2219 &7Wooden Sword,"
                + " &8\u2219 &7Stone Sword,"
                + " &8\u2219 &7Iron Sword,"
                + " &8\u2219 &7Diamond Sword,"
                + " &8\u2219 &7Stick &8(&7Knockback II&8),"
                + "&a  ,&eClick to browse!");

        addListMessage("Shop.Blocks", "&8Contains:,"
                + " &8\u2219 &7Wool,"
                + " &8\u2219 &7Sandstone,"
                + " &8\u2219 &7End Stone,"
                + " &8\u2219 &7Ladder,"
                + " &8\u2219 &7Oak Wood,"
                + " &8\u2219 &7Obsidian,"
                + "&a ,&eClick to browse!");

        addListMessage("Shop.Ranged", "&8Contains:,"
                + " &8\u2219 &7Arrow,"
                + " &8\u2219 &7Bow,"
                + " &8\u2219 &7Bow &8(&7Power I&8),"
                + " &8\u2219 &7Bow &8(&7Power I&8,&7Punch I&8),"
                + "&a,&eClick to browse!");

        addListMessage("Shop.Tools", "&8Contains:,"
                + " &8\u2219 &7Shears,"
                + " &8\u2219 &7Iron Pickaxe &8(&7Efficiency II&8),"
                + " &8\u2219 &7Diamond Pickaxe &8(&7Efficiency III&8),"
                + " &8\u2219 &7Diamond Axe &8(&7Efficiency II&8),"
                + "&a,&eClick to browse!");

        addListMessage("Shop.Potions", "&8Contains:,"
                + " &8\u2219 &7Speed II (45 sec),"
                + " &8\u2219 &7Jump V (45 sec),"
                + " &8\u2219 &7Invisibility I (30 sec),"
                + "&a,&eClick to browse!");

        addListMessage("Shop.Utility", "&8Contains:,"
                + " &8\u2219 &7Golden Apple,"
                + " &8\u2219 &7Ender Pearl,"
                + " &8\u2219 &7TNT,"
                + " &8\u2219 &7Fireball,"
                + " &8\u2219 &7Water Bucket,"
                + "&a,&eClick to browse!");

        // Traced: title, owner line, four stat rows, a blank, and two closing lines give 9 lines.
        addListMessage("Hologram.Stats", "&7&l&k|||&r &e&lBedWars &7&l&k|||&r,"
                + "<PLAYER>'s &fstats,"
                + "&fWins: &7<WINS>,"
                + "&fCoins: &7<COINS>,"
                + "&fKills: &7<KILLS>,"
                + "&fDeaths: &7<DEATHS>, ,"
                + "&fYour playing on:,"
                + "&e&lplay.spigotmc.org");

        // Nothing trims the pieces, so the leading space before "&7Click to join!" stays in the
        // stored line.
        addListMessage("Team Selector.Lore", " ,"
                + "&fPlayers: &7<ON>/<MAX>, &7Click to join!");

        // The final piece "&6" holds only a colour code; split drops only empty trailing pieces,
        // so it survives as a tenth line.
        addListMessage("Reward", "&lReward Summary,"
                + "&a,"
                + "&bBed Wars Experience,"
                + "&bLevel <LEVEL1>                                      Level <LEVEL2>,"
                + "&8[<BAR>&8],"
                + "&b<EXPH> &7/ &a<EXPN> &7(<PROCENT>%),"
                + "&c,"
                + "&7You earned &b<EXP> BedWars Experience,"
                + "&7You earned &6<COINS> BedWars Coins,"
                + "&6");

        /**
         * Shop
         */

        addShop("Items.Line.1", "&8Items:");
        // Item lore pieces; the Iron, Gold, Emerald and Diamond lines give one cost line per
        // currency, each with its own <PRICE> token.
        addShop("Items.Line.2", " &8\u2219 &7<ITEM> &8x<AMOUNT>");
        addShop("Items.Line.3", " ");
        addShop("Items.Line.Iron", "&7Cost: &f<PRICE> Iron");
        addShop("Items.Line.Gold", "&7Cost: &6<PRICE> Gold");
        addShop("Items.Line.Emerald", "&7Cost: &2<PRICE> Emerald");
        addShop("Items.Line.Diamond", "&7Cost: &b<PRICE> Diamond");
        addShop("Items.Line.4", " ");
        addShop("Items.Line.5.NoMoney", "&cYou don't have enough money!");
        addShop("Items.Line.5.Buy", "&eClick to purchase!");
        addShop("Items.Have", "&cYou have that items!");

        // The # marks in the upgrade descriptions are saved as written; nothing in this class
        // splits on them.
        addShop("Upgrade.Iron Forge", "&7You have a 50% chance #&7of collecting double iron and gold#&7#&7");
        addShop("Upgrade.Golden Forge", "&7You have a 100% chance #&7of collecting double iron and gold#&7#&7");
        addShop("Upgrade.Emerald Forge", "&7Activates the Emerald spawner#&7in your team's Forge#&7#&7");
        addShop("Upgrade.Molten Forge", "&7You have a 100% chance #&7of collecting triple iron and gold#&7#&7");
        addShop("Upgrade.Maniac Miner", "&7All players on your team#&7permanently gain Haste <HASTE>#&f#");
        addShop("Upgrade.Sharpened Swords", "&7Your team gets Sharpness I#&7on all swords!#&f#");
        addShop("Upgrade.Reinforced Armor", "&7Your team gets Protection <ARMOR>#&7on all armor pieces!#&f#");
        addShop("Upgrade.Trap", "&7The next enemy to enter your#&7base will receive Blindness and#&7Slowness!#&f#");
        addShop("Upgrade.Miner", "&7The next enemy to enter your#&7base will receive Mining Fatigue I!#&f#");
        addShop("Upgrade.Heal", "&7Creates a Regeneration field#&7around your base!#&f#");
        addShop("Upgrade.Have", "&cYou have that upgrade!");

        // Upgrade display names sit under Title.Name with the same suffixes as the Shop.Upgrade
        // descriptions, so one upgrade key reaches both texts.
        addTitle("Name.Iron Forge", "Iron Forge");
        addTitle("Name.Golden Forge", "Golden Forge");
        addTitle("Name.Emerald Forge", "Emerald Forge");
        addTitle("Name.Molten Forge", "Molten Forge");
        addTitle("Name.Maniac Miner", "Maniac Miner");
        addTitle("Name.Sharpened Swords", "Sharpened Swords");
        addTitle("Name.Reinforced Armor", "Reinforced Armor");
        addTitle("Name.Trap", "It's a trap!");
        addTitle("Name.Miner", "Miner Fatigue");
        addTitle("Name.Heal", "Heal Pool");

        /**
         * Inventory
         */
        addInventory("Quick Communications", "Quick Communications");
        // Inventory window titles, read back through getInventory.
        addInventory("Select", "&7Select an option:");
        addInventory("Team Selector", "&eTeam Selector");
        addInventory("Profile", "&eProfile");
        addInventory("Achievement", "&eAchievement");
        addInventory("Arena", "&eArena");
        addInventory("Shop", "&8Shop");
        addInventory("Item Shop", "&8Item Shop");
        addInventory("Upgrade", "&8Upgrade");
        addInventory("Armor", "&8Armor");
        addInventory("Melee", "&8Melee");
        addInventory("Blocks", "&8Blocks");
        addInventory("Ranged", "&8Ranged");
        addInventory("Potions", "&8Potions");
        addInventory("Tools", "&8Tools");
        addInventory("Utility", "&8Utility");
        addInventory("Kits", "&8Kits");
        addInventory("Kits Open", "&8Kits Box");
        addInventory("Kit Confirm", "&cMystery Box");
        addInventory("Party.Select", "&cSelect your option!");
        addInventory("Party.List", "&cPlayer parties:");
        addInventory("Party.Settings", "&cParty Settings:");
        addInventory("Party.Invite", "&cInvite players:");
    }

    /**
     * Adds one Message-section default; like the other single-string add methods, it rewrites the
     * whole file on each call.
     */
    public static void addMessage(String path, String value) {
        FileConfiguration cfg = message;
        // addDefault only records a fallback; a value already present at this path, such as one
        // loaded from the owner's file, keeps precedence for reads and for saving.
        cfg.addDefault("Message." + path, value);
        // With copyDefaults on, save writes the default for every path that has no value of its
        // own, which is how new paths reach an existing file.
        cfg.options().copyDefaults(true);
        // Passes the shared field, which is the same object as cfg.
        saveConfig(messageFile, message);
    }

    /**
     * Same steps as addMessage, under the Shop section.
     */
    public static void addShop(String path, String value) {
        FileConfiguration cfg = message;
        cfg.addDefault("Shop." + path, value);
        cfg.options().copyDefaults(true);
        saveConfig(messageFile, message);
    }

    /**
     * Same steps as addMessage, under the Inventory section.
     */
    public static void addInventory(String path, String value) {
        FileConfiguration cfg = message;
        cfg.addDefault("Inventory." + path, value);
        cfg.options().copyDefaults(true);
        saveConfig(messageFile, message);
    }

    /**
     * Turns a comma-joined string into a list default under the Message section, keeping piece
     * order.
     */
    public static void addListMessage(String path, String value) {

        FileConfiguration cfg = message;
        // split drops only empty pieces at the end; leading spaces and empty pieces in the middle
        // stay, so "a,,b" gives three pieces with an empty middle one.
        String[] parse = value.split(",");
        List<String> lore = new ArrayList<String>();

        // At most 15 lines are kept; running past the end of the array stops the loop
        try {
            for (int x = 0; x < 15; x++) {
                if (parse[x] != " ") {
                    lore.add(parse[x]);
                }
            }
        } catch (Exception e) {
        }

        // The default is a YAML list, so this path is meant to be read back with getListMessage.
        cfg.addDefault("Message." + path, lore);
        cfg.options().copyDefaults(true);
        saveConfig(messageFile, message);
    }

    /**
     * Same steps as addMessage, under the Title section.
     */
    public static void addTitle(String path, String value) {
        FileConfiguration cfg = message;
        cfg.addDefault("Title." + path, value);
        cfg.options().copyDefaults(true);
        saveConfig(messageFile, message);
    }

    /**
     * Same steps as addMessage, under the Item section.
     */
    public static void addItem(String path, String value) {
        FileConfiguration cfg = message;
        cfg.addDefault("Item." + path, value);
        cfg.options().copyDefaults(true);
        saveConfig(messageFile, message);
    }

    /**
     * Returns the prefixed, converted chat text for a Message path.
     */
    public static String getMessage(String path) {
        // A missing prefix or message never throws here: String.valueOf and string concatenation
        // both turn null into the text "null". With the defaults, Message.Full gives "§e§lBedWars
        // §8» §f§fArena is full.".
        return replace(String.valueOf(message.getString("Title.Prefix")) + message.getString("Message." + path));
    }

    /**
     * Unlike getMessage, a path with no value passes null to replace, which throws a
     * NullPointerException; getInventory, getTitle and getItem behave the same way.
     */
    public static String getShop(String path) {
        return replace(message.getString("Shop." + path));
    }

    public static String getInventory(String path) {
        return replace(message.getString("Inventory." + path));
    }

    /**
     * Returns the stored lines as they are, with no prefix and no & or >> conversion, so callers
     * receive raw codes and tokens.
     */
    public static List<String> getListMessage(String path) {
        return message.getStringList("Message." + path);
    }

    /**
     * For example, Scoreboard.Title comes back as "§e§lBEDWARS".
     */
    public static String getTitle(String path) {
        return replace(message.getString("Title." + path));
    }

    public static String getItem(String path) {
        return replace(message.getString("Item." + path));
    }

    /**
     * Write errors are printed and swallowed; the in-memory configuration keeps its values, so the
     * getters keep working even when the file could not be written.
     */
    public static void saveConfig(File file, FileConfiguration cfg) {
        try {
            cfg.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts only symbols; angle-bracket tokens are left for callers to fill.
     */
    public static String replace(String s) {

        // Every ampersand becomes the section sign, including one meant as plain text; "&cBack"
        // becomes "§cBack".
        s = s.replace("&", "\u00a7");
        // ">>" is replaced before "->", so "->>" becomes "-»": the pair of > is taken first and no
        // "->" is left.
        s = s.replace(">>", "\u00bb");
        s = s.replace("->", "\u00bb");
        return s;
    }

}
