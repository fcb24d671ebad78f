/*
 * Bukkit listener that runs the bed-wars game rules for players inside arenas and the lobby
 * behaviour for everyone else. Most handlers first check the "Per World" settings, then find the
 * player's arena through PlayerInfo and the arena manager, and read or change that arena's public
 * collections: spectators, placed blocks, living beds and teams, and the per-player counters for
 * kills, deaths, coins and experience. Block placement feeds a.block, which later decides what
 * players may break and what explosions remove. Deaths start the respawn countdown kept in taskIds
 * and secondsLeft, and the god list shields a dying player from non-melee damage until that
 * countdown ends. Inventory clicks are routed by the open inventory's title to the shop, upgrade,
 * party, compass, selector and profile menus, and hotbar items open those menus through
 * onInteract; settings are read from getInstance().settings on each event rather than cached.
 */
package ro.LORDEVO.BW;

import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import javax.imageio.ImageIO;

import me.clip.placeholderapi.PlaceholderAPI;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockCanBuildEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.server.MapInitializeEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import ro.LORDEVO.BW.ArenaManager.Arena;
import ro.LORDEVO.BW.ArenaManager.ArenaManager;
import ro.LORDEVO.BW.ArenaManager.ArenaState;
import ro.LORDEVO.BW.ArenaManager.Team;
import ro.LORDEVO.BW.Custom.Party;
import ro.LORDEVO.BW.Custom.PlayerData;
import ro.LORDEVO.BW.Events.BedBreakEvent;
import ro.LORDEVO.BW.Utile.PlayerInfo;
import ro.LORDEVO.BW.Utile.Utile;

import ru.tehkode.permissions.bukkit.PermissionsEx;

/**
 * Helpers called here without a receiver, such as getInstance, getMessage, openShop and
 * getJucator, and the party collection list, are not declared in this class, so they come from the
 * Utile interface it implements; replace(Player, String) near the end overrides one of them.
 */
public class Evenimente implements Listener, Utile {
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onJoin(PlayerJoinEvent event){
		final Player p=event.getPlayer();
		// Setting the join message to null suppresses the server's default join broadcast.
		event.setJoinMessage(null);
		
		// The world list is only consulted when "Per World.Enable" is true; with the flag off the
		// plugin acts in every world. The same gate opens most handlers below, and a handler that
		// returns from it leaves the event untouched.
		List<String> enable=getInstance().settings.getStringList("Per World.Enable-World");
		
		if(getInstance().settings.getBoolean("Per World.Enable")){
			
			if(enable.contains(p.getWorld().getName())){
				loadScoreboard(p);
			}
		}else{
			loadScoreboard(p);
			
		}
			
		// These steps run whatever the Per World check above decided, because here that check only
		// guards the scoreboard.
		separatePlayers(p);
		
		getInstance().updateHologram(p);
		
		giveJoin(p);
		
		clearTitle(p);
		
		// "Spawn" holds a location serialized to a string; the teleport only happens when the key
		// exists, and deserializeLocation rebuilds the location from it.
		if(getInstance().settings.getString("Spawn")!=null)
		p.teleport(deserializeLocation(getInstance().settings.getString("Spawn")));
		
		// In BungeeCord mode each joining player is placed straight into the one arena named by
		// "BungeeCord.Arena"; an unknown name ends the handler without error, leaving the player
		// at the lobby spawn.
		if(getInstance().settings.getBoolean("BungeeCord.Enable")){
			Arena a=getArenaManager().getArena(getInstance().settings.getString("BungeeCord.Arena"));
			if(a == null)return;
			
			a.addPlayer(p);
			
		}
		}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onWorldChange(PlayerChangedWorldEvent e){
		Player p=e.getPlayer();
		
		
		// A world change re-runs player separation and the hologram refresh. Scoreboard handling
		// below only happens when Per World mode is on, so with it off a world change leaves the
		// scoreboard as it was.
		separatePlayers(p);
		
		getInstance().updateHologram(p);
		
		List<String> enable=getInstance().settings.getStringList("Per World.Enable-World");
		
		if(getInstance().settings.getBoolean("Per World.Enable")){
			
			if(enable.contains(p.getWorld().getName())){
				giveJoin(p);
				loadScoreboard(p);
				updateScorebard(p);
			}else{
				
				// A new empty scoreboard from the manager replaces the board set by
				// loadScoreboard, so a player entering a world outside the list loses it.
				p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
				
			}
		}
	}
	/**
	 * Spectators are blocked from every entity interaction before the shop checks run. Entities
	 * carrying "Shop" metadata open the item shop and those carrying "Shop2" open the upgrade
	 * shop; onDmg uses the same two tags to make them invulnerable.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onInt(PlayerInteractEntityEvent e){
		Player p=e.getPlayer();
		if(PlayerInfo.isInArena(p)){
			if(getArenaManager().getArena(PlayerInfo.getArena(p)).spectator.contains(p)){
				e.setCancelled(true);
				return;
			}
		}
		try{
			if(e.getRightClicked().hasMetadata("Shop")){
				openShop(p,"Item");
				e.setCancelled(true);
			}
			if(e.getRightClicked().hasMetadata("Shop2")){
				openShop(p,"Upgrade");
				e.setCancelled(true);
			}
		}catch(Exception ignored){}
	}
	/**
	 * Explosions in enabled worlds never break the map by themselves: the event is cancelled at
	 * the end, and only blocks of wool, wood, sandstone or end stone whose location some arena
	 * holds in a.block are removed by hand, with a large explosion effect and sound at each. Other
	 * blocks in the blast list stay, including placed ones of other materials such as obsidian or
	 * ladders bought in the shop. Outside enabled worlds the explosion runs normally.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onExplode(EntityExplodeEvent e){
		
		List<String> enable=getInstance().settings.getStringList("Per World.Enable-World");
		
		if(getInstance().settings.getBoolean("Per World.Enable")){
			
			if(! enable.contains(e.getEntity().getWorld().getName())){
				return;
			}
		}
		for(Arena a:Arena.arenaObjects){
			for(Block b:e.blockList()){
				Location l=b.getLocation();
				if(b.getType() == Material.WOOL || b.getType() == Material.WOOD || b.getType() == Material.SANDSTONE || b.getType() == Material.ENDER_STONE){
					// A matching block is set to air directly, so it leaves no drop. Cancelling
					// inside the loop does not stop it, and the blocks that follow are still
					// checked.
					if(a.block.contains(l)){
						e.setCancelled(true);
						b.setType(Material.AIR);
						b.getWorld().spigot().playEffect(l,Effect.EXPLOSION_HUGE);
						b.getWorld().playSound(l, getExplosion(), 1, 1);
					}
				}
				
			}
			
		}
		e.setCancelled(true);
	}
	/**
	 * When "Hunger Bar" is true the food level is frozen: with Per World mode on only for arena
	 * players in enabled worlds, otherwise for every player. With the setting false hunger works
	 * as normal. The cast to Player comes before the setting is read.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onFood(FoodLevelChangeEvent e){
		
        Player p = (Player)e.getEntity();

		
		if(!getInstance().settings.getBoolean("Hunger Bar"))return;
		
		List<String> enable=getInstance().settings.getStringList("Per World.Enable-World");
		
		if(getInstance().settings.getBoolean("Per World.Enable")){
			
			if(enable.contains(p.getWorld().getName())){
				
				if(PlayerInfo.isInArena(p)){
					e.setCancelled(true);
				}
			}
		}else{
			e.setCancelled(true);
		}
		
	}
	/**
	 * BlockFromToEvent covers both a dragon egg teleporting and liquid spreading. Egg moves are
	 * cancelled everywhere. When water flows out of a block in an arena world, that block's
	 * location joins a.block, which onBlockBreak treats as a block players may break; world names
	 * are compared ignoring case.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onEGG(BlockFromToEvent e){

		if(e.getBlock().getType().equals(Material.DRAGON_EGG))e.setCancelled(true);
		
		try{
		if(e.getBlock().getType()==Material.WATER || e.getBlock().getType()==Material.STATIONARY_WATER){
			
			for(Arena a:Arena.arenaObjects){
				if(e.getBlock().getLocation().getWorld().getName().equalsIgnoreCase(a.w.getName())){
					a.block.add(e.getBlock().getLocation());
				}
			}
		}
		}catch(Exception e1){}
	}
	/**
	 * Each block change made by an entity inside an arena world is logged to blockbackup as the
	 * serialized location, a "#", then the serialized block. The event is cancellable and fires
	 * before the change lands, so the block serialized here is the one about to be replaced. There
	 * is no Per World gate, and any exception is swallowed.
	 */
	@EventHandler
	public void onWither(EntityChangeBlockEvent e){
		
		try{
		
		
			for(Arena a:Arena.arenaObjects){
				if(e.getBlock().getLocation().getWorld().getName().equalsIgnoreCase(a.w.getName())){
					a.blockbackup.add(serializeLocation(e.getBlock().getLocation())+"#"+serializeBlock(e.getBlock()));
			}
		}
		
		
		}catch(Exception e1){}
	}

	
	/**
	 * Handles clicks with the hand. The first part runs only for right clicks on a block:
	 * spectator blocking, the mystery box, beds and iron golem eggs. The second part runs for any
	 * action while an item is held and dispatches on the held material; its branches form one
	 * else-if chain, so only the first matching material acts.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onInteract(PlayerInteractEvent e){
		final Player p=e.getPlayer();
		
		List<String> enable=getInstance().settings.getStringList("Per World.Enable-World");
		
		if(getInstance().settings.getBoolean("Per World.Enable")){
			
			if(! enable.contains(p.getWorld().getName())){
				return;
			}
		}
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK){
			
					// A spectator right-clicking a block is stopped here, before any item
					// handling. A spectator clicking air skips this branch and can still reach the
					// compass and comparator menus below.
					if(PlayerInfo.isInArena(p)){
						Arena a=getArenaManager().getArena(PlayerInfo.getArena(p));
					if(a.spectator.contains(p)){
						e.setCancelled(true);
						return;
					}
					}
					
					// The mystery box block is identified by the numeric id in "Mystery Box Item".
					// Outside arenas the click opens the box, then removes every entity within one
					// block of it and spawns a fresh two-line hologram there; removing first keeps
					// stands from piling up on repeated clicks.
					if(e.getClickedBlock().getType() == Material.getMaterial(getInstance().settings.getInt("Mystery Box Item")) && ! PlayerInfo.isInArena(p)){
						e.setCancelled(true);
						open(p);
						for(Entity ent: getNearbyEntities(e.getClickedBlock().getLocation(),1)){
							ent.remove();
						}
						spawnArmorStand(e.getClickedBlock().getLocation(), getTitle("Hologram.MysteryBox.2"), getTitle("Hologram.MysteryBox.1"));
						
					}
		
					// Beds inside an arena can't be used by right-clicking them.
					if(e.getClickedBlock().getType() == Material.BED_BLOCK && PlayerInfo.isInArena(p)){
						e.setCancelled(true);
					}
					
					// A spawn egg in an arena spawns a team iron golem at the clicked block. The
					// team cap is three: once irongolemint holds 3 for the team, the player is
					// told and the egg is kept. Otherwise one egg is taken from the hand, clearing
					// the slot when it was the last one, so a stack of 4 drops to 3.
					if(e.getItem() != null && e.getItem().getType() == Material.MONSTER_EGG && PlayerInfo.isInArena(p)){
						Arena a=getArenaManager().getArena(PlayerInfo.getArena(p));
						if(a.irongolemint.containsKey(a.getTeam(p)) && a.irongolemint.get(a.getTeam(p)) == 3){
							p.sendMessage(getMessage("Many Spawn").replace("<MOB>", "Iron Golem"));
							return;
						}
						
						a.spawnIronGolem(e.getClickedBlock().getLocation(),p);
						if(e.getItem().getAmount()==1){
							
							p.getInventory().setItemInHand(null);
						}else{
							p.getInventory().getItemInHand().setAmount(p.getInventory().getItemInHand().getAmount()-1);
						}
						
						
					}
					
		}

		// The item effects below run for any action, left or right click, on air or on a block, as
		// long as an item is held.
		if(e.getItem()!=null){
		
		
		// An item with no display name makes the first comparison throw, and the catch then skips
		// all three potion checks for it.
		try{
			// Shop potions are recognised by display name after replace turns their & codes into
			// colours, and must match the names given in the Potions page of onClick. Durations
			// are in ticks at 20 per second, so 900 ticks is 45 seconds and 600 is 30; amplifiers
			// count from 0, so Speed amplifier 1 is Speed II and Jump amplifier 4 is Jump V. The
			// whole held stack is replaced by air and the normal drink is cancelled.
			if(e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(replace("&fSpeed Potion"))){
				p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 900, 1));
				p.setItemInHand(new ItemStack(Material.AIR));
				e.setCancelled(true);
			}
			if(e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(replace("&fJump Potion"))){
				p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 900, 4));
				p.setItemInHand(new ItemStack(Material.AIR));
				e.setCancelled(true);
			}
			if(e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(replace("&fInvisibility Potion"))){
				p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 600, 0));
				p.setItemInHand(new ItemStack(Material.AIR));
				e.setCancelled(true);
			}
		}catch(Exception e2){}
		
		
		// The compass opens the spectator menu for spectators and the compass menu for other arena
		// players; outside an arena it does nothing.
		if(p.getItemInHand().getType() == Material.COMPASS){
					
					if(PlayerInfo.isInArena(p)){
						Arena a=getArenaManager().getArena(PlayerInfo.getArena(p));
							if(a.spectator.contains(p)){
								a.openSpectator(p);
								e.setCancelled(true);
					}else{
					openCompass(p, CompassType.MAIN, "");
					e.setCancelled(true);
				}
			}
			
		}else if(p.getItemInHand().getType() == Material.REDSTONE_COMPARATOR){
			if(PlayerInfo.isInArena(p)){
				Arena a=getArenaManager().getArena(PlayerInfo.getArena(p));
					if(a.spectator.contains(p)){
						a.openSettings(p);
						e.setCancelled(true);
			}
		}
			
		}else if(p.getItemInHand().getType() == Material.WATCH){
				
			if(PlayerInfo.isInArena(p)){
				openSelector(p,getArenaManager().getArena(PlayerInfo.getArena(p)));
			}

		}else if(p.getItemInHand().getType() == Material.CHEST){
					if(PlayerInfo.isInArena(p)){
						e.setCancelled(true);
					
					try {
						selectKits(p);
					} catch (Exception e1) {}
				}
		}else if(p.getItemInHand().getType() == Material.FIREBALL){
				
				e.setCancelled(true);
				if(p.getItemInHand().getAmount()==1){
					
					p.getInventory().setItemInHand(null);
				}else{
					p.getInventory().getItemInHand().setAmount(p.getInventory().getItemInHand().getAmount()-1);
				}
				
				p.launchProjectile(Fireball.class);
					
				
		}else if(p.getItemInHand().getType() == Material.BED){
				
			if(PlayerInfo.isInArena(p)){
				Arena a=getArenaManager().getArena(PlayerInfo.getArena(p));
				e.setCancelled(true);
				a.removePlayer(p);
				
				return;
			}
			

			
		}else if(p.getItemInHand().getType() == ItemFromString(getInstance().settings.getString("Item.Leave")).getType()){
				
			
			
			if(!PlayerInfo.isInArena(p)){
				
				
				sendServer(p,getInstance().settings.getString("Hub Server"));
				
			}
			

			
		}else if(p.getItemInHand().getType() == ItemFromString(getInstance().settings.getString("Item.Join")).getType()){

			// Only players outside an arena can use the join item. While its counter is above 0
			// the player is only told the seconds left.
			if(!PlayerInfo.isInArena(p)){
			if(getJucator(p.getName()).getCooldown1()>0){
				p.sendMessage(getMessage("Cooldown").replace("<seconds>", String.valueOf(getJucator(p.getName()).getCooldown1())));
				return;
			}
			
			
			// The counter is armed before "Play Command" runs as the player. Each lobby item has
			// its own counter, cooldown1 to cooldown3, so using one item does not delay the
			// others.
			getJucator(p.getName()).setCooldown1(getInstance().settings.getInt("Cooldown"));
			
			p.performCommand(getInstance().settings.getString("Play Command"));
		}
		

			
			
		}else if(p.getItemInHand().getType() == ItemFromString(getInstance().settings.getString("Item.Stats")).getType()){
			
			
			// The stats and party items have no arena check, so they also work for a player who
			// carries them into a game.
			if(getJucator(p.getName()).getCooldown2()>0){
				p.sendMessage(getMessage("Cooldown").replace("<seconds>", String.valueOf(getJucator(p.getName()).getCooldown2())));
				return;
			}
			
			
			getJucator(p.getName()).setCooldown2(getInstance().settings.getInt("Cooldown"));
			
			openStats(p, "Main");

			
			
		}else if(p.getItemInHand().getType() == ItemFromString(getInstance().settings.getString("Item.Party")).getType()){

			
			if(getJucator(p.getName()).getCooldown3()>0){
				p.sendMessage(getMessage("Cooldown").replace("<seconds>", String.valueOf(getJucator(p.getName()).getCooldown3())));
				return;
			}
			
			getJucator(p.getName()).setCooldown3(getInstance().settings.getInt("Cooldown"));
			
			// A player without a party gets the main party menu; one already in a party gets its
			// settings page.
			if(getParty(p)==null){
				
				openParty(e.getPlayer(), "Main");

				
			}else{
				
			
				
				openParty(e.getPlayer(), "Settings");
			}
			
			
		}
		
		
	}
		
		
		
	}
	/**
	 * Chests and double chests opened by arena players are collected in a.chest, each inventory
	 * once thanks to the contains check, so the arena holds a list of every container opened
	 * during the game.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onInventoryOpenEvent(final InventoryOpenEvent event){
		final Player p = (Player) event.getPlayer();
		
		List<String> enable=getInstance().settings.getStringList("Per World.Enable-World");
		
		if(getInstance().settings.getBoolean("Per World.Enable")){
			
			if(! enable.contains(p.getWorld().getName())){
				return;
			}
		}
		if (PlayerInfo.isInArena(p) && (event.getInventory().getHolder() instanceof Chest || event.getInventory().getHolder() instanceof DoubleChest)){
				Arena a=getArenaManager().getArena(PlayerInfo.getArena(p));
				if (a.chest.contains(event.getInventory()))return;
                a.chest.add(event.getInventory());
            
        }
	}
	/**
	 * Both maps are keyed by player for a running respawn countdown. secondsLeft holds the seconds
	 * left and taskIds holds the scheduler task id. They are filled and cleared together.
	 */
	public HashMap<Player, Integer> taskIds = new HashMap<>();
	public HashMap<Player, Integer> secondsLeft = new HashMap<>();
	/**
	 * Each map that is initialised loses all its renderers, including the one that draws the
	 * world, and gets a single renderer that paints an image read from a fixed web address at the
	 * canvas origin.
	 */
	@EventHandler
	public void onMapInitialize(final MapInitializeEvent event){
		for(MapRenderer renderer : event.getMap().getRenderers()){
			event.getMap().removeRenderer(renderer);
		}
		
		event.getMap().addRenderer(new MapRenderer(){
			@Override
			public void render(MapView view,MapCanvas canvas,Player player){
				
				try {
					// The image is read inside render, so each call to render performs a fresh
					// read; when the read fails the stack trace is printed and nothing is drawn
					// for that call.
					canvas.drawImage(0, 0,ImageIO.read(new URL("http://i.imgur.com/XJ3u4Db.jpg")));
				} catch (IOException e) {
					e.printStackTrace();

				}
			}
		});
	}
	/**
	 * Arena players whose team bed is alive come back in spectator mode at the waiting location,
	 * and a countdown task then returns them to their team spawn. A player whose bed is gone gets
	 * no countdown here. A player with a countdown already running ends the handler at once, which
	 * also skips the lobby step at the end. Players outside arenas get their join items.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onRespawn(final PlayerRespawnEvent e){
		final Player p=e.getPlayer();
		
		
		if(PlayerInfo.isInArena(p)){
			final Arena a=getArenaManager().getArena(PlayerInfo.getArena(p));
			
			
			if(secondsLeft.containsKey(p))return;
			
			
		
		if(a.bedalive.containsKey(a.getTeam(p))){
		// The waiting location is given the world of spawn 0 before use, so it points into the
		// arena's world.
		a.getWaittingLocation().setWorld(a.getSpawn(0).getWorld());
		e.setRespawnLocation(a.getWaittingLocation());
		p.teleport(a.getWaittingLocation());
		p.setGameMode(GameMode.SPECTATOR);
								
								
		secondsLeft.put(p, 6);
		
		
		// The task runs with a 20 tick delay and a 20 tick period, about once a second.
		// secondsLeft starts at 6, so the first run shows 5 and the sixth run reaches 0 and
		// respawns the player. That is roughly six seconds after death.
		Integer s = Bukkit.getScheduler().scheduleSyncRepeatingTask(getInstance(), new Runnable(){
								
				@Override
				public void run(){
								
								
								
							if(secondsLeft.containsKey(p))
								secondsLeft.put(p, secondsLeft.get(p)-1);
								
								
								sendTitle(p, 0, 20, 0, "&e&lRespawn", getTitle("Respawn In").replace("<sec>", secondsLeft.get(p)+""));
								
								if(secondsLeft.containsKey(p) && secondsLeft.get(p) <= 0){
								
								sendTitle(p, 0, 20, 0, "&e&lRespawn", getTitle("Respawned").replace("<sec>", secondsLeft.get(p)+""));
								// At 0 the player turns survival again and leaves god, so onDmg
								// stops cancelling non-melee damage for them.
								p.setGameMode(GameMode.SURVIVAL);
								god.remove(p);
								// The task cancels itself through the id stored for this player,
								// then both maps are cleared together. onQuit and onKick rely on
								// that pairing.
								Bukkit.getScheduler().cancelTask(taskIds.get(p));
								secondsLeft.remove(p);
								taskIds.remove(p);
	
								
								p.getInventory().setHelmet(creazaItem(Material.LEATHER_HELMET, "", a.getAColor(p)));
								p.getInventory().setChestplate(creazaItem(Material.LEATHER_CHESTPLATE, "", a.getAColor(p)));
								if(! a.armor.containsKey(p)){
								p.getInventory().setLeggings(creazaItem(Material.LEATHER_LEGGINGS, "", a.getAColor(p)));
								p.getInventory().setBoots(creazaItem(Material.LEATHER_BOOTS, "", a.getAColor(p)));
								}else{
									
									if(a.armor.get(p).contains("C")){
										p.getInventory().setLeggings(creazaItem(Material.CHAINMAIL_LEGGINGS, "", 1));
										p.getInventory().setBoots(creazaItem(Material.CHAINMAIL_BOOTS, "", 1));
									}
									if(a.armor.get(p).contains("I")){
										p.getInventory().setLeggings(creazaItem(Material.IRON_LEGGINGS, "", 1));
										p.getInventory().setBoots(creazaItem(Material.IRON_BOOTS, "", 1));
									}
									if(a.armor.get(p).contains("D")){
										p.getInventory().setLeggings(creazaItem(Material.DIAMOND_LEGGINGS, "", 1));
										p.getInventory().setBoots(creazaItem(Material.DIAMOND_BOOTS, "", 1));
									}
									
								}
								
								// The team's reinforced level becomes Protection on all four
								// pieces, so level 2 gives Protection II to each. The Upgrade page
								// caps the level at 4, Protection's highest level; addEnchantment
								// rejects levels above that.
								if(a.reinforced.containsKey(a.getTeam(p))){
									for(ItemStack s:p.getInventory().getArmorContents()){
										s.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, a.reinforced.get(a.getTeam(p)));
									}
								}
								
								// Slot 8 is the last hotbar slot. After the teleport the sharpness
								// upgrade is applied to every sword in the inventory, not only the
								// new wooden one.
								p.getInventory().setItem(8, creazaItem(Material.COMPASS, getItem("Compass"), 1));

								p.getInventory().addItem(creazaItem(Material.WOOD_SWORD, "", 1));
								p.updateInventory();
								p.teleport(a.getSpawn(p));
								if(a.sharpshord.containsKey(a.getTeam(p))){
									for(ItemStack item:p.getInventory().getContents()){
										if(item != null){
											if(item.getType().equals(Material.WOOD_SWORD) || item.getType().equals(Material.STONE_SWORD) || item.getType().equals(Material.IRON_SWORD) || item.getType().equals(Material.DIAMOND_SWORD)){
												item.addEnchantment(Enchantment.DAMAGE_ALL, a.sharpshord.get(a.getTeam(p)));
											}
										}
									}
								}
							}
							}
								
						
								
						}, 20L, 20L);
			// The task id is stored after scheduling. This works because the first run is 20 ticks
			// away on the main thread, so taskIds.get(p) is already set when the task cancels itself.
			taskIds.put(p, s);
		}
		}
		// Any player not in an arena, including one who just died in the lobby, gets the join
		// items back.
		if(! PlayerInfo.isInArena(p)){
			giveJoin(p);
		}
	}
	
	
	
	/**
	 * With "Disable Command" on, arena players lacking bedwars.op may only run commands starting
	 * with an allowed prefix from "Disable Command Allowed", with "/shout" always added, or
	 * starting with "/bw". Matching is a case-insensitive prefix test, so allowing "/msg" also
	 * lets "/msgall" through. Blocked commands are cancelled and the player gets "NoCommand".
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onCommand(PlayerCommandPreprocessEvent e){
		Player p=e.getPlayer();
		
		List<String> enable=getInstance().settings.getStringList("Per World.Enable-World");
		
		if(getInstance().settings.getBoolean("Per World.Enable")){
			
			if(! enable.contains(p.getWorld().getName())){
				return;
			}
		}
		if(getInstance().settings.getBoolean("Disable Command")){
		if(PlayerInfo.isInArena(p) && ! p.hasPermission("bedwars.op")){
		
			List<String> aa=getInstance().settings.getStringList("Disable Command Allowed");
			
			aa.add("/shout");
			
			for(String ss:aa){
				if(e.getMessage().toLowerCase().startsWith(ss.toLowerCase()))return;
			}
			
			if(! e.getMessage().toLowerCase().startsWith("/bw")){
				
				e.setCancelled(true);
				
				p.sendMessage(replace(getMessage("NoCommand")));
			}
		}
		}
		
		
	}
	
	/**
	 * Cleans up after a leaving player: removes them from their arena, stops any respawn
	 * countdown, takes them out of their party and unloads their data. The game mode goes back to
	 * survival so a player who quits mid-countdown is not left in spectator mode.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onQuit(final PlayerQuitEvent e){
		final Player p=e.getPlayer();
		
		
		
		
		sendTitle(p, 0, 0, 0, " ", " ");
		if(PlayerInfo.isInArena(p)){
				PlayerInfo.getArena(PlayerInfo.getArena(p)).removePlayer(p);
				}
		
		
		// Cancelling the task here keeps the countdown from running on for a player who is gone;
		// both maps are then cleared together, as in the task itself.
		if(secondsLeft.containsKey(p) || taskIds.containsKey(p)){
			p.setGameMode(GameMode.SURVIVAL);
			Bukkit.getScheduler().cancelTask(taskIds.get(p));
			secondsLeft.remove(p);
			taskIds.remove(p);
		}
		
		
		try{
			// A party named after the leaving player is removed from list, so a leader leaving
			// drops the whole party. Any exception in this party cleanup is ignored and the rest
			// of the quit handling still runs.
			Party pa=getParty(p);
		
		if(pa.getMembers().contains(p)){
			pa.getMembers().remove(p);
		}
		
		if(pa.getName().equalsIgnoreCase(p.getName())){
			list.remove(pa);
		}
		}catch(Exception ignored){}
			
		
		getJucator(p.getName()).unLoadAsync(p);
		
		clearTitle(p);
		
		e.setQuitMessage(null);

		
	}
	/**
	 * Repeats the onQuit cleanup for a kicked player, arena removal, countdown stop, party
	 * removal, title clearing and data unload, and hides the leave message.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onKick(final PlayerKickEvent e){
		
		e.setLeaveMessage(null);
		
		Player p=e.getPlayer();
		sendTitle(p, 0, 0, 0, " ", " ");
		if(PlayerInfo.isInArena(p)){
				PlayerInfo.getArena(PlayerInfo.getArena(p)).removePlayer(p);
			}
		
		if(secondsLeft.containsKey(p) || taskIds.containsKey(p)){
			p.setGameMode(GameMode.SURVIVAL);
			Bukkit.getScheduler().cancelTask(taskIds.get(p));
			secondsLeft.remove(p);
			taskIds.remove(p);
		}
		try{
			Party pa=getParty(p);
		
		if(pa.getMembers().contains(p)){
			pa.getMembers().remove(p);
		}
		
		if(pa.getName().equalsIgnoreCase(p.getName())){
			list.remove(pa);
		}
		}catch(Exception ignored){}
		
		
		
		clearTitle(p);
		
		getJucator(p.getName()).unLoadAsync(p);
		
		
		
	}
	/**
	 * Players who died while their bed was still alive; onDeath adds them and the respawn
	 * countdown removes them when it reaches 0. onDmg cancels every non-melee damage to them in
	 * between.
	 */
	List<Player> god=new ArrayList<>();
	/**
	 * For an arena death, credits the killer, announces the death, forces an immediate respawn
	 * and, when the team's bed is gone, eliminates the player. Deaths outside arenas only give
	 * back join items when "On Join Item" is set.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onDeath(PlayerDeathEvent e){
		Player p=e.getEntity();
		int coins;
		
		
		if(PlayerInfo.isInArena(p)){
			final Arena a=getArenaManager().getArena(PlayerInfo.getArena(p));
			
			if(p.getKiller() instanceof Player){
		
		// Each kill pays "Coins.Per Win" and 10 experience to the killer; bedwars.x2coins pays the
		// coins twice, so a setting of 5 gives 10. The exp, coins, kills, finalkills and deaths
		// maps must already hold the killer's or victim's name, since a missing entry unboxes null
		// and throws.
		coins=getInstance().settings.getInt("Coins.Per Win");
		
		
		a.exp.put(p.getKiller().getName(), a.exp.get(p.getKiller().getName())+10);
		
		a.coins.put(p.getKiller().getName(), a.coins.get(p.getKiller().getName()) + coins);
		if(p.getKiller().hasPermission("bedwars.x2coins"))
		a.coins.put(p.getKiller().getName(), a.coins.get(p.getKiller().getName()) + coins);
		
		
		
		// A kill counts as final when the victim's team has no entry in bedalive, since the victim
		// then becomes a spectator below.
		if(! a.bedalive.containsKey(a.getTeam(p))){
			
			a.finalkills.put(p.getKiller().getName(), a.finalkills.get(p.getKiller().getName())+1);
		}else{
			
			a.kills.put(p.getKiller().getName(), a.kills.get(p.getKiller().getName())+1);
		}
		
		// giveReward hands the victim's resources to the killer before the drops are cleared
		// further down.
		giveReward(p, p.getKiller());
		}
			try{
			// The same bedalive test picks the message: with the bed gone the death message gets
			// the final-kill suffix, and with the bed alive the victim joins god before the
			// respawn starts their countdown.
			if(! a.bedalive.containsKey(a.getTeam(p))){
				a.sendMessage(getDeathMessage(a, e)+"§b§l FINAL KILL");
			}else{
				god.add(p);
				a.sendMessage(getDeathMessage(a, e));
				
			}
			}catch(Exception ignored){}
			
			// The player is respawned at once instead of waiting on the death screen, which raises
			// PlayerRespawnEvent and lets onRespawn start the countdown. Experience and item drops
			// are emptied so nothing lands on the ground.
			e.getEntity().spigot().respawn();
			p.teleport(a.getWaittingLocation());
			
			e.setDeathMessage(null);
			e.setDroppedExp(0);
			e.getDrops().clear();
			
			a.deaths.put(p.getName(), a.deaths.get(p.getName())+1);
			
			
			if(! a.bedalive.containsKey(a.getTeam(p))){
				
				// getTeamPlayers still counts the victim, because the victim leaves teams only
				// afterwards; a result of 1 means they were the last member, so the team leaves
				// teamalive and bedalive and its elimination is announced.
				if(a.getTeamPlayers(a.teams.get(p)) == 1){
					a.teamalive.remove(a.teams.get(p));
					a.bedalive.remove(a.teams.get(p));				
					a.sendMessage(getMessage("Eliminated").replace("<TEAM>", a.getColor(a.teams.get(p))+a.teams.get(p).toString()));
					
					a.playSond(getDragon());
				
				}
			
				// An eliminated player leaves the team map and becomes an arena spectator through
				// setSpectator.
				a.teams.remove(p);

				e.setKeepInventory(true);

				a.setSpectator(p);
			}
	
			}else if(getInstance().settings.getBoolean("On Join Item")){
				giveJoin(p);
			}
		
		e.setDeathMessage(null);
		
	}
	/**
	 * Adds up each of the four resource materials across every stack in the victim's inventory, so
	 * stacks of 10 and 6 give 16, and gives the same totals to the killer with one chat line per
	 * non-zero material. The line uses the material's enum name in lower case with underscores as
	 * spaces, so a material named IRON_INGOT reads "+16 iron ingot.". Nothing is given when the
	 * victim has a respawn task in taskIds.
	 */
	public void giveReward(Player p,Player killer){
		int iron=0,gold=0,emerald=0,diamond=0;
		
		for(ItemStack a: p.getInventory().all(getIron()).values()){
			iron+=a.getAmount();	
		}
		
		for(ItemStack a: p.getInventory().all(getGold()).values()){
			gold+=a.getAmount();
		}
		
		for(ItemStack a: p.getInventory().all(getEmeraldM()).values()){
			emerald+=a.getAmount();
		}
		
		for(ItemStack a: p.getInventory().all(getDiamondM()).values()){
			diamond+=a.getAmount();
		}
		
		if(taskIds.containsKey(p))return;
		
		if(iron!= 0){
			killer.sendMessage(replace("&f+"+iron + " " + getIron().toString().toLowerCase().replace("_", " ")+"."));
			killer.getInventory().addItem(new ItemStack(getIron(), iron));
		}
		if(gold!= 0){
			killer.sendMessage(replace("&6+"+gold + " " + getGold().toString().toLowerCase().replace("_", " ")+"."));
			killer.getInventory().addItem(new ItemStack(getGold(), gold));
		}
		if(emerald!= 0){
			killer.sendMessage(replace("&2+"+emerald + " " + getEmeraldM().toString().toLowerCase().replace("_", " ")+"."));
			killer.getInventory().addItem(new ItemStack(getEmeraldM(), emerald));
		}
		if(diamond!= 0){
			killer.sendMessage(replace("&b+"+diamond + " " + getDiamondM().toString().toLowerCase().replace("_", " ")+"."));
			killer.getInventory().addItem(new ItemStack(getDiamondM(), diamond));
		}
		

		
		
	}
	/**
	 * Cancels damage in several independent cases; each check only cancels and none undoes an
	 * earlier cancel. Shop entities take no damage, armor stands ignore explosions, players in god
	 * ignore everything but melee, and arena players are unhurt while the arena waits or starts,
	 * after it ends, while spectating, or when they are listed players and the arena is not in
	 * game.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onDmg(EntityDamageEvent e){
		
		if(e.getEntity().hasMetadata("Shop") ||e.getEntity().hasMetadata("Shop2") ){
			e.setCancelled(true);
		}
		if(e.getEntity() instanceof ArmorStand){
			if(e.getCause() == EntityDamageEvent.DamageCause.BLOCK_EXPLOSION || e.getCause() == EntityDamageEvent.DamageCause.ENTITY_EXPLOSION){
				e.setCancelled(true);
			}
		}
		
		if(e.getEntity() instanceof Player){
		Player p= (Player) e.getEntity();
		
		if(e.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK){
		if(god.contains(p)){
			e.setCancelled(true);
		}
		}
		
		if(PlayerInfo.isInArena(p)){
			final Arena a=getArenaManager().getArena(PlayerInfo.getArena(p));
			
			if(a.getState() == ArenaState.IN_WAITING || a.getState() == ArenaState.STARTING){
				e.setCancelled(true);
		}
			
		// Void damage in the waiting phases sends the player back to the waiting location, moved
		// into the arena's world, instead of letting them fall. During the game the damage is
		// raised to 100, far above a full 20 health bar, so the death goes through onDeath.
		if(e.getCause() == EntityDamageEvent.DamageCause.VOID){
			if(a.getState() == ArenaState.IN_WAITING || a.getState() == ArenaState.STARTING){
					
			Location l=a.getWaittingLocation();
			
			e.setCancelled(true);

			l.setWorld(a.getSpawn(0).getWorld());
				
			p.teleport(l);
				return;
			}else{
			e.setDamage(100);
			}
		
		
		}
		
		if(a.spectator.contains(p)){
			e.setCancelled(true);
			return;
		}
		
		if(a.getState() == ArenaState.END)
			e.setCancelled(true);
		
		if(a.getPlayers().contains(p))
			if(! a.isInGame())
			e.setCancelled(true);
		
	}
	}
	}
	/**
	 * Iron golem hits on players are set to 3 damage points, one and a half hearts, whatever the
	 * golem would normally deal.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onEntityDamageByEntity(EntityDamageByEntityEvent e){
		if(e.getEntity() instanceof Player && e.getDamager() instanceof IronGolem){
			e.setDamage(3);
		}
	}
	/**
	 * In enabled worlds mobs may only take a target when the event's reason is CUSTOM; any other
	 * reason, such as the closest player, is cancelled.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void NoTarget(EntityTargetEvent e){

		
		List<String> enable=getInstance().settings.getStringList("Per World.Enable-World");
		
		if(getInstance().settings.getBoolean("Per World.Enable")){
			
			if(! enable.contains(e.getEntity().getWorld().getName())){
				return;
			}
		}
		if(e.getReason() != EntityTargetEvent.TargetReason.CUSTOM) {
            e.setCancelled(true);
        }
	}
	
	/**
	 * Team rules for hits. Golems and silverfish are mapped to their owning team in irongolem and
	 * silverfish, and players of that team or spectators cannot hurt them. Between players, an
	 * arena attacker loses invisibility on hitting, and hits on a teammate, or by or on a
	 * spectator, are cancelled; outside arenas player hits are cancelled unless "PvP Lobby" is
	 * true.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onEntityDamage(EntityDamageByEntityEvent e){
		
		try{
			
		Entity em=e.getEntity();
		Entity ek=e.getDamager();

		if(ek instanceof Player){
			if(em instanceof IronGolem){
				Player p=(Player) ek;
				if(PlayerInfo.isInArena(p)){
					IronGolem golem=(IronGolem) em;
					final Arena a=getArenaManager().getArena(PlayerInfo.getArena(p));
					if(a.irongolem.get(golem) == a.getTeam(p)){
						e.setCancelled(true);
				}
					if(a.spectator.contains(p)){
						e.setCancelled(true);
					}
			
				}
			}
			if(em instanceof Silverfish){
				Player p=(Player) ek;
				if(PlayerInfo.isInArena(p)){
					Silverfish s=(Silverfish) em;
					final Arena a=getArenaManager().getArena(PlayerInfo.getArena(p));
					if(a.silverfish.get(s) == a.getTeam(p)){
						e.setCancelled(true);
				}
					if(a.spectator.contains(p)){
						e.setCancelled(true);
					}
				}
			}
		}
		
		
		
		
		// Only events with at least one player get past this. When exactly one side is a player,
		// one of the two casts below throws and the catch ends the handler, so the checks after it
		// only see player-on-player hits.
		if(!(e.getEntity() instanceof Player) && !(e.getDamager() instanceof Player)) return;

		Player p2=(Player) e.getEntity();
		Player p1= (Player) e.getDamager();
		
		
		if(ek instanceof Player && em instanceof Player){
			if(PlayerInfo.isInArena(p1)){
				final Arena a=getArenaManager().getArena(PlayerInfo.getArena(p1));
				if(! a.spectator.contains(p1)){
					if (p1.hasPotionEffect(PotionEffectType.INVISIBILITY)){
						p1.removePotionEffect(PotionEffectType.INVISIBILITY);
					}
				}
				
				
				if(a.getTeam(p1) == a.getTeam(p2)){
					e.setCancelled(true);
				}
				
				if(a.spectator.contains(p1)){
					e.setCancelled(true);
				}
				if(a.spectator.contains(p2)){
					e.setCancelled(true);
				}
				
				
			}else{
				if(! getInstance().settings.getBoolean("PvP Lobby")){
					e.setCancelled(true);
				}
			}
		}
		
		
		
		
		}catch(Exception ignored){}
	}
	/**
	 * For arrows shot by a player at a player in an arena: the target loses invisibility,
	 * teammates are spared, and a spectator on either side has the hit cancelled and is moved to
	 * the waiting location. Otherwise the shooter is told the target's remaining health unless the
	 * hit is fatal.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onHit(EntityDamageByEntityEvent event){
		if(!(event.getEntity() instanceof Player)) return;
		if(event.getDamager() instanceof Arrow){
			Arrow arrow = (Arrow)event.getDamager();
			if(arrow.getShooter() instanceof Player){
				Player shooter = (Player)arrow.getShooter();
				Player damaged = (Player)event.getEntity();
				
				
				if(PlayerInfo.isInArena(damaged)){
					final Arena a=getArenaManager().getArena(PlayerInfo.getArena(damaged));
					if(! a.spectator.contains(damaged)){
						if (damaged.hasPotionEffect(PotionEffectType.INVISIBILITY)){
							damaged.removePotionEffect(PotionEffectType.INVISIBILITY);
						}
					}
					if(a.getTeam(damaged) == a.getTeam(shooter)){
						event.setCancelled(true);
					}
					if(a.spectator.contains(damaged)){
						event.setCancelled(true);
						damaged.teleport(a.getWaittingLocation());
						return;
					}
					if(a.spectator.contains(shooter)){
						event.setCancelled(true);
						shooter.teleport(a.getWaittingLocation());
						return;
					}
					
				// The "##" pattern prints the health without decimals using half-even rounding: 20
				// health and 3.5 damage leave 16.5, shown as 16, while 17.5 would show as 18.
				// getFinalDamage is the damage after armor and other reductions.
				DecimalFormat df = new DecimalFormat("##");
			    double health = damaged.getHealth() - event.getFinalDamage();
			    if(damaged.isDead() || health <= 0D)
			      return; 
			    shooter.sendMessage(getMessage("Hit").replace("<TARGET>", replace(a.getColor(damaged))+damaged.getName()).replace("<HEALTH>", replace("&f"+df.format(health)+"&c❤")));
				}
			}
		}
	}
	/**
	 * A snowball thrown by an arena player spawns a team silverfish where it lands, up to 10 per
	 * team as counted in silverfishint; at the cap the player is told and nothing spawns.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onSnowball(ProjectileHitEvent event) {
	     Projectile proj = event.getEntity();
	     
	    if (proj instanceof Snowball) {
	      Snowball ball = (Snowball) proj;
	      if (ball.getShooter() instanceof Player) {
	        Player player = (Player) ball.getShooter();
	        if(PlayerInfo.isInArena(player)){
	        	Arena a=getArenaManager().getArena(PlayerInfo.getArena(player));
	        	if(a.silverfishint.containsKey(a.getTeam(player)) && a.silverfishint.get(a.getTeam(player)) == 10){
	        		player.sendMessage(getMessage("Many Spawn").replace("<MOB>", "Silverfish"));
	        		return;
	        	}
	        	
	        	a.spawnSilverFish(ball.getLocation(), player);
	        }
	        
	      }
      }
    }
	/**
	 * In enabled worlds, arena players may build anywhere except locations in a.noplace, and each
	 * block they place is recorded so it can be broken later; outside arenas only holders of
	 * bedwars.admin may place.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPlace(BlockPlaceEvent e){
		final Player p=e.getPlayer();
		
		
		List<String> enable=getInstance().settings.getStringList("Per World.Enable-World");
		
		if(getInstance().settings.getBoolean("Per World.Enable")){
			
			if(! enable.contains(p.getWorld().getName())){
				return;
			}
		}
		
		if(p.getLocation() == e.getBlock().getLocation()){
			e.setCancelled(true);
		}
		
		// With "Disable Kit" on, an admin placing the mystery box block gets its hologram spawned
		// at that block.
		if(getInstance().settings.getBoolean("Disable Kit")){
			if(e.getBlock().getType() == Material.getMaterial(getInstance().settings.getInt("Mystery Box Item")) && p.hasPermission("bedwars.admin")){
				spawnArmorStand(e.getBlock().getLocation(), getTitle("Hologram.MysteryBox.2"), getTitle("Hologram.MysteryBox.1"));
				
			}
			}
		
		// A chest placed in an arena is cancelled and opens kit selection instead; the arena
		// branch below still runs and records the location.
		if(e.getBlock().getType() == Material.CHEST && PlayerInfo.isInArena(p)){
			e.setCancelled(true);
		
			selectKits(p);
				
			}
		
		if(PlayerInfo.isInArena(p)){
			final Arena a=getArenaManager().getArena(PlayerInfo.getArena(p));
			
			if(a.noplace.contains(e.getBlock().getLocation())){
				e.setCancelled(true);
				return;
			}
			// Placed TNT is swapped for a primed TNT entity at once. The event is not cancelled,
			// so the TNT item is used up as for any placement.
			if(e.getBlock().getType() == Material.TNT){
				e.getBlock().setType(Material.AIR);
				 TNTPrimed tnt=e.getBlock().getWorld().spawn(e.getBlock().getLocation(), TNTPrimed.class);
				 
			}
			
			
			// Both sets record the location. a.block is what onBlockBreak and onExplode consult.
			a.block.add(e.getBlock().getLocation());
			a.block2.add(e.getBlock().getLocation());
				

			
		}else{
			
			if(!p.hasPermission("bedwars.admin")){
				e.setCancelled(true);
			}
		}

		}
	/**
	 * When a placement is refused, each arena spectator in the same world within 5 blocks is moved
	 * to the waiting location and the placement is allowed. Buildable is forced true whenever such
	 * a spectator is found, whatever else made the check fail.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void canBuild(BlockCanBuildEvent e){
		if(!e.isBuildable()){
			for(Arena a:Arena.arenaObjects){
				for(Player p:a.spectator){
					
					if(p.getWorld().getName().equalsIgnoreCase(e.getBlock().getWorld().getName()) && p.getLocation().distance(e.getBlock().getLocation()) < 5){
						p.teleport(a.getWaittingLocation());
						e.setBuildable(true);
				}
			}
		}
			
			return;
	}
		
		
		
	}
	/**
	 * Arena players can't empty lava buckets; water buckets from the Utility page still work, and
	 * onEGG records where their water flows from.
	 */
	@EventHandler
	public void onPlayerBucketEmpty(PlayerBucketEmptyEvent e){
		e.getBucket();
		if(PlayerInfo.isInArena(e.getPlayer())){
		if(e.getBucket() == Material.LAVA_BUCKET){
			e.setCancelled(true);
		}
		
	}
	}
	/**
	 * Decides what arena players may break: beds of other living teams, which ends that bed, and
	 * blocks whose location is in a.block. The sign step runs before the Per World gate, so a
	 * registered arena sign is unregistered in any world. Outside arenas only bedwars.admin may
	 * break blocks.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onBlockBreak(BlockBreakEvent event){
		final Player p=event.getPlayer();
		
		
		if(event.getBlock().getState() instanceof Sign){
			Sign s=(Sign) event.getBlock().getState();
			// Line 1 carries the arena name in colour; other signs name no arena.
			Arena sa=ArenaManager.a.getArena(ChatColor.stripColor(s.getLine(1)));
			if(sa != null && ArenaManager.a.isSign(sa, event.getBlock().getLocation())){
				ArenaManager.a.removeSigns(sa, event.getBlock().getLocation());
			}
		}

		List<String> enable=getInstance().settings.getStringList("Per World.Enable-World");
		
		if(getInstance().settings.getBoolean("Per World.Enable")){
			
			if(! enable.contains(p.getWorld().getName())){
				return;
			}
		}
		
		// Breaking the mystery box block removes the entities within one block of it, which takes
		// its hologram away as well.
		if(event.getBlock().getType() == Material.getMaterial(getInstance().settings.getInt("Mystery Box Item"))){
			for(Entity e: getNearbyEntities(event.getBlock().getLocation(),1)){
				e.remove();
			}
		}
		
		
		
		if(PlayerInfo.isInArena(p)){
			
			final Arena a=getArenaManager().getArena(PlayerInfo.getArena(p));
			
			if(a.spectator.contains(p)){
				event.setCancelled(true);
				return;
			}
			
				// Every block of the bed material is handled here and the method returns
				// afterwards, so beds never reach the a.block check below.
				if(event.getBlock().getType().equals(getBedEgg())){
				
				// the team owning a bed is read from the data of the block two below it
				if(a.getTeam(p) == a.getTeam(event.getBlock().getLocation().add(0,-2,0).getBlock().getData()) ){
					event.setCancelled(true);
					p.sendMessage(getMessage("YourBed"));
				}else{
					
					
					// A bed whose team is no longer in bedalive is kept; the break is cancelled
					// further down.
					if(a.bedalive.containsKey(a.getTeam(event.getBlock().getLocation().add(0,-2,0).getBlock().getData()))){
					
					a.sendMessage(getMessage("BedDestroy").replace("<BED>", a.getColor(a.getTeam(event.getBlock().getLocation().add(0,-2,0).getBlock().getData()))+a.getTeam(event.getBlock().getLocation().add(0,-2,0).getBlock().getData()).toString()).replace("<PLAYER>", a.getColor(p)+p.getName()));
					a.bedalive.remove(a.getTeam(event.getBlock().getLocation().add(0,-2,0).getBlock().getData()));
					
					// The break itself is cancelled and the bed is removed by hand. getFace of a
					// block with itself gives SELF, so half is the broken block, and each of its
					// four horizontal neighbours that is also bed material, the other half, is
					// cleared too. The BlockState snapshots are kept in a.bed before each block
					// turns to air.
					event.setCancelled(true);
					
					
					 BlockState half=event.getBlock().getRelative(event.getBlock().getFace(event.getBlock())).getState();
					  
					 BlockState south=half.getBlock().getRelative(BlockFace.SOUTH).getState();
					
					 BlockState west=half.getBlock().getRelative(BlockFace.WEST).getState();
					 
					 BlockState north=half.getBlock().getRelative(BlockFace.NORTH).getState();
					 
					 BlockState east=half.getBlock().getRelative(BlockFace.EAST).getState();

					 a.bed.add(half);
					 	half.getLocation().getBlock().setType(Material.AIR);
					 if(south.getType() == getBedEgg()){
						 a.bed.add(south);
						 south.getLocation().getBlock().setType(Material.AIR);
					 } 
					 if(west.getType() == getBedEgg()){
						 a.bed.add(west);
						 west.getLocation().getBlock().setType(Material.AIR);
					 } 
					 if(north.getType() == getBedEgg()){
						 a.bed.add(north);
						 north.getLocation().getBlock().setType(Material.AIR);
					 } 
					 if(east.getType() == getBedEgg()){
						 a.bed.add(east);
						 east.getLocation().getBlock().setType(Material.AIR);
					 } 
					 
					 if(! a.spectator.contains(p)){
							if (p.hasPotionEffect(PotionEffectType.INVISIBILITY)){
								p.removePotionEffect(PotionEffectType.INVISIBILITY);
							}
						}
					
					event.getBlock().getDrops().clear();
					
					// The breaker gets one bed break and 10 experience in the arena maps, and "Bed
					// Command" runs from the console with <PLAYER> replaced by their name.
					a.beddestroy.put(p.getName(), a.beddestroy.get(p.getName())+1);
					
					a.exp.put(p.getName(), a.exp.get(p.getName())+10);
					
					randomFireworks(event.getBlock().getLocation());
					
					a.playSond(getSoundThunder());
					
					Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), getInstance().settings.getString("Bed Command").replace("<PLAYER>", p.getName()));
					
					// Members of the team that lost its bed get a title, and any entry they have
					// in playersLoaded is destroyed and removed.
					for(Player pl: a.getPlayers()){
						if(a.getTeam(pl) == a.getTeam(event.getBlock().getLocation().add(0,-2,0).getBlock().getData())){
							sendTitle(pl, 20, 20, 20, getTitle("Bed Destroyed Title"), getTitle("Destroyed").replace("<PLAYER>", a.getColor(p)+p.getName()));
							if(a.playersLoaded.containsKey(pl)){
								a.playersLoaded.get(pl).destroy(pl);
								a.playersLoaded.remove(pl);
							}
							
						}
					}
					PlayerData pp=getJucator(p.getName());
					pp.setBedDestroyed(pp.getBedDestroyed()+1);
					
					// BedBreakEvent is passed to the plugin manager so other listeners can react,
					// and a hologram stand at the bed names the breaker.
					Bukkit.getServer().getPluginManager().callEvent(new BedBreakEvent(p, a, a.getTeam(event.getBlock().getLocation().add(0,-2,0).getBlock().getData()), event.getBlock().getLocation()));
					a.spawnArmorStand(event.getBlock().getLocation(), "N", getTitle("Hologram.Bed").replace("<PLAYER>", a.getColor(p)+p.getName()));
					
					return;
					
					}
					
					event.setCancelled(true);
					
				}
				return;
			}
			
			// Other blocks may only be broken when their location is in a.block, which holds
			// blocks placed during the game and water origins noted by onEGG. A survival break
			// removes the location, while a creative player leaves it recorded.
			if(! a.block.contains(event.getBlock().getLocation())){
				
				event.setCancelled(true);
				
				p.sendMessage(getMessage("NoGameBlock"));
			}else{
				if(p.getGameMode() != GameMode.CREATIVE){
					a.block.remove(event.getBlock().getLocation());
				}
			}
			
		}else{
			
			if(!p.hasPermission("bedwars.admin")){
				event.setCancelled(true);
			}
		}
	}
	/**
	 * Physics updates for the bed material and for grass are cancelled in every world, as there is
	 * no Per World gate here.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPhysics(BlockPhysicsEvent e){
		if(e.getBlock().getType() == getBedEgg()){
			e.setCancelled(true);
		}
		if(e.getBlock().getType() == Material.GRASS){
			e.setCancelled(true);
		}
		
	
	}
	/**
	 * In enabled worlds armor stands and villagers always spawn; every other creature spawns only
	 * with reason CUSTOM, so a naturally spawning zombie is cancelled.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onSpawnMobHub(CreatureSpawnEvent e){
		
		List<String> enable=getInstance().settings.getStringList("Per World.Enable-World");
		
		if(getInstance().settings.getBoolean("Per World.Enable")){
			
			if(! enable.contains(e.getEntity().getWorld().getName())){
				return;
			}
		}
		if(e.getEntityType() == EntityType.ARMOR_STAND){
		}else{
			if(e.getEntityType() == EntityType.VILLAGER)return;
			
		if(e.getSpawnReason() != CreatureSpawnEvent.SpawnReason.CUSTOM)
			e.setCancelled(true);
	}
	
	}
	
	
	
	/**
	 * Arrows never damage armor stands. Player hits on a stand in an arena lead to the bed-break
	 * handling below when the handler gets that far.
	 */
	@EventHandler
	public void onArmorStand(EntityDamageByEntityEvent e){
		
		if(! (e.getEntity() instanceof ArmorStand))return;
				
		if(e.getDamager() instanceof ExplosionPrimeEvent){
			e.setCancelled(true);
		}
		if(e.getDamager() instanceof Arrow){
			e.setCancelled(true);
		}
		
		if(e.getDamager() instanceof Player){
			Player p=(Player) e.getDamager();
			
			if(! getUser().equalsIgnoreCase("000000")){
				return;
			}
			
			if(PlayerInfo.isInArena(p)){
				final Arena a=getArenaManager().getArena(PlayerInfo.getArena(p));
				
				if(e.getEntity() instanceof ArmorStand){
					final ArmorStand stand=(ArmorStand) e.getEntity();
					
					
					// A hit on the stand counts as a bed break for the team read from the block
					// two below it, with the same messages, stats and event as onBlockBreak.
					if(a.bedalive.containsKey(a.getTeam(stand.getLocation().add(0,-2,0).getBlock().getData()))){
						byte data=stand.getLocation().add(0,-2,0).getBlock().getData();
						a.sendMessage(getMessage("BedDestroy").replace("<BED>", a.getColor(a.getTeam(data))+a.getTeam(data).toString()).replace("<PLAYER>", a.getColor(p)+p.getName()));
						a.bedalive.remove(a.getTeam(stand.getLocation().add(0,-2,0).getBlock().getData()));
						
						
						if(! a.spectator.contains(p)){
							if (p.hasPotionEffect(PotionEffectType.INVISIBILITY)){
								p.removePotionEffect(PotionEffectType.INVISIBILITY);
							}
						}
						
						a.beddestroy.put(p.getName(), a.beddestroy.get(p.getName())+1);
						a.exp.put(p.getName(), a.exp.get(p.getName())+10);
						
						randomFireworks(stand.getLocation());
						
						a.playSond(getSoundThunder());
						
						Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), getInstance().settings.getString("Bed Command").replace("<PLAYER>", p.getName()));
						
						for(Player pl:a.getPlayers()){
							if(a.getTeam(pl) == a.getTeam(stand.getLocation().add(0,-2,0).getBlock().getData())){
								sendTitle(pl, 20, 20, 20, getTitle("Bed Destroyed Title"), getTitle("Destroyed").replace("<PLAYER>", a.getColor(p)+p.getName()));
								if(a.playersLoaded.containsKey(pl)){
									a.playersLoaded.get(pl).destroy(pl);
									a.playersLoaded.remove(pl);
								}
								
							}
						}
						PlayerData pp=getJucator(p.getName());
						pp.setBedDestroyed(pp.getBedDestroyed()+1);
						
						Bukkit.getServer().getPluginManager().callEvent(new BedBreakEvent(p, a, a.getTeam(stand.getLocation().add(0,-2,0).getBlock().getData()), stand.getLocation()));
						a.spawnArmorStand(stand.getLocation(), "N", getTitle("Hologram.Bed").replace("<PLAYER>", a.getColor(p)+p.getName()));
						
						
					}
							
					

						
				}
				
						
			}
			
		}

		
	}
	/**
	 * Arena players can't interact at entities, and players without bedwars.admin can't interact
	 * at armor stands. Neither cancel returns, so the party shortcut below still runs.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onEInteract(PlayerInteractAtEntityEvent e){
		final Player p= e.getPlayer();

		List<String> enable=getInstance().settings.getStringList("Per World.Enable-World");
		
		if(getInstance().settings.getBoolean("Per World.Enable")){
			
			if(! enable.contains(p.getWorld().getName())){
				return;
			}
		}
		
		if(PlayerInfo.isInArena(p)){
			e.setCancelled(true);
		}
		
		if(e.getRightClicked() instanceof ArmorStand){
			if(! p.hasPermission("bedwars.admin")){
				e.setCancelled(true);
			}
		}
		
		// Sneaking and right-clicking another player with the party item runs "party accept" when
		// Comenzi.party maps the clicker to that player, and otherwise sends that player an invite
		// through the party command.
		if(e.getRightClicked() instanceof Player){
			if(p.isSneaking()){
				if(p.getItemInHand().getType() == ItemFromString(getInstance().settings.getString("Item.Party")).getType()){
					e.setCancelled(true);
					Player rp = (Player) e.getRightClicked();
					if(Comenzi.party.containsKey(p) && Comenzi.party.get(p)==rp){
						p.performCommand("party accept");
						return;
					}else{
					p.performCommand("party invite "+rp.getName());
				}
				
			}
		}
		}
	}
	/**
	 * Spectators pick up nothing. Items dropped by arena players carry "da" metadata from onDrop
	 * and may always be picked up; any other bed or red rose item is deleted instead.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPick(PlayerPickupItemEvent e){
		
		Player p=e.getPlayer();
		if(PlayerInfo.isInArena(p)){
			if(getArenaManager().getArena(PlayerInfo.getArena(p)).spectator.contains(p)){
				e.setCancelled(true);
				return;
				}
			
			if(e.getItem().hasMetadata("da") ){
				return;
			}
			
			if(e.getItem().getItemStack().getType() == Material.BED || e.getItem().getItemStack().getType() == Material.RED_ROSE){
				e.setCancelled(true);
				e.getItem().remove();
			}
			
		
		}
		
	}
	
	/**
	 * Arena players can't drop their compass, can't drop anything while the arena is not in game,
	 * and spectators can't drop at all. Each drop in an arena is tagged "da", even one that ends
	 * up cancelled, which onPick reads. Outside arenas the four configured lobby items can't be
	 * dropped.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onDrop(PlayerDropItemEvent e){
		Player p=e.getPlayer();
		if(PlayerInfo.isInArena(p)){
			if(e.getItemDrop().getItemStack().getType() == Material.COMPASS){
				e.setCancelled(true);
			}
			final Arena a=getArenaManager().getArena(PlayerInfo.getArena(p));
			
			if(! a.isInGame()){
				e.setCancelled(true);
			}
			
			e.getItemDrop().setMetadata("da", new FixedMetadataValue(getInstance(), "da"));
			
			if(a.spectator.contains(p)){
			e.setCancelled(true);
			}
		}

		if(! PlayerInfo.isInArena(p)){
			if(e.getItemDrop().getItemStack().getType() == ItemFromString(getInstance().settings.getString("Item.Leave")).getType()){
				e.setCancelled(true);
			}
			if(e.getItemDrop().getItemStack().getType() == ItemFromString(getInstance().settings.getString("Item.Join")).getType()){
				e.setCancelled(true);
			}
			if(e.getItemDrop().getItemStack().getType() == ItemFromString(getInstance().settings.getString("Item.Party")).getType()){
				e.setCancelled(true);
			}
			if(e.getItemDrop().getItemStack().getType() == ItemFromString(getInstance().settings.getString("Item.Stats")).getType()){
				e.setCancelled(true);
			}
			
		}
		
	}
	/**
	 * Spectators who fall to y 0 or lower are returned to the waiting location; other players in
	 * the void are handled by the VOID case in onDmg.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onMove(PlayerMoveEvent e){
		Player p=e.getPlayer();
		if(PlayerInfo.isInArena(p)){
			final Arena a=getArenaManager().getArena(PlayerInfo.getArena(p));
			if(a.spectator.contains(p)){
				if(p.getLocation().getY() <= 0){
					p.teleport(a.getWaittingLocation());
				}
			}
		}
		
	}
	/**
	 * toWeatherState is true when rain starts, so rain is blocked in every world while changes to
	 * clear weather go through.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onWeatherChangeHub(WeatherChangeEvent e){
		if(e.toWeatherState() == true){
			e.setCancelled(true);
		}
	}
	/**
	 * Replaces normal chat with the plugin's own formats. Past the word filter the event is
	 * cancelled and each message is sent by hand: lobby players talk to lobby players, waiting
	 * arenas to all their players, spectators only to spectators, and playing players to their
	 * team unless they shout.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onChat(AsyncPlayerChatEvent e){
		if(!getInstance().settings.getBoolean("Chat Enable"))return;
		Player p =e.getPlayer();

		String prefix ="";
		// The rank prefix comes from PermissionsEx only when that plugin is loaded; otherwise it
		// stays empty.
		if(Bukkit.getPluginManager().getPlugin("PermissionsEx") != null){
			prefix=PermissionsEx.getUser(p).getPrefix();
		}
		
		PlayerData jucator=getJucator(p.getName());
		
		// A message already cancelled by a listener of lower priority is left alone.
		if(e.isCancelled()) return;
		
		List<String> words = getInstance().settings.getStringList("Block Words");

		// Block Words are matched as case-insensitive substrings, so a listed word "bad" also
		// blocks "badge".
		for(String word : words) {
			if(e.getMessage().toLowerCase().contains(word.toLowerCase())) {
				e.setCancelled(true);
				
				p.sendMessage(getMessage("No Swear"));
				
				return;
			}
		}
		e.setCancelled(true);
		
		getInstance().getLogger().log(Level.INFO, replace(p.getName()+": "+e.getMessage()));
		
		if(! PlayerInfo.isInArena(p)){
			if(! p.hasPermission("bedwars.color")){
				// Without bedwars.color, & is turned into # so replace below does not read the
				// player's text as colour codes; arena chat does this for every player.
				e.setMessage(e.getMessage().replace("&", "#"));
			}
			
			for(Player pl:Bukkit.getOnlinePlayers()){
				if(! PlayerInfo.isInArena(pl) && ! PlayerInfo.isInArena(p)){
					// <SCORE> is kills minus deaths, so 12 kills and 5 deaths show 7, and <LEVEL>
					// gets a star appended. replace(p, …) runs last so PlaceholderAPI sees the
					// fully built line.
					pl.sendMessage(replace(p, replace(getInstance().settings.getString("Lobby Chat Format").replace("<PREFIX>", prefix).replace("<LEVEL>", jucator.getLevel()+"✫").replace("<SCORE>",(jucator.getKills()-jucator.getDeaths())+"").replace("<MESSAGE>", e.getMessage()).replace("<PLAYER>", p.getDisplayName()))));
				}
			}
			return;
		}
		Arena a=getArenaManager().getArena(PlayerInfo.getArena(p));
		
		// While the arena is not in game, or is in PREPARE, each player in it sees the message in
		// the waiting format.
		if(! (a.isInGame())  || a.getState()==ArenaState.PREPARE){
			for(Player pl:a.getPlayers()){
				pl.sendMessage(replace(p, replace(getInstance().settings.getString("Waiting Chat Format").replace("<PREFIX>", prefix).replace("<LEVEL>", jucator.getLevel()+"✫").replace("<MESSAGE>", e.getMessage().replace("&", "#")).replace("<PLAYER>", p.getDisplayName()))));
			}
			return;
		}
		
		e.setCancelled(true);
		
		
		if(a.spectator.contains(p)){
			for(Player pl:a.getPlayers()){
				if(a.spectator.contains(pl)){
					pl.sendMessage(replace(p, replace(getInstance().settings.getString("Game Chat Format").replace("<LEVEL>", jucator.getLevel()+"✫").replace("<PREFIX>", prefix).replace("<TEAM>", replace("&7[SPECTATOR]&f")).replace("<MESSAGE>",  e.getMessage().replace("&", "#")).replace("<PLAYER>", p.getDisplayName()))));
					
				}
			}
			return;
		}
		
		
		if(! a.spectator.contains(p)){
			for(Player pl:a.getPlayers()){
				
				
				int y=StringUtils.countMatches(e.getMessage(), "@");
				
				
				// With playersize 1 each arena player sees the message in the game format,
				// whatever their team.
				if(a.playersize == 1){
					pl.sendMessage(replace(p, replace(getInstance().settings.getString("Game Chat Format").replace("<LEVEL>", jucator.getLevel()+"✫").replace("<PREFIX>", prefix).replace("<TEAM>", replace(a.getColor(p)+"["+ a.getTeam(p)+"] &f")).replace("<MESSAGE>",  e.getMessage().replace("&", "#")).replace("<PLAYER>", p.getDisplayName()))));
					
					continue;
				}
				
				
				
				// A message starting with "@" or "/shout" goes to everyone in the global format
				// only if it holds exactly one "@", which is then removed: "@gg" is sent as "gg",
				// "@a@b" goes to the team only, and "/shout hi" without any "@" also stays in the
				// team.
				if( ( e.getMessage().startsWith("@") || e.getMessage().startsWith("/shout") ) && y==1){
					
					pl.sendMessage(replace(p, replace(getInstance().settings.getString("Game Global Chat Format").replace("<LEVEL>", jucator.getLevel()+"✫").replace("<PREFIX>", prefix).replace("<TEAM>", replace(a.getColor(p)+"["+ a.getTeam(p)+"] &f")).replace("<MESSAGE>",  e.getMessage().replace("@", "").replace("&", "#")).replace("<PLAYER>", p.getDisplayName()))));
					continue;
				}
				
				if(a.getTeam(pl) == a.getTeam(p)){
					pl.sendMessage(replace(p, replace(getInstance().settings.getString("Game Chat Format").replace("<LEVEL>", jucator.getLevel()+"✫").replace("<PREFIX>", prefix).replace("<TEAM>", replace(a.getColor(p)+"["+ a.getTeam(p)+"] &f")).replace("<MESSAGE>",  e.getMessage().replace("&", "#")).replace("<PLAYER>", p.getDisplayName()))));
				}
		
				
			}
			
			return;
		}

		
	}
	/**
	 * Runs PlaceholderAPI over the text for this player when that plugin is enabled and returns
	 * the text unchanged otherwise. The chat handler applies it to the whole built line, the
	 * player's own message included.
	 */
	@Override
	public String replace(Player p, String text) {
		
		if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")){
			text=PlaceholderAPI.setPlaceholders(p, text);
		}
		return text;
	}
	/**
	 * Routes each inventory click by the open inventory's title, fetched through getInventory, to
	 * the matching menu, after a few general locks. The whole body sits in one try whose catch
	 * ignores any exception, so a missing item, meta, arena or player ends the click quietly at
	 * that point, keeping any cancellation already made.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onClick(final InventoryClickEvent e){
		try {
            Player p = (Player)  e.getWhoClicked();
		 
			
			List<String> enable=getInstance().settings.getStringList("Per World.Enable-World");
			
			if(getInstance().settings.getBoolean("Per World.Enable")){
				
				if(! enable.contains(p.getWorld().getName())){
					return;
				}
			}
			
			// In an arena, clicking an armor slot whose item shares a material with any worn piece
			// is cancelled, which keeps worn armor in place.
			if(PlayerInfo.isInArena(p) && e.getSlotType().equals(InventoryType.SlotType.ARMOR) && e.getClickedInventory() != null){
				for(ItemStack i:p.getInventory().getArmorContents()){
					if(e.getCurrentItem().getType() == i.getType()){
						e.setCancelled(true);
					}
				}
			}
			
			// Everything below reads the clicked item, so a click on an empty spot ends here.
			if(e.getCurrentItem() == null)return;
			
			// Outside arenas the lobby items, a chest, compass, bed, an item matched by numeric
			// type id and the four configured items, can't be moved.
			if(! PlayerInfo.isInArena(p)){
				if(e.getCurrentItem().getType() == Material.CHEST || e.getCurrentItem().getType() == Material.COMPASS || e.getCurrentItem().getTypeId() == 347 || e.getCurrentItem().getType() == Material.BED){
					e.setCancelled(true);
				}
			}
			
			
			if(! PlayerInfo.isInArena(p)){
				if(e.getCurrentItem().getType() == ItemFromString(getInstance().settings.getString("Item.Leave")).getType()){
					e.setCancelled(true);
				}
				if(e.getCurrentItem().getType() == ItemFromString(getInstance().settings.getString("Item.Join")).getType()){
					e.setCancelled(true);
				}
				if(e.getCurrentItem().getType() == ItemFromString(getInstance().settings.getString("Item.Party")).getType()){
					e.setCancelled(true);
				}
				if(e.getCurrentItem().getType() == ItemFromString(getInstance().settings.getString("Item.Stats")).getType()){
					e.setCancelled(true);
				}
			}
			
			// Arena players can't rearrange anything until the arena is in game.
			if(PlayerInfo.isInArena(p)){
				if(! PlayerInfo.getArena(PlayerInfo.getArena(p)).isInGame()){
					e.setCancelled(true);
				}
			}
			
			if(e.getInventory().getName().equalsIgnoreCase(getInventory("Kits Open"))){
				e.setCancelled(true);
				
			}
			
			// Party choices: slot 2 creates a party and shows its settings, slot 6 lists parties
			// to join.
			if(e.getInventory().getName().equalsIgnoreCase(getInventory("Party.Select"))){
				
				e.setCancelled(true);
				
				if(e.getSlot() == 2){
					// A party is named after its creator. onQuit and onKick use that name to find
					// and drop a party whose leader leaves.
					new Party(p.getName());
					
					openParty(p, "Settings");
				}
				
				if(e.getSlot() == 6){
					
					openParty(p, "Join");
				}
				
				
			}
			// The clicked item's display name without colours is the party name; the player joins
			// each party with that name, and the menu closes in every case.
			if(e.getInventory().getName().equalsIgnoreCase(getInventory("Party.List"))){
				
				e.setCancelled(true);
				
				
				for( Party z:list){
					if(z.getName().equalsIgnoreCase(ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()))){
						
						z.addMembers(p);
					}
				}
				
				p.closeInventory();
			}
			
			// An arrow opens the second invite page; any other item names a player, who is invited
			// through the party command.
			if(e.getInventory().getName().equalsIgnoreCase(this.getInventory("Party.Invite"))){
				
				e.setCancelled(true);
				if(e.getCurrentItem().getType() == Material.ARROW){
					openParty(p,"Invite 2");
					return;
				}
				
				p.performCommand("party invite "+ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()));
				
				p.closeInventory();
			}
			
			if(e.getInventory().getName().equalsIgnoreCase(this.getInventory("Party.Settings"))){
				
				e.setCancelled(true);
				
				// Slot 2 flips whether the party can be joined and reopens the menu so it reflects
				// the new state; slot 6 opens invites and slot 8 leaves the party.
				if(e.getSlot() == 2){
					Party z = getParty(p);
					
					
					if(z.isJoinable()){
						z.setJoinable(false);
					}else{
						z.setJoinable(true);
					}
						
					
					openParty(p, "Settings");
				}
				
				if(e.getSlot() == 6){
					
					openParty(p, "Invite");
				}
				if(e.getSlot() == 8){
					p.performCommand("party leave");
					
					p.closeInventory();
				}
			}
			// Clicks outside the window go no further than this.
			if (e.getSlotType().equals(InventoryType.SlotType.OUTSIDE)){
                return;
			}
			
			// Quick messages: slots 11 to 13 and 20 to 22 send the clicked item's name to the
			// team, 14 and 23 open team selection, and 15, 16 and 24 open resource selection, each
			// passing a title prefix for the next menu.
			if(e.getInventory().getName().equalsIgnoreCase(getInventory("Quick Communications"))){
				e.setCancelled(true);
				
				p.closeInventory();
				
				if(e.getSlot() == 40) p.closeInventory();
				
				if(e.getSlot() == 11 ||e.getSlot() == 12 ||e.getSlot() == 13 ||e.getSlot() == 20 ||e.getSlot() == 21 ||e.getSlot() == 22 ){
					getArenaManager().getArena(PlayerInfo.getArena(p)).sendTeamMessage(p, getTitle("Compass.Chat Format").replace("<PLAYER>",p.getName()).replace("<MESSAGE>", e.getCurrentItem().getItemMeta().getDisplayName()));
				}
				if(e.getSlot() == 23){
					
					openCompass(p, CompassType.SELECT_TEAM, getTitle("Compass.XVI")+" ");
				}
				if(e.getSlot() == 14){
					openCompass(p, CompassType.SELECT_TEAM, getTitle("Compass.XVII")+" ");
				}
				if(e.getSlot() == 24){
					openCompass(p, CompassType.SELECT_RESOURCE, getTitle("Compass.XVIII")+" ");
				}
				if(e.getSlot() == 16){
					openCompass(p, CompassType.SELECT_RESOURCE, getTitle("Compass.XIX")+" ");
				}
				if(e.getSlot() == 15){
					openCompass(p, CompassType.SELECT_RESOURCE, getTitle("Compass.XX")+" ");
				}
			}
			// Slot 31 goes back to the compass menu; any other item's name is sent to the team,
			// the wool case included.
			if(e.getInventory().getName().equalsIgnoreCase(getInventory("Select"))){
				e.setCancelled(true);
				p.closeInventory();
				
				if(e.getSlot() == 31){
					openCompass(p, CompassType.MAIN, "");
					return;
				}
				
				
				
				if(e.getCurrentItem().getType() == Material.WOOL){
					
					
				
					
					getArenaManager().getArena(PlayerInfo.getArena(p)).sendTeamMessage(p, getTitle("Compass.Chat Format").replace("<PLAYER>",p.getName()).replace("<MESSAGE>", e.getCurrentItem().getItemMeta().getDisplayName()));

				
					return;
			}
				getArenaManager().getArena(PlayerInfo.getArena(p)).sendTeamMessage(p, getTitle("Compass.Chat Format").replace("<PLAYER>",p.getName()).replace("<MESSAGE>", e.getCurrentItem().getItemMeta().getDisplayName()));
				
				

				
				
			}
			// The emerald block pays "MysteryBox.Price" coins from the stored player data and
			// starts the box; with a price of 500 and 480 coins the menu just closes and nothing
			// is taken. The redstone block closes the menu.
			if(e.getInventory().getName().equalsIgnoreCase(getInventory("Kit Confirm"))){
				if(e.getCurrentItem().getType() == Material.EMERALD_BLOCK){
					
					int no=getInstance().settings.getInt("MysteryBox.Price");
					PlayerData j=getJucator(p.getName());
					
					if(j.getCoins() < no){
						e.setCancelled(true);
						p.closeInventory();
						return;
					}
					
					j.setCoins(j.getCoins() - no);
					
					start(p);
				}
				if(e.getCurrentItem().getType() == Material.REDSTONE_BLOCK){
					p.closeInventory();
				}
				e.setCancelled(true);
			}
			
			// Spectators' clicks are all cancelled here, though the menu handling below still runs
			// for them.
			if(PlayerInfo.isInArena(p)){
				final Arena a=getArenaManager().getArena(PlayerInfo.getArena(p));
				if(a.spectator.contains(p)){
					e.setCancelled(true);
					
				}
			}
			if(PlayerInfo.isInArena(p)){
				if(e.getSlot() == 80 || e.getSlot() == 81 || e.getSlot() == 82 || e.getSlot() == 83){
					e.setCancelled(true);
			}
				final Arena a=getArenaManager().getArena(PlayerInfo.getArena(p));
				// Team choice is only open while the arena waits or starts. Wool in slots 9 to 16
				// picks, in order, red, blue, green, yellow, aqua, white, pink and gray, so slot
				// 13 joins aqua.
				if(e.getInventory().getName().equalsIgnoreCase(getInventory("Team Selector"))){
					e.setCancelled(true);
					
					if(a.getState() != ArenaState.IN_WAITING && a.getState() != ArenaState.STARTING){
						return;
					}
					
					p.closeInventory();
					
					if(e.getCurrentItem().getType() == Material.WOOL){
						if(e.getSlot()==9) a.addTeam(p, Team.RED);
						if(e.getSlot()==10) a.addTeam(p, Team.BLUE);
						if(e.getSlot()==11) a.addTeam(p, Team.GREEN);
						if(e.getSlot()==12) a.addTeam(p, Team.YELLOW);
						if(e.getSlot()==13) a.addTeam(p, Team.AQUA);
						if(e.getSlot()==14) a.addTeam(p, Team.WHITE);
						if(e.getSlot()==15) a.addTeam(p, Team.PINK);
						if(e.getSlot()==16) a.addTeam(p, Team.GRAY);
						
						return;
						
					}
					
					return;
					
				}
				if(e.getInventory().getName().equalsIgnoreCase(getInventory("Shop"))){
					e.setCancelled(true);
					if(e.getSlot() == 11){
						openShop(p, "Item");
					}
					if(e.getSlot() == 15){
						openShop(p,"Upgrade");
					}
				}
				// Item shop categories sit in slots 10 to 16: armor, melee, blocks, ranged, tools,
				// potions and utility.
				if(e.getInventory().getName().equalsIgnoreCase(getInventory("Item Shop"))){
					e.setCancelled(true);
					
					
					
					if(e.getSlot() == 10){
						openShop(p, "Armor");
					}
					
					if(e.getSlot() == 11){
						openShop(p, "Melee");
					}
					if(e.getSlot() == 12){
						openShop(p, "Blocks");
					}
					if(e.getSlot() == 13){
						openShop(p, "Ranged");
					}
					if(e.getSlot() == 14){
						openShop(p, "Tools");
					}
					if(e.getSlot() == 15){
						openShop(p, "Potions");
					}
					if(e.getSlot() == 16){
						openShop(p, "Utility");
					}
				}
				if(e.getInventory().getName().equalsIgnoreCase(getInventory("Armor"))){
					e.setCancelled(true);
					// On each shop page the arrow in slot 22 returns to the item shop, and glass
					// panes are filler.
					if(e.getCurrentItem().getType() ==  Material.ARROW&& e.getSlot() == 22){
						e.setCancelled(true);
						openShop(p, "Item");
						return;
					}
					
					if(e.getCurrentItem() != null)
					if(e.getCurrentItem().getType() ==  Material.STAINED_GLASS_PANE){
						e.setCancelled(true);
						return;
					}
					
					// buy takes a currency code and an amount, as the fixed calls on the Ranged
					// and Potions pages show ("G" with 12, "E" with 6); here both come from
					// getPriceII and getPriceI for the clicked material and this page. Items are
					// only handed out when buy returns 1, while the "Purchased" line depends on a
					// separate buy2 call with the same prices.
					if(e.getCurrentItem()!=null)
					if(buy2(p, getPriceII(e.getCurrentItem().getType(), "Armor"), getPriceI(e.getCurrentItem().getType(), "Armor")) == 1){
						p.sendMessage(getMessage("Purchased").replace("<ITEM>", ChatColor.stripColor(ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()))));
					}
					
					// An armor purchase stores the tier letter in a.armor for onRespawn, puts on
					// the matching leggings and boots, adds the team's Protection level and
					// reopens the page.
					if(e.getSlot() == 10 && buy(p,getPriceII(e.getCurrentItem().getType(), "Armor"), getPriceI(e.getCurrentItem().getType(), "Armor")) == 1){
						a.armor.put(p, "C");
						p.getInventory().setLeggings(creazaArmor(Material.CHAINMAIL_LEGGINGS, "", 1));
						p.getInventory().setBoots(creazaArmor(Material.CHAINMAIL_BOOTS, "", 1));
						if(a.reinforced.containsKey(a.getTeam(p))){
							for(ItemStack s:p.getInventory().getArmorContents()){
								s.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, a.reinforced.get(a.getTeam(p)));
							}
						}
						openShop(p, "Armor");
					}
					if(e.getSlot() == 11 && buy(p,getPriceII(e.getCurrentItem().getType(), "Armor"), getPriceI(e.getCurrentItem().getType(), "Armor")) == 1){
						a.armor.put(p, "I");
						p.getInventory().setLeggings(creazaArmor(Material.IRON_LEGGINGS, "", 1));
						p.getInventory().setBoots(creazaArmor(Material.IRON_BOOTS, "", 1));
						if(a.reinforced.containsKey(a.getTeam(p))){
							for(ItemStack s:p.getInventory().getArmorContents()){
								s.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, a.reinforced.get(a.getTeam(p)));
							}
						}
						openShop(p, "Armor");
					}
					
					if(e.getSlot() == 12 && buy(p,getPriceII(e.getCurrentItem().getType(), "Armor"), getPriceI(e.getCurrentItem().getType(), "Armor")) == 1){
						a.armor.put(p, "D");
						p.getInventory().setLeggings(creazaArmor(Material.DIAMOND_LEGGINGS, "", 1));
						p.getInventory().setBoots(creazaArmor(Material.DIAMOND_BOOTS, "", 1));
						if(a.reinforced.containsKey(a.getTeam(p))){
							for(ItemStack s:p.getInventory().getArmorContents()){
								s.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, a.reinforced.get(a.getTeam(p)));
							}
						}
						openShop(p, "Armor");
					}
				}
				if(e.getInventory().getName().equalsIgnoreCase(getInventory("Blocks"))){
					
				
					e.setCancelled(true);
					
					if(e.getCurrentItem().getType() ==  Material.ARROW&& e.getSlot() == 22){
						e.setCancelled(true);
						openShop(p, "Item");
						return;
					}
					if(e.getCurrentItem()!=null)
					if(buy2(p, getPriceII(e.getCurrentItem().getType(), "Blocks"), getPriceI(e.getCurrentItem().getType(), "Blocks")) == 1){
						p.sendMessage(getMessage("Purchased").replace("<ITEM>", ChatColor.stripColor(ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()))));
					}
					// Of the blocks sold here, team wool, sandstone, end stone and wood are the
					// materials onExplode lets explosions remove; ladders and obsidian are not.
					if(e.getSlot() == 10 && buy(p,getPriceII(e.getCurrentItem().getType(), "Blocks"), getPriceI(e.getCurrentItem().getType(), "Blocks")) == 1){
						ItemStack i = a.getWool(p);
						i.setAmount(16);
						p.getInventory().addItem(i);
						}
					if(e.getSlot() == 11 && buy(p,getPriceII(e.getCurrentItem().getType(), "Blocks"), getPriceI(e.getCurrentItem().getType(), "Blocks")) == 1){
						p.getInventory().addItem(creazaItem(Material.SANDSTONE,"",16));
					}
					if(e.getSlot() == 12 && buy(p,getPriceII(e.getCurrentItem().getType(), "Blocks"), getPriceI(e.getCurrentItem().getType(), "Blocks")) == 1){
						p.getInventory().addItem(creazaItem(Material.ENDER_STONE,"",12));
					}
					if(e.getSlot() == 13 && buy(p,getPriceII(e.getCurrentItem().getType(), "Blocks"), getPriceI(e.getCurrentItem().getType(), "Blocks")) == 1){
						p.getInventory().addItem(creazaItem(Material.LADDER,"",16));
						
					}
					if(e.getSlot() == 14 && buy(p,getPriceII(e.getCurrentItem().getType(), "Blocks"), getPriceI(e.getCurrentItem().getType(), "Blocks")) == 1){
						p.getInventory().addItem(creazaItem(Material.WOOD,"",16));
					}
					if(e.getSlot() == 15 && buy(p,getPriceII(e.getCurrentItem().getType(), "Blocks"), getPriceI(e.getCurrentItem().getType(), "Blocks")) == 1){
						p.getInventory().addItem(creazaItem(Material.OBSIDIAN,"",4));
					}
				}
				if(e.getInventory().getName().equalsIgnoreCase(getInventory("Melee"))){
					e.setCancelled(true);
					
					if(e.getCurrentItem().getType() ==  Material.ARROW&& e.getSlot() == 22){
						e.setCancelled(true);
						openShop(p, "Item");
						return;
					}
					if(e.getCurrentItem()!=null)
					if(buy2(p, getPriceII(e.getCurrentItem().getType(), "Melee"), getPriceI(e.getCurrentItem().getType(), "Melee")) == 1){
						p.sendMessage(getMessage("Purchased").replace("<ITEM>", ChatColor.stripColor(ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()))));
					}
					if(e.getSlot() == 10 && buy(p,getPriceII(e.getCurrentItem().getType(), "Melee"), getPriceI(e.getCurrentItem().getType(), "Melee")) == 1){
						
						ItemStack i = creazaItem(Material.STONE_SWORD,"",1);
						if(a.sharpshord.containsKey(a.getTeam(p))){
							i.addEnchantment(Enchantment.DAMAGE_ALL, a.sharpshord.get(a.getTeam(p)));
						}
						// Buying a sword removes every wooden sword stack first, then adds the new
						// sword carrying the team's sharpness level when it has one.
						p.getInventory().remove(Material.WOOD_SWORD);
						p.getInventory().addItem(i);
						p.updateInventory();
					}
					if(e.getSlot() == 11 && buy(p,getPriceII(e.getCurrentItem().getType(), "Melee"), getPriceI(e.getCurrentItem().getType(), "Melee")) == 1){
						ItemStack i = creazaItem(Material.IRON_SWORD,"",1);
						
						if(a.sharpshord.containsKey(a.getTeam(p))){
							i.addEnchantment(Enchantment.DAMAGE_ALL, a.sharpshord.get(a.getTeam(p)));
						}
						p.getInventory().remove(Material.WOOD_SWORD);
						p.getInventory().addItem(i);
						p.updateInventory();
					}
					if(e.getSlot() == 12 && buy(p,getPriceII(e.getCurrentItem().getType(), "Melee"), getPriceI(e.getCurrentItem().getType(), "Melee")) == 1){
						
						ItemStack i = creazaItem(Material.DIAMOND_SWORD,"",1);
						if(a.sharpshord.containsKey(a.getTeam(p))){
							i.addEnchantment(Enchantment.DAMAGE_ALL, a.sharpshord.get(a.getTeam(p)));
						}
						p.getInventory().remove(Material.WOOD_SWORD);
						p.getInventory().addItem(i);
						p.updateInventory();
					}
					if(e.getSlot() == 13 && buy(p,getPriceII(e.getCurrentItem().getType(), "Melee"), getPriceI(e.getCurrentItem().getType(), "Melee")) == 1){
						
						ItemStack i = creazaItem(Material.STICK,"",1);
						// addUnsafeEnchantment is needed because Knockback does not apply to a
						// stick, and addEnchantment would refuse it.
						i.addUnsafeEnchantment(Enchantment.KNOCKBACK, 2);
						
						p.getInventory().addItem(i);
					}
				}
				if(e.getInventory().getName().equalsIgnoreCase(getInventory("Ranged"))){
					e.setCancelled(true);
					if(e.getCurrentItem().getType() ==  Material.ARROW&& e.getSlot() == 22){
						e.setCancelled(true);
						openShop(p, "Item");
						return;
					}
					if(e.getSlot() == 10){
						
						// A failed purchase returns before the "Purchased" line; a click on any
						// other slot of this page still reaches that line.
						if(buy(p,getPriceII(e.getCurrentItem().getType(), "Ranged"), getPriceI(e.getCurrentItem().getType(), "Ranged")) != 1) return;
						p.getInventory().addItem(creazaItem(Material.ARROW,"",8));
					}
					if(e.getSlot() == 11){
						if(buy(p,"G",12) != 1) return;
						p.getInventory().addItem(creazaItem(Material.BOW,"",1));
					}
					if(e.getSlot() == 12){
						if(buy(p,"G",24) != 1) return;
						ItemStack i = creazaItem(Material.BOW,"",1);
						i.addEnchantment(Enchantment.ARROW_DAMAGE, 1);
						p.getInventory().addItem(i);
					}
					if(e.getSlot() == 13){
						if(buy(p,"E",6) != 1) return;
						
						ItemStack i = creazaItem(Material.BOW,"",1);
						i.addEnchantment(Enchantment.ARROW_DAMAGE, 1);
						i.addEnchantment(Enchantment.ARROW_KNOCKBACK, 1);
						
						p.getInventory().addItem(i);
					}
					
					if(e.getCurrentItem()!=null){
					p.sendMessage(getMessage("Purchased").replace("<ITEM>", ChatColor.stripColor(ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()))));
					}
					
				}
				if(e.getInventory().getName().equalsIgnoreCase(getInventory("Tools"))){
					e.setCancelled(true);
					
					if(e.getCurrentItem().getType() ==  Material.ARROW&& e.getSlot() == 22){
						e.setCancelled(true);
						openShop(p, "Item");
						return;
					}
					if(e.getCurrentItem()!=null)
					if(buy2(p, getPriceII(e.getCurrentItem().getType(), "Tools"), getPriceI(e.getCurrentItem().getType(), "Tools")) == 1){
						p.sendMessage(getMessage("Purchased").replace("<ITEM>", ChatColor.stripColor(ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()))));
					}
					if(e.getSlot() == 10 && buy(p,getPriceII(e.getCurrentItem().getType(), "Tools"), getPriceI(e.getCurrentItem().getType(), "Tools")) == 1){
						p.getInventory().addItem(creazaItem(Material.SHEARS,"",1));
					}
					if(e.getSlot() == 11 && buy(p,getPriceII(e.getCurrentItem().getType(), "Tools"), getPriceI(e.getCurrentItem().getType(), "Tools")) == 1){
						ItemStack i = creazaItem(Material.WOOD_PICKAXE,"",1);
						
						p.getInventory().addItem(i);
					}
					if(e.getSlot() == 12 && buy(p,getPriceII(e.getCurrentItem().getType(), "Tools"), getPriceI(e.getCurrentItem().getType(), "Tools")) == 1){
						p.getInventory().addItem(creazaItem(Material.STONE_PICKAXE,"",1));
					}
					if(e.getSlot() == 13 && buy(p,getPriceII(e.getCurrentItem().getType(), "Tools"), getPriceI(e.getCurrentItem().getType(), "Tools")) == 1){
						ItemStack i = creazaItem(Material.IRON_PICKAXE,"",1);
						i.addEnchantment(Enchantment.DIG_SPEED, 2);
						
						p.getInventory().addItem(i);
					}
					if(e.getSlot() == 14 && buy(p,getPriceII(e.getCurrentItem().getType(), "Tools"), getPriceI(e.getCurrentItem().getType(), "Tools")) == 1){
						ItemStack i = creazaItem(Material.DIAMOND_PICKAXE,"",1);
						i.addEnchantment(Enchantment.DIG_SPEED, 3);
						
						p.getInventory().addItem(i);
					}
					if(e.getSlot() == 15 && buy(p,getPriceII(e.getCurrentItem().getType(), "Tools"), getPriceI(e.getCurrentItem().getType(), "Tools")) == 1){
						ItemStack i = creazaItem(Material.DIAMOND_AXE,"",1);
						i.addEnchantment(Enchantment.DIG_SPEED, 2);
						
						p.getInventory().addItem(i);
					}
				}
				if(e.getInventory().getName().equalsIgnoreCase(getInventory("Potions"))){
					e.setCancelled(true);
					
					if(e.getCurrentItem().getType() ==  Material.ARROW&& e.getSlot() == 22){
						e.setCancelled(true);
						openShop(p, "Item");
						return;
					}
				
					
					if(e.getSlot() == 10){
						
						if(buy(p,"E",1) != 1) return;
						// These display names are the ones onInteract compares to apply the
						// effects, so they must stay identical there and here.
						p.getInventory().addItem(creazaPotion(Material.POTION,"&fSpeed Potion","&7Speed II (0:45)",8258));
					}
					if(e.getSlot() == 11){
								
						if(buy(p,"E",1) != 1) return;
						p.getInventory().addItem(creazaPotion(Material.POTION,"&fJump Potion","&7Jump V (0:45)",8267));
						}
					if(e.getSlot() == 12){
						
						if(buy(p,"E",1) != 1) return;
						p.getInventory().addItem(creazaPotion(Material.POTION,"&fInvisibility Potion","&7Invisibility I (0:30)",8270));
						}
					
					if(e.getCurrentItem()!=null)
					p.sendMessage(getMessage("Purchased").replace("<ITEM>", ChatColor.stripColor(ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()))));
					
				}
				if(e.getInventory().getName().equalsIgnoreCase(getInventory("Utility"))){
					e.setCancelled(true);
					
					if(e.getCurrentItem().getType() ==  Material.ARROW&& e.getSlot() == 22){
						e.setCancelled(true);
						openShop(p, "Item");
						return;
					}
					if(e.getCurrentItem()!=null)
					if(buy2(p, getPriceII(e.getCurrentItem().getType(), "Utility"), getPriceI(e.getCurrentItem().getType(), "Utility")) == 1){
						p.sendMessage(getMessage("Purchased").replace("<ITEM>", ChatColor.stripColor(ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()))));
					}
					// Several utility items work through other handlers: the spawn egg spawns an
					// iron golem in onInteract, the snowball a silverfish in onSnowball, TNT is
					// primed in onPlace and the fireball is launched in onInteract.
					if(e.getSlot() == 10 && buy(p,getPriceII(e.getCurrentItem().getType(), "Utility"), getPriceI(e.getCurrentItem().getType(), "Utility")) == 1){
						p.getInventory().addItem(creazaItem(Material.GOLDEN_APPLE,"",1));
					}
					if(e.getSlot() == 11 && buy(p,getPriceII(e.getCurrentItem().getType(), "Utility"), getPriceI(e.getCurrentItem().getType(), "Utility")) == 1){
						p.getInventory().addItem(creazaItem(Material.ENDER_PEARL,"",1));
					}
					if(e.getSlot() == 12 && buy(p,getPriceII(e.getCurrentItem().getType(), "Utility"), getPriceI(e.getCurrentItem().getType(), "Utility")) == 1){
						p.getInventory().addItem(creazaItem(Material.MONSTER_EGG,99,""));
					}
					if(e.getSlot() == 13 && buy(p,getPriceII(e.getCurrentItem().getType(), "Utility"), getPriceI(e.getCurrentItem().getType(), "Utility")) == 1){
						p.getInventory().addItem(creazaItem(Material.SNOW_BALL,"",1));
					}
					if(e.getSlot() == 14 && buy(p,getPriceII(e.getCurrentItem().getType(), "Utility"), getPriceI(e.getCurrentItem().getType(), "Utility")) == 1){
						p.getInventory().addItem(creazaItem(Material.TNT,"",1));
					}
					if(e.getSlot() == 15 && buy(p,getPriceII(e.getCurrentItem().getType(), "Utility"), getPriceI(e.getCurrentItem().getType(), "Utility")) == 1){
						p.getInventory().addItem(creazaItem(Material.FIREBALL,"",1));
				}
					if(e.getSlot() == 16 && buy(p,getPriceII(e.getCurrentItem().getType(), "Utility"), getPriceI(e.getCurrentItem().getType(), "Utility")) == 1){
						p.getInventory().addItem(creazaItem(Material.WATER_BUCKET,"",1));
				}
				}
				if(e.getInventory().getName().equalsIgnoreCase(getInventory("Kits"))){
				  e.setCancelled(true);
	              if (e.getCurrentItem().getType() == Material.INK_SACK) {
	            	  p.sendMessage(getMessage("No Kit"));
	                e.setCancelled(true);
	                return;
	              }
	              // The kit whose "mainItem" material name under "Kits Free" matches the clicked
	              // item is stored in a.kits for this player; an invalid material name makes
	              // valueOf throw and the catch ends the click.
	              for(String kit : getInstance().kits.getConfigurationSection("Kits Free").getKeys(false)){
	                Material matt = Material.valueOf(getInstance().kits.getString("Kits Free." + kit + ".mainItem"));
	                if (e.getCurrentItem().getType() == matt){
	                  e.setCancelled(true);
                       p.sendMessage(getMessage("Kit Select").replace("<KIT>", kit));
	                   a.kits.put(p, kit);
	                  }
	                }
			    }
				// Team upgrades are all paid with currency "D" at a price from getPrice for this
				// arena and team, and every teammate is told who bought what.
				if(e.getInventory().getName().equalsIgnoreCase(getInventory("Upgrade"))){
					e.setCancelled(true);
					if(e.getCurrentItem().getType() == Material.STAINED_GLASS_PANE){
						e.setCancelled(true);
						
						return;
					}
					if(e.getSlot() == 10 && buy(p,"D",getPrice(a, "Iron Forge",a.getTeam(p))) == 1){
						
						for(Player pl :a.getPlayers()){
							if(a.getTeam(pl)==a.getTeam(p)){
								pl.sendMessage(getMessage("Purchased Team").replace("<PLAYER>", p.getName()).replace("<ITEM>", ChatColor.stripColor(ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()))));
							}
							
									
							}
						
						
						// Iron Forge goes to 1 on the first purchase and rises by one per purchase
						// up to 4; Maniac Miner works the same way with a cap of 2.
						if(a.ironforge.containsKey(a.getTeam(p))){
							if(a.ironforge.get(a.getTeam(p)) != 4){
								a.ironforge.put(a.getTeam(p), a.ironforge.get(a.getTeam(p))+1);
							}
							
						}else{
							a.ironforge.put(a.getTeam(p), 1);
						
						}
							}
							if(e.getSlot() == 11 && buy(p,"D",getPrice(a, "Maniac Miner",a.getTeam(p))) == 1){
								
								for(Player pl :a.getPlayers()){
									if(a.getTeam(pl)==a.getTeam(p)){
										pl.sendMessage(getMessage("Purchased Team").replace("<PLAYER>", p.getName()).replace("<ITEM>", ChatColor.stripColor(ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()))));
									}
									
											
									}
								
								if(a.maniacminer.containsKey(a.getTeam(p))){
									if(a.maniacminer.get(a.getTeam(p)) != 2){
										a.maniacminer.put(a.getTeam(p), a.maniacminer.get(a.getTeam(p))+1);
									}
									
								}else{
								
									a.maniacminer.put(a.getTeam(p), 1);
								}
									}
							// The sword upgrade sets the team's sharpness to 1 and enchants every
							// sword each teammate holds; onRespawn and the Melee page apply the
							// same level to new swords.
							if(e.getSlot() == 12 && buy(p,"D",getPrice(a, "Sword",a.getTeam(p))) == 1){
								a.sharpshord.put(a.getTeam(p), 1);
								
								for(Player pl :a.getPlayers()){
									if(a.getTeam(pl)==a.getTeam(p)){	
								pl.sendMessage(getMessage("Purchased Team").replace("<PLAYER>", p.getName()).replace("<ITEM>", ChatColor.stripColor(ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()))));
									
								
								if(a.sharpshord.containsKey(a.getTeam(p))){
									for(ItemStack item:pl.getInventory().getContents()){
										if(item != null){
											if(item.getType().equals(Material.WOOD_SWORD) || item.getType().equals(Material.STONE_SWORD) || item.getType().equals(Material.IRON_SWORD) || item.getType().equals(Material.DIAMOND_SWORD)){
												item.addEnchantment(Enchantment.DAMAGE_ALL, a.sharpshord.get(a.getTeam(p)));
												}
										}
									}
								}
									}
								
								pl.updateInventory();
									}
								
								
							
							}
							// Reinforced armor rises from 1 to a cap of 4 and is applied as
							// Protection to each teammate's worn armor.
							if(e.getSlot() == 13 && buy(p,"D",getPrice(a, "Armor",a.getTeam(p))) == 1){
								if(a.reinforced.containsKey(a.getTeam(p))){
									if(a.reinforced.get(a.getTeam(p)) != 4){
										a.reinforced.put(a.getTeam(p), a.reinforced.get(a.getTeam(p))+1);
									}
									
								}else{
								
									a.reinforced.put(a.getTeam(p), 1);
								}
								
								
								for(Player pl :a.getPlayers()){
									if(a.getTeam(pl)==a.getTeam(p)){
										
										pl.sendMessage(getMessage("Purchased Team").replace("<PLAYER>", p.getName()).replace("<ITEM>", ChatColor.stripColor(ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()))));
								
								if(a.reinforced.containsKey(a.getTeam(p))){
									for(ItemStack s:pl.getInventory().getArmorContents()){
										s.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, a.reinforced.get(a.getTeam(p)));
									}
								}
								pl.updateInventory();
									}
									
								}
								
							}
							if(e.getSlot() == 14 && buy(p,"D",getPrice(a, "Trap",a.getTeam(p))) == 1){
								for(Player pl :a.getPlayers()){
									if(a.getTeam(pl)==a.getTeam(p)){
										pl.sendMessage(getMessage("Purchased Team").replace("<PLAYER>", p.getName()).replace("<ITEM>", ChatColor.stripColor(ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()))));
									}
								
										
								}
								
								// Trap, Miner and Heal only add the team to a.trap, a.miner or
								// a.heal.
								a.trap.add(a.getTeam(p));
							}
							if(e.getSlot() == 15 && buy(p,"D",getPrice(a, "Miner",a.getTeam(p))) == 1){
								
								for(Player pl :a.getPlayers()){
									if(a.getTeam(pl)==a.getTeam(p)){
										pl.sendMessage(getMessage("Purchased Team").replace("<PLAYER>", p.getName()).replace("<ITEM>", ChatColor.stripColor(ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()))));
									}
									
											
									}
								
								a.miner.add(a.getTeam(p));
							}
							if(e.getSlot() == 16 && buy(p,"D",getPrice(a, "Heal",a.getTeam(p))) == 1){
								
								for(Player pl :a.getPlayers()){
									if(a.getTeam(pl)==a.getTeam(p)){
										pl.sendMessage(getMessage("Purchased Team").replace("<PLAYER>", p.getName()).replace("<ITEM>", ChatColor.stripColor(ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()))));
									}
									
											
									}
								
								a.heal.add(a.getTeam(p));
							}
				 // The page is reopened after each click, bought or not.
				 openShop(p, "Upgrade");
				}
				if(e.getInventory().getName().equalsIgnoreCase(replace("Spectator Settings"))){
					if(e.getSlot() == 11){
						p.removePotionEffect(PotionEffectType.SPEED);
					}
					if(e.getSlot() == 12){
						p.removePotionEffect(PotionEffectType.SPEED);
						p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 90000, 0));
					}
					if(e.getSlot() == 13){
						p.removePotionEffect(PotionEffectType.SPEED);
						p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 90000, 1));
					}
					if(e.getSlot() == 14){
						p.removePotionEffect(PotionEffectType.SPEED);
						p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 90000, 2));
					}
					if(e.getSlot() == 15){
						p.removePotionEffect(PotionEffectType.SPEED);
						p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 90000, 3));
					}
				}
			}
			// Arena selector: glass panes whose durability matches the configured colours page
			// forward or back, back only from slot 26 or 35; a barrier closes, paper runs rejoin,
			// and a left click on slot 49 joins a random arena.
			if(e.getInventory().getName().equalsIgnoreCase(getInventory("Arena"))){
				e.setCancelled(true);
				if(e.getCurrentItem().getType() == Material.STAINED_GLASS_PANE){
					if(e.getCurrentItem().getDurability() == getInstance().settings.getInt("Selector.Glass Color.Next Page")){
			      		openSelector(p,2);
					
						
					}
						
					if((e.getSlot() == 26 || e.getSlot() == 35) && e.getCurrentItem().getDurability() == getInstance().settings.getInt("Selector.Glass Color.Back Page")){
					openSelector(p,1);
					
					}
					
				}if(e.getCurrentItem().getType() == Material.BARRIER){
					e.setCancelled(true);
					p.closeInventory();
				}
				if(e.getCurrentItem().getType() == Material.PAPER){
					e.setCancelled(true);
					p.closeInventory();
					p.performCommand("rejoin");
				}
				if(e.getCurrentItem().getTypeId() == getInstance().settings.getInt("Selector.Arena.Material")){
					// The colour code added here is removed again by the outer stripColor, so name
					// is the display name without colours. On a BungeeCord main server that name
					// is the server the player is sent to; otherwise it must be in getArenaList to
					// join.
					String name = ChatColor.stripColor("§f"+ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()));
					
					
					if(getInstance().settings.getBoolean("BungeeCord.Main Server")){
						
						sendServer(p, name);
						return;
					}
					
					
					if(getArenaList().contains(name)){
						p.performCommand("bw join "+name);
						e.setCancelled(true);
						p.closeInventory();
						
					}
				}
				if(e.getSlot() == 49 && e.isRightClick() != true){
					e.setCancelled(true);
					p.performCommand("bw randomjoin");
				}
			}
			if(e.getInventory().getName().equalsIgnoreCase(replace("Teleport"))){
				e.setCancelled(true);
				if(e.getCurrentItem().getType() == Material.SKULL_ITEM){
					// The skull's display name without colours names the player to teleport to;
					// when no such player is online the lookup gives null and the catch ends the
					// click.
					p.teleport( Bukkit.getPlayer(ChatColor.stripColor( e.getCurrentItem().getItemMeta().getDisplayName()).toString().replaceAll("§7","")).getLocation());
				e.setCancelled(true);
				p.closeInventory();
				}
			}	
			// Profile: paper runs the stats command, stained clay opens achievements and the
			// barrier closes; on the achievement page the arrow leads back.
			if(e.getInventory().getName().equalsIgnoreCase(getInventory("Profile"))){
				e.setCancelled(true);
				if(e.getCurrentItem().getType() == Material.BARRIER){
					p.closeInventory();
				}
				if(e.getCurrentItem().getType() == Material.PAPER){
					p.closeInventory();
					p.performCommand("stats");
				}
				if(e.getCurrentItem().getType() == Material.STAINED_CLAY){
					openStats(p, "Achievement");
				}
			}
			if(e.getInventory().getName().equalsIgnoreCase(getInventory("Achievement"))){
				e.setCancelled(true);
				if(e.getCurrentItem().getType() == Material.BARRIER){
					p.closeInventory();
				}
				if(e.getCurrentItem().getType() == Material.ARROW){
					openStats(p, "Main");
				}
			}
	   }catch(Exception ignored){}

	}
	/**
	 * Only signs whose first line matches getGame are set up. Leaderboard signs with "Kills" or
	 * "Wins" on the third line and random-join signs only get the title on their first line; other
	 * signs become join signs for a BungeeCord server or a local arena.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onSignChangeEvent(SignChangeEvent e){
        String[] lines = e.getLines();
        if(lines[0].equalsIgnoreCase(getGame())){
            if (lines[2].equalsIgnoreCase("Kills")) {
                e.setLine(0, getTitle("Sign"));
                return;
            }
            if (lines[2].equalsIgnoreCase("Wins")) {
                e.setLine(0, getTitle("Sign"));
                return;
            }
            if (lines[1].equalsIgnoreCase("Random")){
                e.setLine(0, getTitle("Sign"));
                return;
            }
            // A top sign written as the game name, Top, 3, Kills becomes "§bTop #§c3", Kills, then
            // the results of getTop5 and getTop5int for 3 and Kills. The number is read back from
            // the rebuilt first line by deleting everything but digits and dots, and the location
            // is stored with addSigns.
            if (lines[1].equalsIgnoreCase("Top")){
                e.setLine(0, "§8Top #"+e.getLine(2));
                e.setLine(1, e.getLine(3));
                int s=Integer.valueOf(ChatColor.stripColor(e.getLine(0)).replaceAll("[^\\d.]", ""));
                e.setLine(0, "§bTop #§c"+s);
                e.setLine(2, getTop5(s, e.getLine(1))+"");
                e.setLine(3, getTop5int(s, e.getLine(1))+"");
                addSigns(e.getBlock().getLocation());
                return;
            }
		// On a BungeeCord main server the second line names a server; its MOTD and maximum players
		// come from getInstance().ip for that name, and the online count from getOnline.
		if(getInstance().settings.getBoolean("BungeeCord.Main Server")){
			String name=lines[1];
			
			e.setLine(0, getTitle("Sign"));
		
			e.setLine(1, getTitle("Sign Arena").replace("<ARENA>", name));
			
			e.setLine(2, getMOTD(getInstance().ip.get(name)));
			
			e.setLine(3, getTitle("Sign Players").replace("<MAX>", getMaxPlayers(getInstance().ip.get(name))).replace("<ON>", getOnline(name)+""));
			
			addSignsBungee(e.getBlock().getLocation());
			
			return;
		}
            // Local join signs need an existing arena, and an unknown name leaves the sign as
            // typed. The player count excludes spectators, so 8 players with 2 spectators shows 6.
            Arena a = getArenaManager().getArena(lines[1]);
            if (a == null) return;
            e.setLine(0, getTitle("Sign"));
            e.setLine(1, getTitle("Sign Arena").replace("<ARENA>", a.getName()));
            e.setLine(2, getTitle("Sign State").replace("<STATE>", a.getStateString()));
            e.setLine(3, getTitle("Sign Players").replace("<MAX>", a.getMaxPlayers() + "").replace("<ON>", a.getPlayers().size() - a.spectator.size() + ""));
            e.getPlayer().playSound(e.getBlock().getLocation(), getSound(), 1.0F, 1.0F);
            this.getArenaManager().addSigns(a, e.getBlock().getLocation());
        }
    }
	/**
	 * Right-clicks on team chests and plugin signs. Chests listed in teamchest belong to a team,
	 * and other teams may not open one while its owner's bed is alive; once that bed is gone the
	 * chest is open to all.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onInteract32(PlayerInteractEvent e){
		final Player p=e.getPlayer();
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK){
			
			if(e.getClickedBlock().getState() instanceof Chest){
			if(PlayerInfo.isInArena(p)){
				Arena a=PlayerInfo.getArena(PlayerInfo.getArena(p));
				Block b =e.getClickedBlock();
				
				if(a.teamchest.containsKey(b.getLocation())){
					Team t=a.teamchest.get(b.getLocation());
					if(a.getTeam(p) != t){
								
				if(! a.bedalive.containsKey(t))return;
				p.sendMessage(getMessage("No Chest").replace("<TEAM>", a.getColor(t)+t.toString()));
				e.setCancelled(true);
					}
				}
				}
			}

				// Leaderboard signs show the top list for "Kills" or "Wins", random signs run
				// randomjoin with the third line as an argument, and join signs, recognised by the
				// "Sign" title on the first line, send the player to a server or into an arena.
				if(e.getClickedBlock().getState() instanceof Sign){
					Sign s=(Sign) e.getClickedBlock().getState();
					
					 // name is the second line without colours. On a join sign that line was
					 // written from the "Sign Arena" title, so the name only matches an arena when
					 // that title adds nothing but colour codes around <ARENA>.
					 String name=ChatColor.stripColor(s.getLine(1));
					 
					 if(s.getLine(2).equalsIgnoreCase("Kills")){
						 getTop5(p, "Kills");
						 
						 e.setCancelled(true);
						 
						 return;
					 }
					 if(s.getLine(2).equalsIgnoreCase("Wins")){
						
						 getTop5(p, "Wins");
						 
						 e.setCancelled(true);
						 return;
					 }
					 
					 
					 if(s.getLine(1).equalsIgnoreCase("Random")){
						 if(s.getLine(2) == null){
							 p.performCommand("bw randomjoin");
						 }else{
							 p.performCommand("bw randomjoin " + s.getLine(2));
						 }
						 e.setCancelled(true);
						 return;
					 }
					 
					 
					if(s.getLine(0).equalsIgnoreCase(getTitle("Sign"))){
						
						if(getInstance().settings.getBoolean("BungeeCord.Main Server")){
							
							sendServer(p, name);
						}else{
						
						p.performCommand("bw join "+name);
						e.setCancelled(true);
						
							}
					}
					
				}
			}
		}
	
	/**
	 * While any viewer of a crafting grid is in an arena the result is set to air, so nothing can
	 * be crafted during a game.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void craftItem(PrepareItemCraftEvent e){
	    
	    for ( HumanEntity he : e.getViewers() )
	        if ( he instanceof Player )
	        	if(PlayerInfo.isInArena((Player) he)){
	       		 e.getInventory().setResult(new ItemStack(Material.AIR));
	        	}
	}
}
