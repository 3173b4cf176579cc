/*
 * Holds every message and setting of the plugin, read from configuration.yml in the plugin's data
 * folder when the object is built. setupFileConfiguration writes a full default file if none
 * exists, then copies each key into a field, falling back to a built-in default for any key that
 * is absent. Plain messages are public fields used as they are. Messages with dotted placeholders
 * such as .ITEM. are kept private and filled in by the formatting methods, which substitute each
 * placeholder with String.replaceAll.
 */
package org.fenlevo.AEco;

import java.io.File;
import java.io.IOException;

import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class Config {
	/**
	 * Supplies the data folder; only read in setupFileConfiguration.
	 */
	private AEco plugin;

	/**
	 * The public upper-case fields hold settings and fixed messages that other classes read
	 * directly, as the listener does with s_COMMANDONLOCK. Each private lower-case field is a
	 * template that is reached only through a formatting method of this class.
	 */
	public String NOPREMISSION;
	public boolean ECONOMY;
	public boolean SHOPS;
	public boolean LOCKS;
	private String playermaxamount; //AMOUNT, ITEM, DATA
	private String playernotfound; // PLAYER

	/**
	 * Item type id that, when held in hand during a left click on an owned lock, removes the lock
	 * instead of toggling it.
	 */
	public int l_REMOVELOCKTOOL;
	private String l_setlock; //BLOCK
	private String l_setunlock; //BLOCK
	private String l_locked; //BLOCK
	private String l_createlock; //BLOCK
	private String l_removelock; //BLOCK
	
	public String s_INFINITE;
	public String s_COMMANDONLOCK;
	public String s_FIRSTREMOVE;
	public String s_NOTFOUND;
	public String s_NOTYOUR;
	public String s_REMOVE;
	public String s_CREATE;
	public String s_CREATEONEXISTING;
	public String s_CLICKCHEST;
	private String s_maxamount; //OWNER, SHOPITEMS, PRICE, ITEM, DATA
	private String s_buy; //OWNER, PRICE, ITEM, DATA, AMOUNT
	private String s_additems; //OWNER, SHOPITEMS, PRICE, ITEM, DATA, AMOUNT
	private String s_removeitems; //OWNER, SHOPITEMS, PRICE, ITEM, DATA, AMOUNT
	private String s_info0; //OWNER, SHOPITEMS, PRICE, ITEM, DATA
	private String s_info1; //OWNER, SHOPITEMS, PRICE, ITEM, DATA
	private String s_info2; //OWNER, SHOPITEMS, PRICE, ITEM, DATA
	private String s_info3; //OWNER, SHOPITEMS, PRICE, ITEM, DATA
	private String s_info4; //OWNER, SHOPITEMS, PRICE, ITEM, DATA
	
	/**
	 * Appended to every amount of money in the formatted messages.
	 */
	public String e_CURRENCY;
	public String e_REMOVED;
	public int e_DEFAULTSELLPRICE;
	public boolean e_SELLIFNOPRICEFOUND;
	public String e_CANTSELL;
	public int e_STARTCASH;
	public boolean e_USESELLCOMMAND;
	private String e_sellinfo; //ITEM, PRICE
	private String e_sell; //PRICE,ITEM,AMOUNT
	private String e_add; //VALUE,PLAYER
	private String e_remove; //VALUE,PLAYER
	private String e_set; //VALUE,PLAYER
	private String e_contains; //VALUE,PLAYER
	private String e_created; //VALUE,PLAYER
	private String e_containsother; //VALUE,PLAYER
	private String e_notenough; //VALUE,PLAYER
	
	/**
	 * Loading happens in the constructor, so every field is filled before the object can be passed
	 * to a listener.
	 */
	public Config(AEco plugin) {
		this.plugin = plugin;
		setupFileConfiguration();
	}
	
	/**
	 * Calling this again re-reads the file and overwrites every field, since each one is assigned
	 * unconditionally below.
	 */
	public void setupFileConfiguration() {

	    // The file is loaded before the existence check, so when it is missing the defaults are
	    // set into this loaded object, and the reads below see them even if saving fails.
	    File configfile = new File(plugin.getDataFolder(), "configuration.yml");
	    FileConfiguration config = YamlConfiguration.loadConfiguration(configfile);
	    
	    // Defaults are written only when the file is missing; an existing file with missing keys
	    // is not completed, and those keys take the fallbacks given to the getters below.
	    if(!configfile.exists()) {
			  Log.log("No configuration file found, creating default configuration file.");
			  config.set("AEco.messages.nopremission","You don't have premission to do that!");
			  config.set("AEco.messages.playermaxamount","You don't have .AMOUNT. .ITEM. in your inventory!");
			  config.set("AEco.messages.playernotfound","player .PLAYER. was not found");
			  config.set("AEco-economy.enable",true);
			  config.set("AEco-economy.startcash",250);
			  config.set("AEco-economy.currency","$");
			  config.set("AEco-economy.usesellcommand",true);
			  config.set("AEco-economy.sellifnopriceset",true);
			  config.set("AEco-economy.notsetprice",1);
			  config.set("AEco-economy.messages.sellinfo", "You can sell .ITEM. for .PRICE.");
			  config.set("AEco-economy.messages.sell", "Sold .AMOUNT. .ITEM. for the total price of .PRICE.");
			  config.set("AEco-economy.messages.cantsell","You can't sell this item!");
			  config.set("AEco-economy.messages.add","Added .VALUE. to .PLAYER.'s wallet.");
			  config.set("AEco-economy.messages.remove","Removed .VALUE. from .PLAYER.'s wallet.");
			  config.set("AEco-economy.messages.removed","wallet successfully removed!");
			  config.set("AEco-economy.messages.set","Value of .PLAYER.'s wallet setted to .VALUE.");
			  config.set("AEco-economy.messages.contains","Your wallet contains .VALUE.");
			  config.set("AEco-economy.messages.created","No wallet was found, a wallet has been created for .PLAYER.");
			  config.set("AEco-economy.messages.containsother",".PLAYER.'s wallet contains .VALUE.");
			  config.set("AEco-economy.messages.notenough","You don't have enough money to buy that!");
			  config.set("AEco-shop.enable",true);
			  config.set("AEco-shop.messages.clickchest","Now click any chest(shop) to execute the command!");
			  config.set("AEco-shop.messages.infinite","You can't edit the contents of an infinite shop!");
			  config.set("AEco-shop.messages.firstremove","Before breaking this shop you should remove it using /shop remove");
			  config.set("AEco-shop.messages.commandonlock","Shop commands won't work on locked chests!");
			  config.set("AEco-shop.messages.maxamount","This shop does not have the specified amount of items!");
			  config.set("AEco-shop.messages.notfound","No shop found on this chest!");
			  config.set("AEco-shop.messages.buy", "You bought .AMOUNT. .ITEM.!");
			  config.set("AEco-shop.messages.notyour","This isn't your shop!");
			  config.set("AEco-shop.messages.additems",".AMOUNT. .ITEM. is added to your shop!");
			  config.set("AEco-shop.messages.removeitems",".AMOUNT. .ITEM. are removed from your shop!");
			  config.set("AEco-shop.messages.remove","Shop successfully removed");
			  config.set("AEco-shop.messages.create","Shop successfully created! Happy selling!");
			  config.set("AEco-shop.messages.createonexisting","You can't make a shop on a existing one!");
			  config.set("AEco-shop.messages.info0","==========.OWNER.'s shop==========");
			  config.set("AEco-shop.messages.info1","Item: .ITEM.");
			  config.set("AEco-shop.messages.info2","Item data: .DATA.");
			  config.set("AEco-shop.messages.info3","Amount: .SHOPITEMS.");
			  config.set("AEco-shop.messages.info4","Price: .PRICE.");
			  config.set("AEco-lock.enable",true);
			  config.set("AEco-lock.removelocktool",3);
			  config.set("AEco-lock.messages.setlock",".BLOCK. locked.");
			  config.set("AEco-lock.messages.setunlock",".BLOCK. unlocked.");
			  config.set("AEco-lock.messages.locked","This .BLOCK. is locked.");
			  config.set("AEco-lock.messages.createlock",".BLOCK. lock created.");
			  config.set("AEco-lock.messages.removelock",".BLOCK. lock removed.");
			  try {
			    config.save(configfile);
			  } catch(IOException ex) {}
	    }

	    // Messages and numeric settings fall back to the same values the default file holds, but
	    // every boolean falls back to false, so deleting an enable key from an existing file
	    // switches that feature off.
	    NOPREMISSION = config.getString("AEco.messages.nopremission","You don't have premission to do that!");
	    playermaxamount = config.getString("AEco.messages.playermaxamount","You don't have .AMOUNT. .ITEM. in your inventory!");
	    playernotfound = config.getString("AEco.messages.playernotfound","player .PLAYER. was not found");
	    ECONOMY = config.getBoolean("AEco-economy.enable",false);
	    e_STARTCASH = config.getInt("AEco-economy.startcash",250);
	    // Example: with currency "$" the field holds "\$", so a value of 250 reaches replaceAll as
	    // "250\$", which the matcher emits as "250$" instead of reading $ as a group reference.
	    e_CURRENCY = "\\"+config.getString("AEco-economy.currency","$"); //backslash bc regex for replaceAll
	    e_USESELLCOMMAND = config.getBoolean("AEco-economy.usesellcommand",false);
	    e_DEFAULTSELLPRICE = config.getInt("AEco-economy.notsetprice",1);
	    e_SELLIFNOPRICEFOUND = config.getBoolean("AEco-economy.sellifnopriceset",false);
	    
	    e_sellinfo = config.getString("AEco-economy.messages.sellinfo", "You can sell .ITEM. for .PRICE.");
	    e_sell = config.getString("AEco-economy.messages.sell", "Sold .AMOUNT. .ITEM. for the total price of .PRICE.");
	    e_CANTSELL = config.getString("AEco-economy.messages.cantsell","You can't sell this item!");
	    e_add = config.getString("AEco-economy.messages.add","Added .VALUE. to .PLAYER.'s wallet.");
	    e_remove = config.getString("AEco-economy.messages.remove","Removed .VALUE. from .PLAYER.'s wallet.");
	    e_REMOVED = config.getString("AEco-economy.messages.removed","wallet successfully removed!");
	    e_set = config.getString("AEco-economy.messages.set","Value of .PLAYER.'s wallet setted to .VALUE.");
	    e_contains = config.getString("AEco-economy.messages.contains","Your wallet contains .VALUE.");
	    e_created = config.getString("AEco-economy.messages.created","No wallet was found, a wallet has been created for .PLAYER."); 
	    e_containsother = config.getString("AEco-economy.messages.containsother",".PLAYER.'s wallet contains .VALUE.");
	    e_notenough = config.getString("AEco-economy.messages.notenough","You don't have enough money to buy that!");
	    
	    SHOPS = config.getBoolean("AEco-shop.enable",false);
	    s_CLICKCHEST = config.getString("AEco-shop.messages.clickchest",
	    		"Now click any chest(shop) to execute the command!");
	    s_INFINITE = config.getString("AEco-shop.messages.infinite","You can't edit the contents of an infinite shop!");
	    s_FIRSTREMOVE = config.getString("AEco-shop.messages.firstremove","Before breaking this shop you should remove it using /shop remove");
	    s_COMMANDONLOCK = config.getString("AEco-shop.messages.commandonlock","Shop commands won't work on locked chests!");
	    s_maxamount = config.getString("AEco-shop.messages.maxamount","This shop does not have the specified amount of items!");
	    s_NOTFOUND = config.getString("AEco-shop.messages.notfound","No shop found on this chest!");
	    s_buy = config.getString("AEco-shop.messages.buy", "You bought .AMOUNT. .ITEM.!");
	    s_NOTYOUR = config.getString("AEco-shop.messages.notyour","This isn't your shop!");
	    s_additems = config.getString("AEco-shop.messages.additems",".AMOUNT. .ITEM. is added to your shop!");
	    s_removeitems = config.getString("AEco-shop.messages.removeitems",".AMOUNT. .ITEM. are removed from your shop!");
	    s_REMOVE =config.getString("AEco-shop.messages.remove","Shop successfully removed");
	    s_CREATE =config.getString("AEco-shop.messages.create","Shop successfully created! Happy selling!");
	    s_CREATEONEXISTING = config.getString("AEco-shop.messages.createonexisting","You can't make a shop on a existing one!");
	    s_info0 = config.getString("AEco-shop.messages.info0","==========.OWNER.'s shop==========");
	    s_info1 = config.getString("AEco-shop.messages.info1","Item: .ITEM.");
	    s_info2 = config.getString("AEco-shop.messages.info2","Item data: .DATA.");
	    s_info3 = config.getString("AEco-shop.messages.info3","Amount: .SHOPITEMS.");
	    s_info4 = config.getString("AEco-shop.messages.info4","Price: .PRICE.");
	    
	    LOCKS = config.getBoolean("AEco-lock.enable",false);
	    l_REMOVELOCKTOOL = config.getInt("AEco-lock.removelocktool",3);
	    l_setlock = config.getString("AEco-lock.messages.setlock",".BLOCK. locked.");
	    l_setunlock = config.getString("AEco-lock.messages.setunlock",".BLOCK. unlocked.");
	    l_locked = config.getString("AEco-lock.messages.locked","This .BLOCK. is locked.");
	    l_createlock = config.getString("AEco-lock.messages.createlock",".BLOCK. lock created.");
	    l_removelock = config.getString("AEco-lock.messages.removelock",".BLOCK. lock removed.");    
	}
	
	/**
	 * Fills the playermaxamount template: the item becomes the lower-cased material name and the
	 * amount the given count, so 5 of STONE gives "You don't have 5 stone in your inventory!" with
	 * the default text.
	 */
	public String PlayerMaxAmount(ItemStack is,int amount){
		// Placeholders are matched as regexes with escaped dots, so only the exact dotted token is
		// replaced, and every occurrence of it.
		String temp = playermaxamount.replaceAll("\\.ITEM\\.",is.getType().toString().toLowerCase());
		temp = temp.replaceAll("\\.DATA\\.",is.getData().getData()+"");
		temp = temp.replaceAll("\\.AMOUNT\\.",amount+"");
		return temp;
	}
	
	/**
	 * The name is inserted for each .PLAYER. token in the template.
	 */
	public String NotFound(String player){
		return playernotfound.replaceAll("\\.PLAYER\\.",player);
	}
	
	//Economy
	public String Economy_Add(String player,int value){
		String temp = e_add.replaceAll("\\.VALUE\\.",value+e_CURRENCY);
		temp = temp.replaceAll("\\.PLAYER\\.",player);
		return temp;
	}
	
	public String Economy_Remove(String player,int value){
		String temp = e_remove.replaceAll("\\.VALUE\\.",value+e_CURRENCY);
		temp = temp.replaceAll("\\.PLAYER\\.",player);
		return temp;
	}
	
	public String Economy_Set(String player,int value){
		String temp = e_set.replaceAll("\\.VALUE\\.",value+e_CURRENCY);
		temp = temp.replaceAll("\\.PLAYER\\.",player);
		return temp;
	}
	
	/**
	 * The default notenough text has neither placeholder, so it comes back unchanged unless the
	 * configured text adds them.
	 */
	public String Economy_NotEnough(String player,int cash){
		String temp = e_notenough.replaceAll("\\.VALUE\\.",cash+e_CURRENCY);
		temp = temp.replaceAll("\\.PLAYER\\.",player);
		return temp;
	}

	public String Economy_Created(String player,int cash){
		String temp = e_created.replaceAll("\\.VALUE\\.",cash+e_CURRENCY);
		temp = temp.replaceAll("\\.PLAYER\\.",player);
		return temp;		
	}
	
	public String Economy_Contains(String player,int cash){
		String temp = e_contains.replaceAll("\\.VALUE\\.",cash+e_CURRENCY);
		temp = temp.replaceAll("\\.PLAYER\\.",player);
		return temp;		
	}

	public String Economy_ContainsOther(String player,int cash){
		String temp = e_containsother.replaceAll("\\.VALUE\\.",cash+e_CURRENCY);
		temp = temp.replaceAll("\\.PLAYER\\.",player);
		return temp;		
	}
	
	
	/**
	 * Shows the per-item price: a price of 4 for a stack of DIRT gives "You can sell dirt for 4$".
	 */
	public String Economy_SellInfo(ItemStack is, int price){
		String temp = e_sellinfo.replaceAll("\\.ITEM\\.",is.getType().toString().toLowerCase()+"");
		temp = temp.replaceAll("\\.PRICE\\.",price+e_CURRENCY);
		return temp;
	}
	
	/**
	 * Reports the total rather than the unit price: price 5 and amount 3 for STONE give "Sold 3
	 * stone for the total price of 15$".
	 */
	public String Economy_Sell(ItemStack is, int price, int amount){
		String temp = e_sell.replaceAll("\\.ITEM\\.",is.getType().toString().toLowerCase()+"");
		int total = price*amount;
		temp = temp.replaceAll("\\.PRICE\\.",total+e_CURRENCY);
		temp = temp.replaceAll("\\.AMOUNT\\.",amount+"");
		return temp;
	}
	
	//Shops
	public String Shop_Info0(String owner,ItemStack is,int shopitems,int price){
		String temp = s_info0.replaceAll("\\.OWNER\\.",owner);
		temp = temp.replaceAll("\\.SHOPITEMS\\.",shopitems==-1?"infinite":shopitems+"");
		temp = temp.replaceAll("\\.ITEM\\.",is.getType().toString().toLowerCase());
		// The data value is the byte from the stack's MaterialData, printed as a number.
		temp = temp.replaceAll("\\.DATA\\.",is.getData().getData()+"");
		temp = temp.replaceAll("\\.PRICE\\.",price+e_CURRENCY);
		return temp;
	}
	
	public String Shop_Info1(String owner,ItemStack is,int shopitems,int price){
		String temp = s_info1.replaceAll("\\.OWNER\\.",owner);
		temp = temp.replaceAll("\\.SHOPITEMS\\.",shopitems==-1?"infinite":shopitems+"");
		temp = temp.replaceAll("\\.ITEM\\.",is.getType().toString().toLowerCase());
		temp = temp.replaceAll("\\.DATA\\.",is.getData().getData()+"");
		temp = temp.replaceAll("\\.PRICE\\.",price+e_CURRENCY);
		return temp;
	}

	public String Shop_Info2(String owner,ItemStack is,int shopitems,int price){
		String temp = s_info2.replaceAll("\\.OWNER\\.",owner);
		temp = temp.replaceAll("\\.SHOPITEMS\\.",shopitems==-1?"infinite":shopitems+"");
		temp = temp.replaceAll("\\.ITEM\\.",is.getType().toString().toLowerCase());
		temp = temp.replaceAll("\\.DATA\\.",is.getData().getData()+"");
		temp = temp.replaceAll("\\.PRICE\\.",price+e_CURRENCY);
		return temp;
	}

	public String Shop_Info3(String owner,ItemStack is,int shopitems,int price){
		String temp = s_info3.replaceAll("\\.OWNER\\.",owner);
		temp = temp.replaceAll("\\.SHOPITEMS\\.",shopitems==-1?"infinite":shopitems+"");
		temp = temp.replaceAll("\\.ITEM\\.",is.getType().toString().toLowerCase());
		temp = temp.replaceAll("\\.DATA\\.",is.getData().getData()+"");
		temp = temp.replaceAll("\\.PRICE\\.",price+e_CURRENCY);
		return temp;
	}
	
	public String Shop_Info4(String owner,ItemStack is,int shopitems,int price){
		String temp = s_info4.replaceAll("\\.OWNER\\.",owner);
		temp = temp.replaceAll("\\.SHOPITEMS\\.",shopitems==-1?"infinite":shopitems+"");
		temp = temp.replaceAll("\\.ITEM\\.",is.getType().toString().toLowerCase());
		temp = temp.replaceAll("\\.DATA\\.",is.getData().getData()+"");
		temp = temp.replaceAll("\\.PRICE\\.",price+e_CURRENCY);
		return temp;
	}
	
	/**
	 * Fills .PRICE. with the price argument as given, without multiplying it by the amount as
	 * Economy_Sell does; the default buy text uses only .AMOUNT. and .ITEM., so 2 of COBBLESTONE
	 * gives "You bought 2 cobblestone!".
	 */
	public String Shop_Buy(String owner,ItemStack is,int price,int amountbuy){
		String temp = s_buy.replaceAll("\\.OWNER\\.",owner);
		temp = temp.replaceAll("\\.ITEM\\.",is.getType().toString().toLowerCase());
		temp = temp.replaceAll("\\.DATA\\.",is.getData().getData()+"");
		temp = temp.replaceAll("\\.PRICE\\.",price+e_CURRENCY);
		temp = temp.replaceAll("\\.AMOUNT\\.",amountbuy+"");
		return temp;
	}
	
	/**
	 * Fills the same placeholders as the info lines; the default text contains none, so it reads
	 * as fixed text.
	 */
	public String Shop_MaxAmount(String owner,ItemStack is,int shopitems,int price){
		String temp = s_maxamount.replaceAll("\\.OWNER\\.",owner);
		temp = temp.replaceAll("\\.SHOPITEMS\\.",shopitems==-1?"infinite":shopitems+"");
		temp = temp.replaceAll("\\.ITEM\\.",is.getType().toString().toLowerCase());
		temp = temp.replaceAll("\\.DATA\\.",is.getData().getData()+"");
		temp = temp.replaceAll("\\.PRICE\\.",price+e_CURRENCY);
		return temp;		
	}
	
	/**
	 * arg fills .AMOUNT. while shopitems fills .SHOPITEMS., so arg 10 of WOOD gives "10 wood are
	 * removed from your shop!" with the default text.
	 */
	public String Shop_RemoveItems(String owner,ItemStack is,int shopitems,int price,int arg){
		String temp = s_removeitems.replaceAll("\\.OWNER\\.",owner);
		temp = temp.replaceAll("\\.SHOPITEMS\\.",shopitems==-1?"infinite":shopitems+"");
		temp = temp.replaceAll("\\.ITEM\\.",is.getType().toString().toLowerCase());
		temp = temp.replaceAll("\\.DATA\\.",is.getData().getData()+"");
		temp = temp.replaceAll("\\.PRICE\\.",price+e_CURRENCY);
		temp = temp.replaceAll("\\.AMOUNT\\.",arg+"");
		return temp;
	}
	
	/**
	 * Same substitutions as Shop_RemoveItems, applied to the additems template.
	 */
	public String Shop_AddItems(String owner,ItemStack is,int shopitems,int price,int arg){
		String temp = s_additems.replaceAll("\\.OWNER\\.",owner);
		temp = temp.replaceAll("\\.SHOPITEMS\\.",shopitems==-1?"infinite":shopitems+"");
		temp = temp.replaceAll("\\.ITEM\\.",is.getType().toString().toLowerCase());
		temp = temp.replaceAll("\\.DATA\\.",is.getData().getData()+"");
		temp = temp.replaceAll("\\.PRICE\\.",price+e_CURRENCY);
		temp = temp.replaceAll("\\.AMOUNT\\.",arg+"");
		return temp;
	}
	
	//locks
	public String Lock_SetLock(Block block){
		String item = block.getType().toString().toLowerCase();
		String temp =l_setlock.replaceAll("\\.BLOCK\\.",item);
		return temp;
	}

	public String Lock_SetUnlock(Block block){
		String item = block.getType().toString().toLowerCase();
		String temp =l_setunlock.replaceAll("\\.BLOCK\\.",item);
		return temp;
	}
	
	/**
	 * The listener sends this when it cancels a right click on a locked block, or when it refuses
	 * a left click from a player who neither owns the lock nor has the admin permission.
	 */
	public String Lock_locked(Block block){
		String item = block.getType().toString().toLowerCase();
		String temp =l_locked.replaceAll("\\.BLOCK\\.",item);
		return temp;
	}
	
	public String Lock_CreateLock(Block block){
		String item = block.getType().toString().toLowerCase();
		String temp =l_createlock.replaceAll("\\.BLOCK\\.",item);
		return temp;
	}
	
	/**
	 * Sent once per removal, even for a large chest, where the listener removes two lock records.
	 */
	public String Lock_RemoveLock(Block block){
		String item = block.getType().toString().toLowerCase();
		String temp =l_removelock.replaceAll("\\.BLOCK\\.",item);
		return temp;
	}
	
}
