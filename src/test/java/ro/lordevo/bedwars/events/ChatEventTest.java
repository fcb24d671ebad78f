/*
 * Plays a four-player arena as two teams of two to check where chat goes: team chat in a game,
 * lobby chat in the lobby, spectator chat, /shout, and the quick-chat compass. prepare rewrites
 * the demo arena for four players, and start runs a full game, then sets mate to Bob's teammate
 * and leaves dan and eve as the two opponents. Every test calls start first and then checks who
 * saw which line.
 */
package ro.lordevo.bedwars.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

import ro.lordevo.bedwars.Game;
import ro.lordevo.bedwars.others.Enums.ArenaState;

/** Chat in a game of two teams of two: team chat, /shout and the quick-chat compass. */
public class ChatEventTest extends Game {

	/** Bob's teammate, and Dan and Eve on the other team. */
	private Player mate, dan, eve;

	@Override
	protected void prepare(File data, World world) throws Exception {
		super.prepare(data, world);
		// Minimum and maximum go to four and the per-team count to two, so four players make two
		// teams of two.
		write(new File(data, "arena.yml"), DEMO_ARENA.replace("MinPlayers: 2", "MinPlayers: 4")
				.replace("MaxPlayers: 2", "MaxPlayers: 4").replace("Players: 1", "Players: 2"));
	}

	@Override
	protected void start() throws InterruptedException {
		arena = plugin.am.getArena("demo");
		bob = join("Bob", "bedwars.player");
		carl = join("Carl", "bedwars.player");
		dan = join("Dan", "bedwars.player");
		eve = join("Eve", "bedwars.player");
		for (Player p : new Player[] { bob, carl, dan, eve })
			chat(p, "/bw join demo");
		// Waits a second at a time, up to 20 seconds, until the game is running.
		for (int i = 0; i < 20 && arena.state != ArenaState.IN_GAME; i++)
			tick(20);
		// Whichever of the three shares Bob's team becomes mate.
		for (Player p : new Player[] { carl, dan, eve })
			if (arena.teams.get(p) == arena.teams.get(bob))
				mate = p;
		// If Dan or Eve is the mate, Carl takes that place, so dan and eve always name the other
		// team: with mate as Dan, the opponents are Carl and Eve.
		if (mate == dan)
			dan = carl;
		else if (mate == eve)
			eve = carl;
	}

	@Test
	void chatInAGameStaysInTheTeamAndLobbyChatStaysInTheLobby() throws Exception {
		start();
		Player zed = join("Zed");
		// Plain chat in a game goes only to the speaker's team, with the team tag in front.
		chat(bob, "help me");
		assertTrue(saw(mate, "[RED] <Bob> help me"));
		assertFalse(saw(dan, "help me"));
		assertFalse(saw(zed, "help me"));
		chat(zed, "anyone?");
		// Lobby chat has its own format and does not reach players in the game.
		assertTrue(saw(zed, "[1✫] <Zed> anyone?"));
		assertFalse(saw(bob, "anyone?"));
	}

	@Test
	void spectatorsTalkOnlyToSpectators() throws Exception {
		start();
		// Blue's bed goes, then Dan: he is out and watches.
		server.breakBlock(bob, bob.getWorld().getBlockAt(-20, 64, 0));
		server.damage(dan, 20, bob, DamageCause.ENTITY_ATTACK);
		// One tick lets the death take effect before Dan speaks.
		tick(1);
		chat(dan, "gg");
		assertTrue(saw(dan, "[SPECTATOR] <Dan> gg"));
		assertFalse(saw(eve, "gg"));
		assertFalse(saw(bob, "gg"));
	}

	@Test
	void aShoutReachesEveryTeam() throws Exception {
		start();
		// /shout goes to every team and shows the speaker's team.
		chat(bob, "/shout rush mid");
		assertTrue(saw(eve, "[SHOUT] [RED] Bob: rush mid"));
		assertTrue(saw(mate, "[SHOUT] [RED] Bob: rush mid"));
	}

	@Test
	void theCompassSendsQuickMessagesToTheTeam() throws Exception {
		start();
		// Slot 8 of the game inventory holds the quick-chat compass.
		assertEquals("§aQuick Communications", bob.getInventory().getItem(8).getItemMeta().getDisplayName());
		bob.getInventory().setHeldItemSlot(8);
		server.interact(bob, Action.RIGHT_CLICK_AIR, null);
		// "Hello (^.^)", then "Let's attack!" and the other team's wool in its team picker.
		server.click(bob, 11, ClickType.LEFT);
		server.click(bob, 23, ClickType.LEFT);
		server.click(bob, 10, ClickType.LEFT);
		assertTrue(saw(mate, "TEAM > Bob: Hello (^.^)"));
		assertTrue(saw(mate, "TEAM > Bob: Let's attack BLUE"));
		// The quick messages go to the team only, so the opponents see none of them.
		assertFalse(saw(dan, "TEAM > Bob"));
	}
}
