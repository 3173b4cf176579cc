/*
 * Plugin entry point that loads the configuration on enable, then creates the economy, shops and
 * locks parts the config turns on, binds the command executor and registers the three listeners.
 * The parts live in public static fields that the command and event classes read directly. The E_
 * flags beside them record which parts were actually created. On disable the flags are cleared
 * first, and then each enabled part is saved.
 */
package org.fenlevo.AEco;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.fenlevo.AEco.Events.AEcoBlockEvents;
import org.fenlevo.AEco.Events.AEcoEntityEvents;
import org.fenlevo.AEco.Events.AEcoPlayerEvents;
import org.fenlevo.AEco.config.Config;
import org.fenlevo.AEco.part.Economy.Economy;
import org.fenlevo.AEco.part.Locks.Locks;
import org.fenlevo.AEco.part.Shops.Shops;

public class AEco extends JavaPlugin {

	public static Locks LOCKS; 
	public static Economy ECONOMY;
	public static Shops SHOPS;

	//Booleans for checking dependencies
	public static boolean E_LOCKS = false;
	public static boolean E_SHOPS = false;
	public static boolean E_ECONOMY = false;

	public static Config CONFIG;

	private Commands command;

	@Override
	public void onEnable() {

		// The config must exist before registerParts, registerCommands and saveParts run, since
		// each of them reads it.
		CONFIG = new Config(this);
		registerParts();
		registerCommands();
		registerEvents();

		Log.log("AEco has been enabled");
	}

	@Override
	public void onDisable() {
		
		E_LOCKS = false;
		E_SHOPS = false;
		E_ECONOMY = false;

		saveParts();

		Log.log("AEco has been disabled");
	}

	private void saveParts() {
		if(CONFIG.isEconomyEnabled()) ECONOMY.save();
		// Shops is saved only when economy is also enabled, matching registerParts, which never
		// creates SHOPS without economy.
		if(CONFIG.isShopsEnabled() && CONFIG.isEconomyEnabled()) SHOPS.save();
		if(CONFIG.isLocksEnabled()) LOCKS.save();
	}

	private void registerParts() {

		if (CONFIG.isEconomyEnabled()) {
			ECONOMY = new Economy(this);
			E_ECONOMY = true;
		}
		if (CONFIG.isShopsEnabled()) {
			// When economy is off, SHOPS stays null and E_SHOPS stays false, so the listeners that
			// test E_SHOPS skip all shop handling.
			if (!CONFIG.isEconomyEnabled()) {
				Log.log("Shops could not be enabled becouse it depends on Economy! Enable Economy and reload your server in order to user Shops!");
			} else {
				E_SHOPS = true;
				SHOPS = new Shops(this);
			}
		}
		if (CONFIG.isLocksEnabled()) {
			E_LOCKS = true;
			LOCKS = new Locks(this);
		}
	}

	private void registerCommands() {
		command = new Commands();
		if (CONFIG.isEconomyEnabled() || CONFIG.isShopsEnabled()) {
			getCommand("wallet").setExecutor(command);

			if (CONFIG.isEconomyEnabled() && CONFIG.isSellCommandEnabled()) {
				getCommand("sell").setExecutor(command);
			}
		}
		if (CONFIG.isShopsEnabled()) {
			getCommand("shop").setExecutor(command);
		}
	}

	private void registerEvents() {
		PluginManager pm = getServer().getPluginManager();

		pm.registerEvents(new AEcoBlockEvents(), this);
		pm.registerEvents(new AEcoPlayerEvents(), this);
		pm.registerEvents(new AEcoEntityEvents(), this);
	}
}
