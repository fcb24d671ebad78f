/*
 * Enumerates the five phases an arena can be in.
 */
package ro.LORDEVO.BW.ArenaManager;

public enum ArenaState {
	
	IN_WAITING, STARTING, PREPARE, IN_GAME, END;

}
