// Stand-in for the Bukkit server API, written for this plug-in.
package org.bukkit.block;

/**
 * The four horizontal directions, as steps on the x and z axes.
 */
public enum BlockFace {
	NORTH(0, -1), EAST(1, 0), SOUTH(0, 1), WEST(-1, 0);

	private final int modX, modZ;

	BlockFace(int modX, int modZ) {
		this.modX = modX;
		this.modZ = modZ;
	}

	public int getModX() {
		return modX;
	}

	public int getModZ() {
		return modZ;
	}
}
