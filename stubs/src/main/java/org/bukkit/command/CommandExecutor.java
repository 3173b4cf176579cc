// Stand-in for the Bukkit server API, written for this plug-in.
package org.bukkit.command;

/**
 * Handles a command; false makes the server show the command's usage.
 */
public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args);
}
