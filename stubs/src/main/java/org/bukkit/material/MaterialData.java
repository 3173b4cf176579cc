// Stand-in for the Bukkit server API, written for this plug-in.
package org.bukkit.material;

/**
 * The data byte of a type id, such as a wool colour; the stand-in keeps only the byte.
 */
public class MaterialData {
	private final byte data;

	public MaterialData(int type, byte data) {
		this.data = data;
	}

	public byte getData() {
		return data;
	}
}
