// Stand-in for the Bukkit server API, written for this plug-in.
package org.bukkit.event;

/**
 * Marks a class whose @EventHandler methods receive events.
 */
public interface Listener {
}
