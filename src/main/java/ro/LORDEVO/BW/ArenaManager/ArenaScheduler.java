/*
 * Runs every arena's live behaviour from two repeating main-thread tasks that start() schedules. A
 * per-tick task turns the generator armor stands and puts a particle over anyone carrying TNT. A
 * per-second task lowers each arena's counter and then acts on its state: END, IN_GAME, PREPARE
 * and STARTING. A state set late in one pass (STARTING to PREPARE, PREPARE to IN_GAME) is only
 * acted on in the next second, because its branch was already checked earlier in that pass. Most
 * data, such as teams, spawns, generators, upgrades and mobs, sits in public fields and maps on
 * each Arena.
 */
package ro.LORDEVO.BW.ArenaManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.Player;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import ro.LORDEVO.BW.Main;
import ro.LORDEVO.BW.Utile.UtilClass;
import ro.LORDEVO.BW.Utile.Utile;

public class ArenaScheduler implements Utile{
	/**
	 * Each call schedules two new repeating tasks and keeps no task id, so a second call makes
	 * every effect run twice.
	 */
	public static void start(){
		
		
		// Starts after one tick and repeats every tick, so the rotation below moves at 5 degrees
		// per tick, or 100 degrees per second.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.instance, new Runnable() {

			@Override
			public void run() {
				
				for(Arena a : Arena.arenaObjects)
				{
					if( !a.armorstandd.isEmpty() )
						for(Entry<ArmorStand, Location> e : a.armorstandd.entrySet())
							
						{
							ArmorStand as = e.getKey();
							Location loc = as.getLocation();
							// Adds 5 degrees each tick and wraps once past 360; for example 358
							// becomes 363, then 3 on the next tick. Teleporting to the changed
							// location is what applies the new yaw.
							loc.setYaw(as.getLocation().getYaw() > 360 ? as.getLocation().getYaw() - 360 : as.getLocation().getYaw() + 5);
							as.teleport(loc);
						}
					// Emerald generator stands get the same rotation as the diamond ones above.
					if( !a.armorstande.isEmpty() )
						for(Entry<ArmorStand, Location> e : a.armorstande.entrySet())
							
						{
							ArmorStand as = e.getKey();
							Location loc = as.getLocation();
							loc.setYaw(as.getLocation().getYaw() > 360 ? as.getLocation().getYaw() - 360 : as.getLocation().getYaw() + 5);
							as.teleport(loc);
						}
					
					for(Player p : a.getPlayers())
					{
						if( p.getInventory().contains(Material.TNT) )
						{
							// The effect appears 2.5 blocks above the carrier's feet and is sent
							// to clients within a radius of 16.
							p.getLocation().getWorld().spigot().playEffect(p.getLocation().add(0, 2.5, 0), Effect.COLOURED_DUST, 0, 0, 1, 0, 0, 1, 0, 16);
						}
					}
				}
				
				
			}
						
		}, 1,1);
		// Starts after 20 ticks and repeats every 20 ticks, so all counters in this task count
		// seconds.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.instance, new Runnable() {
			
			@Override
			public void run() {
				
				for(Arena a : Arena.arenaObjects)
				{
				// The counter drops for every arena before the state checks, so each branch below
				// sees the already lowered value.
				a.setCounter(a.getCounter() - 1);
				
				if(a.getState() == ArenaState.END)
				{
					// A player gets the win title only if their team is still in bedalive.
					// Fireworks launch at every spawn once per player, so each second shows
					// players × spawns bursts.
					for(int i = 0; i < a.getPlayers().size(); i++)
					{
						Player p = a.getPlayers().get(i);
						if(a.bedalive.containsKey(a.getTeam(p)))
						a.sendTitle(p, 0, 2000, 0,  a.getTitle("Won 1"), a.getTitle("Won 2") );
						for(String loc : a.spawns)
							a.randomFireworks(a.deserializeLocation(loc));
					}
					if(a.getCounter() == 0)
						a.endT();
				}
				if(a.getState() == ArenaState.IN_GAME)
				{
					// One team left ends the game through setWinner, unless no players remain,
					// which ends it directly. No teams or no players also ends it.
					if(a.teamalive.size() == 1)
					{
						if(a.players.size() == 0)
							a.endT();
						else
						a.setWinner();
					}
					else if(a.teamalive.size() == 0 || a.players.size() == 0)
					{
						a.endT();
					}
					for(Player p : a.getPlayers())
					{
						if(!a.spectator.contains(p))
						{
							// Passes the four vertical offsets -4 through -7 to trap each second
							// for every non-spectator.
							a.trap(p, -4);
							a.trap(p, -5);
							a.trap(p, -6);
							a.trap(p, -7);
							if( p.hasPotionEffect(PotionEffectType.INVISIBILITY) )
							{
								// Armor is stripped while invisible. The empty leggings slot then
								// triggers the armor restore below once the effect is gone.
								p.getInventory().setArmorContents(null);
								try
								{
									// an enemy closer than 5 blocks reveals the invisible player
									for(String x : a.getNear(p))
									{
										// Each getNear entry is read as "name,distance". An enemy
										// under 5 blocks away cancels the invisibility. Any
										// exception, such as a non-integer distance or an unknown
										// name, ends the scan for this player without a message.
										String[] y = x.split(",");
										
										if(Integer.valueOf(y[1]) < 5)
										{
											if(a.getTeam(Bukkit.getPlayer(y[0])) != a.getTeam(p))
												p.removePotionEffect(PotionEffectType.INVISIBILITY);
										}
									}
								}
								catch(Exception e){}
								for(Player p1 : a.getPlayers())
									if(!a.spectator.contains(p1))
									p1.hidePlayer(p);
							}
							else
							if(p.getInventory().getLeggings() == null)
							{
								for(Player p1 : a.getPlayers())
								if(!a.spectator.contains(p1))
									p1.showPlayer(p);
								p.getInventory().setHelmet(a.creazaItem(Material.LEATHER_HELMET, "", a.getAColor(p)));
								p.getInventory().setChestplate(a.creazaItem(Material.LEATHER_CHESTPLATE, "", a.getAColor(p)));
								// The letters are checked in the order C, I, D, and each match
								// overwrites the one before, so a value of "CD" ends with diamond.
								if(!a.armor.containsKey(p))
								{
								p.getInventory().setLeggings(a.creazaItem(Material.LEATHER_LEGGINGS, "", a.getAColor(p)));
								p.getInventory().setBoots(a.creazaItem(Material.LEATHER_BOOTS, "", a.getAColor(p)));
								}
								else
								{
									if(a.armor.get(p).contains("C"))
									{
										p.getInventory().setLeggings(a.creazaItem(Material.CHAINMAIL_LEGGINGS, "", 1));
										p.getInventory().setBoots(a.creazaItem(Material.CHAINMAIL_BOOTS, "", 1));
									}
									if(a.armor.get(p).contains("I"))
									{
										p.getInventory().setLeggings(a.creazaItem(Material.IRON_LEGGINGS, "", 1));
										p.getInventory().setBoots(a.creazaItem(Material.IRON_BOOTS, "", 1));
									}
									if(a.armor.get(p).contains("D"))
									{
										p.getInventory().setLeggings(a.creazaItem(Material.DIAMOND_LEGGINGS, "", 1));
										p.getInventory().setBoots(a.creazaItem(Material.DIAMOND_BOOTS, "", 1));
									}
								}
								// The team's reinforced level is added as Protection to every
								// armor piece currently worn.
								if(a.reinforced.containsKey(a.getTeam(p)))
									for(ItemStack x : p.getInventory().getArmorContents())
										x.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, a.reinforced.get(a.getTeam(p)));
								
							}
							// The tracker uses the first getNear entry and fills its name into <1>
							// and its distance into <2>.
							if(a.getInstance().settings.getBoolean("Tracker Enable"))
							{
								String[] x = a.getNear(p).get(0).split(",");
								a.sendActionBar(p, a.replace(a.getMessage("Target").replace(a.getTitle("Prefix"), "")).replace("<1>", a.replace(x[0])).replace("<2>", a.replace(x[1])) );
							}
						}
						// Spectators get a grey italic tab name. Other players get their colour
						// prefix only when getColorPref returns one.
						if(a.spectator.contains(p))
							p.setPlayerListName(a.replace("&7&o" + p.getName()) );
						else if(a.getColorPref(p) != null)
						p.setPlayerListName(a.replace(a.getColorPref(p) + p.getName()));
						// The 80-tick Haste (4 seconds) is reapplied every second, so it never
						// runs out. The amplifier is level minus one, so level 2 gives Haste II.
						if(a.maniacminer.containsKey(a.getTeam(p)))
							p.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 80, a.maniacminer.get(a.getTeam(p)) - 1));
					}
					// Both generator countdowns tick here. The spawns further down fire when a
					// countdown reaches 0.
					a.setDiamondTime(a.getDiamondTime() - 1);
					a.setEmeraldTime(a.getEmeraldTime() - 1);
					// At each round end the tiers advance one step: (1,1)→(2,1)→(2,2)→(3,2)→(3,3).
					// At (3,3) no upgrade branch matches. The deathmatch check runs before the
					// upgrades, so it starts one full round after both tiers reach 3.
					if(a.getCounter() == 0)
					{
						if( a.getDiamond() == 3 && a.getEmerald() == 3 )
						{
							if(a.bedalive.isEmpty())
							{
								// The continue also skips the PREPARE and STARTING checks for this
								// arena in this second.
								a.endT();
								// Only this arena skips the rest of this second; later arenas in
								// the list still run.
								continue;
							}
							for(Player p : a.getPlayers())
							{
								a.sendTitle(p, 0, 30, 0, a.getTitle("Deathmach.1"), a.getTitle("Deathmach.2"));
							}
							// After the beds are cleared, bedalive is empty. The next round end
							// then takes the endT path above, so a deathmatch lasts one round at
							// most.
							a.spawnWither();
							a.forceDestroyBeds();
							a.bedalive.clear();
							a.b.clear();
						}
						if(a.getDiamond() == 1)
						{
							a.setDiamond(a.getDiamond() + 1);
							a.sendMessage(a.getMessage("Diamond Upgrade").replace("<TIER>", a.getTier(a.getDiamond()) + "") );
						}
						else if(a.getDiamond() == 2 && a.getEmerald() != 2)
						{
							a.setEmerald(a.getEmerald() + 1);
						a.sendMessage(a.getMessage("Emerald Upgrade").replace("<TIER>", a.getTier(a.getEmerald()) + "") );
						}
						else if(a.getDiamond() != 3 && a.getEmerald() == 2)
						{
							a.setDiamond(a.getDiamond() + 1);
							a.sendMessage(a.getMessage("Diamond Upgrade").replace("<TIER>", a.getTier(a.getDiamond()) + "") );
						}
						else if(a.getDiamond() == 3 && a.getEmerald() != 3)
						{
							a.setEmerald(a.getEmerald() + 1);
							a.sendMessage(a.getMessage("Emerald Upgrade").replace("<TIER>", a.getTier(a.getEmerald()) + "") );
						}
						
						// The new tier intervals are stored only here. They take effect when each
						// running countdown next reaches 0 and reloads from these fields.
						a.diamondTime1 = a.getInstance().settings.getInt("Generator.Time.Diamond." + a.getDiamond());
						a.emeraldTime1 = a.getInstance().settings.getInt("Generator.Time.Emerald." + a.getEmerald());
						// Round length is configured in minutes; for example a setting of 5 gives
						// 300 seconds.
						a.setCounter( a.getInstance().settings.getInt("Round Time") * 60 );
					}
					for(Entry<ArmorStand, Location> e : a.armorstandd.entrySet())
					{
						ArmorStand as = e.getKey();
						// Fall distance tags each hologram line: 6 is the countdown, 5 the
						// generator label, 4 the tier.
						if(as.getFallDistance() == 6)
							as.setCustomName(a.replace(a.getTitle("Hologram.3")).replace("<TIME>", a.getDiamondTime() + ""));
						if(as.getFallDistance() == 5)
							as.setCustomName(a.replace(a.getTitle("Hologram.2.Diamond")));
						if(as.getFallDistance() == 4)
							as.setCustomName(a.replace(a.getTitle("Hologram.1").replace("<TIER>", a.getTier(a.getDiamond()) + "")));
					}
					for(Entry<ArmorStand, Location> e : a.armorstande.entrySet())
					{
						ArmorStand as = e.getKey();
						if(as.getFallDistance() == 6)
							as.setCustomName(a.replace(a.getTitle("Hologram.3")).replace("<TIME>", a.getEmeraldTime() + ""));
						if(as.getFallDistance() == 5)
							as.setCustomName(a.replace(a.getTitle("Hologram.2.Emerald")));
						if(as.getFallDistance() == 4)
							as.setCustomName(a.replace(a.getTitle("Hologram.1").replace("<TIER>", a.getTier(a.getEmerald()) + "")));
					}
					// The else binds to the inner if. A non-spectator enemy within 5 blocks
					// becomes the golem's target, while a spectator of another team is sent to the
					// waiting location. Teammates are left alone.
					for(Entry<IronGolem, String> e : a.irongolem.entrySet())
					
					{
						for(Entity en : a.getNearbyEntities(e.getKey().getLocation(), 5))
						{
							if(en.getType() == EntityType.PLAYER)
							{
								Player p = (Player)en;
								if(a.irongolem.get(e.getKey()) != a.getTeam(p))
									if(!a.spectator.contains(p))
										e.getKey().setTarget(p);
								else
									p.teleport(a.getWaittingLocation());
							}
						}
					}
					for(Entry<UUID, Location> e : a.mobs.entrySet())
					{
						// The mob is looked up by UUID in the world of its stored location.
						// Missing mobs are skipped, and villagers target any nearby non-spectator.
						if(a.getEntityByUUID(e.getKey(), e.getValue().getWorld()) != null)
						for(Entity en : a.getNearbyEntities(a.getEntityByUUID(e.getKey(), e.getValue().getWorld()).getLocation(), 5))
						{
							if(en.getType() == EntityType.PLAYER)
							{
								Player p = (Player)en;
								if(!a.spectator.contains(p))
								{
									if(a.getEntityByUUID(e.getKey(), e.getValue().getWorld()) instanceof Villager)
									((Villager)a.getEntityByUUID(e.getKey(), e.getValue().getWorld())).setTarget(p);
								}
							}
						}
					}
					// Silverfish target non-spectators whose team differs from the one stored for
					// the silverfish.
					for(Entry<Silverfish, String> e : a.silverfish.entrySet())
					{
						for(Entity en : a.getNearbyEntities(e.getKey().getLocation(), 5))
						{
							if(en.getType() == EntityType.PLAYER)
							{
								Player p = (Player)en;
								if(a.silverfish.get(e.getKey()) != a.getTeam(p))
									if(!a.spectator.contains(p))
										e.getKey().setTarget(p);
							}
						}
					}
					// Iron drops only when the count equals the configured interval, and the count
					// then restarts at 0.
					a.iront++;
					if(a.iront == a.getInstance().settings.getInt("Generator.Time.Iron"))
					{
						
						// Drop index i is matched to a team through getTeamByINT(i). A forge level
						// sets the stack size, for example level 2 gives 2, but level 4 gives 3.
						// With no forge the stack is 1, and nothing spawns while sizerGI reports
						// 50 or more.
						for(int i = 0; i < a.drop.size(); i++)
						{
							Location loc1 = a.deserializeLocation(a.drop.get(i));
							if( a.sizerGI(loc1, a.getIron()) < 50 )
							{
							World w = loc1.getWorld();
							if(a.ironforge.containsKey(a.getTeamByINT(i)))
							{
								if(a.ironforge.get(a.getTeamByINT(i)) == 4)
									a.spawnItem(loc1, a.creazaItem(a.getIron(), "", 3));
								else
									a.spawnItem(loc1, a.creazaItem(a.getIron(), "", a.ironforge.get(a.getTeamByINT(i)) * 1));
							}
							else
								a.spawnItem(loc1, a.creazaItem(a.getIron(), "", 1));
							w.playEffect(loc1, Effect.HAPPY_VILLAGER, 3);
							}
						}
						a.iront = 0;
					}
					a.goldt++;
					if( a.goldt == a.getInstance().settings.getInt("Generator.Time.Gold") )
					{
						// Gold follows the same pattern as iron and also scales with the team's
						// ironforge level.
						for(int i = 0; i < a.drop.size(); i++)
						{
							Location loc1 = a.deserializeLocation(a.drop.get(i));
							if(a.sizerGI(loc1, a.getGold() ) < 50 )
							{
							World w = loc1.getWorld();
							if(a.ironforge.containsKey(a.getTeamByINT(i)))
							{
								if(a.ironforge.get(a.getTeamByINT(i)) == 4)
									a.spawnItem(loc1, a.creazaItem(a.getGold(), "", 3));
								else
									a.spawnItem(loc1, a.creazaItem(a.getGold(), "", a.ironforge.get(a.getTeamByINT(i)) * 1));
							}
							else
								a.spawnItem(loc1, a.creazaItem(a.getGold(), "", 1));
							w.playEffect(loc1, Effect.HAPPY_VILLAGER, 3);
							}
						}
						a.goldt = 0;
					}
					// On each emerald cycle, every emerald generator gets one emerald unless
					// sizerGI returns exactly 2. Teams with forge level 3 or higher also get one
					// at their drop point, unless that check returns 1.
					if( a.getEmeraldTime() == 0 )
					{
						a.setEmeraldTime(a.emeraldTime1);
						
							for(String x : a.el)
							{
								Location loc1 = a.deserializeLocation(x);	
								if(a.sizerGI(loc1, a.getEmeraldM()) != 2 )
								{
									World w = loc1.getWorld();
									a.spawnItem(loc1, a.creazaItem(a.getEmeraldM(), "", 1));
									w.playEffect(loc1, Effect.HAPPY_VILLAGER, 3);
								}
							}
							for(int i = 0; i < a.getTeams().size(); i++)
								if(a.ironforge.containsKey(a.getTeamByINT(i)))
									if(a.ironforge.get(a.getTeamByINT(i)) >= 3)
									{
										Location loc = a.deserializeLocation(a.drop.get(i));	
										if(a.sizerGI(loc, a.getEmeraldM()) != 1)
										{
											World w = loc.getWorld();
										a.spawnItem(loc, a.creazaItem(a.getEmeraldM(), "", 1));
										w.playEffect(loc, Effect.HAPPY_VILLAGER, 3);
										}
									}
					}
					if( a.getDiamondTime() == 0 )
					{
						// Diamond generators get one diamond per cycle unless sizerGI returns
						// exactly 4.
						a.setDiamondTime(a.diamondTime1);
							for(String x : a.dl)
							{
								Location loc1 = a.deserializeLocation(x);	
								if(a.sizerGI(loc1, a.getDiamondM()) != 4 )
								{
									World w = loc1.getWorld();
									a.spawnItem(loc1, a.creazaItem(a.getDiamondM(), "", 1));
									w.playEffect(loc1, Effect.HAPPY_VILLAGER, 3);
								}
							}
						}
					
				}
				
				if(a.getState() == ArenaState.PREPARE)
				{
					// Teams are set and the world spawn and time are reset before players are
					// moved, so each player's spawn can be found.
					a.setTeam();
					Location l = a.getWaittingLocation();
					World w = l.getWorld();
					w.setSpawnLocation((int)l.getX(), (int)l.getY(), (int)l.getZ());
					w.setTime(0);
					for(int i = 0; i < a.getPlayers().size(); i++)
					{
						Player p = a.getPlayers().get(i);
						if( p != null)
						{
							
							a.sendTitle(p, 0, 20, 0, a.getTitle("GO"), "");
							p.closeInventory();
							p.getInventory().clear();
							if(a.getSpawn(p) == null)
							{
								// The removal shifts the next player down to this index.
								a.removePlayer(p);
								// Removing the player shifts the next one down to this index, and
								// the decrement makes the loop visit it.
								i--;
								continue;
							}
							
							p.teleport( a.getSpawn(p) );
							
							p.getInventory().setItem(8, a.creazaItem(Material.COMPASS, a.getItem("Compass"), 1));
							
							p.getInventory().setHelmet(a.creazaItem(Material.LEATHER_HELMET, "", a.getAColor(p)));
							p.getInventory().setChestplate(a.creazaItem(Material.LEATHER_CHESTPLATE, "", a.getAColor(p)));
							if(!a.armor.containsKey(p))
							{
							p.getInventory().setLeggings(a.creazaItem(Material.LEATHER_LEGGINGS, "", a.getAColor(p)));
							p.getInventory().setBoots(a.creazaItem(Material.LEATHER_BOOTS, "", a.getAColor(p)));
							}
							else
							{
								if(a.armor.get(p).contains("C"))
								{
									p.getInventory().setLeggings(a.creazaItem(Material.CHAINMAIL_LEGGINGS, "", 1));
									p.getInventory().setBoots(a.creazaItem(Material.CHAINMAIL_BOOTS, "", 1));
								}
								if(a.armor.get(p).contains("I"))
								{
									p.getInventory().setLeggings(a.creazaItem(Material.IRON_LEGGINGS, "", 1));
									p.getInventory().setBoots(a.creazaItem(Material.IRON_BOOTS, "", 1));
								}
								if(a.armor.get(p).contains("D"))
								{
									p.getInventory().setLeggings(a.creazaItem(Material.DIAMOND_LEGGINGS, "", 1));
									p.getInventory().setBoots(a.creazaItem(Material.DIAMOND_BOOTS, "", 1));
								}
							}
							// Kit items come from the kits config under "Kits Free.<kit>.Items"
							// for the player's chosen kit.
							for(String x : a.getInstance().kits.getStringList("Kits Free." + a.kits.get(p) + ".Items"))
							{
								p.getInventory().addItem(a.ItemFromString1(x));
								p.updateInventory();
							}
							
							// Stores the spawn each player was placed at.
							a.spawnpoint.put(p, a.getSpawn(p));
								
						for(String s : a.getListMessage("Start"))
							p.sendMessage(a.replace(s.replace("<game>", a.getGame()).replace("<creator>", a.getCreator()).replace("<arena>", a.getName()).replace("<space>", " ") ) );
							
							a.loadScoreboard(p);
							// The defend hologram is only made for teams that have an entry in b,
							// and it is tracked per player in playersLoaded.
							if(a.b.containsKey(a.getTeam(p)))
							{
								UtilClass.HoloAPI hol = new UtilClass.HoloAPI(a.b.get(a.getTeam(p)), a.getTitle("Hologram.Defend"));
								a.playersLoaded.put(p, hol);
								hol.display(p);
							}
						
						}
					}
					for(int i = 0; i < a.getTeams().size(); i++)
					{
						
						List<Location> niceplaces = new ArrayList<Location>();
						// Collects a flat 7×7 layer of locations centred on the team's bed block.
						// The y loop only runs at offset 0.
						if(a.b.containsKey(a.getTeamByINT(i)))
						{
							Block bc = a.b.get(a.getTeamByINT(i)).getBlock();
							for(int x = -3; x <= 3 ; x++)
								for(int y = 0; y <= 0; y++)
									for(int z = -3; z <= 3; z++)
									{
									niceplaces.add(bc.getRelative(x, y, z).getLocation());
									}
								
						}
						// base gets its own copy because niceplaces is cleared a few steps later.
						a.base.put(a.getTeamByINT(i), new ArrayList<Location>(niceplaces));
						for(Location loc : niceplaces)
						{
							// Each block 4 below a base location is tagged with TRAP metadata
							// holding the team's wool data.
							loc.clone().add(0, -4, 0).getBlock().setMetadata("TRAP", new FixedMetadataValue(a.getInstance(), a.getWoolData(a.getTeamByINT(i))) );
						}
						
						niceplaces.clear();
						
						// Every chest within 5 blocks on each axis of the team spawn, an 11×11×11
						// cube, is registered as that team's chest.
						Block bc1 = a.getSpawn(i).getBlock();
						for(int x = -5; x <= 5 ; x++)
							for(int y = -5; y <= 5; y++)
								for(int z = -5; z <= 5; z++)
								{
									Block b = bc1.getRelative(x, y, z);
									if(b.getType() == Material.CHEST)
									{
										a.teamchest.put(b.getLocation(), a.getTeamByINT(i));
										
									}
								}
					}
							
						// noPlace is applied to spawns, drops, generators and both shop lists.
						a.noPlace(a.spawns);
						a.noPlace(a.drop);
						a.noPlace(a.dl);
						a.noPlace(a.el);
						a.noPlace(a.shop);
						a.noPlace(a.shop2);
					// The round counter and both generator countdowns restart here. The IN_GAME
					// branch first runs in the next second.
					a.setCounter( a.getInstance().settings.getInt("Round Time") * 60 );
					a.setEmeraldTime(a.emeraldTime1);
					a.setDiamondTime(a.diamondTime1);
					a.spawnVillager();
					a.destroyWaiting();
					a.setState(ArenaState.IN_GAME);
				}
				
				if(a.getState() == ArenaState.STARTING)
				{
					for(int i = 0; i < a.getPlayers().size(); i++)
					{
						Player p = a.getPlayers().get(i);
						if(a.getCounter() == 0)
						{
							// The switch to PREPARE happens inside the player loop, so with no
							// players the arena stays in STARTING.
							a.setState(ArenaState.PREPARE);
							p.setLevel(0);
						}
						if(a.getCounter() > 0)
						{
							a.clearTitle(p);
							p.setLevel(a.getCounter());
							// Chat, title and sound cues play for the last five seconds and at 10,
							// 15 and 20. The level bar shows every second.
							if(a.getCounter() <= 5 )
							{
								p.sendMessage(a.getMessage("StartIn").replace("<time>", a.getCounter() + "") );
								a.sendTitle(p, 10, 20, 10, a.getTitle("Number." + a.getCounter()), " ");
								p.setLevel(a.getCounter());
								p.playSound(p.getLocation(), a.getSound(), (float)0.5, (float)0.5);
							}
							if(a.getCounter() == 20 || a.getCounter() == 10 || a.getCounter() == 15)
							{
								p.sendMessage(a.getMessage("StartIn").replace("<time>", a.getCounter() + "") );
								a.sendTitle(p, 10, 20, 10, a.getTitle("Number." + a.getCounter()), " ");
								p.setLevel(a.getCounter());		
								p.playSound(p.getLocation(), a.getSound(), (float)0.5, (float)0.5);
							}
						}
					}
				}
				}
				
			}
		}, 20,20);
		
	}
}
