// Stand-in for the Bukkit server API, written for this plug-in.
package org.bukkit.event;

public enum EventPriority {
	NORMAL
}
