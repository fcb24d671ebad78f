// Stand-in for the Bukkit API (stubs/): the 1.8 sound names the plug-in plays.
package org.bukkit;

public enum Sound {
	AMBIENCE_THUNDER, ENDERDRAGON_DEATH, NOTE_BASS, NOTE_PIANO, NOTE_PLING
}
