// Stand-in for the Bukkit server API, written for this plug-in.
package org.bukkit.plugin;

/**
 * A plug-in that the server enables at start and disables at stop.
 */
public interface Plugin {
	void onEnable();

	void onDisable();
}
