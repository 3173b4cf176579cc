// Stand-in for the Bukkit server API, written for this plug-in.
package org.bukkit;

/**
 * Block and item types with the game's type ids.
 */
public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAND(12), GRAVEL(13), LOG(17),
	GLASS(20), DISPENSER(23), TORCH(50), CHEST(54), WORKBENCH(58), FURNACE(61), BURNING_FURNACE(62),
	COAL(263), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * The type with this id, or null when the id is not one of them.
	 */
	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) return material;
		}
		return null;
	}
}
