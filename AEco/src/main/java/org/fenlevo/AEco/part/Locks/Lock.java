/*
 * Describes one protected block by owner name, world name, block coordinates and a stored type id,
 * plus flags for whether it can be locked and whether it is locked now.
 */
package org.fenlevo.AEco.part.Locks;

import org.bukkit.block.Block;

public class Lock {
	
	private String player;
	private String world;
	private int x;
	private int z;
	private int y;
	private int type;
	
	private boolean canlock;
	private boolean locked;
	
	public Lock(String player, String world, int x, int z, int y, int type, boolean canlock, boolean locked) {
		this.player = player;
		this.world  = world;
		this.x = x;
		this.z = z;
		this.y = y;
		this.type = type;
		this.canlock = canlock;
		this.locked = locked;
	}
	
	/**
	 * An overload, not an override of Object.equals: it matches a block by x, y, z and world name
	 * only, ignoring owner and type.
	 */
	public boolean equals(Block block) {
		if(x != block.getX()) return false;
		if(y != block.getY()) return false;
		if(z != block.getZ()) return false;
		if(!world.equals(block.getWorld().getName())) return false;
		return true;
	}
	
	public boolean isPlayers(String player, Block block) {
		// True only when both the owner name and the block position match.
		if((this.player.equals(player)) && (this.equals(block))) {
			return true;
		} else {
			return false;
		}
	}
	
	public void setLocked(boolean locked) {
		// Has no effect on a lock that is not lockable, so setLockable(false) freezes the current
		// locked state.
		if(isLockable()) {
			this.locked = locked;
		}
	}
	
	public void setLockable(boolean lockable) {
		this.canlock = lockable;
	}
	
	public boolean isLockable() {
		return this.canlock;
	}
	
	public String getPlayer() {
		return this.player;
	}
	
	public String getWorld() {
		return this.world;
	}
	
	public int getX() {
		return this.x;
	}
	
	public int getY() {
		return this.y;
	}
	
	public int getZ() {
		return this.z;
	}
	
	public int getType() {
		return this.type;
	}
	
	public boolean isLocked() {
		return this.locked;
	}
}
