// Stand-in for the Bukkit server API, written for this plug-in.
package org.bukkit.command;

/**
 * A command that a plug-in declares in its plugin.yml, with the usage shown when it fails.
 */
public class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage) {
		super(name);
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/**
	 * Runs the executor; with none set, or when it returns false, the sender gets the usage lines.
	 */
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (executor != null && executor.onCommand(sender, this, label, args)) return true;
		for (String line : usage.replace("<command>", label).split("\n")) sender.sendMessage(line);
		return false;
	}
}
