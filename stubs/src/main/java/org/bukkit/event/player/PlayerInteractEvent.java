// Stand-in for the Bukkit server API, written for this plug-in.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;

/**
 * A player clicks a block.
 */
public class PlayerInteractEvent extends Event {
	private final Player player;
	private final Action action;
	private final Block block;

	public PlayerInteractEvent(Player player, Action action, Block block) {
		this.player = player;
		this.action = action;
		this.block = block;
	}

	public Player getPlayer() {
		return player;
	}

	public Action getAction() {
		return action;
	}

	public Block getClickedBlock() {
		return block;
	}
}
