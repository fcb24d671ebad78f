/*
 * Lists the team colours, each with a display title read through Message.getTitle when the enum
 * initialises; SPEC uses the literal "SPEC", and toString returns the title.
 */
package ro.LORDEVO.BW.ArenaManager;

import ro.LORDEVO.BW.Utile.Message;

public enum Team {

	RED(Message.getTitle("RED")),
	BLUE(Message.getTitle("BLUE")),
	GREEN(Message.getTitle("GREEN")),
	YELLOW(Message.getTitle("YELLOW")),
	AQUA(Message.getTitle("AQUA")),
	WHITE(Message.getTitle("WHITE")),
	PINK(Message.getTitle("PINK")),
	GRAY(Message.getTitle("GRAY")),
	SPEC("SPEC");

	private String title;

	private Team(String s) {
		this.setTitle(s);
	}

	@Override
	public String toString(){
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
