// Stand-in for the Bukkit server API, written for this plug-in.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

/**
 * A stack of items of one type id and data byte.
 */
public class ItemStack {
	private final int type;
	private int amount;
	private MaterialData data;

	public ItemStack(int type) {
		this(type, 1, (short) 0, (byte) 0);
	}

	public ItemStack(int type, int amount, short damage, byte data) {
		this.type = type;
		this.amount = amount;
		this.data = new MaterialData(type, data);
	}

	public int getTypeId() {
		return type;
	}

	public Material getType() {
		return Material.getMaterial(type);
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public MaterialData getData() {
		return data;
	}

	public void setData(MaterialData data) {
		this.data = data;
	}

	/**
	 * Same type id and data byte, whatever the amount.
	 */
	public boolean isSimilar(ItemStack other) {
		return other != null && type == other.type && data.getData() == other.data.getData();
	}

	/**
	 * The type's name, or its id when the stand-in has no name for it; then ":DATA" unless the
	 * data byte is 0, and "*AMOUNT".
	 */
	@Override
	public String toString() {
		Material material = getType();
		return (material == null ? String.valueOf(type) : material.toString().toLowerCase())
				+ (data.getData() != 0 ? ":" + data.getData() : "") + "*" + amount;
	}
}
