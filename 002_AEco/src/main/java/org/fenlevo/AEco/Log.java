/*
 * Writes messages to the "Minecraft" logger with either the default "[AEco]" tag or a tag the
 * caller gives. The message methods also send the same text to the command sender.
 */
package org.fenlevo.AEco;

import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Log {
	public static void log(String m, String tag){
		Logger.getLogger("Minecraft").info(tag+" "+m);
	}
	public static void log(String m){
		Logger.getLogger("Minecraft").info("[AEco] "+m);
	}
	public static void message(String m, String tag,CommandSender player){
		Logger.getLogger("Minecraft").info(tag+" "+m);
		player.sendMessage(tag+" "+m);
	}
	public static void message(String m,CommandSender player){
		Logger.getLogger("Minecraft").info("[AEco] "+m);
		player.sendMessage("[AEco] "+m);
	}
	/**
	 * Only the player sees this text; nothing is logged.
	 */
	public static void playernotfound(Player player, String subject){
		player.sendMessage("Could not find player "+ subject);
	}
}
