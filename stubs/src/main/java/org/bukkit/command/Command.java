// Stand-in for the Bukkit server API, written for this plug-in.
package org.bukkit.command;

/**
 * A command by its name.
 */
public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
