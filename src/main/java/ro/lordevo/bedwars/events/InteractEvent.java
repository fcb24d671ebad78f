/*
 * Runs BedWars click handling: the block and air handler runs the lobby mystery box, guards beds
 * and team chests, places golems from spawn eggs, gives mining haste, throws fireballs and opens
 * menus from held items. Other handlers open shops from marked entities and lock armor stands.
 * Whether a player is in a game is read each time from the arena on the PlayerData that
 * plugin.playersData keeps under the player's name. Inside onPlayerInteract the stages run top to
 * bottom, so an early return in one stage means no later stage runs for that click.
 */
package ro.lordevo.bedwars.events;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import ro.lordevo.bedwars.Bedwars;
import ro.lordevo.bedwars.arena.Arena;
import ro.lordevo.bedwars.others.ArenaCreator;
import ro.lordevo.bedwars.others.Enums;
import ro.lordevo.bedwars.others.PartyGUI;
import ro.lordevo.bedwars.others.PlayerData;
import ro.lordevo.bedwars.others.Shop;
import ro.lordevo.bedwars.utils.Utils;

public class InteractEvent implements Listener {
	
	private Bedwars plugin;
	private Utils u;
	
	/**
	 * Utils is read from plugin.u once here, so plugin.u must already be set when this listener is
	 * built; a later reassignment is not seen.
	 */
	public InteractEvent(Bedwars plugin) {
		this.plugin = plugin;
		this.u = plugin.u;
		
	}

	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerInteract(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		// The rest of this handler is skipped whenever u.isExcludedWorld is true for the player's world.
		if(u.isExcludedWorld(player.getWorld())) return;
		// No null check: every branch below dereferences data, so the player must have a
		// playersData entry.
		PlayerData data = this.plugin.playersData.get(player.getName());
		// The mystery box acts only on a right-click on an ender chest, by a player outside any
		// arena, while Arena.Kits is enabled.
		if(event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock().getType() == Material.ENDER_CHEST && data.getArena() == null && this.plugin.getConfig().getBoolean("Arena.Kits")) {
			int price = this.plugin.getConfig().getInt("Mystery Box Price");
			// Fewer coins than the price is refused: with a price of 100, 99 coins gets the
			// message and a cancelled click, while 100 coins goes on. This method takes no coins
			// itself.
			if(data.getCoins() < price) {
				player.sendMessage(u.replace(this.plugin.getKits().getString("Message.No Coins")));
				event.setCancelled(true);
				return;
			}
			// A player already in u.wheelTasks gets no second wheel. The click is left uncancelled
			// here.
			if(this.u.wheelTasks.containsKey(player)) return;
			
			this.u.openWheel(player);
			// Every entity that u.getNearbyEntities returns within radius 1 of the chest is
			// removed before a new two-line hologram is spawned from the kits file's Mystery Box
			// lines.
			for(Entity et : u.getNearbyEntities(event.getClickedBlock().getLocation(), 1)) {
				et.remove();
			}
			u.spawnArmorStand(event.getClickedBlock().getLocation(), this.plugin.getKits().getString("Hologram.Mystery Box.Line 1"), this.plugin.getKits().getString("Hologram.Mystery Box.Line 2"));
			event.setCancelled(true);
			return;
		}
		// A right-click on a bed is cancelled unless the player sneaks; there is no return, so the
		// later stages still run for this click.
		if(!player.isSneaking()) {
			if(event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock().getType() == Material.BED_BLOCK) {
				event.setCancelled(true);
			}
		}
		if(event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			// Inside an arena, spectators never open chests, and another team's chest is locked
			// only while that team's bed is alive.
			if(event.getClickedBlock().getState() instanceof Chest) {
				if(data.getArena() != null) {
					Arena arena = data.getArena();
					if(arena.spectator.containsKey(player)) {
						event.setCancelled(true);
						return;
					}
					Block block = event.getClickedBlock();
					if(arena.teamchest.containsKey(block.getLocation())) {
						Enums.Team t = arena.teamchest.get(block.getLocation());
						if(arena.teams.get(player) != t) {
							// Once the owning team's bed is gone the chest opens normally, and
							// this return skips every later stage.
							if(!arena.bedalive.contains(t)) return;
							player.sendMessage(u.replace(plugin.message.getString("No Chest").replace("<TEAM>",
									u.replace(t.getColor() + t.toString()))));
							event.setCancelled(true);
						} 
					}
				}
			}
		}
		if(event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			// A spawn egg used in an arena spawns the arena's iron golem at the clicked block, and
			// then one egg is taken from the hand that used it.
			if(event.getItem() != null && event.getItem().getType() == Material.MONSTER_EGG) {
				if(data.getArena() != null) {
					data.getArena().spawnIronGolem(event.getClickedBlock().getLocation(), player);
					// The version is the fourth dot-separated part of the server class package;
					// for example, org.bukkit.craftbukkit.v1_8_R3 gives v1_8_R3 at index 3.
					String pack = Bukkit.getServer().getClass().getPackage().getName();
					String version = pack.split("\\.")[3];
					// A 1.8 server has a single hand, so the held item is used there; newer
					// servers use event.getHand to choose the main or off hand. A stack of 1 is
					// cleared rather than being set to 0.
					if(version.contains("v1_8")) {
						if(event.getItem().getAmount() == 1) {
							player.getInventory().setItemInHand(null);
						} else {
							player.getInventory().getItemInHand().setAmount(player.getInventory().getItemInHand().getAmount() - 1);
						}
					} else {
						if(event.getHand() == EquipmentSlot.HAND) {
							if(event.getItem().getAmount() == 1) {
								player.getInventory().setItemInMainHand(null);
							} else {
								player.getInventory().getItemInMainHand().setAmount(player.getInventory().getItemInMainHand().getAmount() - 1);
							}
						} else {
							if(event.getItem().getAmount() == 1) {
								player.getInventory().setItemInOffHand(null);
							} else {
								player.getInventory().getItemInOffHand().setAmount(player.getInventory().getItemInOffHand().getAmount() - 1);
							}
						}
					}
				}
			}
		}
		if(event.getAction() == Action.LEFT_CLICK_BLOCK) {
			if(data.getArena() != null) {
				Arena arena = data.getArena();
				if(arena.maniac_miner.containsKey(arena.teams.get(player))) {
					if(arena.maniac_miner.get(arena.teams.get(player)) > 0) {
						player.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 200, arena.maniac_miner.get(arena.teams.get(player)) - 1));
					}
				}
			}
		}
		// Each special item is matched by its configured material together with a display name
		// equal to the colour-translated configured name. The first of these five items to match
		// cancels the click and returns, so the five checks also apply to spectators.
		if(event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if(data.getArena() != null) {
				Arena arena = data.getArena();
				if(player.getItemInHand().getType() == Material.getMaterial(this.plugin.getConfig().getString("Items.Leave.Material"))
						&& player.getItemInHand().hasItemMeta() && player.getItemInHand().getItemMeta().hasDisplayName() && player.getItemInHand().getItemMeta().getDisplayName().equals(u.replace(this.plugin.getConfig().getString("Items.Leave.Name")))) {
					event.setCancelled(true);
					arena.removePlayer(player);
					return;
				}
				if(player.getItemInHand().getType() == Material.getMaterial(this.plugin.getConfig().getString("Items.Team Selector.Material")) 
						&& player.getItemInHand().hasItemMeta() && player.getItemInHand().getItemMeta().hasDisplayName() && player.getItemInHand().getItemMeta().getDisplayName().equals(u.replace(this.plugin.getConfig().getString("Items.Team Selector.Name")))) {
					this.plugin.am.openSelector(player);
					event.setCancelled(true);
					return;
				}
				if(player.getItemInHand().getType() == Material.getMaterial(this.plugin.getConfig().getString("Items.Kit Selector.Material")) 
						&& player.getItemInHand().hasItemMeta() && player.getItemInHand().getItemMeta().hasDisplayName() && player.getItemInHand().getItemMeta().getDisplayName().equals(u.replace(this.plugin.getConfig().getString("Items.Kit Selector.Name")))) {
					u.openKits(player, arena);
					event.setCancelled(true);
					return;
				}
				if(player.getItemInHand().getType() == Material.getMaterial(this.plugin.getConfig().getString("Spectator.Item.Teleporter.Material")) 
						&& player.getItemInHand().hasItemMeta() && player.getItemInHand().getItemMeta().hasDisplayName() && player.getItemInHand().getItemMeta().getDisplayName().equals(u.replace(this.plugin.getConfig().getString("Spectator.Item.Teleporter.Name")))) {
					u.openSpectator(player, arena);
					event.setCancelled(true);
					return;
				}
				if(player.getItemInHand().getType() == Material.getMaterial(this.plugin.getConfig().getString("Spectator.Item.Settings.Material")) 
						&& player.getItemInHand().hasItemMeta() && player.getItemInHand().getItemMeta().hasDisplayName() && player.getItemInHand().getItemMeta().getDisplayName().equals(u.replace(this.plugin.getConfig().getString("Spectator.Item.Settings.Name")))) {
					u.openSettings(player);
					event.setCancelled(true);
					return;
				}
				// A compass opens the compass menu only for a player who is not a spectator, with
				// no return; the following checks cannot match a compass.
				if(player.getItemInHand().getType() == Material.COMPASS) {
					if(arena.spectator.containsKey(player)) {
						event.setCancelled(true);
						return;
					} else {
						u.openCompass(player, Utils.CompassType.MAIN, "");
						event.setCancelled(true);
					}
				}
				// Any other right-click by a spectator is cancelled here, so spectators cannot
				// throw fireballs.
				if(arena.spectator.containsKey(player)) {
					event.setCancelled(true);
					return;
				}
				if(player.getItemInHand().getType() == Material.FIREBALL) {
					event.setCancelled(true);
		            Location playerLoc = event.getPlayer().getEyeLocation();
		            // Spawn the fireball slightly in front of the player's eyes
		            Location spawnLoc = playerLoc.add(playerLoc.getDirection().multiply(1.2));

		            // add changes playerLoc itself, so spawnLoc is that same object: it sits 1.2
		            // blocks ahead of the eyes and keeps the eye direction. The velocity is that
		            // direction scaled to 0.5 blocks per tick.
		            Fireball toThrow = (Fireball) spawnLoc.getWorld().spawnEntity(spawnLoc, EntityType.FIREBALL);
		            toThrow.setVelocity(spawnLoc.getDirection().normalize().multiply(0.5));
		            toThrow.setShooter(event.getPlayer());
		            // The Arena metadata stores the thrower's arena name on the fireball.
		            toThrow.setMetadata("Arena", new FixedMetadataValue(this.plugin, data.getArena().name));
		            
		            // One fireball is used per click, and the last one clears the hand instead of
		            // leaving an empty stack.
		            if (player.getItemInHand().getAmount() == 1)
		            {
		                player.setItemInHand(null);
		            }
		            else {
		                player.getItemInHand().setAmount(player.getItemInHand().getAmount() - 1);
		            }
				}
			} else {
				// Outside an arena, only items with a display name count; any other item ends the
				// handler here.
				if(!player.getItemInHand().hasItemMeta() || !player.getItemInHand().getItemMeta().hasDisplayName()) return;
				// These four lobby items are checked one after another with no returns, and each
				// cancels the click when it matches: the play command, the Main stats page, a new
				// PartyGUI, and a transfer to the configured main server.
				if(player.getItemInHand().getType() == Material.getMaterial(this.plugin.getConfig().getString("Items.Arena Selector.Material")) 
						&& player.getItemInHand().getItemMeta().getDisplayName().equals(u.replace(this.plugin.getConfig().getString("Items.Arena Selector.Name")))) {
					player.performCommand(this.plugin.getConfig().getString("Options.Play Command"));
					event.setCancelled(true);
				}
				if(player.getItemInHand().getType() == Material.getMaterial(this.plugin.getConfig().getString("Items.Stats.Material")) 
						&& player.getItemInHand().getItemMeta().getDisplayName().equals(u.replace(this.plugin.getConfig().getString("Items.Stats.Name")))) {
					u.openStats(player, "Main");
					event.setCancelled(true);
				}
				if(player.getItemInHand().getType() == Material.getMaterial(this.plugin.getConfig().getString("Items.Party.Material")) 
						&& player.getItemInHand().getItemMeta().getDisplayName().equals(u.replace(this.plugin.getConfig().getString("Items.Party.Name")))) {
					new PartyGUI(plugin).open(player);
					event.setCancelled(true);
				}
				if(player.getItemInHand().getType() == Material.getMaterial(this.plugin.getConfig().getString("Items.Back.Material")) 
						&& player.getItemInHand().getItemMeta().getDisplayName().equals(u.replace(this.plugin.getConfig().getString("Items.Back.Name")))) {
					u.sendServer(player, this.plugin.getConfig().getString("Options.Main Server"));
					event.setCancelled(true);
				}
				// Arena creator tools match fixed names, ignoring case. A match always cancels the
				// click, but the tool acts only in zero-based hotbar slot 4 or 5.
				if(player.getItemInHand().hasItemMeta() && player.getItemInHand().getItemMeta().hasDisplayName()) {
					if(player.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&9Arena Creator Menu &7(Right Click)"))) {
						event.setCancelled(true);
						if(player.getInventory().getHeldItemSlot() != 4) return;
						this.plugin.arenacreator.openSettings(player, ArenaCreator.Type.MAIN);
					} 
					if(player.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(u.replace("&aCenter View &7(Right Click)"))) {
						event.setCancelled(true);
						if(player.getInventory().getHeldItemSlot() != 5) return;
						u.centerView(player);
					}
				}
			}
		}
	}
	
	/**
	 * Spectators cannot use entities at all. For players, an entity with Shop metadata opens the
	 * main shop and one with Shop2 opens the upgrade menu; the two checks are independent, and
	 * each cancels the click.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onInt(PlayerInteractEntityEvent event) {
		Player player = event.getPlayer();
		PlayerData data = this.plugin.playersData.get(player.getName());
		if(data.getArena() != null) {
			Arena arena = data.getArena();
			if(arena.spectator.containsKey(player)) {
				event.setCancelled(true);
				return;
			}
			if(event.getRightClicked().hasMetadata("Shop")) {
				this.plugin.shop.openInventory(player, Shop.ShopType.MAIN, "Main", arena);
				event.setCancelled(true);
			}
			
			if(event.getRightClicked().hasMetadata("Shop2")) {
				this.plugin.shop.openUpgrade(player, arena);
				event.setCancelled(true);
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onEInteract(PlayerInteractAtEntityEvent e) {
	     final Player p = e.getPlayer();
	     if(u.isExcludedWorld(p.getWorld())) return; 
	}
	
	/**
	 * Players in an arena cannot swap armor stand equipment.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onArmorStandInteract(PlayerArmorStandManipulateEvent e) {
		Player player = e.getPlayer();
		PlayerData data = this.plugin.playersData.get(player.getName());
		if(data.getArena() != null) {
			e.setCancelled(true);
		}
	}
}
