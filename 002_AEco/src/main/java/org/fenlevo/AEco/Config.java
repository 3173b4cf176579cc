/*
 * Loads the plugin's messages, feature switches and numeric settings from configuration.yml in the
 * plugin's data folder, and writes a full default file first when none exists. The constructor
 * runs the load at once, so every field is filled before other code can read it. Messages are
 * stored as templates with dot-delimited keys such as .PLAYER., .AMOUNT. or .BLOCK.. The Lock_,
 * Shop_ and Wallet_ methods fill those keys from a block, an item stack, names and numbers, and
 * return the finished line. Public fields are read directly, while the private templates are
 * reached only through those methods.
 */
package org.fenlevo.AEco;

import java.io.File;
import java.io.IOException;

import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

/**
 * Holds one snapshot of the settings; the values change only when setupFileConfiguration runs
 * again.
 */
public class Config {

	private AEco plugin;
	/**
	 * Plain message with no keys to fill, read directly by callers, like the other public message
	 * fields.
	 */
	public String NOPREMISSION;

	/**
	 * Integer from AEco-lock.removelocktool, or 3 when the key is absent.
	 */
	public int REMOVELOCKTOOL;

	/**
	 * Cash amount from AEco-wallet.startcash, or 250 when the key is absent.
	 */
	public int STARTCASH;

	/**
	 * Feature switches. A new default file writes them as true, but they are read with a fallback
	 * of false, so an existing file that lacks an enable key turns that feature off.
	 */
	public boolean WALLETS, SHOPS, LOCKS;

	// LOCK
	private String l_setlock;
	private String l_setunlock;
	private String l_locked;
	private String l_createlock;
	private String l_removelock;

	// SHOP
	public String s_INFINITE;
	public String s_COMMANDONLOCK;
	public String s_FIRSTREMOVE;
	public String s_NOTFOUND;
	public String s_NOTYOUR;
	public String s_REMOVE;
	public String s_CREATE;
	public String s_CREATEONEXISTING;
	
	/**
	 * Shop templates that take item and amount keys, so they stay private behind Shop_ methods.
	 */
	private String s_maxamount;
	private String s_buy;
	private String s_additems;
	private String s_removeitems;
	private String s_playermaxamount;

	// SHOP INFO COMMAND
	private String s_info0;
	private String s_info1;

	private String s_info2;
	private String s_info3;
	private String s_info4;
	public String w_REMOVED;
	// WALLET
	private String w_notfound;
	private String w_add;
	private String w_remove;
	private String w_set;
	private String w_contains;
	private String w_created;
	private String w_containsother;
	private String w_notenough;

	/**
	 * Loads everything during construction, so a Config is never seen with empty templates.
	 */
	public Config(AEco instance) {
		plugin = instance;
		setupFileConfiguration();
	}

	/**
	 * Reads every setting into the fields and can be called again to reload after the file is
	 * edited.
	 */
	public void setupFileConfiguration() {
		File configfile = new File(plugin.getDataFolder(), "configuration.yml");
		// loadConfiguration yields an empty configuration when the file does not exist, so the
		// defaults set below start from a blank tree.
		FileConfiguration config = YamlConfiguration.loadConfiguration(configfile);

		// Defaults are written only for a missing file. An existing file with absent keys is not
		// completed here; the getX fallbacks below cover those keys for this run only.
		if (!configfile.exists()) {
			Log.log("No configuration file found, creating default configuration file.");
			config.set("AEco.nopremission", "You don't have premission to do that!");
			// Lock
			config.set("AEco-lock.enable", true);

			config.set("AEco-lock.removelocktool", 3);

			config.set("AEco-lock.messages.setlock", ".BLOCK. locked.");
			config.set("AEco-lock.messages.setunlock", ".BLOCK. unlocked.");
			config.set("AEco-lock.messages.locked", "This .BLOCK. is locked.");
			config.set("AEco-lock.messages.createlock", ".BLOCK. lock created.");
			config.set("AEco-lock.messages.removelock", ".BLOCK. lock removed.");
			// Wallet

			config.set("AEco-wallet.enable", true);

			config.set("AEco-wallet.startcash", 250);

			config.set("AEco-wallet.messages.playernotfound", "player .PLAYER. was not found");
			config.set("AEco-wallet.messages.add", "Added .VALUE. to .PLAYER.'s wallet.");
			config.set("AEco-wallet.messages.remove", "Removed .VALUE. from .PLAYER.'s wallet.");
			config.set("AEco-wallet.messages.removed", "wallet successfully removed!");
			config.set("AEco-wallet.messages.set", "Value of .PLAYER.'s wallet setted to .VALUE.");
			config.set("AEco-wallet.messages.contains", "Your wallet contains .VALUE.");
			config.set("AEco-wallet.messages.created", "No wallet was found, a wallet has been created for .PLAYER.");
			config.set("AEco-wallet.messages.containsother", ".PLAYER.'s wallet contains .VALUE.");
			config.set("AEco-wallet.messages.notenough", "You don't have enough money to buy that!");
			// Shop

			config.set("AEco-shop.enable", true);

			config.set("AEco-shop.messages.infinite", "You can't edit the contents of an infinite shop!");
			config.set("AEco-shop.messages.firstremove", "Before breaking this shop you should remove it using /shop remove");
			config.set("AEco-shop.messages.commandonlock", "Shop commands won't work on locked chests!");
			config.set("AEco-shop.messages.maxamount", "This shop does not have the specified amount of items!");
			config.set("AEco-shop.messages.notfound", "No shop found on this chest!");
			config.set("AEco-shop.messages.buy", "You bought .AMOUNT. .ITEMNAME.!");
			config.set("AEco-shop.messages.notyour", "This isn't your shop!");
			config.set("AEco-shop.messages.additems", ".AMOUNT. .ITEMNAME. is added to your shop!");
			config.set("AEco-shop.messages.removeitems", ".AMOUNT. .ITEMNAME. are removed from your shop!");
			config.set("AEco-shop.messages.playermaxamount", "You don't have .AMOUNT. .ITEMNAME. in your inventory!");
			config.set("AEco-shop.messages.remove", "Shop successfully removed");
			config.set("AEco-shop.messages.create", "Shop successfully created! Happy selling!");
			config.set("AEco-shop.messages.createonexisting", "You can't make a shop on a existing one!");

			config.set("AEco-shop.messages.info0", "==========.OWNER.'s shop==========");
			config.set("AEco-shop.messages.info1", "Item: .ITEMNAME.");
			config.set("AEco-shop.messages.info2", "Item data: .DATA.");
			config.set("AEco-shop.messages.info3", "Amount: .SHOPITEMS.");
			config.set("AEco-shop.messages.info4", "Price: .PRICE.");

			// If saving fails, the exception is dropped, but the defaults remain in the in-memory
			// config and are still read below for this run.
			try {
				config.save(configfile);
			} catch (IOException ex) {
			}
		}
		// Every value below is read whether or not the file was just created. Each fallback
		// repeats the default written above, except the enable switches, which fall back to false.
		NOPREMISSION = config.getString("AEco.nopremission", "You don't have premission to do that!");
		// LOCKS

		REMOVELOCKTOOL = config.getInt("AEco-lock.removelocktool", 3);

		// WALLETS
		WALLETS = config.getBoolean("AEco-wallet.enable", false);

		STARTCASH = config.getInt("AEco-wallet.startcash", 250);

		w_notfound = config.getString("AEco-wallet.messages.playernotfound", "player .PLAYER. was not found");
		w_add = config.getString("AEco-wallet.messages.add", "Added .VALUE. to .PLAYER.'s wallet.");
		w_remove = config.getString("AEco-wallet.messages.remove", "Removed .VALUE. from .PLAYER.'s wallet.");
		w_REMOVED = config.getString("AEco-wallet.messages.removed", "wallet successfully removed!");
		w_set = config.getString("AEco-wallet.messages.set", "Value of .PLAYER.'s wallet setted to .VALUE.");
		w_contains = config.getString("AEco-wallet.messages.contains", "Your wallet contains .VALUE.");
		w_created = config.getString("AEco-wallet.messages.created", "No wallet was found, a wallet has been created for .PLAYER.");
		w_containsother = config.getString("AEco-wallet.messages.containsother", ".PLAYER.'s wallet contains .VALUE.");
		w_notenough = config.getString("AEco-wallet.messages.notenough", "You don't have enough money to buy that!");
		// LOCKS
		LOCKS = config.getBoolean("AEco-lock.enable", false);

		l_setlock = config.getString("AEco-lock.messages.setlock", ".BLOCK. locked.");
		l_setunlock = config.getString("AEco-lock.messages.setunlock", ".BLOCK. unlocked.");
		l_locked = config.getString("AEco-lock.messages.locked", "This .BLOCK. is locked.");
		l_createlock = config.getString("AEco-lock.messages.createlock", ".BLOCK. lock created.");
		l_removelock = config.getString("AEco-lock.messages.removelock", ".BLOCK. lock removed.");
		// SHOP
		SHOPS = config.getBoolean("AEco-shop.enable", false);

		s_INFINITE = config.getString("AEco-shop.messages.infinite", "You can't edit the contents of an infinite shop!");
		s_FIRSTREMOVE = config.getString("AEco-shop.messages.firstremove", "Before breaking this shop you should remove it using /shop remove");
		s_COMMANDONLOCK = config.getString("AEco-shop.messages.commandonlock", "Shop commands won't work on locked chests!");
		s_maxamount = config.getString("AEco-shop.messages.maxamount", "This shop does not have the specified amount of items!");
		s_NOTFOUND = config.getString("AEco-shop.messages.notfound", "No shop found on this chest!");
		s_buy = config.getString("AEco-shop.messages.buy", "You bought .AMOUNT. .ITEMNAME.!");
		s_NOTYOUR = config.getString("AEco-shop.messages.notyour", "This isn't your shop!");
		s_additems = config.getString("AEco-shop.messages.additems", ".AMOUNT. .ITEMNAME. is added to your shop!");
		s_removeitems = config.getString("AEco-shop.messages.removeitems", ".AMOUNT. .ITEMNAME. are removed from your shop!");
		s_playermaxamount = config.getString("AEco-shop.messages.playermaxamount", "You don't have .AMOUNT. .ITEMNAME. in your inventory!");
		s_REMOVE = config.getString("AEco-shop.messages.remove", "Shop successfully removed");
		s_CREATE = config.getString("AEco-shop.messages.create", "Shop successfully created! Happy selling!");
		s_CREATEONEXISTING = config.getString("AEco-shop.messages.createonexisting", "You can't make a shop on a existing one!");

		s_info0 = config.getString("AEco-shop.messages.info0", "==========.OWNER.'s shop==========");
		s_info1 = config.getString("AEco-shop.messages.info1", "Item: .ITEMNAME.");
		s_info2 = config.getString("AEco-shop.messages.info2", "Item data: .DATA.");
		s_info3 = config.getString("AEco-shop.messages.info3", "Amount: .SHOPITEMS.");
		s_info4 = config.getString("AEco-shop.messages.info4", "Price: .PRICE.");
	}

	/**
	 * replaceAll treats the key as a regular expression in which each dot matches any one
	 * character. With the default template, a chest block gives the type name "chest", and
	 * ".BLOCK. locked." becomes "chest locked.", with both dots consumed along with the key.
	 */
	public String Lock_SetLock(Block block) {
		String item = block.getType().toString().toLowerCase();
		String temp = l_setlock.replaceAll(".BLOCK.", item);
		return temp;
	}

	/**
	 * Same substitution as Lock_SetLock, on the unlock template.
	 */
	public String Lock_SetUnlock(Block block) {
		String item = block.getType().toString().toLowerCase();
		String temp = l_setunlock.replaceAll(".BLOCK.", item);
		return temp;
	}

	/**
	 * Same substitution, on the message shown for a locked block.
	 */
	public String Lock_locked(Block block) {
		String item = block.getType().toString().toLowerCase();
		String temp = l_locked.replaceAll(".BLOCK.", item);
		return temp;
	}

	/**
	 * Same substitution, on the lock-created template.
	 */
	public String Lock_CreateLock(Block block) {
		String item = block.getType().toString().toLowerCase();
		String temp = l_createlock.replaceAll(".BLOCK.", item);
		return temp;
	}

	/**
	 * Same substitution, on the lock-removed template.
	 */
	public String Lock_RemoveLock(Block block) {
		String item = block.getType().toString().toLowerCase();
		String temp = l_removelock.replaceAll(".BLOCK.", item);
		return temp;
	}

	/**
	 * Fills every shop key so the info template may use any of them; keys absent from the template
	 * leave it unchanged. The owner goes in first, so each later replacement also runs over the
	 * owner's text.
	 */
	public String Shop_Info0(String owner, ItemStack is, int shopitems, int price) {
		String temp = s_info0.replaceAll(".OWNER.", owner);
		temp = temp.replaceAll(".ITEMNAME.", is.getType().toString().toLowerCase());
		// .DATA. takes the item's data byte from its MaterialData, written as a decimal number.
		temp = temp.replaceAll(".DATA.", is.getData().getData() + "");

		// A value of -1 marks a shop with no stock limit and is shown as "infinite"; for example,
		// shopitems 12 gives "Amount: 12" with the default info3 template.
		temp = temp.replaceAll(".SHOPITEMS.", shopitems == -1 ? "infinite" : shopitems + "");

		temp = temp.replaceAll(".PRICE.", price + "");

		return temp;
	}

	/**
	 * Same substitutions as Shop_Info0, applied to the info1 template.
	 */
	public String Shop_Info1(String owner, ItemStack is, int shopitems, int price) {
		String temp = s_info1.replaceAll(".OWNER.", owner);
		temp = temp.replaceAll(".ITEMNAME.", is.getType().toString().toLowerCase());
		temp = temp.replaceAll(".DATA.", is.getData().getData() + "");

		temp = temp.replaceAll(".SHOPITEMS.", shopitems == -1 ? "infinite" : shopitems + "");

		temp = temp.replaceAll(".PRICE.", price + "");

		return temp;
	}

	/**
	 * Same substitutions as Shop_Info0, applied to the info2 template.
	 */
	public String Shop_Info2(String owner, ItemStack is, int shopitems, int price) {
		String temp = s_info2.replaceAll(".OWNER.", owner);
		temp = temp.replaceAll(".ITEMNAME.", is.getType().toString().toLowerCase());
		temp = temp.replaceAll(".DATA.", is.getData().getData() + "");

		temp = temp.replaceAll(".SHOPITEMS.", shopitems == -1 ? "infinite" : shopitems + "");

		temp = temp.replaceAll(".PRICE.", price + "");

		return temp;
	}

	/**
	 * Same substitutions as Shop_Info0, applied to the info3 template.
	 */
	public String Shop_Info3(String owner, ItemStack is, int shopitems, int price) {
		String temp = s_info3.replaceAll(".OWNER.", owner);
		temp = temp.replaceAll(".ITEMNAME.", is.getType().toString().toLowerCase());
		temp = temp.replaceAll(".DATA.", is.getData().getData() + "");

		temp = temp.replaceAll(".SHOPITEMS.", shopitems == -1 ? "infinite" : shopitems + "");

		temp = temp.replaceAll(".PRICE.", price + "");

		return temp;
	}

	/**
	 * Same substitutions as Shop_Info0, applied to the info4 template.
	 */
	public String Shop_Info4(String owner, ItemStack is, int shopitems, int price) {
		String temp = s_info4.replaceAll(".OWNER.", owner);
		temp = temp.replaceAll(".ITEMNAME.", is.getType().toString().toLowerCase());
		temp = temp.replaceAll(".DATA.", is.getData().getData() + "");

		temp = temp.replaceAll(".SHOPITEMS.", shopitems == -1 ? "infinite" : shopitems + "");

		temp = temp.replaceAll(".PRICE.", price + "");

		return temp;
	}

	/**
	 * Takes the shop keys plus .AMOUNT. for the quantity bought, which is filled last. With the
	 * defaults, buying 5 from a diamond stack gives "You bought 5 diamond!".
	 */
	public String Shop_Buy(String owner, ItemStack is, int shopitems, int price, int amountbuy) {
		String temp = s_buy.replaceAll(".OWNER.", owner);
		temp = temp.replaceAll(".ITEMNAME.", is.getType().toString().toLowerCase());
		temp = temp.replaceAll(".DATA.", is.getData().getData() + "");

		temp = temp.replaceAll(".SHOPITEMS.", shopitems == -1 ? "infinite" : shopitems + "");

		temp = temp.replaceAll(".PRICE.", price + "");

		// .AMOUNT. is replaced only here, after .PRICE., so the price text inserted above is also
		// scanned for this key.
		temp = temp.replaceAll(".AMOUNT.", amountbuy + "");

		return temp;
	}

	/**
	 * The default text has no keys, so the result equals the template unless a server's file adds
	 * keys.
	 */
	public String Shop_MaxAmount(String owner, ItemStack is, int shopitems, int price) {
		String temp = s_maxamount.replaceAll(".OWNER.", owner);
		temp = temp.replaceAll(".ITEMNAME.", is.getType().toString().toLowerCase());
		temp = temp.replaceAll(".DATA.", is.getData().getData() + "");

		temp = temp.replaceAll(".SHOPITEMS.", shopitems == -1 ? "infinite" : shopitems + "");

		temp = temp.replaceAll(".PRICE.", price + "");

		return temp;
	}

	/**
	 * Same steps as Shop_AddItems, on the removeitems template; amount is the count taken out.
	 */
	public String Shop_RemoveItems(String owner, ItemStack is, int shopitems, int price, int amount) {
		String temp = s_removeitems.replaceAll(".OWNER.", owner);
		temp = temp.replaceAll(".ITEMNAME.", is.getType().toString().toLowerCase());
		temp = temp.replaceAll(".DATA.", is.getData().getData() + "");

		temp = temp.replaceAll(".SHOPITEMS.", shopitems == -1 ? "infinite" : shopitems + "");

		temp = temp.replaceAll(".PRICE.", price + "");

		temp = temp.replaceAll(".AMOUNT.", amount + "");

		return temp;
	}

	/**
	 * Fills the shop keys and then .AMOUNT.; for example, amount 3 of a stone stack gives "3 stone
	 * is added to your shop!".
	 */
	public String Shop_AddItems(String owner, ItemStack is, int shopitems, int price, int amount) {
		String temp = s_additems.replaceAll(".OWNER.", owner);
		temp = temp.replaceAll(".ITEMNAME.", is.getType().toString().toLowerCase());
		temp = temp.replaceAll(".DATA.", is.getData().getData() + "");

		temp = temp.replaceAll(".SHOPITEMS.", shopitems == -1 ? "infinite" : shopitems + "");

		temp = temp.replaceAll(".PRICE.", price + "");

		temp = temp.replaceAll(".AMOUNT.", amount + "");

		return temp;
	}

	/**
	 * Fills only the item, data, amount and price keys, so .OWNER. and .SHOPITEMS. stay as written
	 * if a template uses them. For example, amount 10 of a stone stack gives "You don't have 10
	 * stone in your inventory!".
	 */
	public String Shop_PlayerMaxAmount(ItemStack is, int amount, int price) {
		String temp = s_playermaxamount.replaceAll(".ITEMNAME.", is.getType().toString().toLowerCase());
		temp = temp.replaceAll(".DATA.", is.getData().getData() + "");

		temp = temp.replaceAll(".AMOUNT.", amount + "");

		temp = temp.replaceAll(".PRICE.", price + "");

		return temp;
	}

	/**
	 * Only .PLAYER. is filled; a .VALUE. key in this template would stay as written.
	 */
	public String Wallet_NotFound(String player) {
		return w_notfound.replaceAll(".PLAYER.", player);
	}

	/**
	 * .VALUE. is filled before .PLAYER., so the player name, inserted last, is never scanned for
	 * keys. For example, player Steve and value 50 give "Added 50 to Steve's wallet.".
	 */
	public String Wallet_Add(String player, int value) {
		String temp = w_add.replaceAll(".VALUE.", value + "");
		temp = temp.replaceAll(".PLAYER.", player);
		return temp;
	}

	/**
	 * Same order as Wallet_Add, on the remove template.
	 */
	public String Wallet_Remove(String player, int value) {
		String temp = w_remove.replaceAll(".VALUE.", value + "");
		temp = temp.replaceAll(".PLAYER.", player);
		return temp;
	}

	/**
	 * Same order as Wallet_Add; with value 0, the default reads "Value of Steve's wallet setted to
	 * 0".
	 */
	public String Wallet_Set(String player, int value) {
		String temp = w_set.replaceAll(".VALUE.", value + "");
		temp = temp.replaceAll(".PLAYER.", player);
		return temp;
	}

	/**
	 * The default template contains neither key, so both arguments matter only when a server's
	 * text adds .VALUE. or .PLAYER..
	 */
	public String Wallet_NotEnough(String player, int cash) {
		String temp = w_notenough.replaceAll(".VALUE.", cash + "");
		temp = temp.replaceAll(".PLAYER.", player);
		return temp;
	}

	/**
	 * The cash value is filled into .VALUE., though the default text uses only .PLAYER..
	 */
	public String Wallet_Created(String player, int cash) {
		String temp = w_created.replaceAll(".VALUE.", cash + "");
		temp = temp.replaceAll(".PLAYER.", player);
		return temp;
	}

	/**
	 * The default text uses only .VALUE., so the player argument has an effect only if the
	 * template adds .PLAYER..
	 */
	public String Wallet_Contains(String player, int cash) {
		String temp = w_contains.replaceAll(".VALUE.", cash + "");
		temp = temp.replaceAll(".PLAYER.", player);
		return temp;
	}

	/**
	 * Uses both keys in the default text, for one player viewing another's balance.
	 */
	public String Wallet_ContainsOther(String player, int cash) {
		String temp = w_containsother.replaceAll(".VALUE.", cash + "");
		temp = temp.replaceAll(".PLAYER.", player);
		return temp;
	}
}
