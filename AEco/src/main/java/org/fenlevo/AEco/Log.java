/*
 * Writes plugin messages to the server's "Minecraft" logger behind a fixed or given tag; message
 * also sends the same tagged text to a player.
 */
package org.fenlevo.AEco;

import java.util.logging.Logger;

import org.bukkit.entity.Player;

public class Log {

	public static void log(String text, String tag) {
		Logger.getLogger("Minecraft").info(tag + " " + text);
	}
	
	public static void log(String text) {
		Logger.getLogger("Minecraft").info("[AEco 2.0.0] " + text);
	}

	public static void message(String text, String tag, Player player) {
		Logger.getLogger("Minecraft").info(tag + " " + text);
		player.sendMessage(tag + " " + text);
	}
}
