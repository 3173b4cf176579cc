// Stand-in for the Bukkit server API, written for this plug-in.
package org.bukkit.block;

import org.bukkit.World;

/**
 * One position of a world and the type id that stands there.
 */
public class Block {
	private final World world;
	private final int x, y, z;
	private int type;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getTypeId() {
		return type;
	}

	public void setTypeId(int type) {
		this.type = type;
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.getModX(), y, z + face.getModZ());
	}

	public World getWorld() {
		return world;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}
}
