// Stand-in for the Bukkit server API, written for this plug-in.
package org.bukkit.material;

/**
 * The data byte of an item or block, such as a wool colour.
 */
public class MaterialData {
	private final byte data;

	public MaterialData(byte data) {
		this.data = data;
	}

	public byte getData() {
		return data;
	}
}
