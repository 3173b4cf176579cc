package org.fenlevo.AEco.config;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.fenlevo.AEco.AEco;
import org.fenlevo.AEco.Log;

/**
 * Loads the settings from configuration.yml in the plugin data folder, and gives each Message the
 * text found under "<its part's section>.messages.<its node>" with the dot-wrapped tokens such as
 * .ITEM. filled in.
 */
public class Config {
	private AEco plugin;
	private FileConfiguration config;

	private boolean economy;
	private boolean shops;
	private boolean locks;
	private int startcash;
	private boolean usesellcommand;
	private boolean sellifnopriceset;
	private int notsetprice;
	/**
	 * Item type id compared with the item in hand. When they match, a left click removes a lock
	 * instead of toggling it.
	 */
	private int removelocktool;

	/**
	 * The file is read during construction, so every setting is set before any part uses it.
	 */
	public Config(AEco plugin) {
		this.plugin = plugin;
		setupFileConfiguration();
	}

	public void setupFileConfiguration() {

		File configfile = new File(plugin.getDataFolder(), "configuration.yml");
		config = YamlConfiguration.loadConfiguration(configfile);

		// When the file is missing, every key is written with its default and saved, which gives a
		// complete file to edit. The values still load from the in-memory config below.
		if(!configfile.exists()) {
			Log.log("No configuration file found, creating default configuration file.");
			config.set("AEco-economy.enable",true);
			config.set("AEco-economy.startcash",250);
			config.set("AEco-economy.usesellcommand",true);
			config.set("AEco-economy.sellifnopriceset",true);
			config.set("AEco-economy.notsetprice",1);
			config.set("AEco-shop.enable",true);
			config.set("AEco-lock.enable",true);
			config.set("AEco-lock.removelocktool",3);
			for(Message message : Message.values()) {
				config.set(path(message), message.getMessage());
			}
			try {
				config.save(configfile);
			} catch(IOException ex) {
				Log.log("Could not save the default configuration file!");
			}
		}

		// The enable flags and the sell booleans fall back to false when absent, unlike the true
		// written into a new file.
		economy = config.getBoolean("AEco-economy.enable",false);
		startcash = config.getInt("AEco-economy.startcash",250);
		usesellcommand = config.getBoolean("AEco-economy.usesellcommand",false);
		sellifnopriceset = config.getBoolean("AEco-economy.sellifnopriceset",false);
		notsetprice = config.getInt("AEco-economy.notsetprice",1);
		shops = config.getBoolean("AEco-shop.enable",false);
		locks = config.getBoolean("AEco-lock.enable",false);
		removelocktool = config.getInt("AEco-lock.removelocktool",3);
	}

	private static String path(Message message) {
		return message.getPart().getSection() + ".messages." + message.getNode();
	}

	public boolean isEconomyEnabled() {
		return economy;
	}

	public boolean isShopsEnabled() {
		return shops;
	}

	public boolean isLocksEnabled() {
		return locks;
	}

	public boolean isSellCommandEnabled() {
		return usesellcommand;
	}

	public boolean isSellIfPriceNotFound() {
		return sellifnopriceset;
	}

	public int getNotFoundPrice() {
		return notsetprice;
	}

	public int getStartCash() {
		return startcash;
	}

	public int getRemoveTool() {
		return removelocktool;
	}

	public String getMessage(Message message) {
		return fill(message, null, null, null, null);
	}

	public String getMessage(Message message, ItemStack item) {
		return fill(message, null, item, null, null);
	}

	public String getMessage(Message message, ItemStack item, int amount) {
		return fill(message, null, item, amount, null);
	}

	public String getMessage(Message message, ItemStack item, int amount, int cash) {
		return fill(message, null, item, amount, cash);
	}

	public String getMessage(Message message, String player, int cash) {
		return fill(message, player, null, null, cash);
	}

	public String getMessage(Message message, String player, ItemStack item, int amount, int cash) {
		return fill(message, player, item, amount, cash);
	}

	/**
	 * Fills the tokens of the given values only: .PLAYER., .CASH., .AMOUNT. (-1 shows as
	 * "infinite"), and from the item .ITEM. and .BLOCK. (its material name in lower case) and
	 * .DATA. (its data byte).
	 */
	private String fill(Message message, String player, ItemStack item, Integer amount, Integer cash) {
		String temp = config.getString(path(message), message.getMessage());
		if(player != null) temp = temp.replace(".PLAYER.", player);
		if(item != null) {
			String name = item.getType().toString().toLowerCase();
			temp = temp.replace(".ITEM.", name).replace(".BLOCK.", name);
			temp = temp.replace(".DATA.", item.getData().getData()+"");
		}
		if(amount != null) temp = temp.replace(".AMOUNT.", amount==-1?"infinite":amount+"");
		if(cash != null) temp = temp.replace(".CASH.", cash+"");
		return temp;
	}
}
