/*
 * Holds one pending shop command with its optional item, amount and price, stored per player name
 * until that player next clicks a block.
 */
package org.fenlevo.AEco.part.Shops;

import org.bukkit.inventory.ItemStack;

public class CommandBuffer {
	
	/*
	 * Standard constructor
	 */
	public CommandBuffer(String command, ItemStack item, int amount, int price) {
		this.command = command;
		this.item = item;
		this.amount = amount;
		this.price = price;
	}
	
	public String getCommand() {
		return command;
	}
	
	public ItemStack getItem() {
		return item;
	}
	
	public int getAmount() {
		return amount;
	}
	
	public int getPrice() {
		return price;
	}
	
	private String command;
	private ItemStack item;
	/**
	 * Amount and price stay -1 when the command was queued without them, and the item stays null
	 * unless a price was given.
	 */
	private int amount, price;
}
