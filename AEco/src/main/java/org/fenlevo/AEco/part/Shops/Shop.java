package org.fenlevo.AEco.part.Shops;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;

/**
 * One shop at a block position in a named world. An amount of -1 marks it infinite, and stock
 * changes are then ignored.
 */
public class Shop {
	
	/*
	 * Standard constructor
	 */
	public Shop(String player, String world, int x, int z, int y, int price, int amount, int type, byte data) {
		this.player = player;
		this.world = world;
		this.x = x;
		this.z = z;
		this.y = y;
		this.price = price;
		this.amount = amount;
		
		// The stack only carries the type and data. The stock is kept in amount, not in the stack
		// size.
		this.item = new ItemStack(type);
		this.item.setData(new MaterialData(type, data));
		
		// This is fixed at construction. A later setAmount(-1) does not make a shop infinite, and
		// an infinite shop keeps -1 forever.
		this.infinite = amount == -1;
	}
	
	/*
	 * Checks if the passed coordinates equal to those of the actual shop
	 * 
	 * block: block to check
	 */
	public boolean equals(Block block) {
		// This overloads rather than overrides Object.equals, so list methods such as contains or
		// remove still compare by reference.
		if(this.x != block.getX()) return false;
		if(this.y != block.getY()) return false;
		if(this.z != block.getZ()) return false;
		if(!this.world.equals(block.getWorld().getName())) return false;
		
		return true;
	}
	
	/*
	 * Checks if the shop with the passed specifications equals to the specifications of the actual shop
	 * 
	 * player: owner to check
	 * block: block to check
	 */
	public boolean isPlayers(String player, Block block) {
		if(!this.player.equals(player)) return false;
		if(!this.equals(block)) return false;
		
		return true;
	}
	
	/*
	 * Checks in the actual shop has the given amount
	 * 
	 * amount: amount to be checked
	 */
	public boolean has(int amount) {
		// An infinite shop reports enough stock for any amount.
		if(isInfinite()) return true;
		if(this.amount >= amount) return true;
		return false;
	}
	
	/*
	 * Set the shop amount to a given number
	 * 
	 * amount: the number to be set
	 */
	public void setAmount(int amount) {
		if(isInfinite()) return;

		this.amount = amount;
	}
	
	/*
	 * Subtracts the given number from the shop amount
	 * 
	 * amount: the number to be subracted
	 */
	public void subtractAmount(int amount) {
		if(isInfinite()) return;
		
		// There is no floor here, so callers check has() first or the amount can go negative.
		this.amount -= amount;
	}
	
	/*
	 * Adds the given number to the shop amount
	 * 
	 * amount: the number to be added
	 */
	public void addAmount(int amount) {
		if(isInfinite()) return;
		
		this.amount += amount;
	}
	
	/*
	 * Returns true if the shop is infinite otherwise false
	 */
	public boolean isInfinite() {
		return infinite;
	}
	
	public String getPlayer() {
		return player;
	}
	
	public String getWorld() {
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
	
	public int getPrice() {
		return price;
	}
	
	public int getAmount() {
		return amount;
	}
	
	public ItemStack getItem() {
		return item;
	}
	
	private String player, world;
	private int x, y, z, price, amount;
	private ItemStack item;
	private boolean infinite;
		
}
