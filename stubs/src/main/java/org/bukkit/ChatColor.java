// Stand-in for the Bukkit server API, written for this plug-in.
package org.bukkit;

/**
 * Chat colours; each prints as the game's section-sign code.
 */
public enum ChatColor {
	DARK_GREEN('2'), RED('c'), GOLD('6'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	/**
	 * Removes every colour code from a text.
	 */
	public static String stripColor(String text) {
		return text.replaceAll("\u00a7[0-9a-fk-or]", "");
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
