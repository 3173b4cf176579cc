/*
 * Enumerates the plugin's permissions, each constant holding the dotted string passed to Bukkit's
 * permission check.
 */
package org.fenlevo.AEco.permissions;

public enum PermissionNode {
    
    LOCK_USE("AEco.lock.use"),
    LOCK_ADMIN("AEco.lock.admin"),
    SHOP_USE("AEco.shop.use"),
    SHOP_BUY("AEco.shop.buy"),
    SHOP_ADMIN("AEco.shop.admin"),
    SHOP_INFINITE("AEco.shop.infinite"),
    ECONOMY_CHECK("AEco.economy.check"),
    ECONOMY_CHECK_OTHER("AEco.economy.checkother"),
    ECONOMY_CHANGE("AEco.economy.change"),
    ECONOMY_SELL_TO_SERVER("AEco.economy.sell_to_server");
    
    /**
     * Assigned only in the constructor and read through getNode.
     */
    private String node;
    PermissionNode(String node) {
        this.node = node;
    }
    
    public String getNode() { return node; }
}
