// Stand-in for the Bukkit server API, written for this plug-in.
package org.bukkit.inventory;

import java.util.HashMap;

/**
 * Numbered slots of item stacks; stacks hold at most 64 items.
 */
public class Inventory {
	private final ItemStack[] slots;

	public Inventory(int size) {
		slots = new ItemStack[size];
	}

	/**
	 * The slots in order, empty ones null. The stacks are the inventory's own.
	 */
	public ItemStack[] getContents() {
		return slots.clone();
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public void clear(int slot) {
		slots[slot] = null;
	}

	/**
	 * Fills stacks of the same kind first, then empty slots; returns what did not fit, by argument index.
	 */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int n = 0; n < items.length; n++) {
			ItemStack item = items[n];
			int amount = item.getAmount();
			for (int i = 0; i < slots.length && amount > 0; i++) {
				if (item.isSimilar(slots[i]) && slots[i].getAmount() < 64) {
					int moved = Math.min(amount, 64 - slots[i].getAmount());
					slots[i].setAmount(slots[i].getAmount() + moved);
					amount -= moved;
				}
			}
			for (int i = 0; i < slots.length && amount > 0; i++) {
				if (slots[i] == null) {
					int moved = Math.min(amount, 64);
					slots[i] = new ItemStack(item.getTypeId(), moved, (short) 0, item.getData().getData());
					amount -= moved;
				}
			}
			if (amount > 0) left.put(n, new ItemStack(item.getTypeId(), amount, (short) 0, item.getData().getData()));
		}
		return left;
	}
}
