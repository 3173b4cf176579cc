/*
 * Bukkit plugin entry point that builds the plugin's shared services, binds the wallet and shop
 * commands and registers its block, player and entity listeners. onEnable creates Config first,
 * because Wallet, Shop and Locks each take it, and Shop also takes the Wallet. onDisable saves
 * each store only when the matching config flag is set. permissionHandler is static, and CheckPerm
 * reads it for every permission check.
 */
package org.fenlevo.AEco;

import com.nijiko.permissions.PermissionHandler;
import com.nijikokun.bukkit.Permissions.Permissions;

import org.bukkit.event.Event;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class AEco extends JavaPlugin {
	private static Locks locks;
	private static Wallet wallet;
	private static Config config;
	private static Shop shop;
	public static PluginManager pm;
	private Commands command;
	public static PermissionHandler permissionHandler;
	
	@Override
	public void onEnable(){
		config = new Config(this);
		wallet = new Wallet(this, config);
		shop = new Shop(this, config, wallet);
		locks = new Locks(this, config);
		pm = this.getServer().getPluginManager();
		this.command = new Commands(this, config, wallet, shop);
		this.getCommand("wallet").setExecutor(command);
		this.getCommand("shop").setExecutor(command);
		pm = this.getServer().getPluginManager();
		// registerEvents registers through pm, so it must run after pm is assigned.
		registerEvents();
		setupPermissions();
		Log.log("AEco has been enabled");
	}
	
	@Override
	public void onDisable(){
		// Wallets are also saved when only SHOPS is on, since Shop was built on the Wallet.
		if(config.WALLETS || config.SHOPS){
			wallet.save();
		}
		if(config.LOCKS){
			locks.save();
		}
		if(config.SHOPS){
			shop.save();
		}
		Log.log("AEco has been disabled");
	}
	
	public void registerEvents(){
		AEcoBlockEvents BE = new AEcoBlockEvents(locks, shop, config);
		AEcoPlayerEvents PE = new AEcoPlayerEvents(locks, shop, config);
		AEcoEntityEvents EE = new AEcoEntityEvents(locks, shop);
		pm.registerEvent(Event.Type.ENTITY_EXPLODE, EE, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.BLOCK_BREAK, BE, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.PLAYER_INTERACT, PE, Event.Priority.Normal, this);
	}
	
	/**
	 * If the handler is already set from an earlier enable, it is kept. If no "Permissions" plugin
	 * is found, it stays null and CheckPerm uses only Bukkit's own check.
	 */
	private void setupPermissions() {

        if (permissionHandler != null) {
            return;
        }
        
        Plugin permissionsPlugin = this.getServer().getPluginManager().getPlugin("Permissions");
        
        if (permissionsPlugin == null) {
			Log.log("Permission system not detected, defaulting to OP");
            return;
        }

        permissionHandler = ((Permissions) permissionsPlugin).getHandler();
		Log.log("Found and will use plugin "+((Permissions)permissionsPlugin).getDescription().getFullName());

    }
}
