/*
 * Runs the in-game item shop and the team upgrade menu. load reads the shop configuration into
 * per-category maps of comma-joined entry strings, and each page is drawn from those maps as a
 * chest inventory whose red or green names and lore depend on what the viewer can afford.
 * inventoryClickEvent is the single entry point for clicks: it routes by inventory title to the
 * upgrade handler, the quick-buy editor, the main page or a category page, and click then parses
 * the entry, charges through canBuyEvent and hands out the reward. Prices are counted in resource
 * items picked by getMaterial. Team upgrades live in per-team collections on the Arena, and each
 * player's 21 quick-buy choices live in their PlayerData as "Category#slot" strings.
 */
package ro.lordevo.bedwars.others;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.utils.ItemBuilder;
import ro.lordevo.bedwars.utils.Utils;

/**
 * Besides the plugin handles, all state here is the category maps, which every player shares, and
 * the per-player edit map. The catalogue pages draw only from the maps, so load has to have filled
 * them before any page is opened.
 */
public class Shop {
   /**
    * Plugin handle used to reach the shop and upgrade configurations, player data and the plugin's
    * own Shop reference.
    */
   private Bedwars plugin;
   /**
    * Copied from plugin.u once in the constructor, so plugin.u must already be set when the shop
    * is built, or this field stays null.
    */
   private Utils u;
   
   public Shop(Bedwars plugin) {
      this.plugin = plugin;
      // Later reassignment of plugin.u is not seen here, because the reference is taken only once.
      this.u = plugin.u;
   }
   
   /**
    * Currency of an entry. getMaterial maps each constant to a resource material from Utils.
    * Entries store the constant's name, which is read back with valueOf, so a misspelt price type
    * in the configuration throws when that entry is drawn or bought.
    */
   public static enum PriceType {
      IRON, GOLD, DIAMOND, EMERALD;
   }
   
   /**
    * Stored by name in field 5 of every entry. click has branches only for ARMOR, ITEM, BOW and
    * POTION.
    */
   public static enum RewardType {
      ITEM, ARMOR, COMMAND, UPGRADE, BOW, POTION;
   }
   
   /**
    * Selects which catalogue openInventory draws under the divider row and which divider pane
    * turns green.
    */
   public static enum ShopType {
      MAIN, ARMOR, MELEE, BLOCKS, TOOLS, POTIONS, UTILITIES, RANGED;
   }
   
   /**
    * Category maps hold one encoded entry per configuration key: name, lore, material, price type,
    * price, reward type, then the reward, which may add a field of its own. For example
    * "STONE_SWORD,1" makes index 6 the material and index 7 the amount. A key k is drawn at
    * inventory slot k + 9, so key 10 shows at slot 19.
    */
   public HashMap<Integer, String> armor = new HashMap();
   public HashMap<Integer, String> melee = new HashMap();
   public HashMap<Integer, String> blocks = new HashMap();
   /**
    * Keyed by the configuration key string rather than a number, since tool entries are named
    * after materials such as "WOOD_PICKAXE". The tools page fetches them by name to show the next
    * tier.
    */
   public HashMap<String, String> tools = new HashMap();
   public HashMap<Integer, String> potions = new HashMap();
   public HashMap<Integer, String> ranged = new HashMap();
   public HashMap<Integer, String> utilities = new HashMap();
   /**
    * Holds only key 0, the empty quick-buy placeholder built at the end of load. It is also what
    * getHashByName returns for any unknown category name.
    */
   public HashMap<Integer, String> glass = new HashMap();
   /**
    * Per player, the "Category#slot" picked by a shift-click on a catalogue page. It waits here
    * until the player clicks a quick-buy position on the Add Quick page, and is then stored and
    * removed.
    */
   public HashMap<Player, String> edit = new HashMap();
   
   /**
    * Matching ignores case. "Utility" maps to the utilities field. Every other name, including
    * "glass" and "Tools", falls through to the glass map, so a quick-buy entry naming such a
    * category resolves against the single placeholder.
    */
   public HashMap<Integer, String> getHashByName(String name) {
      if(name.equalsIgnoreCase("Armor")) return this.armor;
      if(name.equalsIgnoreCase("Melee")) return this.melee;
      if(name.equalsIgnoreCase("Blocks")) return this.blocks;
      if(name.equalsIgnoreCase("Potions")) return this.potions;
      if(name.equalsIgnoreCase("Ranged")) return this.ranged;
      if(name.equalsIgnoreCase("Utility")) return this.utilities;
      return this.glass;
   }
   
   // Entries are comma-separated, so commas inside name and lore are stored as \u2609
   public void load() {
      // Each category block below repeats the same steps: every key under Items.<Category> becomes
      // one encoded entry in that category's map. Keys are read with getKeys(false), so only the
      // direct children (the slot keys) are visited.
      FileConfiguration c = this.plugin.getShop();
      // Integer.valueOf on the key throws for a non-numeric key, so every category except Tools
      // needs numeric slot keys.
      if(c.contains("Items.Armor")) {
         String path = "Items.Armor";
         for(String slot : c.getConfigurationSection(path).getKeys(false)) {
            String name = c.getString(path+"."+slot+".Name");
            // Lore lines are joined by listToString with "@" after each line. Later the string is
            // split on "@" to rebuild the lines, so a lore line must not itself contain "@" or it
            // will break into two lines.
            String lore = this.listToString(c.getStringList(path+"."+slot+".Lore"));
            String material = c.getString(path+"."+slot+".Material");
            String pricetype = c.getString(path+"."+slot+".PriceType");
            // getInt yields 0 when Price is missing, so such an entry is priced at 0.
            Integer price = c.getInt(path+"."+slot+".Price");
            String rewardtype = c.getString(path+"."+slot+".RewardType");
            String reward = c.getString(path+"."+slot+".Reward");
            String deathkeep = c.getString(path+"."+slot+".KeepOnDeath");
            // Armor entries end with a trailing comma. String.split drops trailing empty strings,
            // so a reward such as "CHAIN" still yields seven fields, with index 6 holding the
            // armor tier name.
            this.armor.put(Integer.valueOf(slot), name.replace(",", "\u2609")+","+lore.replace(",", "\u2609")+","+material+","+pricetype+","+price+","+rewardtype+","+reward+",");
         }
      }
      
      if(c.contains("Items.Melee")) {
         String path = "Items.Melee";
         for(String slot : c.getConfigurationSection(path).getKeys(false)) {
            String name = c.getString(path+"."+slot+".Name");
            String lore = this.listToString(c.getStringList(path+"."+slot+".Lore"));
            String material = c.getString(path+"."+slot+".Material");
            String pricetype = c.getString(path+"."+slot+".PriceType");
            Integer price = c.getInt(path+"."+slot+".Price");
            String rewardtype = c.getString(path+"."+slot+".RewardType");
            String reward = c.getString(path+"."+slot+".Reward");
            // There is no trailing comma here. A reward like "IRON_SWORD,1" adds its own comma,
            // giving index 6 the material and index 7 the amount.
            this.melee.put(Integer.valueOf(slot), name.replace(",", "\u2609")+","+lore.replace(",", "\u2609")+","+material+","+pricetype+","+price+","+rewardtype+","+reward);
         }
      }
      
      if(c.contains("Items.Blocks")) {
         String path = "Items.Blocks";
         for(String slot : c.getConfigurationSection(path).getKeys(false)) {
            String name = c.getString(path+"."+slot+".Name");
            String lore = this.listToString(c.getStringList(path+"."+slot+".Lore"));
            String material = c.getString(path+"."+slot+".Material");
            String pricetype = c.getString(path+"."+slot+".PriceType");
            Integer price = c.getInt(path+"."+slot+".Price");
            String rewardtype = c.getString(path+"."+slot+".RewardType");
            String reward = c.getString(path+"."+slot+".Reward");
            // The Blocks page reads index 7 for every entry, so each Blocks reward must carry an
            // amount, as in "WOOL,16". Without it, drawing that page throws.
            this.blocks.put(Integer.valueOf(slot), name.replace(",", "\u2609")+","+lore.replace(",", "\u2609")+","+material+","+pricetype+","+price+","+rewardtype+","+reward);
         }
      }
      
      if(c.contains("Items.Ranged")) {
         String path = "Items.Ranged";
         for(String slot : c.getConfigurationSection(path).getKeys(false)) {
            String name = c.getString(path+"."+slot+".Name");
            String lore = this.listToString(c.getStringList(path+"."+slot+".Lore"));
            String material = c.getString(path+"."+slot+".Material");
            String pricetype = c.getString(path+"."+slot+".PriceType");
            Integer price = c.getInt(path+"."+slot+".Price");
            String rewardtype = c.getString(path+"."+slot+".RewardType");
            String reward = c.getString(path+"."+slot+".Reward");
            // Ranged rewards such as "1" for the BOW type add no amount field; the quick-buy
            // drawing falls back to 1 when index 7 is absent.
            this.ranged.put(Integer.valueOf(slot), name.replace(",", "\u2609")+","+lore.replace(",", "\u2609")+","+material+","+pricetype+","+price+","+rewardtype+","+reward);
         }
      }
      
      if(c.contains("Items.Tools")) {
         String path = "Items.Tools";
         for(String slot : c.getConfigurationSection(path).getKeys(false)) {
            String name = c.getString(path+"."+slot+".Name");
            String lore = this.listToString(c.getStringList(path+"."+slot+".Lore"));
            String material = c.getString(path+"."+slot+".Material");
            String pricetype = c.getString(path+"."+slot+".PriceType");
            Integer price = c.getInt(path+"."+slot+".Price");
            String rewardtype = c.getString(path+"."+slot+".RewardType");
            String reward = c.getString(path+"."+slot+".Reward");
            // Stored under the key string itself. The tools page looks up SHEARS, WOOD_PICKAXE,
            // IRON_PICKAXE, GOLD_PICKAXE, DIAMOND_PICKAXE, WOOD_AXE, STONE_AXE, IRON_AXE and
            // DIAMOND_AXE by name, so all of them must exist.
            this.tools.put(slot, name.replace(",", "\u2609")+","+lore.replace(",", "\u2609")+","+material+","+pricetype+","+price+","+rewardtype+","+reward);
         }
      }
      
      if(c.contains("Items.Potions")) {
         String path = "Items.Potions";
         for(String slot : c.getConfigurationSection(path).getKeys(false)) {
            String name = c.getString(path+"."+slot+".Name");
            String lore = this.listToString(c.getStringList(path+"."+slot+".Lore"));
            String material = c.getString(path+"."+slot+".Material");
            String pricetype = c.getString(path+"."+slot+".PriceType");
            Integer price = c.getInt(path+"."+slot+".Price");
            String rewardtype = c.getString(path+"."+slot+".RewardType");
            String reward = c.getString(path+"."+slot+".Reward");
            // Potion rewards such as "1" to "3" only choose the variant in click; they carry no
            // amount field.
            this.potions.put(Integer.valueOf(slot), name.replace(",", "\u2609")+","+lore.replace(",", "\u2609")+","+material+","+pricetype+","+price+","+rewardtype+","+reward);
         }
      }
      
      if(c.contains("Items.Utility")) {
         String path = "Items.Utility";
         for(String slot : c.getConfigurationSection(path).getKeys(false)) {
            String name = c.getString(path+"."+slot+".Name");
            String lore = this.listToString(c.getStringList(path+"."+slot+".Lore"));
            String material = c.getString(path+"."+slot+".Material");
            String pricetype = c.getString(path+"."+slot+".PriceType");
            Integer price = c.getInt(path+"."+slot+".Price");
            String rewardtype = c.getString(path+"."+slot+".RewardType");
            String reward = c.getString(path+"."+slot+".Reward");
            // As with Blocks, the Utility page reads index 7 unconditionally, so every Utility
            // reward needs an amount field.
            this.utilities.put(Integer.valueOf(slot), name.replace(",", "\u2609")+","+lore.replace(",", "\u2609")+","+material+","+pricetype+","+price+","+rewardtype+","+reward);
         }
      }
      
      // The placeholder entry is built by hand. Its fields are material STAINED_GLASS_PANE, price
      // type DIAMOND, price 0, and reward type and reward both "0". Drawing code spots it by the
      // pane material and gives it no buy line.
      this.glass.put(Integer.valueOf(0), this.plugin.getShop().getString("Item.Quick Glass.Name")+","+this.listToString(this.plugin.getShop().getStringList("Item.Quick Glass.Lore"))+","+"STAINED_GLASS_PANE,DIAMOND,0,0,0");
   }
   
   /**
    * Empties slots 18 to 44. On the 54-slot shop pages this keeps the category row 0–8, the
    * divider row 9–17 and the bottom row 45–53, and removes whatever was drawn there before the
    * category's own items.
    */
   public void clear(Inventory inv) {
      for(int i=18;i<45;i++) {
         inv.setItem(i, null);
      }
   }
   
   /**
    * Builds a fresh 45-slot page on every call, so nothing is cached between openings.
    */
   public void openUpgrade(Player p, Arena arena) {
      // upgradeClickEvent recognises this page only by comparing titles, so both places must build
      // the title from the same key through u.replace.
      Inventory inv = Bukkit.createInventory(null, 45, this.u.replace(this.plugin.getUpgrade().getString("Inventory.Title.Upgrade")));
      this.upgrade(inv, p, arena);
      p.openInventory(inv);
   }
   
   /**
    * Draws the viewer's team upgrades into inv, and is reused by upgradeClickEvent to redraw the
    * open page after a click. Every price key includes u.getType(arena.playersize). Its result
    * must match a price branch such as Solo, Doubles, Triples or Quadruples from createDefault;
    * otherwise getInt returns 0 for that price.
    */
   private void upgrade(Inventory inv, Player p, Arena arena) {
      int players = arena.playersize;
      // Divider row 18–26 separates the upgrades in row 1 from the trap in row 3 (slot 31).
      for(int i=18;i<27;i++) 
         inv.setItem(i, new ItemBuilder(Material.getMaterial(this.plugin.getUpgrade().getString("Item.Shop Divider.Material")), this.plugin).setDurability(this.plugin.getUpgrade().getInt("Item.Shop Divider.Durability")).setDisplayName(this.plugin.getUpgrade().getString("Item.Shop Divider.Name")).setLores(this.plugin.getUpgrade().getString("Item.Shop Divider.Lore")).getItem());
      
      // Sword
      List<String> swordLore = new ArrayList<>();
      // Each configured lore line gets <PRICE> replaced by the flat diamond price for this team
      // size.
      for(String s : this.plugin.getUpgrade().getStringList("Upgrade.Sharpened Swords.Lore")) {
         swordLore.add(s.replace("<PRICE>", this.plugin.getUpgrade().getInt("Upgrade.Sharpened Swords.Price."+this.u.getType(players))+""));
      }
      // Appended last line: the Unlocked message once the team is in sharpsword; otherwise the
      // purchase prompt, or the No Money text naming the diamond resource.
      swordLore.add(arena.sharpsword.contains(arena.teams.get(p)) ? this.plugin.getUpgrade().getString("Message.Unlocked") : (this.canBuy(p, PriceType.DIAMOND, this.plugin.getUpgrade().getInt("Upgrade.Sharpened Swords.Price."+this.u.getType(players))) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.DIAMOND).toString()))));
      
      // The green or red name depends only on affordability, not on ownership, so an owned upgrade
      // can still show green.
      inv.setItem(11, new ItemBuilder(Material.DIAMOND_SWORD, this.plugin).setDisplayName((this.canBuy(p, PriceType.DIAMOND, this.plugin.getUpgrade().getInt("Upgrade.Sharpened Swords.Price."+this.u.getType(players))) ? "&a" : "&c")+this.plugin.getUpgrade().getString("Upgrade.Name.Sharpened Swords")).setLores(swordLore).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
      
      // Armor
      int price = this.plugin.getUpgrade().getInt("Upgrade.Reinforced Armor.Price."+this.u.getType(players)+".Tier "+(arena.reinforced_armor.get(arena.teams.get(p))+1));
      
      // Tiered upgrades keep the team's current tier (0 = none) in a per-team map. Their price is
      // read for tier current + 1, so a team at tier 1 sees the Tier 2 price.
      List<String> armorLore = new ArrayList<>();
      for(String s : this.plugin.getUpgrade().getStringList("Upgrade.Reinforced Armor.Lore")) {
         // Each @N marker turns green (&a) once the team has reached tier N, and gray (&7)
         // otherwise. For example, at tier 2, @1 and @2 become &a while @3 and @4 stay &7. <I> to
         // <IV> become the four tier prices for this team size.
         armorLore.add(s.replace("@4", arena.reinforced_armor.get(arena.teams.get(p)) == 4 ? "&a" : "&7").replace("@3", arena.reinforced_armor.get(arena.teams.get(p)) >= 3 ? "&a" : "&7").replace("@2", arena.reinforced_armor.get(arena.teams.get(p)) >= 2 ? "&a" : "&7").replace("@1", arena.reinforced_armor.get(arena.teams.get(p)) >= 1 ? "&a" : "&7").replace("<IV>", this.plugin.getUpgrade().getInt("Upgrade.Reinforced Armor.Price."+this.u.getType(players)+".Tier 4")+"").replace("<III>", this.plugin.getUpgrade().getInt("Upgrade.Reinforced Armor.Price."+this.u.getType(players)+".Tier 3")+"").replace("<II>", this.plugin.getUpgrade().getInt("Upgrade.Reinforced Armor.Price."+this.u.getType(players)+".Tier 2")+"").replace("<I>", this.plugin.getUpgrade().getInt("Upgrade.Reinforced Armor.Price."+this.u.getType(players)+".Tier 1")+""));
      }
      // Tier 4 is the top, so it shows Unlocked. Below that, the buy line reflects whether the
      // next tier's price is affordable.
      armorLore.add(arena.reinforced_armor.get(arena.teams.get(p)) != 4 ? (this.canBuy(p, PriceType.DIAMOND, price) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.DIAMOND).toString()))) : this.plugin.getUpgrade().getString("Message.Unlocked"));
      
      // The stack size shows the current tier, so tier 3 shows three chestplates. Tier 0 still
      // shows one item so the icon stays visible.
      inv.setItem(12, new ItemBuilder(Material.IRON_CHESTPLATE, this.plugin).setAmount(arena.reinforced_armor.get(arena.teams.get(p)) == 0 ? 1 : arena.reinforced_armor.get(arena.teams.get(p))).setDisplayName((this.canBuy(p, PriceType.DIAMOND, price) ? "&a" : "&c")+this.plugin.getUpgrade().getString("Upgrade.Name.Reinforced Armor")).setLores(armorLore).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
      
      // Maniac Miners
      price = this.plugin.getUpgrade().getInt("Upgrade.Maniac Miner.Price."+this.u.getType(players)+ ".Tier "+(arena.maniac_miner.get(arena.teams.get(p))+1));
      
      // Maniac Miner has only two tiers, so only @1, @2, <I> and <II> appear in its lore.
      List<String> minerLore = new ArrayList<>();
      for(String s : this.plugin.getUpgrade().getStringList("Upgrade.Maniac Miner.Lore")) {
         minerLore.add(s.replace("@2", arena.maniac_miner.get(arena.teams.get(p)) >= 2 ? "&a" : "&7").replace("@1", arena.maniac_miner.get(arena.teams.get(p)) >= 1 ? "&a" : "&7").replace("<II>", this.plugin.getUpgrade().getInt("Upgrade.Maniac Miner.Price."+this.u.getType(players)+".Tier 2")+"").replace("<I>", this.plugin.getUpgrade().getInt("Upgrade.Maniac Miner.Price."+this.u.getType(players)+".Tier 1")+""));
      }
      // Tier 2 is the top for this upgrade, matching the check in the click handler.
      minerLore.add(arena.maniac_miner.get(arena.teams.get(p)) != 2 ? (this.canBuy(p, PriceType.DIAMOND, price) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.DIAMOND).toString()))) : this.plugin.getUpgrade().getString("Message.Unlocked"));
      
      // As with armor, the pickaxe stack size mirrors the tier, with a minimum of 1.
      inv.setItem(13, new ItemBuilder(Material.GOLD_PICKAXE, this.plugin).setAmount(arena.maniac_miner.get(arena.teams.get(p)) == 0 ? 1 : arena.maniac_miner.get(arena.teams.get(p))).setDisplayName((this.canBuy(p, PriceType.DIAMOND, price) ? "&a" : "&c")+this.plugin.getUpgrade().getString("Upgrade.Name.Maniac Miner")).setLores(minerLore).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
      
      // Forge
      price = this.plugin.getUpgrade().getInt("Upgrade.Iron Forge.Price."+this.u.getType(players)+"."+"Tier "+(arena.forge.get(arena.teams.get(p))+1));
      
      // The Iron Forge uses four tiers with the same marker scheme as Reinforced Armor.
      List<String> forgeLore = new ArrayList<>();
      for(String s : this.plugin.getUpgrade().getStringList("Upgrade.Iron Forge.Lore")) {
         forgeLore.add(s.replace("@4", arena.forge.get(arena.teams.get(p)) == 4 ? "&a" : "&7").replace("@3", arena.forge.get(arena.teams.get(p)) >= 3 ? "&a" : "&7").replace("@2", arena.forge.get(arena.teams.get(p)) >= 2 ? "&a" : "&7").replace("@1", arena.forge.get(arena.teams.get(p)) >= 1 ? "&a" : "&7").replace("<IV>", this.plugin.getUpgrade().getInt("Upgrade.Iron Forge.Price."+this.u.getType(players)+".Tier 4")+"").replace("<III>", this.plugin.getUpgrade().getInt("Upgrade.Iron Forge.Price."+this.u.getType(players)+".Tier 3")+"").replace("<II>", this.plugin.getUpgrade().getInt("Upgrade.Iron Forge.Price."+this.u.getType(players)+".Tier 2")+"").replace("<I>", this.plugin.getUpgrade().getInt("Upgrade.Iron Forge.Price."+this.u.getType(players)+".Tier 1")+""));
      }
      // Tier 4 is the top, matching the forge check in upgradeClickEvent.
      forgeLore.add(arena.forge.get(arena.teams.get(p)) != 4 ? (this.canBuy(p, PriceType.DIAMOND, price) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.DIAMOND).toString()))) : this.plugin.getUpgrade().getString("Message.Unlocked"));
      
      // The furnace stack size shows the forge tier, with a minimum of 1.
      inv.setItem(14, new ItemBuilder(Material.FURNACE, this.plugin).setAmount(arena.forge.get(arena.teams.get(p)) == 0 ? 1 : arena.forge.get(arena.teams.get(p))).setDisplayName((this.canBuy(p, PriceType.DIAMOND, price) ? "&a" : "&c")+this.plugin.getUpgrade().getString("Upgrade.Name.Iron Forge")).setLores(forgeLore).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
      
      // Heal pool
      List<String> healLore = new ArrayList<>();
      // Heal Pool is a single purchase, tracked by the team's presence in arena.heal.
      for(String s : this.plugin.getUpgrade().getStringList("Upgrade.Heal Pool.Lore")) {
        healLore.add(s.replace("<PRICE>", this.plugin.getUpgrade().getInt("Upgrade.Heal Pool.Price."+this.u.getType(players))+""));
      }
      // Shows Unlocked once the team is in arena.heal; otherwise the buy or No Money line.
      healLore.add(arena.heal.contains(arena.teams.get(p)) ? this.plugin.getUpgrade().getString("Message.Unlocked") : (this.canBuy(p, PriceType.DIAMOND, this.plugin.getUpgrade().getInt("Upgrade.Heal Pool.Price."+this.u.getType(players))) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.DIAMOND).toString()))));
      
      inv.setItem(15, new ItemBuilder(Material.BEACON, this.plugin).setDisplayName((this.canBuy(p, PriceType.DIAMOND, this.plugin.getUpgrade().getInt("Upgrade.Heal Pool.Price."+this.u.getType(players))) ? "&a" : "&c")+this.plugin.getUpgrade().getString("Upgrade.Name.Heal Pool")).setLores(healLore).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
      
      // It's a trap
      List<String> trapLore = new ArrayList<>();
      // The trap is a single purchase, tracked by membership in arena.trap.
      for(String s : this.plugin.getUpgrade().getStringList("Upgrade.Its a Trap.Lore")) {
         trapLore.add(s.replace("<PRICE>", this.plugin.getUpgrade().getInt("Upgrade.Its a Trap.Price."+this.u.getType(players))+""));
      }
      trapLore.add(arena.trap.contains(arena.teams.get(p)) ? this.plugin.getUpgrade().getString("Message.Unlocked") : (this.canBuy(p, PriceType.DIAMOND, this.plugin.getUpgrade().getInt("Upgrade.Its a Trap.Price."+this.u.getType(players))) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.DIAMOND).toString()))));
      
      // Placed at slot 31, below the divider row, apart from the upgrades in slots 11–15.
      inv.setItem(31, new ItemBuilder(Material.TRIPWIRE_HOOK, this.plugin).setDisplayName((this.canBuy(p, PriceType.DIAMOND, this.plugin.getUpgrade().getInt("Upgrade.Its a Trap.Price."+this.u.getType(players))) ? "&a" : "&c")+this.plugin.getUpgrade().getString("Upgrade.Name.Its a Trap")).setLores(trapLore).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
   }
   
   /**
    * Called by inventoryClickEvent for every click before any other routing, so it must leave
    * other pages alone. All purchases here are paid in the diamond resource.
    */
   private void upgradeClickEvent(InventoryClickEvent e, Arena arena) {
      final Player p = (Player) e.getWhoClicked();
      int players = arena.playersize;
      
      // Any page whose title differs from the upgrade title returns here untouched.
      if(!e.getInventory().getName().equalsIgnoreCase(this.u.replace(this.plugin.getUpgrade().getString("Inventory.Title.Upgrade")))) return;
      // Cancelled first, so the displayed icons cannot be taken out whether or not a purchase
      // succeeds.
      e.setCancelled(true);
      
      // Sharpened Swords: a one-time team purchase that also enchants existing weapons right away.
      if(e.getSlot() == 11) {
         // An owning team gets the Have message, and the method returns before the page is
         // redrawn.
         if(arena.sharpsword.contains(arena.teams.get(p))) {
            p.sendMessage(this.u.replace(this.plugin.getUpgrade().getString("Message.Have")));
            return;
         }
         // canBuyEvent both checks and takes the diamonds, so the state changes below happen only
         // after payment.
         if(this.canBuyEvent(p, PriceType.DIAMOND, this.plugin.getUpgrade().getInt("Upgrade.Sharpened Swords.Price."+this.u.getType(players)))) {
            arena.sharpsword.add(arena.teams.get(p));
            for(Player pl : arena.players) {
               // Teammates are found by comparing team values with ==. The buyer matches themself,
               // so they receive the message too.
               if(arena.teams.get(pl) == arena.teams.get(p)) {
                  if(pl.isOnline())
                     pl.getPlayer().sendMessage(this.u.replace(this.plugin.getUpgrade().getString("Message.Purchased")).replace("<PLAYER>", p.getName()).replace("<ITEM>", ChatColor.stripColor(ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()))));
                  if(pl.isOnline()) {
                     // Swords and axes ("_AXE", not pickaxes) are enchanted here. A missing
                     // inventory slot (null) is skipped.
                     for(ItemStack item : pl.getPlayer().getInventory().getContents()) {
                        if(item == null) continue;
                        if(item.getType().toString().contains("SWORD") || item.getType().toString().contains("_AXE")) {
                           item.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 1);
                        }
                     }
                  }
                  try {
                     // The guard skips the lookup entirely for arenas that have no team chests
                     // registered.
                     if(!arena.teamchest.isEmpty()) {
                        for(ItemStack item : ((Chest)((Location)this.u.getKeyFromValue(arena.teamchest, arena.teams.get(p))).getBlock().getState()).getBlockInventory().getContents()) {
                           if(item == null) continue;
                           if(item.getType().toString().contains("SWORD") || item.getType().toString().contains("_AXE")) {
                              item.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 1);
                           }
                        }
                     }
                  }catch(Exception exx) {}
               }
               // This sits outside the team check, so every online player in the arena gets an
               // inventory refresh, not only teammates.
               if(pl.isOnline()) pl.getPlayer().updateInventory();               
            }
         }
      }
      // Reinforced Armor: four tiers of Protection on the team's armor.
      if(e.getSlot() == 12) {
         // The price is read for the next tier. At tier 4 this would read a Tier 5 key, but the
         // return just below stops before it is used.
         int price = this.plugin.getUpgrade().getInt("Upgrade.Reinforced Armor.Price."+this.u.getType(players)+".Tier "+(arena.reinforced_armor.get(arena.teams.get(p))+1));
         
         if(arena.reinforced_armor.get(arena.teams.get(p)) == 4) {
            p.sendMessage(this.u.replace(this.plugin.getUpgrade().getString("Message.Have")));
            return;
         }
         if(this.canBuyEvent(p, PriceType.DIAMOND, price)) {
            // Raises the team's tier by one; for example 1 becomes 2.
            arena.reinforced_armor.put(arena.teams.get(p), arena.reinforced_armor.get(arena.teams.get(p))+1);
            for(Player pl : arena.players) {
               if(arena.teams.get(pl) == arena.teams.get(p)) {
                  if(pl.isOnline())
                     pl.getPlayer().sendMessage(this.u.replace(this.plugin.getUpgrade().getString("Message.Purchased")).replace("<PLAYER>", p.getName()).replace("<ITEM>", ChatColor.stripColor(ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()))));
                  // Applies Protection at the new tier to each armor piece of online teammates, so
                  // tier 2 gives Protection II. addUnsafeEnchantment replaces any lower level
                  // already on the piece.
                  if(arena.reinforced_armor.get(arena.teams.get(p)) >= 1 && pl.isOnline()) {
                     for(ItemStack item : pl.getPlayer().getInventory().getArmorContents()) {
                        item.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, arena.reinforced_armor.get(arena.teams.get(p)));
                     }
                  }
               }
               if(pl.isOnline()) pl.getPlayer().updateInventory(); 
            }
         }
      }
      // Maniac Miner: only the tier is recorded here; this method applies no effect for it.
      if(e.getSlot() == 13) {
         int price = this.plugin.getUpgrade().getInt("Upgrade.Maniac Miner.Price."+this.u.getType(players)+".Tier "+(arena.maniac_miner.get(arena.teams.get(p))+1));
         
         // Tier 2 is the top for this upgrade.
         if(arena.maniac_miner.get(arena.teams.get(p)) == 2) {
            p.sendMessage(this.u.replace(this.plugin.getUpgrade().getString("Message.Have")));
            return;
         }
         if(this.canBuyEvent(p, PriceType.DIAMOND, price)) {
            // The team's miner tier goes up by one before the teammates are told.
            arena.maniac_miner.put(arena.teams.get(p), arena.maniac_miner.get(arena.teams.get(p))+1);
            this.playerBoughtTeamUpgrade(e, arena, p);
         }
      }
      // Iron Forge: like the miner, only the tier is stored here.
      if(e.getSlot() == 14) {
         int price = this.plugin.getUpgrade().getInt("Upgrade.Iron Forge.Price."+this.u.getType(players)+".Tier "+(arena.forge.get(arena.teams.get(p))+1));
         
         if(arena.forge.get(arena.teams.get(p)) == 4) {
            p.sendMessage(this.u.replace(this.plugin.getUpgrade().getString("Message.Have")));
            return;
         }
         if(this.canBuyEvent(p, PriceType.DIAMOND, price)) {
            // The team's forge tier goes up by one, from 0 to a maximum of 4.
            arena.forge.put(arena.teams.get(p), arena.forge.get(arena.teams.get(p))+1);
            this.playerBoughtTeamUpgrade(e, arena, p);
         }
      }
      // Heal Pool: team membership in arena.heal is the whole state this method keeps.
      if(e.getSlot() == 15) {
         if(arena.heal.contains(arena.teams.get(p))) {
            p.sendMessage(this.u.replace(this.plugin.getUpgrade().getString("Message.Have")));
            return;
         }
         if(this.canBuyEvent(p, PriceType.DIAMOND, this.plugin.getUpgrade().getInt("Upgrade.Heal Pool.Price."+this.u.getType(players)))) {
            arena.heal.add(arena.teams.get(p));
            this.playerBoughtTeamUpgrade(e, arena, p);
         }
      }
      // Trap: membership in arena.trap records the purchase.
      if(e.getSlot() == 31) {
         if(arena.trap.contains(arena.teams.get(p))) {
            p.sendMessage(this.u.replace(this.plugin.getUpgrade().getString("Message.Have")));
            return;
         }
         if(this.canBuyEvent(p, PriceType.DIAMOND, this.plugin.getUpgrade().getInt("Upgrade.Its a Trap.Price."+this.u.getType(players)))) {
            arena.trap.add(arena.teams.get(p));
            this.playerBoughtTeamUpgrade(e, arena, p);
         }
      }
      // Redraws the open page so lore, colours and stack sizes reflect the new tiers and the
      // remaining diamonds. This also runs after clicks on slots with no upgrade, but not after
      // the early returns for owned upgrades.
      this.upgrade(e.getInventory(), p, arena);
   }
   
   /**
    * Notifies every arena player on the buyer's team using the clicked icon's display name with
    * colour codes stripped. Unlike the sword and armor branches, it does not check whether each
    * teammate is online.
    */
   private void playerBoughtTeamUpgrade(InventoryClickEvent e, Arena arena, final Player p) {
      for(Player pl : arena.players) {
         if(arena.teams.get(pl) == arena.teams.get(p)) {
            pl.getPlayer().sendMessage(this.u.replace(this.plugin.getUpgrade().getString("Message.Purchased")).replace("<PLAYER>", p.getName()).replace("<ITEM>", ChatColor.stripColor(ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()))));
            pl.getPlayer().updateInventory();
         }
      }
   }
   
   /**
    * The chooser page for quick-buy placement. The item being added is shown at slot 4, and the
    * current 21 quick-buy entries are shown at their usual positions. Clicks here are handled
    * under the Add Quick title in inventoryClickEvent, which reads the pending choice from edit.
    */
   public void openAddedQuick(Player p, ItemStack it) {
      Inventory inv = Bukkit.createInventory(null, 54, this.u.replace(this.u.replace(this.plugin.getShop().getString("Inventory.Title.Add Quick"))));
      inv.setItem(4, it);
      
      // PlayerData must already exist for this player name; the loop below dereferences it
      // directly.
      PlayerData pd = this.plugin.playersData.get(p.getName());
      
      // Quick-buy positions 0 to 20 are placed on the page by u.getFavoriteSlot.
      for(int i=0;i<21;i++) {
         String s = pd.getFav().get(i);
         String[] category = s.split("#");
         // A stored "Category#slot" gives the category map and the inventory slot. Slot minus 9 is
         // the map key, with anything below 0 clamped to 0. For example "Melee#20" resolves to key
         // 11, the Iron Sword in the defaults, and "glass#0" gives -9, clamped to key 0, the
         // placeholder.
         String[] itemstring = this.getHashByName(category[0]).get(Integer.valueOf(category[1]) - 9 >= 0 ? Integer.valueOf(category[1]) - 9 : 0).split(",");
         // The placeholder is recognised by its pane material, not by its category name.
         if(Material.getMaterial(itemstring[2]) == Material.STAINED_GLASS_PANE) {
            // The empty position is drawn as a red pane (durability 14) with only its configured
            // lore and no buy line.
            inv.setItem(this.u.getFavoriteSlot(i), new ItemBuilder(Material.getMaterial(itemstring[2]), this.plugin).setDisplayName(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? "&a"+itemstring[0].replace("\u2609", ",") : "&c"+itemstring[0].replace("\u2609", ",")).setLores(Arrays.asList(itemstring[1].replace("\u2609", ",").split("@"))).setDurability(14).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
         } else {
            // The amount comes from index 7 when it exists; for example "WOOL,16" shows 16, while
            // armor and bow entries show 1. Names containing "(" get a glint. The stored lore
            // already ends in "@", so appending "@" plus the buy line leaves a blank line between
            // them: "a@b@@Click" splits to a, b, blank, Click.
            inv.setItem(this.u.getFavoriteSlot(i), new ItemBuilder(Material.getMaterial(itemstring[2]), this.plugin).setAmount(itemstring.length > 7 ? Integer.valueOf(itemstring[7]) : 1).addFakeEnchant(itemstring[0].contains("(")).setDisplayName(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? "&a"+itemstring[0].replace("\u2609", ",") : "&c"+itemstring[0].replace("\u2609", ",")).setLores(Arrays.asList((itemstring[1].replace("\u2609", ",")+"@"+(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.valueOf(itemstring[3])).toString()).replace("_ingot", "")))).split("@"))).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
         }
      }
      
      p.openInventory(inv);
   }
   
   /**
    * key selects the title under Inventory.Title and must agree with shop. inventoryClickEvent
    * identifies pages by these titles, so Armor must be opened with key "Armor", and so on.
    */
   public void openInventory(Player p, ShopType shop, String key, Arena arena) {
      Inventory inv = Bukkit.createInventory(null, 54, this.u.replace(this.plugin.getShop().getString("Inventory.Title."+key)));
      // Gray divider panes (durability 7) fill slots 9–17. The open page's pane is then turned
      // green: the icon at slot n has its pane at n + 9.
      for(int i=9;i<18;i++) inv.setItem(i, new ItemBuilder(Material.STAINED_GLASS_PANE, this.plugin).setDurability(7).setDisplayName("&8⬆ &7Categories").setLores("&8⬇ &7Items").getItem());
      if(shop == ShopType.MAIN) inv.setItem(9, new ItemBuilder(Material.STAINED_GLASS_PANE, this.plugin).setDurability(5).setDisplayName("&8⬆ &7Categories").setLores("&8⬇ &7Items").getItem());
      // Category icons occupy slots 0–7. Clicks on these slots are turned into openInventory calls
      // both on the main page and inside click.
      inv.setItem(0, new ItemBuilder(Material.NETHER_STAR, this.plugin).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).setDisplayName(this.plugin.getShop().getString("Main.Quick Buy.Name")).getItem());
      inv.setItem(1, new ItemBuilder(Material.CHAINMAIL_BOOTS, this.plugin).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).setLores(this.plugin.getShop().getStringList("Main.Armor.Lore")).setDisplayName(this.plugin.getShop().getString("Main.Armor.Name")).getItem());
      inv.setItem(2, new ItemBuilder(Material.GOLD_SWORD, this.plugin).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).setLores(this.plugin.getShop().getStringList("Main.Melee.Lore")).setDisplayName(this.plugin.getShop().getString("Main.Melee.Name")).getItem());
      inv.setItem(3, new ItemBuilder(Material.HARD_CLAY, this.plugin).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).setLores(this.plugin.getShop().getStringList("Main.Blocks.Lore")).setDisplayName(this.plugin.getShop().getString("Main.Blocks.Name")).getItem());
      inv.setItem(4, new ItemBuilder(Material.BOW, this.plugin).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).setLores(this.plugin.getShop().getStringList("Main.Ranged.Lore")).setDisplayName(this.plugin.getShop().getString("Main.Ranged.Name")).getItem());
      inv.setItem(5, new ItemBuilder(Material.STONE_PICKAXE, this.plugin).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).setLores(this.plugin.getShop().getStringList("Main.Tools.Lore")).setDisplayName(this.plugin.getShop().getString("Main.Tools.Name")).getItem());
      // The potion icon also hides its effect tooltip.
      inv.setItem(6, new ItemBuilder(Material.POTION, this.plugin).addItemFlag(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_POTION_EFFECTS).setLores(this.plugin.getShop().getStringList("Main.Potions.Lore")).setDisplayName(this.plugin.getShop().getString("Main.Potions.Name")).getItem());
      inv.setItem(7, new ItemBuilder(Material.TNT, this.plugin).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).setLores(this.plugin.getShop().getStringList("Main.Utility.Lore")).setDisplayName(this.plugin.getShop().getString("Main.Utility.Name")).getItem());
      
      // Quick-buy entries are drawn on every page. On category pages, clear later wipes slots
      // 18–44 before the catalogue is drawn.
      PlayerData pd = this.plugin.playersData.get(p.getName());
      
      // Any exception while drawing the quick-buy entries drops to the catch, which discards the
      // player's whole list and redraws the defaults. Such exceptions include a missing map entry,
      // a bad number or an unknown price type.
      try {
         for(int i=0;i<21;i++) {
            String s = null;
            String[] category = null;
            String[] itemstring = null;
            // A null entry throws on split before the null check below can run, so that case also
            // ends in the catch.
            s = pd.getFav().get(i);
            category = s.split("#");
            // An entry without exactly one '#' rewrites all 21 entries with the defaults and then
            // re-reads this one. Positions already drawn keep their old items; for example, if
            // entry 5 is malformed, positions 0–4 show the old list and 5–20 the defaults.
            if(pd.getFav().get(i) == null || category.length != 2) {
               // Default layout: 14 catalogue picks followed by 7 placeholders. Entries hold
               // inventory slots, so "Blocks#19" resolves to Blocks key 10 (Wool) and "Ranged#20"
               // to Ranged key 11 (Bow).
               String favorites = "Blocks#19,Melee#19,Armor#19,Utility#19,Ranged#20,Potions#19,Utility#23,Blocks#24,Melee#20,Armor#20,Utility#22,Ranged#19,Potions#20,Utility#25,glass#0,glass#0,glass#0,glass#0,glass#0,glass#0,glass#0";
               for(int dd=0;dd<21;dd++) {
                  pd.getFav().put(Integer.valueOf(dd), favorites.split(",")[dd]);
               }
               s = pd.getFav().get(i);
               category = s.split("#");
            }
            // Same lookup and clamping as in openAddedQuick.
            itemstring = this.getHashByName(category[0]).get(Integer.valueOf(category[1]) - 9 >= 0 ? Integer.valueOf(category[1]) - 9 : 0).split(",");
            if(Material.getMaterial(itemstring[2]) == Material.STAINED_GLASS_PANE) {
               inv.setItem(this.u.getFavoriteSlot(i), new ItemBuilder(Material.getMaterial(itemstring[2]), this.plugin).setDisplayName(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? "&a"+itemstring[0].replace("\u2609", ",") : "&c"+itemstring[0].replace("\u2609", ",")).setLores(Arrays.asList(itemstring[1].replace("\u2609", ",").split("@"))).setDurability(14).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
            } else {
               // Unlike the chooser page, the main page adds the Sneak Remove hint above the buy
               // line, matching the shift-click removal in inventoryClickEvent.
               inv.setItem(this.u.getFavoriteSlot(i), new ItemBuilder(Material.getMaterial(itemstring[2]), this.plugin).setAmount(itemstring.length > 7 ? Integer.valueOf(itemstring[7]) : 1).addFakeEnchant(itemstring[0].contains("(")).setDisplayName(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? "&a"+itemstring[0].replace("\u2609", ",") : "&c"+itemstring[0].replace("\u2609", ",")).setLores(Arrays.asList((itemstring[1].replace("\u2609", ",")+"@"+this.plugin.getShop().getString("Message.Sneak Remove")+"@"+(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.valueOf(itemstring[3])).toString()).replace("_ingot", "")))).split("@"))).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
            }
         }
      }catch (Exception e) {
         // The reset runs inside the loop, so the same default map is rebuilt on each of the 21
         // iterations before position i is drawn from it. If the defaults themselves fail to draw,
         // the exception leaves this method and the page is not opened.
         for(int i=0;i<21;i++) {
            String s = null;
            String[] category = null;
            String[] itemstring = null;
            // Replacing the map drops every stored choice, not just the one that failed.
            pd.setFav(new HashMap<>());
            String favorites = "Blocks#19,Melee#19,Armor#19,Utility#19,Ranged#20,Potions#19,Utility#23,Blocks#24,Melee#20,Armor#20,Utility#22,Ranged#19,Potions#20,Utility#25,glass#0,glass#0,glass#0,glass#0,glass#0,glass#0,glass#0";
            for(int dd=0;dd<21;dd++) {
               pd.getFav().put(Integer.valueOf(dd), favorites.split(",")[dd]);
            }
            s = pd.getFav().get(i);
            category = s.split("#");
            itemstring = this.getHashByName(category[0]).get(Integer.valueOf(category[1]) - 9 >= 0 ? Integer.valueOf(category[1]) - 9 : 0).split(",");
            if(Material.getMaterial(itemstring[2]) == Material.STAINED_GLASS_PANE) {
               inv.setItem(this.u.getFavoriteSlot(i), new ItemBuilder(Material.getMaterial(itemstring[2]), this.plugin).setDisplayName(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? "&a"+itemstring[0].replace("\u2609", ",") : "&c"+itemstring[0].replace("\u2609", ",")).setLores(Arrays.asList(itemstring[1].replace("\u2609", ",").split("@"))).setDurability(14).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
            } else {
               inv.setItem(this.u.getFavoriteSlot(i), new ItemBuilder(Material.getMaterial(itemstring[2]), this.plugin).setAmount(itemstring.length > 7 ? Integer.valueOf(itemstring[7]) : 1).addFakeEnchant(itemstring[0].contains("(")).setDisplayName(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? "&a"+itemstring[0].replace("\u2609", ",") : "&c"+itemstring[0].replace("\u2609", ",")).setLores(Arrays.asList((itemstring[1].replace("\u2609", ",")+"@"+this.plugin.getShop().getString("Message.Sneak Remove")+"@"+(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.valueOf(itemstring[3])).toString()).replace("_ingot", "")))).split("@"))).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
            }
         }
      }

      // The Armor page clears the quick-buy area, marks pane 10, and draws each armor entry at key
      // + 9, so key 10 appears at slot 19.
      if(shop == ShopType.ARMOR) {
         this.clear(inv);
         inv.setItem(10, new ItemBuilder(Material.STAINED_GLASS_PANE, this.plugin).setDurability(5).setDisplayName("&8⬆ &7Categories").setLores("&8⬇ &7Items").getItem());
         // HashMap order does not matter here, because each entry draws into its own slot.
         for(Integer in : this.armor.keySet()) {
            int slot = in.intValue();
            String[] itemstring = this.armor.get(slot).split(",");
            // Armor icons get no amount and no glint, but do get the Sneak Add hint, since armor
            // can be shift-clicked into quick buy.
            inv.setItem(slot + 9, new ItemBuilder(Material.getMaterial(itemstring[2]), this.plugin).setDisplayName(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? "&a"+itemstring[0].replace("\u2609", ",") : "&c"+itemstring[0].replace("\u2609", ",")).setLores(Arrays.asList((itemstring[1].replace("\u2609", ",")+"@"+this.plugin.getShop().getString("Message.Sneak Add")+"@"+(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.valueOf(itemstring[3])).toString()).replace("_ingot", "")))).split("@"))).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
         }
      }
      // Melee entries whose name contains "(", such as the knockback stick, show a glint.
      if(shop == ShopType.MELEE) {
         this.clear(inv);
         inv.setItem(11, new ItemBuilder(Material.STAINED_GLASS_PANE, this.plugin).setDurability(5).setDisplayName("&8⬆ &7Categories").setLores("&8⬇ &7Items").getItem());
         for(Integer in : this.melee.keySet()) {
            int slot = in.intValue();
            String[] itemstring = this.melee.get(slot).split(",");
            inv.setItem(slot + 9, new ItemBuilder(Material.getMaterial(itemstring[2]), this.plugin).setDisplayName(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? "&a"+itemstring[0].replace("\u2609", ",") : "&c"+itemstring[0].replace("\u2609", ",")).addFakeEnchant(itemstring[0].contains("(")).setLores(Arrays.asList((itemstring[1].replace("\u2609", ",")+"@"+this.plugin.getShop().getString("Message.Sneak Add")+"@"+(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.valueOf(itemstring[3])).toString()).replace("_ingot", "")))).split("@"))).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
         }
      }
      // The amount is read from index 7 with no length check, so "WOOL,16" shows a stack of 16.
      if(shop == ShopType.BLOCKS) {
         this.clear(inv);
         inv.setItem(12, new ItemBuilder(Material.STAINED_GLASS_PANE, this.plugin).setDurability(5).setDisplayName("&8⬆ &7Categories").setLores("&8⬇ &7Items").getItem());
         for(Integer in : this.blocks.keySet()) {
            int slot = in.intValue();
            String[] itemstring = this.blocks.get(slot).split(",");
            inv.setItem(slot + 9, new ItemBuilder(Material.getMaterial(itemstring[2]), this.plugin).setAmount(Integer.valueOf(itemstring[7])).setDisplayName(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? "&a"+itemstring[0].replace("\u2609", ",") : "&c"+itemstring[0].replace("\u2609", ",")).setLores(Arrays.asList((itemstring[1].replace("\u2609", ",")+"@"+this.plugin.getShop().getString("Message.Sneak Add")+"@"+(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.valueOf(itemstring[3])).toString()).replace("_ingot", "")))).split("@"))).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
         }
      }
      // The Ranged page draws bows and arrows with a glint for names containing "(", such as "Bow
      // (Power I)".
      if(shop == ShopType.RANGED) {
         this.clear(inv);
         inv.setItem(13, new ItemBuilder(Material.STAINED_GLASS_PANE, this.plugin).setDurability(5).setDisplayName("&8⬆ &7Categories").setLores("&8⬇ &7Items").getItem());
         for(Integer in : this.ranged.keySet()) {
            int slot = in.intValue();
            String[] itemstring = this.ranged.get(slot).split(",");
            inv.setItem(slot + 9, new ItemBuilder(Material.getMaterial(itemstring[2]), this.plugin).setDisplayName(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? "&a"+itemstring[0].replace("\u2609", ",") : "&c"+itemstring[0].replace("\u2609", ",")).addFakeEnchant(itemstring[0].contains("(")).setLores(Arrays.asList((itemstring[1].replace("\u2609", ",")+"@"+this.plugin.getShop().getString("Message.Sneak Add")+"@"+(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.valueOf(itemstring[3])).toString()).replace("_ingot", "")))).split("@"))).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
         }
      }
      // Fixed layout: shears at 19, next pickaxe tier at 20, next axe tier at 21. There is no
      // Sneak Add hint, which matches the lack of a shift-click branch for Tools in
      // inventoryClickEvent.
      if(shop == ShopType.TOOLS) {
         this.clear(inv);
         inv.setItem(14, new ItemBuilder(Material.STAINED_GLASS_PANE, this.plugin).setDurability(5).setDisplayName("&8⬆ &7Categories").setLores("&8⬇ &7Items").getItem());
         
         // This lookup sits outside the try, so a missing SHEARS entry throws and the page does
         // not open.
         String[] itemstring = this.tools.get("SHEARS").split(",");
         inv.setItem(19, new ItemBuilder(Material.getMaterial(itemstring[2]), this.plugin).setDisplayName(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? "&a"+itemstring[0].replace("\u2609", ",") : "&c"+itemstring[0].replace("\u2609", ",")).addFakeEnchant(itemstring[0].contains("(")).setLores(Arrays.asList((itemstring[1].replace("\u2609", ",")+"@"+(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.valueOf(itemstring[3])).toString()).replace("_ingot", "")))).split("@"))).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
         
         // The player's pickaxe tier picks the next one offered. No entry offers wood, 1 offers
         // iron, 2 gold and 3 diamond; any other value, such as 4 after buying diamond, shows a
         // red blank pane.
         if(!arena.pickaxe.containsKey(p)) {
            itemstring = this.tools.get("WOOD_PICKAXE").split(",");
            inv.setItem(20, new ItemBuilder(Material.getMaterial(itemstring[2]), this.plugin).setDisplayName(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? "&a"+itemstring[0].replace("\u2609", ",") : "&c"+itemstring[0].replace("\u2609", ",")).addFakeEnchant(itemstring[0].contains("(")).setLores(Arrays.asList((itemstring[1].replace("\u2609", ",")+"@"+(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.valueOf(itemstring[3])).toString()).replace("_ingot", "")))).split("@"))).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
         } else {
            if(arena.pickaxe.get(p) == 1) {
               itemstring = this.tools.get("IRON_PICKAXE").split(",");
               inv.setItem(20, new ItemBuilder(Material.getMaterial(itemstring[2]), this.plugin).setDisplayName(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? "&a"+itemstring[0].replace("\u2609", ",") : "&c"+itemstring[0].replace("\u2609", ",")).addFakeEnchant(itemstring[0].contains("(")).setLores(Arrays.asList((itemstring[1].replace("\u2609", ",")+"@"+(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.valueOf(itemstring[3])).toString()).replace("_ingot", "")))).split("@"))).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
            } else {
               if(arena.pickaxe.get(p) == 2) {
                  itemstring = this.tools.get("GOLD_PICKAXE").split(",");
                  inv.setItem(20, new ItemBuilder(Material.getMaterial(itemstring[2]), this.plugin).setDisplayName(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? "&a"+itemstring[0].replace("\u2609", ",") : "&c"+itemstring[0].replace("\u2609", ",")).addFakeEnchant(itemstring[0].contains("(")).setLores(Arrays.asList((itemstring[1].replace("\u2609", ",")+"@"+(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.valueOf(itemstring[3])).toString()).replace("_ingot", "")))).split("@"))).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
               } else {
                  if(arena.pickaxe.get(p) == 3) {
                     itemstring = this.tools.get("DIAMOND_PICKAXE").split(",");
                     inv.setItem(20, new ItemBuilder(Material.getMaterial(itemstring[2]), this.plugin).setDisplayName(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? "&a"+itemstring[0].replace("\u2609", ",") : "&c"+itemstring[0].replace("\u2609", ",")).addFakeEnchant(itemstring[0].contains("(")).setLores(Arrays.asList((itemstring[1].replace("\u2609", ",")+"@"+(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.valueOf(itemstring[3])).toString()).replace("_ingot", "")))).split("@"))).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
                  } else {
                     // The maximum tier is shown as a red pane with a blank name. click finds no
                     // tools entry for that material, so clicking it buys nothing.
                     inv.setItem(20, new ItemBuilder(Material.STAINED_GLASS_PANE, this.plugin).setDurability(14).setDisplayName(" ").getItem());
                  }
               }
            }
         }
         
         // Axe tiers follow the same pattern: no entry offers wood, 1 stone, 2 iron, 3 diamond,
         // and anything else shows the red pane.
         if(!arena.axe.containsKey(p)) {
            itemstring = this.tools.get("WOOD_AXE").split(",");
            inv.setItem(21, new ItemBuilder(Material.getMaterial(itemstring[2]), this.plugin).setDisplayName(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? "&a"+itemstring[0].replace("\u2609", ",") : "&c"+itemstring[0].replace("\u2609", ",")).addFakeEnchant(itemstring[0].contains("(")).setLores(Arrays.asList((itemstring[1].replace("\u2609", ",")+"@"+(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.valueOf(itemstring[3])).toString()).replace("_ingot", "")))).split("@"))).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
         } else {
            if(arena.axe.get(p) == 1) {
               itemstring = this.tools.get("STONE_AXE").split(",");
               inv.setItem(21, new ItemBuilder(Material.getMaterial(itemstring[2]), this.plugin).setDisplayName(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? "&a"+itemstring[0].replace("\u2609", ",") : "&c"+itemstring[0].replace("\u2609", ",")).addFakeEnchant(itemstring[0].contains("(")).setLores(Arrays.asList((itemstring[1].replace("\u2609", ",")+"@"+(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.valueOf(itemstring[3])).toString()).replace("_ingot", "")))).split("@"))).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
            } else {
               if(arena.axe.get(p) == 2) {
                  itemstring = this.tools.get("IRON_AXE").split(",");
                  inv.setItem(21, new ItemBuilder(Material.getMaterial(itemstring[2]), this.plugin).setDisplayName(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? "&a"+itemstring[0].replace("\u2609", ",") : "&c"+itemstring[0].replace("\u2609", ",")).addFakeEnchant(itemstring[0].contains("(")).setLores(Arrays.asList((itemstring[1].replace("\u2609", ",")+"@"+(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.valueOf(itemstring[3])).toString()).replace("_ingot", "")))).split("@"))).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
               } else {
                  if(arena.axe.get(p) == 3) {
                     itemstring = this.tools.get("DIAMOND_AXE").split(",");
                     inv.setItem(21, new ItemBuilder(Material.getMaterial(itemstring[2]), this.plugin).setDisplayName(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? "&a"+itemstring[0].replace("\u2609", ",") : "&c"+itemstring[0].replace("\u2609", ",")).addFakeEnchant(itemstring[0].contains("(")).setLores(Arrays.asList((itemstring[1].replace("\u2609", ",")+"@"+(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.valueOf(itemstring[3])).toString()).replace("_ingot", "")))).split("@"))).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
                  } else {
                     inv.setItem(21, new ItemBuilder(Material.STAINED_GLASS_PANE, this.plugin).setDurability(14).setDisplayName(" ").getItem());
                  }
               }
            }
         }
      }
      // Potion icons hide both attributes and potion effects, so only the configured lore shows.
      if(shop == ShopType.POTIONS) {
         this.clear(inv);
         inv.setItem(15, new ItemBuilder(Material.STAINED_GLASS_PANE, this.plugin).setDurability(5).setDisplayName("&8⬆ &7Categories").setLores("&8⬇ &7Items").getItem());
         for(Integer in : this.potions.keySet()) {
            int slot = in.intValue();
            String[] itemstring = this.potions.get(slot).split(",");
            inv.setItem(slot + 9, new ItemBuilder(Material.getMaterial(itemstring[2]), this.plugin).setDisplayName(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? "&a"+itemstring[0].replace("\u2609", ",") : "&c"+itemstring[0].replace("\u2609", ",")).setLores(Arrays.asList((itemstring[1].replace("\u2609", ",")+"@"+this.plugin.getShop().getString("Message.Sneak Add")+"@"+(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.valueOf(itemstring[3])).toString()).replace("_ingot", "")))).split("@"))).addItemFlag(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_POTION_EFFECTS).getItem());
         }
      }
      // Each Utility entry is drawn at key + 9, so the default Bridge Egg at key 19 lands at slot
      // 28, on the next row.
      if(shop == ShopType.UTILITIES) {
         this.clear(inv);
         inv.setItem(16, new ItemBuilder(Material.STAINED_GLASS_PANE, this.plugin).setDurability(5).setDisplayName("&8⬇ &7Categories").setLores("&8⬇ &7Items").getItem());
         for(Integer in : this.utilities.keySet()) {
            int slot = in.intValue();
            String[] itemstring = this.utilities.get(slot).split(",");
            // As on the Blocks page, index 7 is required for the stack size.
            inv.setItem(slot + 9, new ItemBuilder(Material.getMaterial(itemstring[2]), this.plugin).setAmount(Integer.valueOf(itemstring[7])).setDisplayName(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? "&a"+itemstring[0].replace("\u2609", ",") : "&c"+itemstring[0].replace("\u2609", ",")).setLores(Arrays.asList((itemstring[1].replace("\u2609", ",")+"@"+this.plugin.getShop().getString("Message.Sneak Add")+"@"+(this.canBuy(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4])) ? this.plugin.getShop().getString("Message.Purchase") : this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(PriceType.valueOf(itemstring[3])).toString()).replace("_ingot", "")))).split("@"))).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
         }
      }
      // The page opens only after all drawing has finished; an exception anywhere above prevents
      // it from opening.
      p.openInventory(inv);
   }
   
   /**
    * Writes missing defaults for the upgrade configuration on every call. The shop configuration
    * is only touched when its Version is missing or does not contain "1.2". With addDefault plus
    * copyDefaults, keys already in a file keep their values and only absent keys are filled.
    */
   public void createDefault() {
      FileConfiguration builder = this.plugin.getUpgrade();
      
      // Display names for the upgrade icons, read through Upgrade.Name.<upgrade>.
      builder.addDefault("Upgrade.Name.Sharpened Swords", "Sharpened Swords");
      builder.addDefault("Upgrade.Name.Reinforced Armor", "Reinforced Armor");
      builder.addDefault("Upgrade.Name.Maniac Miner", "Maniac Miner");
      builder.addDefault("Upgrade.Name.Iron Forge", "Iron Forge");
      builder.addDefault("Upgrade.Name.Heal Pool", "Heal Pool");
      builder.addDefault("Upgrade.Name.Its a Trap", "It's a trap!");
      
      // Sword
      builder.addDefault("Upgrade.Sharpened Swords.Price.Solo", 4);
      builder.addDefault("Upgrade.Sharpened Swords.Price.Doubles", 4);
      builder.addDefault("Upgrade.Sharpened Swords.Price.Triples", 8);
      builder.addDefault("Upgrade.Sharpened Swords.Price.Quadruples", 8);
      // <PRICE> in these lines is replaced by the flat price when the page is drawn.
      builder.addDefault("Upgrade.Sharpened Swords.Lore", Arrays.asList("&7Your team permanently gains", "&7Sharpness I on all swords and", "&7axes", " ", "&7Cost: &b<PRICE> Diamonds", " "));
      // Armor
      builder.addDefault("Upgrade.Reinforced Armor.Price.Solo.Tier 1", 2);
      builder.addDefault("Upgrade.Reinforced Armor.Price.Solo.Tier 2", 4);
      builder.addDefault("Upgrade.Reinforced Armor.Price.Solo.Tier 3", 8);
      builder.addDefault("Upgrade.Reinforced Armor.Price.Solo.Tier 4", 16);
      builder.addDefault("Upgrade.Reinforced Armor.Price.Doubles.Tier 1", 2);
      builder.addDefault("Upgrade.Reinforced Armor.Price.Doubles.Tier 2", 4);
      builder.addDefault("Upgrade.Reinforced Armor.Price.Doubles.Tier 3", 8);
      builder.addDefault("Upgrade.Reinforced Armor.Price.Doubles.Tier 4", 16);
      builder.addDefault("Upgrade.Reinforced Armor.Price.Triples.Tier 1", 5);
      builder.addDefault("Upgrade.Reinforced Armor.Price.Triples.Tier 2", 10);
      builder.addDefault("Upgrade.Reinforced Armor.Price.Triples.Tier 3", 20);
      builder.addDefault("Upgrade.Reinforced Armor.Price.Triples.Tier 4", 30);
      builder.addDefault("Upgrade.Reinforced Armor.Price.Quadruples.Tier 1", 5);
      builder.addDefault("Upgrade.Reinforced Armor.Price.Quadruples.Tier 2", 10);
      builder.addDefault("Upgrade.Reinforced Armor.Price.Quadruples.Tier 3", 20);
      builder.addDefault("Upgrade.Reinforced Armor.Price.Quadruples.Tier 4", 30);
      // The @N prefixes are colour markers replaced per tier, and <I> to <IV> become the tier
      // prices.
      builder.addDefault("Upgrade.Reinforced Armor.Lore", Arrays.asList("&7Your team permanently gains", "&7Protection on all armor pieces!", " ", "@1Tier 1: Protection I, &b<I> Diamonds", "@2Tier 2: Protection II, &b<II> Diamonds", "@3Tier 3: Protection III, &b<III> Diamonds", "@4Tier 4: Protection IV, &b<IV> Diamonds", " "));
      // Miner
      builder.addDefault("Upgrade.Maniac Miner.Price.Solo.Tier 1", 2);
      builder.addDefault("Upgrade.Maniac Miner.Price.Solo.Tier 2", 4);
      builder.addDefault("Upgrade.Maniac Miner.Price.Doubles.Tier 1", 2);
      builder.addDefault("Upgrade.Maniac Miner.Price.Doubles.Tier 2", 4);
      builder.addDefault("Upgrade.Maniac Miner.Price.Triples.Tier 1", 4);
      builder.addDefault("Upgrade.Maniac Miner.Price.Triples.Tier 2", 8);
      builder.addDefault("Upgrade.Maniac Miner.Price.Quadruples.Tier 1", 4);
      builder.addDefault("Upgrade.Maniac Miner.Price.Quadruples.Tier 2", 8);
      // Only two tiers are defined here, matching the top tier of 2 checked for this upgrade.
      builder.addDefault("Upgrade.Maniac Miner.Lore", Arrays.asList("&7All players on your team", "&7permanently gain Haste!", " ", "@1Tier 1: Haste I, &b<I> Diamonds", "@2Tier 2: Haste II, &b<II> Diamonds", " "));
      // Forge
      builder.addDefault("Upgrade.Iron Forge.Price.Solo.Tier 1", 2);
      builder.addDefault("Upgrade.Iron Forge.Price.Solo.Tier 2", 4);
      builder.addDefault("Upgrade.Iron Forge.Price.Solo.Tier 3", 6);
      builder.addDefault("Upgrade.Iron Forge.Price.Solo.Tier 4", 8);
      builder.addDefault("Upgrade.Iron Forge.Price.Doubles.Tier 1", 2);
      builder.addDefault("Upgrade.Iron Forge.Price.Doubles.Tier 2", 4);
      builder.addDefault("Upgrade.Iron Forge.Price.Doubles.Tier 3", 6);
      builder.addDefault("Upgrade.Iron Forge.Price.Doubles.Tier 4", 8);
      builder.addDefault("Upgrade.Iron Forge.Price.Triples.Tier 1", 4);
      builder.addDefault("Upgrade.Iron Forge.Price.Triples.Tier 2", 8);
      builder.addDefault("Upgrade.Iron Forge.Price.Triples.Tier 3", 12);
      builder.addDefault("Upgrade.Iron Forge.Price.Triples.Tier 4", 16);
      builder.addDefault("Upgrade.Iron Forge.Price.Quadruples.Tier 1", 4);
      builder.addDefault("Upgrade.Iron Forge.Price.Quadruples.Tier 2", 8);
      builder.addDefault("Upgrade.Iron Forge.Price.Quadruples.Tier 3", 12);
      builder.addDefault("Upgrade.Iron Forge.Price.Quadruples.Tier 4", 16);
      // Same four-tier marker scheme as Reinforced Armor.
      builder.addDefault("Upgrade.Iron Forge.Lore", Arrays.asList("&7Upgrade resource spawning on", "&7your island!", " ", "@1Tier 1: +50% Resources, &b<I> Diamonds", "@2Tier 2: +100% Resources, &b<II> Diamonds", "@3Tier 3: Spawn emeralds, &b<III> Diamonds", "@4Tier 4: +200% Resources, &b<IV> Diamonds", " "));
      // Heal pool
      builder.addDefault("Upgrade.Heal Pool.Price.Solo", 1);
      builder.addDefault("Upgrade.Heal Pool.Price.Doubles", 1);
      builder.addDefault("Upgrade.Heal Pool.Price.Triples", 3);
      builder.addDefault("Upgrade.Heal Pool.Price.Quadruples", 3);
      // <PRICE> becomes the Heal Pool price for the team size.
      builder.addDefault("Upgrade.Heal Pool.Lore", Arrays.asList("&7Creates a Regeneration field", "&7around your base!", " ", "&7Cost: &b<PRICE> Diamonds", " "));
      // It's a trap
      builder.addDefault("Upgrade.Its a Trap.Price.Solo", 1);
      builder.addDefault("Upgrade.Its a Trap.Price.Doubles", 1);
      builder.addDefault("Upgrade.Its a Trap.Price.Triples", 2);
      builder.addDefault("Upgrade.Its a Trap.Price.Quadruples", 2);
      // <PRICE> becomes the trap price for the team size.
      builder.addDefault("Upgrade.Its a Trap.Lore", Arrays.asList("&7Inflicts Blindness and Slowness", "&7for 5 seconds.!", " ", "&7Cost: &b<PRICE> Diamonds", " "));
      // Messages
      builder.addDefault("Message.Purchased", "&a<PLAYER> purchased &6<ITEM>&f.");
      // Shown as the last lore line of an owned or maxed upgrade.
      builder.addDefault("Message.Unlocked", "&aUNLOCKED");
      // Sent when a player clicks an upgrade their team already owns or has maxed.
      builder.addDefault("Message.Have", "&cYou already unlocked this upgrade!");
      builder.addDefault("Message.Trap.Title", "&cIt's a trap");
      builder.addDefault("Message.Trap.Subtitle", "&7Come and defend your &cbed");
      // GUI
      builder.addDefault("Item.Shop Divider.Name", "&8⬆ &7Purchasable");
      builder.addDefault("Item.Shop Divider.Lore", Collections.singletonList("&8⬇ &7Traps"));
      builder.addDefault("Item.Shop Divider.Material", "STAINED_GLASS_PANE");
      builder.addDefault("Item.Shop Divider.Durability", 7);
      // The upgrade page is both created and recognised by this title.
      builder.addDefault("Inventory.Title.Upgrade", "Upgrades & Traps");
      
      // With copyDefaults set, saving writes the defaults for keys that are absent while leaving
      // configured values in place.
      builder.options().copyDefaults(true);
      builder.options().copyHeader(true);
      // Persisted before the shop check below, so the upgrade defaults are saved even when the
      // shop file is skipped.
      this.plugin.saveUpgrade();
      
      FileConfiguration c = this.plugin.getShop();
      // A Version containing "1.2" ends the method here, and the shop file is neither changed nor
      // saved.
      if(c.contains("Version"))
         if(c.getString("Version").contains("1.2"))
            return;
      
      // An existing Version value is kept over this default, so a file whose Version lacks "1.2"
      // goes through these defaults on every call; each time only missing keys are filled.
      c.addDefault("Version", "1.2");
      
      // Messages
      c.addDefault("Message.No Money", "&cYou don't have enough <ITEM>!");
      c.addDefault("Message.Purchase", "&eClick to purchase!");
      // Shown on main-page quick-buy items, which shift-click removes.
      c.addDefault("Message.Sneak Remove", "&bSneak Click to remove from Quick Buy!");
      // Shown on catalogue items that shift-click adds to quick buy.
      c.addDefault("Message.Sneak Add", "&bSneak Click to add to Quick Buy!");
      // Sent when a placeholder quick-buy position is clicked; the embedded \n splits it into two
      // chat lines.
      c.addDefault("Message.Empty Slot", "&cThis is an empty Quick Buy slot!\n&bSneak Click on an item in the rest of the shop to fill it!");
      
      // Shop Titles
      c.addDefault("Inventory.Title.Main", "Quick Buy");
      c.addDefault("Inventory.Title.Armor", "Armor");
      c.addDefault("Inventory.Title.Melee", "Melee");
      c.addDefault("Inventory.Title.Blocks", "Blocks");
      c.addDefault("Inventory.Title.Ranged", "Ranged");
      c.addDefault("Inventory.Title.Tools", "Tools");
      c.addDefault("Inventory.Title.Potions", "Potions");
      c.addDefault("Inventory.Title.Utility", "Utility");
      // Title of the chooser page opened by a shift-click on a catalogue item.
      c.addDefault("Inventory.Title.Add Quick", "Adding to Quick Buy...");
      
      // Empty Quick Buy slot
      c.addDefault("Item.Quick Glass.Name", "&cEmpty slot!");
      c.addDefault("Item.Quick Glass.Lore", Arrays.asList("&7This is a Quick Buy Slot!", "&bSneak Click &7any item in", "&7the shop to add it here."));
      c.addDefault("Item.Back", "&aGo back");
      
      // Shop categories
      c.addDefault("Main.Quick Buy.Name", "&bQuick Buy!");
      c.addDefault("Main.Armor.Name", "&aArmor");
      c.addDefault("Main.Armor.Lore", Arrays.asList("&7Available:", "&8## Chainmail Boots", "&8## Chainmail Leggings", "&8## Iron Boots", "&8## Iron Leggings", "&8## Diamond Boots", "&8## Diamond Leggings", " ", "&eClick to browse!"));
      c.addDefault("Main.Melee.Name", "&aMelee");
      c.addDefault("Main.Melee.Lore", Arrays.asList("&7Available:", "&8## Stone Sword", "&8## Iron Sword", "&8## Diamond Sword", "&8## Stick (Knockback I)", " ", "&eClick to browse!"));
      c.addDefault("Main.Blocks.Name", "&aBlocks");
      c.addDefault("Main.Blocks.Lore", Arrays.asList("&7Available:", "&8## Wool", "&8## Hardened Clay", "&8## Blast-Proof Glass", "&8## End Stone", "&8## Ladder", "&8## Oak Wood Planks", "&8## Obsidian", " ", "&eClick to browse!"));
      c.addDefault("Main.Ranged.Name", "&aRanged");
      c.addDefault("Main.Ranged.Lore", Arrays.asList("&7Available:", "&8## Arrow", "&8## Bow", "&8## Bow (Power I)", "&8## Bow (Power I, Punch II)", " ", "&eClick to browse!"));
      c.addDefault("Main.Tools.Name", "&aTools");
      c.addDefault("Main.Tools.Lore", Arrays.asList("&7Available:", "&8## Shears", "&8## Pickaxe", "&8## Axe", " ", "&eClick to browse!"));
      c.addDefault("Main.Potions.Name", "&aPotions");
      c.addDefault("Main.Potions.Lore", Arrays.asList("&7Available:", "&8## Speed II Potion (45 sec)", "&8## Jump V Potion ( 45 sec)", "&8## Invisibility Potion (30 sec)", " ", "&eClick to browse!"));
      c.addDefault("Main.Utility.Name", "&aUtility");
      c.addDefault("Main.Utility.Lore", Arrays.asList("&7Available:", "&8## Golden Apple", "&8## Bedbug", "&8## Dream Defender", "&8## Fireball", "&8## TNT", "&8## Ender Pearl", "&8## Water Bucket", " ", "&eClick to browse!"));
      
      // Armor
      this.addItem(c, "Armor", 10, "Permanent Chainmail Armor", Arrays.asList("&8Items:", "&8## &7Chainmail Boots", "&8## &7Chainmail Leggings", " ", "&7Cost: &f40 Iron", "  ", "&8&oYou will not lose this on death!"), Material.CHAINMAIL_BOOTS, 40, PriceType.IRON, RewardType.ARMOR, "CHAIN");
      this.addItem(c, "Armor", 11, "Permanent Iron Armor", Arrays.asList("&8Items:", "&8## &7Iron Boots", "&8## &7Iron Leggings", " ", "&7Cost: &612 Gold", "  ", "&8&oYou will not lose this on death!"), Material.IRON_BOOTS, 12, PriceType.GOLD, RewardType.ARMOR, "IRON");
      this.addItem(c, "Armor", 12, "Permanent Diamond Armor", Arrays.asList("&8Items:", "&8## &7Diamond Boots", "&8## &7Diamond Leggings", " ", "&7Cost: &26 Emerald", "  ", "&8&oYou will not lose this on death!"), Material.DIAMOND_BOOTS, 6, PriceType.EMERALD, RewardType.ARMOR, "DIAMOND");
      
      // Melee
      this.addItem(c, "Melee", 10, "Stone Sword", Arrays.asList("&8Items:", "&8## &7Stone Sword", " ", "&7Cost: &f10 Iron"), Material.STONE_SWORD, 10, PriceType.IRON, RewardType.ITEM, "STONE_SWORD,1");
      this.addItem(c, "Melee", 11, "Iron Sword", Arrays.asList("&8Items:", "&8## &7Iron Sword", " ", "&7Cost: &67 Gold"), Material.IRON_SWORD, 7, PriceType.GOLD, RewardType.ITEM, "IRON_SWORD,1");
      this.addItem(c, "Melee", 12, "Diamond Sword", Arrays.asList("&8Items:", "&8## &7Diamond Sword", " ", "&7Cost: &24 Emerald"), Material.DIAMOND_SWORD, 4, PriceType.EMERALD, RewardType.ITEM, "DIAMOND_SWORD,1");
      this.addItem(c, "Melee", 13, "Stick (Knockback I)", Arrays.asList("&8Items:", "&8## &7Stick (Knockback I)", " ", "&7Cost: &610 Gold"), Material.STICK, 10, PriceType.GOLD, RewardType.ITEM, "STICK,1");
      
      // Blocks
      this.addItem(c, "Blocks", 10, "Wool", Arrays.asList("&8Items:", "&8## &7Wool", " ", "&7Cost: &f4 Iron"), Material.WOOL, 4, PriceType.IRON, RewardType.ITEM, "WOOL,16");
      // The icon material and the given material can differ: the page shows hardened clay, while
      // click hands out team-coloured stained clay.
      this.addItem(c, "Blocks", 11, "Hardened Clay", Arrays.asList("&8Items:", "&8## &7Hardened Clay", " ", "&7Cost: &f12 Iron"), Material.HARD_CLAY, 12, PriceType.IRON, RewardType.ITEM, "STAINED_CLAY,16");
      this.addItem(c, "Blocks", 12, "Blast-Proof Glass", Arrays.asList("&8Items:", "&8## &7Blast-Proof Glass", " ", "&7Cost: &f12 Iron", " ", "&7Immune to explosions!"), Material.GLASS, 12, PriceType.IRON, RewardType.ITEM, "STAINED_GLASS,4");
      this.addItem(c, "Blocks", 13, "End Stone", Arrays.asList("&8Items:", "&8## &7End Stone", " ", "&7Cost: &f24 Iron"), Material.ENDER_STONE, 24, PriceType.IRON, RewardType.ITEM, "ENDER_STONE,12");
      this.addItem(c, "Blocks", 14, "Ladder", Arrays.asList("&8Items:", "&8## &7Ladder", " ", "&7Cost: &f4 Iron"), Material.LADDER, 4, PriceType.IRON, RewardType.ITEM, "LADDER,16");
      this.addItem(c, "Blocks", 15, "Oak Wood Planks", Arrays.asList("&8Items:", "&8## &7Oak Wood Planks", " ", "&7Cost: &64 Gold"), Material.WOOD, 4, PriceType.GOLD, RewardType.ITEM, "WOOD,16");
      this.addItem(c, "Blocks", 16, "Obsidian", Arrays.asList("&8Items:", "&8## &7Obsidian", " ", "&7Cost: &24 Emerald"), Material.OBSIDIAN, 4, PriceType.EMERALD, RewardType.ITEM, "OBSIDIAN,4");
      
      // Ranged
      this.addItem(c, "Ranged", 10, "Arrow", Arrays.asList("&8Items:", "&8## &7Arrow", " ", "&7Cost: &62 Gold"), Material.ARROW, 2, PriceType.GOLD, RewardType.ITEM, "ARROW,8");
      this.addItem(c, "Ranged", 11, "Bow", Arrays.asList("&8Items:", "&8## &7Bow", " ", "&7Cost: &612 Gold"), Material.BOW, 12, PriceType.GOLD, RewardType.BOW, "1");
      this.addItem(c, "Ranged", 12, "Bow (Power I)", Arrays.asList("&8Items:", "&8## &7Bow (Power I)", " ", "&7Cost: &624 Gold"), Material.BOW, 24, PriceType.GOLD, RewardType.BOW, "2");
      this.addItem(c, "Ranged", 13, "Bow (Power I, Punch I)", Arrays.asList("&8Items:", "&8## &7Bow (Power I, Punch I)", " ", "&7Cost: &26 Emerald"), Material.BOW, 6, PriceType.EMERALD, RewardType.BOW, "3");
      
      // Tools
      this.addItem(c, "Tools", "SHEARS", "Permanent Shears", Arrays.asList("&8Items:", "&8## &7Permanent Shears", " ", "&7Cost: &f20 Iron"), Material.SHEARS, 20, PriceType.IRON, RewardType.ITEM, "SHEARS,1");
      this.addItem(c, "Tools", "WOOD_PICKAXE", "Wooden Pickaxe (Efficiency I)", Arrays.asList("&7Cost:&f 10 Iron", "&7Tier: &eI", " ", "&7This is an upgradable item.", "&7It will lose 1 tier upon", "&7death!", " ", "&7You will permanently", "&7respawn with at least", "&7the lowest tier."), Material.WOOD_PICKAXE, 10, PriceType.IRON, RewardType.ITEM, "WOOD_PICKAXE,1");
      this.addItem(c, "Tools", "WOOD_AXE", "Wooden Axe (Efficiency I)", Arrays.asList("&7Cost:&f 10 Iron", "&7Tier: &eI", " ", "&7This is an upgradable item.", "&7It will lose 1 tier upon", "&7death!", " ", "&7You will permanently", "&7respawn with at least", "&7the lowest tier."), Material.WOOD_AXE, 10, PriceType.IRON, RewardType.ITEM, "WOOD_AXE,1");
      this.addItem(c, "Tools", "IRON_PICKAXE", "Iron Pickaxe (Efficiency II)", Arrays.asList("&7Cost:&f 10 Iron", "&7Tier: &eII", " ", "&7This is an upgradable item.", "&7It will lose 1 tier upon", "&7death!", " ", "&7You will permanently", "&7respawn with at least", "&7the lowest tier."), Material.IRON_PICKAXE, 10, PriceType.IRON, RewardType.ITEM, "IRON_PICKAXE,1");
      this.addItem(c, "Tools", "STONE_AXE", "Stone Axe (Efficiency I)", Arrays.asList("&7Cost:&f 10 Iron", "&7Tier: &eII", " ", "&7This is an upgradable item.", "&7It will lose 1 tier upon", "&7death!", " ", "&7You will permanently", "&7respawn with at least", "&7the lowest tier."), Material.STONE_AXE, 10, PriceType.IRON, RewardType.ITEM, "STONE_AXE,1");
      this.addItem(c, "Tools", "GOLD_PICKAXE", "Golden Pickaxe (Efficiency III, Sharpness II)", Arrays.asList("&7Cost:&6 3 Gold", "&7Tier: &eIII", " ", "&7This is an upgradable item.", "&7It will lose 1 tier upon", "&7death!", " ", "&7You will permanently", "&7respawn with at least", "&7the lowest tier."), Material.GOLD_PICKAXE, 3, PriceType.GOLD, RewardType.ITEM, "GOLD_PICKAXE,1");
      this.addItem(c, "Tools", "IRON_AXE", "Iron Axe (Efficiency II)", Arrays.asList("&7Cost:&6 3 Gold", "&7Tier: &eIII", " ", "&7This is an upgradable item.", "&7It will lose 1 tier upon", "&7death!", " ", "&7You will permanently", "&7respawn with at least", "&7the lowest tier."), Material.IRON_AXE, 3, PriceType.GOLD, RewardType.ITEM, "IRON_AXE,1");
      this.addItem(c, "Tools", "DIAMOND_PICKAXE", "Diamond Pickaxe (Efficiency III)", Arrays.asList("&7Cost:&6 6 Gold", "&7Tier: &eIV", " ", "&7This is an upgradable item.", "&7It will lose 1 tier upon", "&7death!", " ", "&7You will permanently", "&7respawn with at least", "&7the lowest tier."), Material.DIAMOND_PICKAXE, 6, PriceType.GOLD, RewardType.ITEM, "DIAMOND_PICKAXE,1");
      this.addItem(c, "Tools", "DIAMOND_AXE", "Diamond Axe (Efficiency III)", Arrays.asList("&7Cost:&6 6 Gold", "&7Tier: &eIV", " ", "&7This is an upgradable item.", "&7It will lose 1 tier upon", "&7death!", " ", "&7You will permanently", "&7respawn with at least", "&7the lowest tier."), Material.DIAMOND_AXE, 6, PriceType.GOLD, RewardType.ITEM, "DIAMOND_AXE,1");
      
      // Potions
      this.addItem(c, "Potions", 10, "Speed Potion", Arrays.asList("&8Items:", "&8## &7Speed II Potion (45 sec)", " ", "&7Cost: &21 Emerald"), Material.POTION, 1, PriceType.EMERALD, RewardType.POTION, "1");
      this.addItem(c, "Potions", 11, "Jump Potion", Arrays.asList("&8Items:", "&8## &7Jump V Potion (45 sec)", " ", "&7Cost: &21 Emerald"), Material.POTION, 1, PriceType.EMERALD, RewardType.POTION, "2");
      this.addItem(c, "Potions", 12, "Invisibility Potion", Arrays.asList("&8Items:", "&8## &7Invisibility Potion (30 sec)", " ", "&7Cost: &21 Emerald"), Material.POTION, 1, PriceType.EMERALD, RewardType.POTION, "3");
      
      // Utility
      this.addItem(c, "Utility", 10, "Golden Apple", Arrays.asList("&8Items:", "&8## &7Golden Apple", " ", "&7Cost: &63 Gold"), Material.GOLDEN_APPLE, 3, PriceType.GOLD, RewardType.ITEM, "GOLDEN_APPLE,1");
      this.addItem(c, "Utility", 11, "Bedbug", Arrays.asList("&8Items:", "&8## &7Bedbug", " ", "&7Cost: &f50 Iron", " ", "&7Moderately annoying. These", "&7little critters can be thrown", "&7to distract enemies."), Material.SNOW_BALL, 50, PriceType.IRON, RewardType.ITEM, "SNOW_BALL,1");
      this.addItem(c, "Utility", 12, "Dream Defender", Arrays.asList("&8Items:", "&8## &7Dream Defender", " ", "&7Cost: &f120 Iron", " ", "&7Moderately motivated. These", "&7Sometimes they help", "&7defend your base."), Material.MONSTER_EGG, 120, PriceType.IRON, RewardType.ITEM, "MONSTER_EGG,1");
      this.addItem(c, "Utility", 13, "Fireball", Arrays.asList("&8Items:", "&8## &7Fireball", " ", "&7Cost: &f50 Iron", " ", "&7Right-click to launch!"), Material.FIREBALL, 50, PriceType.IRON, RewardType.ITEM, "FIREBALL,1");
      this.addItem(c, "Utility", 14, "TNT", Arrays.asList("&8Items:", "&8## &7TNT", " ", "&7Cost: &64 Gold", " ", "&7Instantly ignites, appropriate", "&7to explode things!"), Material.TNT, 4, PriceType.GOLD, RewardType.ITEM, "TNT,1");
      this.addItem(c, "Utility", 15, "Ender Pearl", Arrays.asList("&8Items:", "&8## &7Ender Pearl", " ", "&7Cost: &24 Emerald", " ", "&7Pretty useful for invading", "&7enemy bases."), Material.ENDER_PEARL, 4, PriceType.EMERALD, RewardType.ITEM, "ENDER_PEARL,1");
      this.addItem(c, "Utility", 16, "Water Bucket", Arrays.asList("&8Items:", "&8## &7Water Bucket", " ", "&7Cost: &21 Emerald"), Material.WATER_BUCKET, 1, PriceType.EMERALD, RewardType.ITEM, "WATER_BUCKET,1");
      // Key 19 places the Bridge Egg at slot 28 on the Utility page.
      this.addItem(c, "Utility", 19, "Bridge Egg", Arrays.asList("&8Items:", "&8## &7Bridge Egg", " ", "&7Cost: &23 Emerald", " ", "&7This egg creates a bridge in its", "&7trail after being thrown."), Material.EGG, 3, PriceType.EMERALD, RewardType.ITEM, "EGG,1");
      
      // Missing keys get written on save; existing shop settings stay.
      c.options().copyDefaults(true);
      c.options().copyHeader(true);
      this.plugin.saveShop();
   }
   
   /**
    * Registers one catalogue entry under Items.<category>.<slot> with exactly the fields load
    * reads. KeepOnDeath is not written here.
    */
   public void addItem(FileConfiguration c, String category, int slot, String name, List<String> lore, Material material, int price, PriceType pricetype, RewardType rewardtype, String reward) {
      c.addDefault("Items."+category+"."+slot+".Name", name);
      c.addDefault("Items."+category+"."+slot+".Lore", lore);
      c.addDefault("Items."+category+"."+slot+".Material", material.toString());
      c.addDefault("Items."+category+"."+slot+".PriceType", pricetype.toString());
      c.addDefault("Items."+category+"."+slot+".Price", price);
      c.addDefault("Items."+category+"."+slot+".RewardType", rewardtype.toString());
      c.addDefault("Items."+category+"."+slot+".Reward", reward);
   }
   
   /**
    * Same as the int overload, but takes a string key, for tool entries named after materials.
    */
   public void addItem(FileConfiguration c, String category, String slot, String name, List<String> lore, Material material, int price, PriceType pricetype, RewardType rewardtype, String reward) {
      c.addDefault("Items."+category+"."+slot+".Name", name);
      c.addDefault("Items."+category+"."+slot+".Lore", lore);
      c.addDefault("Items."+category+"."+slot+".Material", material.toString());
      c.addDefault("Items."+category+"."+slot+".PriceType", pricetype.toString());
      c.addDefault("Items."+category+"."+slot+".Price", price);
      c.addDefault("Items."+category+"."+slot+".RewardType", rewardtype.toString());
      c.addDefault("Items."+category+"."+slot+".Reward", reward);
   }
   
   /**
    * Read-only check used for colours and lore. It is true only when the player has a free
    * inventory slot and at least price of the resource, and it takes nothing.
    */
   public boolean canBuy(Player p, PriceType priceType, int price) {
      Material m = this.getMaterial(priceType);
      // A full inventory makes every entry look unaffordable, however many resources the player
      // holds.
      if(!this.hasAvailableSlot(p)) {
         return false;
      }
      // containsAtLeast counts across stacks, so three stacks of 16 iron (48) cover a price of 40.
      if(p.getInventory().containsAtLeast(new ItemStack(m), price)) {
         return true;
      }
      return false;
   }
   
   /**
    * Same conditions as canBuy, but on success it removes the resources and plays a confirmation
    * sound. On failure it gives feedback. Callers grant rewards only when it returns true.
    */
   public boolean canBuyEvent(Player p, PriceType priceType, int price) {
      Material m = this.getMaterial(priceType);
      if(!this.hasAvailableSlot(p)) {
         // A full inventory closes the page without any message.
         p.closeInventory();
         return false;
      }
      if(p.getInventory().containsAtLeast(new ItemStack(m), price)) {
         // removeItem takes price items of the resource, spread over as many stacks as needed.
         p.getInventory().removeItem(new ItemStack(m, price));
         p.playSound(p.getLocation(), Enums.Sounds.NOTE_PIANO.toSound(), 1.0F, 1.0F);
         return true;
      }
      // The No Money message names the resource as formatted by u.frumos, with "_ingot" removed.
      p.sendMessage(this.plugin.u.replace(this.plugin.getShop().getString("Message.No Money").replace("<ITEM>", this.u.frumos(this.getMaterial(priceType).toString()).replace("_ingot", ""))));
      p.playSound(p.getLocation(), Enums.Sounds.NOTE_BASS.toSound(), 1.0F, 1.0F);
      return false;
   }
   
   /**
    * Maps each PriceType to the resource material supplied by Utils. Only a null type leaves the
    * result null.
    */
   public Material getMaterial(PriceType t) {
      Material m = null;
      if(t == PriceType.IRON) m = this.u.getIron();
      if(t == PriceType.GOLD) m = this.u.getGold();
      if(t == PriceType.EMERALD) m = this.u.getEmeraldM();
      if(t == PriceType.DIAMOND) m = this.u.getDiamondM();
      return m;
   }
   
   /**
    * Only a null entry in getContents counts as free; a slot holding a partial stack does not.
    */
   public boolean hasAvailableSlot(Player p) {
      for(ItemStack it : p.getInventory().getContents()) {
         if(it == null) return true;
      }
      return false;
   }
   
   /**
    * Single entry point for inventory clicks. The player's PlayerData must exist and have an
    * arena. Each later branch checks the clicked page's title, and the upgrade handler runs first
    * for every click.
    */
   public void inventoryClickEvent(InventoryClickEvent e) {
      final Player p = (Player) e.getWhoClicked();
      PlayerData pd = this.plugin.playersData.get(p.getName());
      Arena arena = pd.getArena();
      
      this.upgradeClickEvent(e, arena);
      
      // Add Quick page: clicking a quick-buy position while a choice is pending stores that choice
      // and returns to the main page. Every click on this page is cancelled.
      if(e.getInventory().getName().equalsIgnoreCase(this.u.replace(this.plugin.getShop().getString("Inventory.Title.Add Quick")))) {
         // A value above -1 from u.getFavoriteNumber marks the clicked slot as a quick-buy
         // position.
         if(this.u.getFavoriteNumber(e.getSlot()) > -1) {
            if(this.edit.containsKey(p)) {
               // The pending "Category#slot" replaces whatever was at that position, and the
               // pending entry is removed so a later click does nothing.
               pd.getFav().put(this.u.getFavoriteNumber(e.getSlot()), this.edit.get(p));
               this.edit.remove(p);
               this.plugin.shop.openInventory(p, ShopType.MAIN, "Main", arena);
            }
         }
         e.setCancelled(true);
      }
      
      // Main page: category icons open their pages, and quick-buy positions either buy or are
      // cleared.
      if(e.getInventory().getName().equalsIgnoreCase(this.u.replace(this.plugin.getShop().getString("Inventory.Title.Main")))) {
         e.setCancelled(true);
         if(e.getSlot() == 0) this.openInventory(p, ShopType.MAIN, "Main", arena);
         if(e.getSlot() == 1) this.openInventory(p, ShopType.ARMOR, "Armor", arena);
         if(e.getSlot() == 2) this.openInventory(p, ShopType.MELEE, "Melee", arena);
         if(e.getSlot() == 3) this.openInventory(p, ShopType.BLOCKS, "Blocks", arena);
         if(e.getSlot() == 4) this.openInventory(p, ShopType.RANGED, "Ranged", arena);
         if(e.getSlot() == 5) this.openInventory(p, ShopType.TOOLS, "Tools", arena);
         if(e.getSlot() == 6) this.openInventory(p, ShopType.POTIONS, "Potions", arena);
         if(e.getSlot() == 7) this.openInventory(p, ShopType.UTILITIES, "Utility", arena);
         if(this.u.getFavoriteNumber(e.getSlot()) > -1) {
            // Shift-click resets the position to the placeholder and redraws the main page.
            if(e.isShiftClick()) {
               pd.getFav().put(this.u.getFavoriteNumber(e.getSlot()), "glass#0");
               this.plugin.shop.openInventory(p, ShopType.MAIN, "Main", arena);
               return;
            }
            // After the message, the placeholder still goes through click. "glass#0" becomes slot
            // 0, which reopens the main page; no key -9 exists and a material name never matches
            // an Integer-keyed map, so nothing is charged.
            if(e.getCurrentItem().getType() == Material.STAINED_GLASS_PANE) p.sendMessage(this.u.replace(this.plugin.getShop().getString("Message.Empty Slot")));
            // The stored slot, not the clicked one, is passed to click. For example "Blocks#19"
            // buys Blocks key 10 whichever quick-buy position showed it.
            String s = pd.getFav().get(this.u.getFavoriteNumber(e.getSlot()));
            String[] split = s.split("#");
            this.click(e, Integer.parseInt(split[1]), arena, p, this.getHashByName(split[0]));
            
            if(arena.sharpsword.contains(arena.teams.get(p))) {
               for(ItemStack item : p.getInventory().getContents()) {
                  if(item == null) continue;
                  if(item.getType().toString().contains("SWORD") || item.getType().toString().contains("_AXE")) {
                     item.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 1);
                  }
               }
            }
            // Protection is re-applied only when the team's armor tier is above 1.
            if(arena.reinforced_armor.get(arena.teams.get(p)) > 1) {
               for(ItemStack item : p.getInventory().getArmorContents()) {
                  item.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, arena.reinforced_armor.get(arena.teams.get(p)));
               }
            }
         }
      }
      // Shift-click opens the chooser and records "Armor#<slot>" as the pending quick-buy choice
      // instead of buying.
      if(e.getInventory().getName().equalsIgnoreCase(this.u.replace(this.plugin.getShop().getString("Inventory.Title.Armor")))) {
         e.setCancelled(true);
         if(e.isShiftClick()) {
            this.openAddedQuick(p, e.getCurrentItem());
            this.edit.put(p, "Armor#"+e.getSlot());
            return;
         }
         // A normal click buys the entry under the clicked slot, or navigates if slots 0–7 were
         // clicked.
         this.click(e, e.getSlot(), arena, p, this.armor);
         // Re-applies the team's Protection level, since buying armor may replace the worn pieces.
         if(arena.reinforced_armor.get(arena.teams.get(p)) > 1) {
            for(ItemStack item : p.getInventory().getArmorContents()) {
               item.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, arena.reinforced_armor.get(arena.teams.get(p)));
            }
         }
      }
      if(e.getInventory().getName().equalsIgnoreCase(this.u.replace(this.plugin.getShop().getString("Inventory.Title.Melee")))) {
         e.setCancelled(true);
         if(e.isShiftClick()) {
            this.openAddedQuick(p, e.getCurrentItem());
            this.edit.put(p, "Melee#"+e.getSlot());
            return;
         }
         this.click(e, e.getSlot(), arena, p, this.melee);
         if(arena.sharpsword.contains(arena.teams.get(p))) {
            for(ItemStack item : p.getInventory().getContents()) {
               if(item == null) continue;
               if(item.getType().toString().contains("SWORD") || item.getType().toString().contains("_AXE")) {
                  item.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 1);
               }
            }
         }
      }
      // Ranged page: shift-click records "Ranged#<slot>" as the pending choice, and a normal click
      // buys.
      if(e.getInventory().getName().equalsIgnoreCase(this.u.replace(this.plugin.getShop().getString("Inventory.Title.Ranged")))) {
         e.setCancelled(true);
         if(e.isShiftClick()) {
            this.openAddedQuick(p, e.getCurrentItem());
            this.edit.put(p, "Ranged#"+e.getSlot());
            return;
         }
         this.click(e, e.getSlot(), arena, p, this.ranged);
      }
      // Blocks page: shift-click records "Blocks#<slot>" as the pending choice, and a normal click
      // buys.
      if(e.getInventory().getName().equalsIgnoreCase(this.u.replace(this.plugin.getShop().getString("Inventory.Title.Blocks")))) {
         e.setCancelled(true);
         if(e.isShiftClick()) {
            this.openAddedQuick(p, e.getCurrentItem());
            this.edit.put(p, "Blocks#"+e.getSlot());
            return;
         }
         this.click(e, e.getSlot(), arena, p, this.blocks);
      }
      // The Tools page has no shift-click branch, so a shift-click buys like a normal click.
      if(e.getInventory().getName().equalsIgnoreCase(this.u.replace(this.plugin.getShop().getString("Inventory.Title.Tools")))) {
         e.setCancelled(true);
         
         this.click(e, e.getSlot(), arena, p, this.tools);
         if(arena.sharpsword.contains(arena.teams.get(p))) {
            for(ItemStack item : p.getInventory().getContents()) {
               if(item == null) continue;
               if(item.getType().toString().contains("SWORD") || item.getType().toString().contains("_AXE")) {
                  item.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 1);
               }
            }
         }
      }
      // Potions page: shift-click records "Potions#<slot>" as the pending choice, and a normal
      // click buys.
      if(e.getInventory().getName().equalsIgnoreCase(this.u.replace(this.plugin.getShop().getString("Inventory.Title.Potions")))) {
         e.setCancelled(true);
         if(e.isShiftClick()) {
            this.openAddedQuick(p, e.getCurrentItem());
            this.edit.put(p, "Potions#"+e.getSlot());
            return;
         }
         this.click(e, e.getSlot(), arena, p, this.potions);
      }
      // Utility page: shift-click records "Utility#<slot>" as the pending choice, and a normal
      // click buys.
      if(e.getInventory().getName().equalsIgnoreCase(this.u.replace(this.plugin.getShop().getString("Inventory.Title.Utility")))) {
         e.setCancelled(true);
         if(e.isShiftClick()) {
            this.openAddedQuick(p, e.getCurrentItem());
            this.edit.put(p, "Utility#"+e.getSlot());
            return;
         }
         this.click(e, e.getSlot(), arena, p, this.utilities);
      }
   }
   
   // The map is keyed by slot for most categories and by material name for tools
   public void click(InventoryClickEvent e, int slot, Arena arena, final Player p, HashMap hash) {
      // Slots 0–7 are the shared category row, so clicking an icon on any page opens that
      // category. Quick-buy calls pass a stored slot of 9 or more, or 0 for the placeholder.
      if(slot == 0) this.openInventory(p, ShopType.MAIN, "Main", arena);
      if(slot == 1) this.openInventory(p, ShopType.ARMOR, "Armor", arena);
      if(slot == 2) this.openInventory(p, ShopType.MELEE, "Melee", arena);
      if(slot == 3) this.openInventory(p, ShopType.BLOCKS, "Blocks", arena);
      if(slot == 4) this.openInventory(p, ShopType.RANGED, "Ranged", arena);
      if(slot == 5) this.openInventory(p, ShopType.TOOLS, "Tools", arena);
      if(slot == 6) this.openInventory(p, ShopType.POTIONS, "Potions", arena);
      if(slot == 7) this.openInventory(p, ShopType.UTILITIES, "Utility", arena);
      
      String[] itemstring = null;
      
      // Integer-keyed categories are looked up by slot minus 9, so slot 19 finds key 10.
      if(hash.containsKey(slot - 9)) {
         itemstring = ((String) hash.get(slot - 9)).split(",");
      } else if(hash.containsKey(e.getCurrentItem().getType().toString())) {
         itemstring = ((String) hash.get(e.getCurrentItem().getType().toString())).split(",");
      }
      // Slots with no matching entry, such as dividers, empty areas or category icons, end here
      // without charging.
      if(itemstring == null) return;
      
      // Payment is taken first; every reward below runs only after canBuyEvent succeeds.
      if(this.canBuyEvent(p, PriceType.valueOf(itemstring[3]), Integer.valueOf(itemstring[4]))) {
         if(RewardType.valueOf(itemstring[5]) == RewardType.ARMOR) {
            // Chain is refused when the player already has chain or better, with or without
            // elytra.
            if(itemstring[6].equalsIgnoreCase("CHAIN")) {
               if(arena.armor.containsKey(p) && (arena.armor.get(p) == Enums.ArmorType.CHAIN || arena.armor.get(p) == Enums.ArmorType.CHAIN_ELYTRA || arena.armor.get(p) == Enums.ArmorType.IRON || arena.armor.get(p) == Enums.ArmorType.IRON_ELYTRA || arena.armor.get(p) == Enums.ArmorType.DIAMOND || arena.armor.get(p) == Enums.ArmorType.DIAMOND_ELYTRA)) {
                  // Refund of the amount just taken: buying 40-iron chain while wearing iron
                  // removes 40 iron and adds 40 back.
                  p.getInventory().addItem(new ItemStack(this.getMaterial(PriceType.valueOf(itemstring[3])), Integer.valueOf(itemstring[4])));
                  return;
               }
               // Leather with an elytra keeps the elytra when upgraded. Any other state, including
               // none recorded, becomes plain chain.
               if(arena.armor.get(p) == Enums.ArmorType.LEATHER_ELYTRA) {
                  arena.armor.put(p, Enums.ArmorType.CHAIN_ELYTRA);
               } else {
                  arena.armor.put(p, Enums.ArmorType.CHAIN);
               }
            } else if(itemstring[6].equalsIgnoreCase("IRON")) {
               // Iron is refused when the player already has iron or diamond.
               if(arena.armor.containsKey(p) && (arena.armor.get(p) == Enums.ArmorType.IRON || arena.armor.get(p) == Enums.ArmorType.IRON_ELYTRA || arena.armor.get(p) == Enums.ArmorType.DIAMOND || arena.armor.get(p) == Enums.ArmorType.DIAMOND_ELYTRA)) {
                  p.getInventory().addItem(new ItemStack(this.getMaterial(PriceType.valueOf(itemstring[3])), Integer.valueOf(itemstring[4])));
                  return;
               }
               // An elytra worn with leather or chain is kept, giving iron with elytra.
               if(arena.armor.get(p) == Enums.ArmorType.LEATHER_ELYTRA || arena.armor.get(p) == Enums.ArmorType.CHAIN_ELYTRA) {
                  arena.armor.put(p, Enums.ArmorType.IRON_ELYTRA);
               } else {
                  arena.armor.put(p, Enums.ArmorType.IRON);
               }
            } else if(itemstring[6].equalsIgnoreCase("DIAMOND")) {
               // Diamond is refused only when diamond is already recorded.
               if(arena.armor.containsKey(p) && (arena.armor.get(p) == Enums.ArmorType.DIAMOND || arena.armor.get(p) == Enums.ArmorType.DIAMOND_ELYTRA)) {
                  p.getInventory().addItem(new ItemStack(this.getMaterial(PriceType.valueOf(itemstring[3])), Integer.valueOf(itemstring[4])));
                  return;
               }
               // Any lower tier that has an elytra becomes diamond with elytra.
               if(arena.armor.get(p) == Enums.ArmorType.LEATHER_ELYTRA || arena.armor.get(p) == Enums.ArmorType.CHAIN_ELYTRA || arena.armor.get(p) == Enums.ArmorType.IRON_ELYTRA) {
                  arena.armor.put(p, Enums.ArmorType.DIAMOND_ELYTRA);
               } else {
                  arena.armor.put(p, Enums.ArmorType.DIAMOND);
               }
            } else if(itemstring[6].equalsIgnoreCase("ELYTRA")) {
               // An elytra is refused when any elytra variant is already recorded.
               if(arena.armor.containsKey(p) && (arena.armor.get(p) == Enums.ArmorType.LEATHER_ELYTRA || arena.armor.get(p) == Enums.ArmorType.CHAIN_ELYTRA || arena.armor.get(p) == Enums.ArmorType.IRON_ELYTRA || arena.armor.get(p) == Enums.ArmorType.DIAMOND_ELYTRA)) {
                  p.getInventory().addItem(new ItemStack(this.getMaterial(PriceType.valueOf(itemstring[3])), Integer.valueOf(itemstring[4])));
                  return;
               }
               // Adds an elytra on top of the current tier. Chain, iron and diamond keep their
               // tier; no entry or leather becomes leather with elytra.
               if(arena.armor.get(p) == Enums.ArmorType.CHAIN) {
                  arena.armor.put(p, Enums.ArmorType.CHAIN_ELYTRA);
               } else
                  if(arena.armor.get(p) == Enums.ArmorType.IRON) {
                     arena.armor.put(p, Enums.ArmorType.IRON_ELYTRA);
                  } else
                     if(arena.armor.get(p) == Enums.ArmorType.DIAMOND) {
                        arena.armor.put(p, Enums.ArmorType.DIAMOND_ELYTRA);
                     } else {
                        arena.armor.put(p, Enums.ArmorType.LEATHER_ELYTRA);
                     }
            }
            // setArmor then applies the newly recorded armor type to the player.
            arena.setArmor(p);
         }
         if(RewardType.valueOf(itemstring[5]) == RewardType.ITEM) {
            // "AXE" also matches every pickaxe name, so shears, pickaxes and axes all go through
            // this tiered branch.
            if(itemstring[6].equalsIgnoreCase("SHEARS") || itemstring[6].contains("AXE")) {
               // The amount comes from index 7, so these rewards need the ",1" suffix, as in
               // "WOOD_PICKAXE,1".
               ItemBuilder ib = new ItemBuilder(Material.getMaterial(itemstring[6]), this.plugin).setAmount(Integer.valueOf(itemstring[7]));
               if(itemstring[6].equalsIgnoreCase("SHEARS")) {
                  // Shears are recorded only on the first purchase; buying again gives another
                  // pair without changing the record.
                  if(!arena.shears.containsKey(p)) {
                     arena.shears.put(p, 1);
                  }
               } else if(itemstring[6].equalsIgnoreCase("WOOD_PICKAXE")) {
                  ib.addEnchant(Enchantment.DIG_SPEED, 1);
                  arena.pickaxe.put(p, 1);
               } else if(itemstring[6].equalsIgnoreCase("IRON_PICKAXE")) {
                  // Each upgrade removes every stack of the previous tier's material before the
                  // new tool is added.
                  p.getInventory().remove(Material.WOOD_PICKAXE);
                  ib.addEnchant(Enchantment.DIG_SPEED, 2);
                  arena.pickaxe.put(p, 2);
               } else if(itemstring[6].equalsIgnoreCase("GOLD_PICKAXE")) {
                  p.getInventory().remove(Material.IRON_PICKAXE);
                  ib.addEnchant(Enchantment.DIG_SPEED, 3);
                  // The gold pickaxe also gets Sharpness II.
                  ib.addEnchant(Enchantment.DAMAGE_ALL, 2);
                  arena.pickaxe.put(p, 3);
               } else if(itemstring[6].equalsIgnoreCase("DIAMOND_PICKAXE")) {
                  p.getInventory().remove(Material.GOLD_PICKAXE);
                  ib.addEnchant(Enchantment.DIG_SPEED, 3);
                  // Tier 4 makes the tools page show the red pane in the pickaxe slot.
                  arena.pickaxe.put(p, 4);
               } else if(itemstring[6].equalsIgnoreCase("WOOD_AXE")) {
                  ib.addEnchant(Enchantment.DIG_SPEED, 1);
                  arena.axe.put(p, 1);
               } else if(itemstring[6].equalsIgnoreCase("STONE_AXE")) {
                  p.getInventory().remove(Material.WOOD_AXE);
                  ib.addEnchant(Enchantment.DIG_SPEED, 1);
                  // Axe tiers run 1 to 4, from wood to diamond, each upgrade replacing the
                  // previous axe.
                  arena.axe.put(p, 2);
               } else if(itemstring[6].equalsIgnoreCase("IRON_AXE")) {
                  p.getInventory().remove(Material.STONE_AXE);
                  ib.addEnchant(Enchantment.DIG_SPEED, 2);
                  arena.axe.put(p, 3);
               } else if(itemstring[6].equalsIgnoreCase("DIAMOND_AXE")) {
                  p.getInventory().remove(Material.IRON_AXE);
                  ib.addEnchant(Enchantment.DIG_SPEED, 3);
                  arena.axe.put(p, 4);
               }
               // The built tool is given only after the tier branches have set its enchantments.
               p.getInventory().addItem(ib.getItem());
               // Reopening the Tools page shows the next tier straight away.
               this.openInventory(p, ShopType.TOOLS, "Tools", arena);
            } else if(itemstring[6].equalsIgnoreCase("WOOD_SWORD") || itemstring[6].equalsIgnoreCase("IRON_SWORD") || itemstring[6].equalsIgnoreCase("STONE_SWORD") || itemstring[6].equalsIgnoreCase("IRON_SWORD") || itemstring[6].equalsIgnoreCase("DIAMOND_SWORD")) {
               // Any sword purchase removes every wooden sword first.
               if(p.getInventory().contains(Material.WOOD_SWORD)) {
                  p.getInventory().remove(Material.WOOD_SWORD);
               }
               p.getInventory().addItem(new ItemBuilder(Material.getMaterial(itemstring[6]), this.plugin).setAmount(Integer.valueOf(itemstring[7])).getItem());
            } else if(itemstring[6].equalsIgnoreCase("MONSTER_EGG")) {
               ItemBuilder ib = new ItemBuilder(Material.getMaterial(itemstring[6]), this.plugin).setAmount(Integer.valueOf(itemstring[7]));
               // Spawn eggs, snowballs and eggs are renamed so their shop names show on the given
               // item.
               ib.setDisplayName("&fDream Defender");
               p.getInventory().addItem(ib.getItem());
            } else if(itemstring[6].equalsIgnoreCase("SNOW_BALL")) {
               ItemBuilder ib = new ItemBuilder(Material.getMaterial(itemstring[6]), this.plugin).setAmount(Integer.valueOf(itemstring[7]));
               ib.setDisplayName("&fBedbug");
               p.getInventory().addItem(ib.getItem());
            } else if(itemstring[6].equalsIgnoreCase("EGG")) {
               ItemBuilder ib = new ItemBuilder(Material.getMaterial(itemstring[6]), this.plugin).setAmount(Integer.valueOf(itemstring[7]));
               ib.setDisplayName("&fBridge Egg");
               p.getInventory().addItem(ib.getItem());
            } else if(itemstring[6].equalsIgnoreCase("STICK")) {
               ItemBuilder ib = new ItemBuilder(Material.getMaterial(itemstring[6]), this.plugin).setAmount(Integer.valueOf(itemstring[7]));
               // The stick gets Knockback I.
               ib.addEnchant(Enchantment.KNOCKBACK, 1);
               p.getInventory().addItem(ib.getItem());
            } else if(itemstring[6].equalsIgnoreCase("WOOL") || itemstring[6].equalsIgnoreCase("STAINED_CLAY") || itemstring[6].equalsIgnoreCase("STAINED_GLASS")) {
               // Durability comes from the team's getData(), so wool, clay and glass take the team
               // colour.
               p.getInventory().addItem(new ItemBuilder(Material.getMaterial(itemstring[6]), this.plugin).setDurability(arena.teams.get(p).getData()).setAmount(Integer.valueOf(itemstring[7])).getItem());
            } else {
               // Everything else is given as is; the default "ARROW,8" gives eight arrows.
               p.getInventory().addItem(new ItemBuilder(Material.getMaterial(itemstring[6]), this.plugin).setAmount(Integer.valueOf(itemstring[7])).getItem());
            }
         }
         if(RewardType.valueOf(itemstring[5]) == RewardType.BOW) {
            if(itemstring[6].equalsIgnoreCase("1")) {
               p.getInventory().addItem(new ItemBuilder(Material.BOW, this.plugin).getItem());
            } else if(itemstring[6].equalsIgnoreCase("2")) {
               p.getInventory().addItem(new ItemBuilder(Material.BOW, this.plugin).addEnchant(Enchantment.ARROW_DAMAGE, 1).getItem());
            } else if(itemstring[6].equalsIgnoreCase("3")) {
               p.getInventory().addItem(new ItemBuilder(Material.BOW, this.plugin).addEnchant(Enchantment.ARROW_KNOCKBACK, 1).addEnchant(Enchantment.ARROW_DAMAGE, 1).getItem());
            }
         }
         // Potion rewards are plain POTION items with a name and lore; their effect tooltip is
         // hidden.
         if(RewardType.valueOf(itemstring[5]) == RewardType.POTION) {
            if(itemstring[6].equalsIgnoreCase("1")) {
               p.getInventory().addItem(new ItemBuilder(Material.POTION, this.plugin).setDisplayName("&fSpeed Potion").setLores("&9Speed (0:45)").addItemFlag(ItemFlag.HIDE_POTION_EFFECTS).getItem());
            } else if(itemstring[6].equalsIgnoreCase("2")) {
               p.getInventory().addItem(new ItemBuilder(Material.POTION, this.plugin).setDisplayName("&fJump Potion").setLores("&9Jump (0:45)").addItemFlag(ItemFlag.HIDE_POTION_EFFECTS).getItem());
            } else if(itemstring[6].equalsIgnoreCase("3")) {
               p.getInventory().addItem(new ItemBuilder(Material.POTION, this.plugin).setDisplayName("&fInvisibility Potion").setLores("&9Invisibility (0:30)").addItemFlag(ItemFlag.HIDE_POTION_EFFECTS).getItem());
            }
         }
      }
   }
   
   /**
    * Appends "@" after every line, so ["a","b"] becomes "a@b@" and an empty list becomes "". The
    * trailing "@" is why drawn lore gets a blank line before any appended hint.
    */
   public String listToString(List<String> lines) {
      String s = "";
      for(String line : lines) {
         s += line + "@";
      }
      return s;
   }
}
