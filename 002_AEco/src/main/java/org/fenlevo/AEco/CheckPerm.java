/*
 * Grants a node if either the Permissions handler, when present, or Bukkit allows it.
 */
package org.fenlevo.AEco;

import org.bukkit.entity.Player;

public class CheckPerm {

	public static boolean Has(Player player, String p){
		if((AEco.permissionHandler != null && AEco.permissionHandler.has(player, p)) || player.hasPermission(p)){
			return true;
		}else{
			return false;
		}
	}
	
}
