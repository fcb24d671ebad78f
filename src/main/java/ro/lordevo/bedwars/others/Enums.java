package ro.lordevo.bedwars.others;

import org.bukkit.Color;
import org.bukkit.Sound;

import ro.lordevo.bedwars.Bedwars;

/**
 * The plug-in's enums. ArenaState and Upgrade print their display text from customization.yml;
 * Team prints its constant name, which also names the scoreboard teams.
 */
public class Enums {

	public enum ArenaState {
		IN_WAITING("In Waiting"), STARTING("Starting"), PREPARE("Starting"), IN_GAME("In Game"), END("End");

		private final String key;

		ArenaState(String key) {
			this.key = key;
		}

		/**
		 * Shown on signs and scoreboards.
		 */
		@Override
		public String toString() {
			return title("Title." + key, name());
		}
	}

	public enum ArmorStandType {
		DIAMOND, EMERALD
	}

	public enum ArmorType {
		LEATHER, LEATHER_ELYTRA, CHAIN, CHAIN_ELYTRA, IRON, IRON_ELYTRA, DIAMOND, DIAMOND_ELYTRA
	}

	public enum ConnectionS {
		MOTD, MAXPLAYERS, PLAYERS_COUNT
	}

	public enum ShopType {
		ITEM, UPGRADE
	}

	/**
	 * The declaration order is the arena's team order: getId is the index into its team, spawn
	 * and shop lists. getData is the wool, clay and glass data value; the armour colour is the
	 * dye colour of that value.
	 */
	public enum Team {
		RED("&c", "§c§lR §c", 14, Color.fromRGB(153, 51, 51)),
		BLUE("&9", "§9§lB §9", 11, Color.fromRGB(51, 76, 178)),
		GREEN("&a", "§a§lG §a", 5, Color.fromRGB(127, 204, 25)),
		YELLOW("&e", "§e§lY §e", 4, Color.fromRGB(229, 229, 51)),
		AQUA("&b", "§b§lA §b", 3, Color.fromRGB(102, 153, 216)),
		WHITE("&f", "§f§lW §f", 0, Color.fromRGB(255, 255, 255)),
		PINK("&d", "§d§lP §d", 6, Color.fromRGB(242, 127, 165)),
		GRAY("&8", "§8§lG §8", 7, Color.fromRGB(76, 76, 76)),
		SPEC("&7", "§7", 8, Color.fromRGB(153, 153, 153));

		private final String color;
		private final String prefix;
		private final short data;
		private final Color armorColor;

		Team(String color, String prefix, int data, Color armorColor) {
			this.color = color;
			this.prefix = prefix;
			this.data = (short) data;
			this.armorColor = armorColor;
		}

		/**
		 * The & colour code, to pass through u.replace.
		 */
		public String getColor() {
			return color;
		}

		/**
		 * Already in § codes: it is put straight before names in the tab list.
		 */
		public String getPrefix() {
			return prefix;
		}

		public int getId() {
			return ordinal();
		}

		public short getData() {
			return data;
		}

		public Color getArmorColor() {
			return armorColor;
		}
	}

	/**
	 * The game's phases in the order they follow each other, with the diamond and emerald
	 * generator tiers during each. DEFAULT is the lobby's.
	 */
	public enum Upgrade {
		DEFAULT("Diamond Upgrade", 1, 1),
		DIAMOND_UPGRADE("Diamond Upgrade", 1, 1),
		EMERALD_UPGRADE("Emerald Upgrade", 2, 1),
		DIAMOND_MAXED("Diamond Maxed", 2, 2),
		EMERALD_MAXED("Emerald Maxed", 3, 2),
		BED_DESTRUCTION("Bed Destruction", 3, 3),
		GAME_END("Game End", 3, 3);

		private final String key;
		private final int diamond;
		private final int emerald;

		Upgrade(String key, int diamond, int emerald) {
			this.key = key;
			this.diamond = diamond;
			this.emerald = emerald;
		}

		public int diamondLevel(Upgrade u) {
			return u.diamond;
		}

		public int emeraldLevel(Upgrade u) {
			return u.emerald;
		}

		public Upgrade next(Upgrade u) {
			return u == GAME_END ? GAME_END : values()[u.ordinal() + 1];
		}

		/**
		 * The scoreboard label shown before the phase's timer.
		 */
		@Override
		public String toString() {
			return title("Title.Scoreboard." + key, name());
		}
	}

	/**
	 * Named as in 1.8; toSound also tries the 1.9-1.12 and the 1.13 names.
	 */
	public enum Sounds {
		NOTE_PLING("BLOCK_NOTE_PLING", "BLOCK_NOTE_BLOCK_PLING"),
		NOTE_PIANO("BLOCK_NOTE_HARP", "BLOCK_NOTE_BLOCK_HARP"),
		NOTE_BASS("BLOCK_NOTE_BASS", "BLOCK_NOTE_BLOCK_BASS"),
		ENDERDRAGON_DEATH("ENTITY_ENDERDRAGON_DEATH", "ENTITY_ENDER_DRAGON_DEATH"),
		AMBIENCE_THUNDER("ENTITY_LIGHTNING_THUNDER", "ENTITY_LIGHTNING_BOLT_THUNDER");

		private final String[] names;

		Sounds(String newer, String newest) {
			this.names = new String[] { name(), newer, newest };
		}

		/**
		 * null when the server knows none of the names.
		 */
		public Sound toSound() {
			for (String n : names) {
				try {
					return Sound.valueOf(n);
				} catch (IllegalArgumentException e) {
				}
			}
			return null;
		}
	}

	// The message's text with colours, or the constant's name while no plug-in or key is there.
	private static String title(String key, String name) {
		String text = Bedwars.plugin == null ? null : Bedwars.plugin.getMessage().getString(key);
		return text == null ? name : Bedwars.plugin.u.replace(text);
	}
}
