package org.fenlevo.AEco;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Essentials {

	/**
	 * Takes from stacks in inventory order, matching type id and data byte only. E.g. amount 70
	 * with stacks of 64 and 10: the 64 is removed, the 10 becomes 4. If too few match, all
	 * matching stacks go and nothing reports it; call checkInv first.
	 */
	public static void removeItems(Player player, ItemStack item, int amount) {

		byte data = item.getData().getData();
		int type = item.getTypeId();
		int left_to_remove = amount;
		Inventory inventory = player.getInventory();

		ItemStack[] contents = inventory.getContents();
		for (int slot = 0; slot < contents.length; slot++) {
			ItemStack stack = contents[slot];

			if (stack != null) {
				if (stack.getTypeId() == type && stack.getData().getData() == data) {

					int stack_amount = stack.getAmount();

					if (stack_amount > left_to_remove) {
						stack.setAmount(stack_amount - left_to_remove);
						return;
					} else if (stack_amount == left_to_remove) {
						inventory.clear(slot);
						return;
					} else {
						inventory.clear(slot);
						left_to_remove -= stack_amount;
					}
				}
			}
		}
	}
	
	public static void addItems(Player player, ItemStack item, int amount) {
		byte data = item.getData().getData();
		int type = item.getTypeId();
		int left_to_add = amount;
		Inventory inventory = player.getInventory();
		
		// Splits into stacks of at most 64: 150 becomes 64, 64 and 22. Zero or a negative amount
		// adds nothing. What does not fit in the inventory drops at the player's feet.
		while (left_to_add > 0) {
			
			if (left_to_add >= 64) {
				for (ItemStack left : inventory.addItem(new ItemStack(type, 64, (short) 0, data)).values())
					player.getWorld().dropItem(player.getLocation(), left);
				left_to_add -= 64;
				continue;
			}
			if (left_to_add < 64) {
				for (ItemStack left : inventory.addItem(new ItemStack(type, left_to_add, (short) 0, data)).values())
					player.getWorld().dropItem(player.getLocation(), left);
				return;
			}
		}
	}

	/**
	 * @return Block when is large chest otherwise it return null
	 */
	public static Block islargechest(Block block) {
		// A block that is not a chest (type id 54) has no other half. Otherwise only the four
		// horizontal neighbours are looked at; the first with type id 54 in N, E, S, W order is
		// returned.
		if(block.getTypeId() != 54) return null;
		BlockFace[] faces = {BlockFace.NORTH,BlockFace.EAST,BlockFace.SOUTH,BlockFace.WEST};

		for(BlockFace face:faces) {
			Block temp = block.getRelative(face);
			if(temp.getTypeId() == 54) return temp;
		}
		return null;
	}

	/**
	 * @return true when the player has got enough items,otherwise it returns false
	 */
	public static boolean checkInv(Player player, ItemStack item, int amount) {
		
		byte data = item.getData().getData();
		int type = item.getTypeId();

		int items_found = 0;

		ItemStack[] items = player.getInventory().getContents();

		for (ItemStack stack : items) {

			if (stack != null) {
				if (stack.getTypeId() == type && stack.getData().getData() == data) {

					items_found += stack.getAmount();

					// Returns as soon as the total reaches amount: need 70, stacks 64 and 10 gives
					// true. With amount 0 it still needs one matching stack.
					if (items_found >= amount) {
						return true;
					}
				}
			}
		} 
		return false;
	}

	/**
	 * @return True if the number/string contains only number and it's 
	 * higher or equals to number x,otherwise it returns false.
	 */
	public static boolean isNumberAndHigherThan(String number, int x) {
		int n;
		try  {
			n = Integer.parseInt(number);
			// The bound itself passes: ("0", 0) is true; ("-1", 0) and non-numbers are false.
			if (n < x) return false;
		} catch(NumberFormatException e) {
			return false;
		}
		return true;
	}
}
