package org.fenlevo.AEco;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.entity.Player;

/**
 * Wallet file consists of 2 Arraylists The first is the Player Name The second
 * is their cash.
 */
public class Wallet {

	private Config config;
	private File savedir;
	private File wallet;
	private File wallettemp;
	/**
	 * players and wallets share one index per player. Any add or remove must change both lists
	 * together.
	 */
	private ArrayList<String> players = new ArrayList<String>();
	private ArrayList<Integer> wallets = new ArrayList<Integer>();

	public Wallet(AEco plugin, Config config) {
		this.config = config;
		savedir = new File(plugin.getDataFolder(), "save/");
		wallet = new File(plugin.getDataFolder(), "save/wallets.dsp");
		wallettemp = new File(plugin.getDataFolder(), "save/wallets_temp.dsp");
		// Wallets are loaded when shops alone are enabled as well, because purchases move cash
		// between wallets.
		if (config.WALLETS || config.SHOPS) {
			load();
		}
	}

	/**
	 * Checks if the database and it's save dir is created, if not it creates
	 * them
	 * 
	 */
	public void checkdirs() {
		if (!savedir.exists()) {
			try {
				savedir.mkdirs();
				Log.log("No save directory found, save directory has been created!" + savedir.getAbsolutePath());
			} catch (Exception e) {
				Log.log("Could not create save directory!");
			}
		}
		if (!wallet.exists()) {
			try {
				wallet.createNewFile();
				Log.log("No wallets save file found, wallets save file has been created!");
			} catch (IOException e) {
				Log.log("Could not create wallets save file!");
			}
		}
	}

	/**
	 * Saves the current wallet data to file
	 */
	public void save() {
		Log.log("Saving Wallets...");
		checkdirs();
		// Recreate an empty temp file
		try {
			if (wallettemp.exists()) {
				wallettemp.delete();
			}
			if (!wallettemp.exists()) {
				wallettemp.createNewFile();
			}
		} catch (IOException e) {
			Log.log("Could not create temp save file");
		}
		// Save to temp
		try {
			// Each entry is removed as it is written, so both lists are empty after a save.
			while (!players.isEmpty()) {
				// Line layout: name,cash.
				String templine = players.get(0) + "," + wallets.get(0) + "\n";
				players.remove(0);
				wallets.remove(0);
				BufferedWriter BF = new BufferedWriter(new FileWriter(wallettemp, true));
				BF.write(templine);
				BF.close();
			}
		} catch (IOException e) {
			Log.log("Could not save wallets to file!");
			return;
		}
		// Rename temp to file
		if (wallettemp.exists()) {
			wallet.delete();
			wallettemp.renameTo(wallet);
		}
	}

	/**
	 * Loads the wallet data from file into the arraylists
	 */
	public void load() {
		checkdirs();
		try {
			BufferedReader BR = new BufferedReader(new FileReader(wallet.getAbsolutePath()));
			int y = 0;
			while (BR.ready()) {
				String templine = BR.readLine();
				if (templine != null) {
					players.add(templine.split(",")[0]);
					wallets.add(Integer.parseInt(templine.split(",")[1]));
				}
				// Counts lines read, including any that fail to add an entry.
				y++;
			}
			BR.close();
			Log.log(y + " wallets loaded!");
		} catch (IOException e) {
			Log.log("Could not load wallets save! Is your save corrupt?");
		}
	}

	/**
	 * Finds the player id
	 * 
	 * @param player
	 * @return int
	 */
	public int walletid(String player) {
		int id = -1;
		for (int x = 0; x < players.size(); x++) {
			String playertemp = players.get(x);
			if (playertemp.equals(player)) {
				id = x;
				return id;
			}
		}
		return -1;

	}

	/**
	 * Public access to cash balance
	 * 
	 * @param p
	 * @return integer
	 */
	public int cash(String p) {
		// Returns -1 when the player has no wallet, so callers cannot tell that from a balance of
		// -1.
		int found = -1;
		if (exists(p)) {
			found = wallets.get(walletid(p));
		}
		return found;
	}

	/**
	 * Checks if a player has a wallet
	 * 
	 * @param player
	 * @return true = exists
	 */
	public boolean exists(String player) {
		return players.contains(player);
	}

	/**
	 * if the wallet does not exist it creates it
	 * 
	 * @param player
	 * @return boolean
	 */
	public boolean createNotExists(String player) {
		boolean created = false;
		if (!exists(player)) {
			players.add(player);
			// A new wallet starts with the configured STARTCASH. The method returns true only when
			// it created one.
			wallets.add(config.STARTCASH);
			created = true;
		}
		return created;
	}

	/**
	 * Adds specified cash to the wallet
	 * 
	 * @param p
	 *            Player
	 * @param add
	 *            Cash
	 */
	public void add(String p, int add) {
		// Precondition: the wallet exists. The index comes from walletid and the base value from
		// cash.
		wallets.set(walletid(p), cash(p) + add);
	}

	/**
	 * Removes specified cash from the wallet
	 * 
	 * @param p
	 *            Player
	 * @param rem
	 *            Cash
	 */
	public void remove(String p, int rem) {
		wallets.set(walletid(p), cash(p) - rem);
	}

	/**
	 * Sets the wallet to the value
	 * 
	 * @param p
	 *            Player
	 * @param set
	 *            Cash
	 */
	public void set(String p, int set) {
		wallets.set(walletid(p), set);
	}

	/**
	 * Removes a wallet from the arraylists
	 * 
	 * @param player
	 * @param subject
	 */
	public void removewallet(Player player, String subject) {
		if (exists(subject)) {
			int id = walletid(subject);
			players.remove(id);
			wallets.remove(id);
			player.sendMessage(config.w_REMOVED);
		} else {
			player.sendMessage(config.Wallet_NotFound(subject));
		}
	}

	/**
	 * Outputs not enough funds to player
	 * 
	 * @param player
	 */
	public void messageNotEnough(Player player) {
		player.sendMessage(config.Wallet_NotEnough(player.getName(), cash(player.getName())));
	}

	/**
	 * Outputs others wallet
	 * 
	 * @param player
	 * @param subject
	 */
	public void walletother(Player player, String subject) {
		if (createNotExists(subject)) {
			player.sendMessage(config.Wallet_Created(subject, cash(subject)));
		}
		player.sendMessage(config.Wallet_ContainsOther(subject, cash(subject)));
	}

	/**
	 * Checks if the wallet exists and outputs its value
	 * 
	 * @param player
	 */
	public void wallet(Player player) {
		if (createNotExists(player.getName())) {
			player.sendMessage(config.Wallet_Created(player.getName(), cash(player.getName())));
		}
		player.sendMessage(config.Wallet_Contains(player.getName(), cash(player.getName())));
	}

	/**
	 * Arithmetic functions for command line execution such as +=-
	 * 
	 * @param player
	 * @param subject
	 * @param operator
	 * @param value
	 */
	public void change(Player player, String subject, String operator, int value) {
		// Each operator first creates the subject's wallet if needed, then reports the change and
		// applies it. Any other operator does nothing.
		if (operator.equals("+")) {
			if (createNotExists(subject)) {
				player.sendMessage(config.Wallet_Created(subject, cash(subject)));
			}
			player.sendMessage(config.Wallet_Add(subject, value));
			add(subject, value);
		} else if (operator.equals("-")) {
			if (createNotExists(subject)) {
				player.sendMessage(config.Wallet_Created(subject, cash(subject)));
			}
			player.sendMessage(config.Wallet_Remove(subject, value));
			remove(subject, value);
		} else if (operator.equals("=")) {
			if (createNotExists(subject)) {
				player.sendMessage(config.Wallet_Created(subject, cash(subject)));
			}
			player.sendMessage(config.Wallet_Set(subject, value));
			set(subject, value);
		}
	}

}
