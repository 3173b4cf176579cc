package org.fenlevo.AEco;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Wallets are kept as two parallel lists: index i of players names the owner of the cash at index
 * i of wallets. Every insert or removal must touch both at the same index.
 */
public class Economy {

	// File Saving Variables
	private Config config;
	private File savedir; // Save Directory
	private File wallet; // Save File
	private File price;
	private File wallettemp; // Temp Save File

	private ArrayList<String> players = new ArrayList<String>(); // Array list
																	// of all
																	// players
																	// with
																	// wallets
	private ArrayList<Integer> wallets = new ArrayList<Integer>(); // Array list
																	// of all
																	// wallets
	private HashMap<Integer, Integer> prices = new HashMap<Integer, Integer>();

	public Economy(AEco plugin, Config config) {
		this.config = config;
		savedir = new File(plugin.getDataFolder(), "save/"); // Get the save
																// directory
		wallet = new File(plugin.getDataFolder(), "save/wallets.dsp"); // Get
																		// the
																		// wallets
																		// save
																		// file
		wallettemp = new File(plugin.getDataFolder(), "save/wallets_temp.dsp"); // Temp
																				// for
																				// when
																				// saving
																				// wallets
		price = new File(plugin.getDataFolder(), "prices.dsp");
		// With both economy and shops off, nothing is read and both lists start empty.
		if (config.ECONOMY || config.SHOPS)
			load(); // Load wallets
	}

	/**
	 * Creates the save directory, the wallet file and (only when the sell command is on) the
	 * prices file if they are missing. A failure is logged and not rethrown.
	 */
	public void checkdirs() {
		if (!savedir.exists()) // If no save directory exists
		{
			try {
				savedir.mkdirs(); // Make a new directory
				Log.log("No save directory found, save directory has been created!"
						+ savedir.getAbsolutePath());
			} catch (Exception e) {
				Log.log("Could not create save directory!");
			}
		}
		if (!wallet.exists()) // If no save file exists
		{
			try {
				wallet.createNewFile(); // Make a new file
				Log.log("No wallets save file found, wallets save file has been created!");
			} catch (IOException e) {
				Log.log("Could not create wallets save file!");
			}
		}
		if (config.e_USESELLCOMMAND)
			if (!price.exists()) // If no prices file exists
			{
				try {
					price.createNewFile(); // Make a new file
					Log.log("No prices file found, prices config file has been created!");
				} catch (IOException e) {
					Log.log("Could not create prices config file!");
				}
			}
	}

	// Save the Wallets
	public void save() {
		Log.log("Saving Wallets...");
		checkdirs(); // Check Directories
		try {
			// The temp file is deleted first because lines are appended to it below. Lines left
			// from an earlier run would otherwise be written back.
			if (wallettemp.exists()) // If old temp exists
				wallettemp.delete(); // Delete it
			if (!(wallettemp.exists())) // If temp doesn't exist
				wallettemp.createNewFile(); // Create it
		} catch (IOException e) {
			Log.log("Could not create temp save file");
		} // Create temp file and check

		try {
			while (!players.isEmpty()) // While not at the end of the array
										// list
			{
				// One line per wallet in the form name,cash. A wallet of 250 writes a line ending
				// in ",250".
				String templine = null; // Create a string to save multiple
										// issues into the same line
				templine = players.get(0) + "," + wallets.get(0) + "\n"; // Add
																			// player
																			// and
																			// wallet
				players.remove(0); // Remove first line of player array
				wallets.remove(0); // Remove first line of wallet array
				// Opened in append mode for each line, so each line lands after the ones already
				// written.
				BufferedWriter BF = new BufferedWriter(new FileWriter(wallettemp, // Open
																					// wallettemp
																					// to
																					// write
																					// to
						true)); // Append
				BF.write(templine); // Write the combine templine to file
				BF.close(); // Close the buffered writer
			}
		} catch (IOException e) // If any exceptions caught, say so
		{
			Log.log("Could not save wallets to file!");
			return; // Keep the old file
		}

		// The real file is replaced only after the temp file has been written. Load reads whatever
		// this rename leaves under the wallet name.
		if (wallettemp.exists()) // If the temp exists
		{
			wallet.delete(); // Delete the old file
			wallettemp.renameTo(wallet); // Rename temp into normal file
		}
	}

	/**
	 * Adds to the lists as they stand and does not clear them first.
	 */
	public void load() {
		checkdirs(); // Check Directories
		try {
			BufferedReader BR = new BufferedReader(new FileReader(
					wallet.getAbsolutePath())); // Create a new BR thats
												// named BR and will read the
												// file wallet
			int y = 0; // Y is the counter thats counts the number of wallets
						// loaded
			while (BR.ready()) // While in the file
			{
				String templine = null; // As per the normal, a string from the
										// save file
				templine = BR.readLine(); // This line will save a whole line of
											// code into the string
				if (templine != null) // If not at end of file, then...
				{
					// Field 0 is the player name and field 1 the cash, matching the order save
					// writes.
					players.add(templine.split(",")[0]); // Add the first
															// part of it to
															// the player array
					wallets.add(Integer.parseInt(templine.split(",")[1])); // Feed
																			// wallets
																			// array
																			// with
																			// number
																			// amount
																			// of
																			// cash
																			// for
																			// wallet
				}

				// Counts every line read, including one where readLine gave null.
				y++; // Raise count by 1
			}
			BR.close(); // Close
			Log.log(y + " wallets loaded!"); // Log the change
		} catch (IOException e) // If IO error
		{
			Log.log("Could not load wallets save! Is your save corrupt?");
		}
		if (config.e_USESELLCOMMAND)
			try {
				BufferedReader BR = new BufferedReader(new FileReader(
						price.getAbsolutePath())); // Create a new BR thats
													// named BR and will read the
													// file price
				int y = 0; // Y is the counter thats counts the number of prices
							// loaded
				while (BR.ready()) // While in the file
				{
					String templine = null; // As per the normal, a string from
											// the prices file
					templine = BR.readLine(); // This line will save a whole line
												// of code into the string
					if (templine != null) // If not at end of file, then...
					{
						// A line such as "4,2" maps item id 4 to price 2. A repeated id keeps the
						// last line read.
						prices.put(Integer.parseInt(templine.split(",")[0]),
								Integer.parseInt(templine.split(",")[1])); // Map
																			// item
																			// id
																			// to
																			// its
																			// price
					}

					y++; // Raise count by 1
				}
				BR.close(); // Close
				Log.log(y + " item prices loaded!"); // Log the change
			} catch (IOException e) // If IO error
			{
				Log.log("Could not load prices config! Is your config corrupt?");
			}
	}

	/**
	 * Returns the index of the first exact, case-sensitive name match, or -1.
	 */
	public int walletid(String player) // Search through players array and
										// return array position
	{
		int id = -1; // Create the id integer and set it to -1
		for (int x = 0; x < players.size(); x++) // For all players in the
													// player array
		{
			String playertemp = players.get(x); // String
												// playertemp=players[x]
												// (position in players array
												// is equal to x)
			if (playertemp.equals(player)) // If playertemp variable is equal
											// to our current one
			{
				id = x; // The position in our players array is x
				return id; // Return the id
			}
		}
		return -1; // Else...
	}

	public int cash(String p) // Get the players wallet cash
	{
		if (exists(p)) // If the wallet exists
		{
			return wallets.get(walletid(p)).intValue(); // Return the cash
		}
		// -1 means no wallet for this name.
		return -1; // Nothing
	}

	public boolean exists(String player) {
		return players.contains(player);
	}

	public boolean createNotExists(String player) {
		boolean created = false; // Create wallet bool
		if (!exists(player)) // If no wallet...
		{
			players.add(player); // Add name
			wallets.add(config.e_STARTCASH); // Set start
												// cash
			created = true; // The wallet has just been created...
		}
		return created; // return created
	}

	/**
	 * The wallet must exist. Otherwise walletid gives -1 and wallets.set throws
	 * IndexOutOfBoundsException.
	 */
	public void add(String p, int add) // Add cash to wallet
	{
		wallets.set(walletid(p), cash(p) + add); // Set the wallet amount to the
													// current + added amount
	}

	/**
	 * Same precondition as add. The wallet must exist before this is called.
	 */
	public void remove(String p, int rem) // Remove cash from the wallet
	{
		wallets.set(walletid(p), cash(p) - rem); // Set the wallet amount to
													// the current - the removed
													// amount
	}

	/**
	 * Same precondition as add. The wallet must exist before this is called.
	 */
	public void set(String p, int set) // Setwallet cash to amount given
	{
		wallets.set(walletid(p), set); // Set the wallet amount to the given
										// amount
	}

	public void removewallet(Player player, String subject) // Removewallet
															// command
	{

		if (exists(subject)) // If the wallet exists...
		{
			int id = walletid(subject); // Get subjects id
			// Both removals use the same id so the two lists stay aligned.
			players.remove(id); // Removes the subject from the players array
			wallets.remove(id); // Removing subject from wallet array
			player.sendMessage(config.e_REMOVED); // Reply
		} else // Else...
		{
			player.sendMessage(config.NotFound(subject)); // Reply
		}
	}

	public void messageNotEnough(Player player) // Message for no cash
	{
		player.sendMessage(config.Economy_NotEnough(player.getName(),
				cash(player.getName()))); // Reply
	}

	// Command Replies
	public void walletother(Player player, String subject) {
		if (createNotExists(subject)) // Create wallet if needed
		{
			player.sendMessage(config.Economy_Created(subject, cash(subject))); // Reply
		}
		player.sendMessage(config.Economy_ContainsOther(subject, cash(subject))); // Reply
	}

	public void wallet(Player player) {
		if (createNotExists(player.getName())) // Create wallet if not made one
		{
			player.sendMessage(config.Economy_Created(player.getName(),
					cash(player.getName()))); // Reply
		}
		player.sendMessage(config.Economy_Contains(player.getName(),
				cash(player.getName()))); // Reply
	}

	/**
	 * The wallet is created before add, remove or set, so those always find an index. Any operator
	 * other than +, - or = changes nothing and sends no reply.
	 */
	public void change(Player player, String subject, String operator,
			int value) {
		if (operator.equals("+")) // If operator is +, then add to cash
		{
			if (createNotExists(subject)) // Create if needed
			{
				player.sendMessage(config.Economy_Created(subject,
						cash(subject))); // Reply
			}
			// The reply goes out before the cash is changed.
			player.sendMessage(config.Economy_Add(subject, value)); // Reply
			add(subject, value); // Add cash
		} else if (operator.equals("-")) // If operator is -, then subtract
											// from cash
		{
			if (createNotExists(subject)) // Create if needed
			{
				player.sendMessage(config.Economy_Created(subject,
						cash(subject))); // Reply
			}
			player.sendMessage(config.Economy_Remove(subject, value)); // Reply
			remove(subject, value); // Subtract cash
		} else if (operator.equals("=")) // If operator is =, then set to
											// value
		{
			if (createNotExists(subject)) // Create if needed
			{
				player.sendMessage(config.Economy_Created(subject,
						cash(subject))); // Reply
			}
			player.sendMessage(config.Economy_Set(subject, value)); // Reply
			set(subject, value); // Set to value
		}
	}

	// Selling
	public int getPrice(int itemid) {
		// -1 means no price entry, so a stored price of -1 reads the same as none.
		if (prices.containsKey((Integer) itemid))
			return prices.get((Integer) itemid);
		return -1;
	}

	/**
	 * An amount of -1 only reports the price and moves no items or cash.
	 */
	public void sell(Player player, ItemStack item, int amount) {
		if (amount == -1) {
			if (getPrice(item.getTypeId()) == -1) {
				if (config.e_SELLIFNOPRICEFOUND)
					player.sendMessage(config.Economy_SellInfo(item, 1));
				else
					player.sendMessage(config.e_CANTSELL);
			} else {
				player.sendMessage(config.Economy_SellInfo(item,
						getPrice(item.getTypeId())));
			}
		} else {
			// Items are checked before anything is removed, so nothing is taken if the player
			// holds fewer than amount.
			if (Essentials.checkInv(player, item, amount)) {
				if (getPrice(item.getTypeId()) == -1) {
					if (config.e_SELLIFNOPRICEFOUND) {
						// The wallet must exist before add, so it is created here first.
						if (createNotExists(player.getName())) // Create if
																// needed
						{
							player.sendMessage(config.Economy_Created(
									player.getName(), cash(player.getName()))); // Reply
						}
						Essentials.removeitems(player, item, amount);
						// With no price entry each item earns 1, so selling 5 items adds 5.
						add(player.getName(), 1 * amount);
						player.sendMessage(config.Economy_Sell(item, 1, amount));
					} else
						player.sendMessage(config.e_CANTSELL);
				} else {
					if (createNotExists(player.getName())) // Create if needed
					{
						player.sendMessage(config.Economy_Created(
								player.getName(), cash(player.getName()))); // Reply
					}
					Essentials.removeitems(player, item, amount);
					// Earnings are price times amount: 5 items at price 3 add 15.
					add(player.getName(), getPrice(item.getTypeId()) * amount);
					player.sendMessage(config.Economy_Sell(item,
							getPrice(item.getTypeId()), amount));
				}
			} else
				player.sendMessage(config.PlayerMaxAmount(item, amount));
		}
	}
}
