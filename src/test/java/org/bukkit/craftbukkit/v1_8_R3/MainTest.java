/*
 * Runs the launcher's main method as a whole program: console lines are fed in through System.in,
 * everything printed is captured, and the checks look for the start-up banner, the help answer
 * sent to a player and a default file written to disk.
 */
package org.bukkit.craftbukkit.v1_8_R3;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The README's start: the launcher enables BedWars, a player joins and asks for help. */
public class MainTest {

	@TempDir
	File folder;

	@Test
	void startsThePluginAndAnswersAPlayer() throws Exception {
		// The real streams are kept so that the finally block can restore them even when main
		// throws; otherwise later tests would read from and print into these buffers.
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Each line is one console command; the script ends with stop, and main must return,
		// because the assertions run only after it.
		System.setIn(new ByteArrayInputStream("Steve join\nSteve perm bedwars.player\nSteve chat /bw help\ntick 2\nstop\n".getBytes(StandardCharsets.UTF_8)));
		// Autoflush is on, so every println reaches the buffer before it is read.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		Files.write(new File(folder, "network.yml").toPath(), "port: 0\n".getBytes(StandardCharsets.UTF_8));
		try {
			Main.main(new String[] { folder.getPath() });
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		// This decodes with the same charset the PrintStream encoded with.
		String text = printed.toString("UTF-8");
		assertTrue(text.contains("BEDWARS V1.2"), text);
		// A message sent to a player is printed as its name, then "message:", then the text.
		assertTrue(text.contains("Steve: message: /bedwars join <arena>"), text);
		assertTrue(new File(folder, "plugins/BedWars/customization.yml").isFile());
	}
}
