// Stand-in for the Bukkit server API, written for this plug-in.
package org.bukkit.command;

/**
 * Whoever types a command.
 */
public interface CommandSender {
	void sendMessage(String message);
}
