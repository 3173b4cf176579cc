// Stand-in for the Bukkit server API, written for this plug-in.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A player on the console server, standing where it joined; each message it gets is printed as
 * "[NAME] text".
 */
public class Player implements CommandSender {
	private final String name;
	private final Set<String> permissions;
	private final PrintStream out;
	private final Location location;
	private final Inventory inventory = new Inventory(36);
	private int held = 0;

	public Player(String name, Collection<String> permissions, PrintStream out, Location location) {
		this.name = name;
		this.permissions = new HashSet<String>(permissions);
		this.out = out;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	/**
	 * True for a granted node, or for every node when "*" was granted.
	 */
	public boolean hasPermission(String node) {
		return permissions.contains("*") || permissions.contains(node);
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void setHeldItemSlot(int slot) {
		held = slot;
	}

	/**
	 * The stack in the held slot; an empty hand is a stack of type 0.
	 */
	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(held);
		return item != null ? item : new ItemStack(0);
	}
}
