// Stand-in for the Bukkit server API, written for this plug-in.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

/**
 * An explosion that takes these blocks unless cancelled.
 */
public class EntityExplodeEvent extends Event {
	private final List<Block> blocks;

	public EntityExplodeEvent(List<Block> blocks) {
		this.blocks = blocks;
	}

	public List<Block> blockList() {
		return blocks;
	}
}
