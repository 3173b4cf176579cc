// Stand-in for the Bukkit server API, written for this plug-in.
package org.bukkit.event;

/**
 * Something that happens on the server, which a listener may cancel.
 */
public abstract class Event {
	private boolean cancelled = false;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
