/*
 * Keeps each player's integer cash in memory, keyed by player name, and, when selling is enabled,
 * a table of item type id to price per item. Both are read from comma-separated files when the
 * object is built, and save writes the wallets back. Getters and modifiers first create a wallet
 * with the configured start cash for any unknown name, so a query on a new name also adds that
 * name. Command methods reply through config messages, and selling goes through getPrice, the
 * Essentials item checks and add.
 */
package org.fenlevo.AEco.part.Economy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.fenlevo.AEco.AEco;
import org.fenlevo.AEco.Essentials;
import org.fenlevo.AEco.Log;
import org.fenlevo.AEco.config.Message;

public class Economy {
	
	private File file_savedir;
	private File file_wallet;
	private File file_price;
	
	private File file_wallettemp;
	
	/**
	 * Keyed by player name, and each Wallet carries that same name, which save writes out through
	 * getPlayer.
	 */
	private HashMap<String, Wallet> wallets = new HashMap<String, Wallet>();
	
	/**
	 * Filled only when the sell command is enabled, so otherwise getPrice answers -1 for every id.
	 */
	private HashMap<Integer, Integer> prices = new HashMap<Integer, Integer>();
	
	public Economy(AEco plugin) {
		file_savedir = new File(plugin.getDataFolder(), "save/");
		file_wallet = new File(plugin.getDataFolder(), "save/wallets.dsp");
		file_wallettemp = new File(plugin.getDataFolder(), "save/wallets_temp.dsp");
		file_price = new File(plugin.getDataFolder(), "prices.dsp");
		load();
	}
	
	/**
	 * Creates the save folder, an empty wallet file and, only when selling is enabled, the price
	 * file, so load can open them on a first run; failures are logged, not thrown.
	 */
	private void checkdirs() {
		if(!file_savedir.exists()) {
			try {
				file_savedir.mkdirs();
			} catch(Exception e) {
				Log.log("Could not create save directory!");
			}
		}
		if(!file_wallet.exists()) {
			try {
				file_wallet.createNewFile();
			} catch (IOException e) {
				Log.log("Could not create wallets save file!");
			}
		}
		if(AEco.CONFIG.isSellCommandEnabled()) {
			if(!file_price.exists()) {
				try {
					file_price.createNewFile();
				} catch (IOException e) {
					Log.log("Could not create prices config file!");
				}
			}
		}
	}
	
	//get the saves
	private void load() {
		checkdirs();
		try {
			BufferedReader BR = new BufferedReader(new FileReader(file_wallet.getAbsolutePath()));
			
			int y = 0;
			// Each line is name,amount, so "name,150" gives that name a wallet holding 150; y
			// counts every line read and is the logged total.
			while(BR.ready()) {
				String templine = BR.readLine();
				if(templine != null) {
					String[] args = templine.split(",");
					wallets.put(args[0], new Wallet(args[0], Integer.parseInt(args[1])));
				}
				y++;
			}
			BR.close();
			Log.log(y+" wallets loaded!");
			
		} catch (IOException e) {
			Log.log("Could not load wallets save! Is your save corrupt?");
		}
		
		if(AEco.CONFIG.isSellCommandEnabled()) {
			try {
				BufferedReader BR = new BufferedReader(new FileReader(file_price.getAbsolutePath()));
				
				int y = 0;
				while(BR.ready()) {
					String templine = BR.readLine();
					if(templine != null) {
						// Lines are itemid,price, so "4,2" prices each item of type 4 at 2.
						prices.put(Integer.parseInt(templine.split(",")[0]), Integer.parseInt(templine.split(",")[1]));
					}
					y++;
				}
				BR.close();
				Log.log(y + " item prices loaded!");
			} catch (IOException e) {
				Log.log("Could not load prices config! Is your config corrupt?");
			}
		}
	}
	
	//Create new saves
	public void save() {
		// Writes all wallets to the temp file before replacing the main file; a failed write
		// returns early and leaves the previous save in place.
		checkdirs();
		try {
			if(file_wallettemp.exists()) {
				file_wallettemp.delete();
			}
			if(!file_wallettemp.exists()) {
				file_wallettemp.createNewFile();
			}
		} catch (IOException e) {
			Log.log("Could not create temp save file");
		}
		// Append mode adds nothing old, because the temp file was just deleted and recreated
		// empty.
		try (BufferedWriter BF = new BufferedWriter(new FileWriter(file_wallettemp, true))) {
			for(Wallet temp : wallets.values()) {
				String templine = temp.getPlayer() + "," + temp.get() + "\n";
				BF.write(templine);
			}
			BF.close();
		} catch(IOException e) {
			Log.log("Could not save wallets to file!");
			return;
		}
		//copy temp save to default save
		if(file_wallettemp.exists()) {
			file_wallet.delete();
			file_wallettemp.renameTo(file_wallet);
		}
	}
	
	/**
	 * Leaves a known name's wallet alone and returns false; otherwise stores a new wallet with the
	 * configured start cash.
	 */
	private boolean createWallet(String p) {
		if (wallets.containsKey(p)) {
			return false;
		}
		wallets.put(p, new Wallet(p, AEco.CONFIG.getStartCash()));
		return true;
	}
	
	//emulated getters
	
	public int cash(String p) {
		//create Wallet
		createWallet(p);
		return wallets.get(p).get();
	}
	
	public boolean has(String player, int amount) {
		// Goes through the shared AEco.ECONOMY instance, so an unknown name gets a start-cash
		// wallet before the comparison.
		if(AEco.ECONOMY.cash(player) >= amount) {
			return true;
		} else {
			return false;
		}
	}
	
	//emulated modifiers
	
	public void add(String p, int amount)    {
		// Stores a changed copy in place of the old Wallet rather than changing it in place, and
		// works on AEco.ECONOMY.
		AEco.ECONOMY.createWallet(p);
		Wallet temp = new Wallet(AEco.ECONOMY.wallets.get(p));
		temp.add(amount);
		AEco.ECONOMY.wallets.put(p, temp);
	}
	
	public void remove(String p, int amount) {
		AEco.ECONOMY.createWallet(p);
		Wallet temp = new Wallet(AEco.ECONOMY.wallets.get(p));
		// The balance has no floor, so removing 50 from 30 leaves -20.
		temp.subtract(amount);
		AEco.ECONOMY.wallets.put(p, temp);
	}
	
	public void set(String p, int amount)    {
		createWallet(p);
		Wallet temp = new Wallet(wallets.get(p));
		temp.set(amount);
		wallets.put(p, temp);
	}
	
	//command methods
	
	public void checkwallet(Player player, String subject) {
		//create wallet
		createWallet(subject);
		if(player.getName().equals(subject)) {
			player.sendMessage(AEco.CONFIG.getMessage(Message.WALLET_CONTAINS, subject, cash(subject)));
			
		} else {
			player.sendMessage(AEco.CONFIG.getMessage(Message.WALLET_CONTAINS_OTHER, subject, cash(subject)));
		}
	}
	
	public void change(Player player, String subject, String operator, int amount) {
		//create wallet
		createWallet(subject);
		
		if(operator.equals("+")) {
			player.sendMessage(AEco.CONFIG.getMessage(Message.WALLET_ADD, subject, amount));
			add(subject, amount);
		} else if(operator.equals("-")) {
			player.sendMessage(AEco.CONFIG.getMessage(Message.WALLET_REMOVE, subject, amount));
			remove(subject, amount);
		} else if(operator.equals("=")){
			player.sendMessage(AEco.CONFIG.getMessage(Message.WALLET_SET, subject, amount));
			set(subject, amount);
		}
	}
	
	// sell methods
	
	public int getPrice(int itemid) {
		// -1 marks an item type with no configured price.
		if(prices.containsKey(itemid)) {
			return prices.get(itemid);
		} else {
			return -1;
		}
	}
	
	public void getPriceInfo(Player player, ItemStack item) {
		// Quotes the price of one item; an unpriced item shows the configured fallback price only
		// when selling unpriced items is allowed.
		int price = this.getPrice(item.getTypeId());
		if(price == -1) {
			if(AEco.CONFIG.isSellIfPriceNotFound()) {
				player.sendMessage(AEco.CONFIG.getMessage(Message.SELL_INFO, item, 1, AEco.CONFIG.getNotFoundPrice()));
			} else {
				player.sendMessage(AEco.CONFIG.getMessage(Message.SELL_CANT));
			}
		} else {
			player.sendMessage(AEco.CONFIG.getMessage(Message.SELL_INFO, item, 1, price));
		}
	}
	
	public void sellToServer(Player player, ItemStack item, int amount) {
		createWallet(player.getName());
		// Does nothing for an amount of 0 or less. Items are removed only after checkInv confirms
		// the player holds that many, and the payout is amount times price, so 5 items at 12 add
		// 60.
		if(amount > 0) {
			if (Essentials.checkInv(player, item, amount)) {
				int price = this.getPrice(item.getTypeId());
				if(price == -1) {
					if(AEco.CONFIG.isSellIfPriceNotFound()) {
						Essentials.removeItems(player, item, amount);
						add(player.getName(), (amount*AEco.CONFIG.getNotFoundPrice()));
						player.sendMessage(AEco.CONFIG.getMessage(Message.SELL, item, amount, AEco.CONFIG.getNotFoundPrice()));
					} else {
						player.sendMessage(AEco.CONFIG.getMessage(Message.SELL_CANT));
					}
				} else {
					Essentials.removeItems(player, item, amount);
					add(player.getName(), (amount*price));
					player.sendMessage(AEco.CONFIG.getMessage(Message.SELL, item, amount, price));
				}
			} else {
				player.sendMessage(AEco.CONFIG.getMessage(Message.NOT_ENOUGH_ITEMS));
			}
		}
	}
}
