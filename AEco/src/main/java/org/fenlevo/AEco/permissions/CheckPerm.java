/*
 * Checks whether a player holds the Bukkit permission string carried by a PermissionNode constant.
 */
package org.fenlevo.AEco.permissions;

import org.bukkit.entity.Player;

public class CheckPerm {
    
    public static boolean has(Player sender, PermissionNode node) {
        if (sender.hasPermission(node.getNode())) {
            return true;
        }
        return false;
    }
}
