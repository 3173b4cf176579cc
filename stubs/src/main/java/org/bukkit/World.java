// Stand-in for the Bukkit server API, written for this plug-in.
package org.bukkit;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/**
 * A named grid of blocks; a position never set is air. An item dropped on it is printed as
 * "TYPE*AMOUNT dropped at X Y Z".
 */
public class World {
	private final String name;
	private final PrintStream out;
	private final Map<String, Block> blocks = new HashMap<String, Block>();

	public World(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z));
	}

	public void dropItem(Location location, ItemStack item) {
		out.println(item + " dropped at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
	}
}
