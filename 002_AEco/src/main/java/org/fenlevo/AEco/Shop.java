package org.fenlevo.AEco;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Each shop is one index shared by the parallel lists players, world, itemid, amount, price,
 * shop_X, shop_Z and shop_Y. Every add or remove must touch all eight lists at the same index, or
 * later lookups read another shop's fields. An amount of -1 marks a shop with unlimited stock.
 */
public class Shop {

	/*********************************************************
	 * Variables
	 **************************************************/
	private Config config;
	private Wallet wallet;
	private static File savedir;
	private static File shop;
	private static File shoptemp;
	private ArrayList<String> players = new ArrayList<String>();
	private ArrayList<String> world = new ArrayList<String>();
	private ArrayList<ItemStack> itemid = new ArrayList<ItemStack>();
	private ArrayList<Integer> amount = new ArrayList<Integer>();
	private ArrayList<Integer> price = new ArrayList<Integer>();
	private ArrayList<Integer> shop_X = new ArrayList<Integer>();
	private ArrayList<Integer> shop_Z = new ArrayList<Integer>();
	private ArrayList<Integer> shop_Y = new ArrayList<Integer>();
	/**
	 * The pending per-player command works the same way: the cmd* lists share one index per entry.
	 * An amount or price of -1 means the value was not supplied.
	 */
	private ArrayList<String> cmdplayer = new ArrayList<String>();
	private ArrayList<String> cmdevent = new ArrayList<String>();
	private ArrayList<ItemStack> cmditem = new ArrayList<ItemStack>();
	private ArrayList<Integer> cmdamount = new ArrayList<Integer>();
	private ArrayList<Integer> cmdprice = new ArrayList<Integer>();

	/*********************************************************
	 * Methods for Controling Class Functionality
	 **************************************************/

	public Shop(AEco plugin, Config config, Wallet wallet) {
		this.config = config;
		this.wallet = wallet;
		savedir = new File(plugin.getDataFolder(), "save/");
		shop = new File(plugin.getDataFolder(), "save/shop.dsp");
		shoptemp = new File(plugin.getDataFolder(), "save/shop_temp.dsp");
		// Shop data is read only when shops are enabled in the config; otherwise the lists start
		// empty.
		if (config.SHOPS) {
			load();
		}
	}

	/**
	 * Checks if the database and it's save dir is created, if not
	 * it creates them
	 */
	private void checkdirs() {
		if (!savedir.exists()) {
			try {
				savedir.mkdirs();
				Log.log("No save directory found, save directory has been created!" + savedir.getAbsolutePath());
			} catch (Exception e) {
				Log.log("Could not create save directory!");
			}
		}
		if (!shop.exists()) {
			try {
				shop.createNewFile();
				Log.log("No shop save file found, shop save file has been created!");
			} catch (IOException e) {
				Log.log("Could not create shop save file!");
			}
		}
	}

	/**
	 * Saves the current shop data to file
	 */
	public void save() {
		Log.log("Saving Shops...");
		checkdirs();
		// Recreate an empty temp file
		try {
			if (shoptemp.exists()) {
				shoptemp.delete();
			}
			if (!shoptemp.exists()) {
				shoptemp.createNewFile();
			}
		} catch (IOException e) {
			Log.log("Could not create temp save file");
		}
		// Writes Saves to Temp, entries removed from the lists as written.
		try {
			// Each entry is removed from the lists once its line is built, so the in-memory lists
			// are empty when the loop ends.
			while (!players.isEmpty()) {
				// Line layout: owner,world,typeId,data,amount,price,X,Z,Y. Z comes before Y, and
				// load reads the fields in that same order.
				String templine = players.get(0) + "," + world.get(0) + "," + itemid.get(0).getTypeId() + "," + itemid.get(0).getData().getData() + "," + amount.get(0) + "," + price.get(0) + "," + shop_X.get(0) + "," + shop_Z.get(0) + "," + shop_Y.get(0) + "\n";
				players.remove(0);
				world.remove(0);
				itemid.remove(0);
				amount.remove(0);
				price.remove(0);
				shop_X.remove(0);
				shop_Z.remove(0);
				shop_Y.remove(0);
				// The temp file was recreated empty above, so opening it in append mode for each
				// entry builds the file up line by line.
				BufferedWriter BF = new BufferedWriter(new FileWriter(shoptemp, true));
				BF.write(templine);
				BF.close();
			}
		} catch (IOException e) {
			Log.log("Could not save shops to file!");
			return;
		}
		// Rename Temp to File
		if (shoptemp.exists()) {
			shop.delete();
			shoptemp.renameTo(shop);
		}
	}

	/**
	 * Loads the shop data from file into the arraylists
	 */
	public void load() {
		checkdirs();
		try {
			BufferedReader BR = new BufferedReader(new FileReader(shop.getAbsolutePath()));
			int y = 0;
			// y counts every line read, so the logged total is the number of lines rather than the
			// number of shops parsed.
			while (BR.ready()) {
				String templine = BR.readLine();
				if (templine != null) {
					players.add(templine.split(",")[0]);
					world.add(templine.split(",")[1]);
					// Only the type id and data byte are kept; the stack is built with an amount
					// of 0 because stock is tracked in the amount list.
					itemid.add(new ItemStack(Material.getMaterial(Integer.parseInt(templine.split(",")[2])), 0, (short) 0, (byte) Integer.parseInt(templine.split(",")[3])));
					amount.add(Integer.parseInt(templine.split(",")[4]));
					price.add(Integer.parseInt(templine.split(",")[5]));
					shop_X.add(Integer.parseInt(templine.split(",")[6]));
					shop_Z.add(Integer.parseInt(templine.split(",")[7]));
					shop_Y.add(Integer.parseInt(templine.split(",")[8]));
				}
				y++;
			}
			BR.close();
			Log.log(y + " shops loaded!");
		} catch (IOException e) {
			Log.log("Could not load shop save! Is your save corrupt?");
		}
	}

	/*********************************************************
	 * Methods for Manageing Commands Givin to Shop-Plugin
	 **************************************************/

	/**
	 * checks if a command stored exists for the player in question
	 * 
	 * @param name
	 * @return boolean
	 */
	public boolean cmdExists(String name) {
		return cmdplayer.contains(name);
	}

	/**
	 * removes command data if it exists, this should be called on any event
	 * 
	 * @param player
	 */
	public void ifCmdExistsRemove(String player) {
		if (cmdplayer.contains(player)) {
			int id = cmdid(player);
			cmdplayer.remove(id);
			cmdevent.remove(id);
			cmditem.remove(id);
			cmdamount.remove(id);
			cmdprice.remove(id);
		}
	}

	/**
	 * creates command content for repeated comands such as /shop remove
	 * 
	 * @param player
	 * @param event
	 */
	public void cmdAddEvent(Player player, String event) {
		// "abort" clears the pending command for the player instead of storing a new one.
		if (event.equals("abort")) {
			ifCmdExistsRemove(player.getName());
		} else {
			ifCmdExistsRemove(player.getName());
			cmdplayer.add(player.getName());
			cmdevent.add(event);
			cmditem.add(new ItemStack(0));
			cmdamount.add(-1);
			cmdprice.add(-1);
		}
	}

	/**
	 * creates or repeated comands such as /shop add
	 * 
	 * @param event
	 */
	public void cmdAddEvent(Player player, String event, int amount) {
		ifCmdExistsRemove(player.getName());
		cmdplayer.add(player.getName());
		cmdevent.add(event);
		cmditem.add(new ItemStack(0));
		cmdamount.add(amount);
		cmdprice.add(-1);
	}

	/**
	 * creates or repeated comands
	 * 
	 * @param event
	 */
	public void cmdAddEvent(Player player, String event, int amount, int price) {
		ifCmdExistsRemove(player.getName());
		cmdplayer.add(player.getName());
		cmdevent.add(event);
		// The item for a new shop is taken from whatever the player holds when the command is
		// issued.
		cmditem.add(player.getItemInHand());
		cmdamount.add(amount);
		cmdprice.add(price);
	}

	/**
	 * Executes the stored command for the player
	 * 
	 * @param player
	 * @param block
	 */
	public void cmdexecute(Player player, Block block) {
		// Precondition: a command is stored for this player, because cmdEvent indexes the list
		// with the result of cmdid.
		String event = cmdEvent(player.getName());
		if (event.equals("remove")) {
			if (CheckPerm.Has(player, "AEco.shop.create")) {
				removeShop(player, block);
			} else {
				player.sendMessage(config.NOPREMISSION);
			}
			// Every recognised event clears the stored command afterwards, whether or not the
			// player had the permission. An event not listed here stays stored.
			ifCmdExistsRemove(player.getName());
		} else if (event.equals("buy")) {
			if (CheckPerm.Has(player, "AEco.shop.buy")) {
				buy(player, block);
			} else {
				player.sendMessage(config.NOPREMISSION);
			}
			ifCmdExistsRemove(player.getName());
		} else if (event.equals("+")) {
			if (CheckPerm.Has(player, "AEco.shop.create")) {
				addToShop(player, block);
			} else {
				player.sendMessage(config.NOPREMISSION);
			}
			ifCmdExistsRemove(player.getName());
		} else if (event.equals("-")) {
			if (CheckPerm.Has(player, "AEco.shop.create")) {
				removeFromShop(player, block);
			} else {
				player.sendMessage(config.NOPREMISSION);
			}
			ifCmdExistsRemove(player.getName());
		} else if (event.equals("create")) {
			if (CheckPerm.Has(player, "AEco.shop.create")) {
				createShop(player, block);
			} else {
				player.sendMessage(config.NOPREMISSION);
			}
			ifCmdExistsRemove(player.getName());
		}
	}

	/*********************************************************
	 * Methods for Gathering Information about Shops
	 **************************************************/

	/**
	 * returns the command position in arraylist given the player name, return
	 * -1 on fail
	 * 
	 * @param player
	 * @return Int
	 */
	private int cmdid(String player) {
		int id = -1;
		// Returns the first match, so only one pending command per player is found.
		for (int x = 0; x < cmdplayer.size(); x++) {
			String playertemp = cmdplayer.get(x);
			if (playertemp.equals(player)) {
				id = x;
				return id;
			}
		}
		return -1;
	}

	/**
	 * returns the events for the command given the player name
	 * 
	 * @param player
	 * @return String
	 */
	private String cmdEvent(String player) {
		int id = -1;
		id = cmdid(player);
		return cmdevent.get(id);
	}

	/**
	 * 
	 * checks if a shop exists
	 * 
	 * @param block
	 * @return boolean
	 */
	public boolean exists(Block block) {
		if (block != null) {
			for (int x = 0; x < shop_X.size(); x++) {
				// A shop matches on X, Z, Y and world name together. The same coordinates in
				// another world are a different shop.
				if (block.getX() == shop_X.get(x) && block.getZ() == shop_Z.get(x) && block.getY() == shop_Y.get(x) && block.getWorld().getName().equals(world.get(x))) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * finds the info for large chest and adds that to a small chest as a shop
	 * 
	 * @param block
	 * @param large
	 */
	public void clone(Block block, Block large) {
		// Copies owner, item, amount and price from the shop at large into a new record for block.
		int id = shopid(large);
		String owner = players.get(id);
		add(owner, block, itemid.get(id), amount.get(id), price.get(id));
	}

	/**
	 * retrieves shop info about block and sends to player
	 * 
	 * @param player
	 * @param block
	 */
	public void info(Player player, Block block) {
		int id = shopid(block);
		player.sendMessage(config.Shop_Info0(players.get(id), itemid.get(id), amount.get(id), price.get(id)));
		player.sendMessage(config.Shop_Info1(players.get(id), itemid.get(id), amount.get(id), price.get(id)));
		player.sendMessage(config.Shop_Info2(players.get(id), itemid.get(id), amount.get(id), price.get(id)));
		player.sendMessage(config.Shop_Info3(players.get(id), itemid.get(id), amount.get(id), price.get(id)));
		player.sendMessage(config.Shop_Info4(players.get(id), itemid.get(id), amount.get(id), price.get(id)));
	}

	/**
	 * returns the shop array position, -1 on error
	 * 
	 * @param block
	 * @return Int
	 */
	private int shopid(Block block) {
		int id = -1;
		for (int x = 0; x < shop_X.size(); x++) {
			if (block.getX() == shop_X.get(x) && block.getZ() == shop_Z.get(x) && block.getY() == shop_Y.get(x) && block.getWorld().getName().equals(world.get(x))) {
				id = x;
				return id;
			}
		}
		return -1;
	}

	/**
	 * checks if shop belongs to player
	 * 
	 * @param player
	 * @param block
	 * @return boolean
	 */
	public boolean isplayersshop(Player player, Block block) {
		if (block != null) {
			for (int x = 0; x < shop_X.size(); x++) {
				if (block.getX() == shop_X.get(x) && block.getZ() == shop_Z.get(x) && block.getY() == shop_Y.get(x) && block.getWorld().getName().equals(world.get(x)) && player.getName().equals(players.get(x))) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * returns null if the block next to it is not chest or returns the block if
	 * it is the other part of the large chest
	 * 
	 * @param block
	 * @return Block
	 */
	private Block islargechest(Block block) {
		// Checks the four horizontal neighbours in the order +X, -X, +Z, -Z and returns the first
		// one whose type id is 54. The same Location is reused, so X is reset before Z is moved,
		// which keeps the Z neighbours at the original X.
		int x = block.getX();
		int z = block.getZ();
		Location location = block.getLocation();
		location.setX(x + 1);
		Block XP = location.getBlock();
		location.setX(x - 1);
		Block XN = location.getBlock();
		location.setX(x);
		location.setZ(z + 1);
		Block ZP = location.getBlock();
		location.setZ(z - 1);
		Block ZN = location.getBlock();
		if (XP.getTypeId() == 54) {
			return XP;
		} else if (XN.getTypeId() == 54) {
			return XN;
		} else if (ZP.getTypeId() == 54) {
			return ZP;
		} else if (ZN.getTypeId() == 54) {
			return ZN;
		}
		return null;
	}

	/*********************************************************
	 * Methods for Shop Managment
	 **************************************************/

	/**
	 * checks to see if a player has a certain amount of an item
	 * 
	 * @param player
	 * @param item
	 * @param amount
	 * @return boolean
	 */
	private boolean checkInv(Player player, ItemStack item, int amount) {
		int found = 0;
		Inventory inv = player.getInventory();
		// Counts matching type id and data byte across all stacks. For amount -1 this always
		// returns true, because any count is >= -1.
		for (ItemStack is : inv.getContents()) {
			if (is != null) {
				if (is.getTypeId() == item.getTypeId() && is.getData().getData() == item.getData().getData()) {
					found = found + is.getAmount();
				}
			}
		}
		if (found >= amount) {
			return true;
		}
		return false;
	}

	/**
	 * buys items from a shop
	 * 
	 * @param player
	 * @param block
	 */
	private void buy(Player player, Block block) {
		if (exists(block)) {
			int shopid = shopid(block);
			int leftitems = amount.get(shopid);
			int p = price.get(shopid);
			ItemStack item = itemid.get(shopid);
			String owner = players.get(shopid);
			int cmdid = cmdid(player.getName());
			int tobuy = cmdamount.get(cmdid);
			// The cost is computed as a long so that the range check below can catch int overflow
			// before the cast. Example: price 100 times 30,000,000 items gives 3,000,000,000,
			// which is above Integer.MAX_VALUE (2,147,483,647). That purchase therefore falls
			// through to the not-enough-money message.
			long fullcost = (long) p * tobuy;
			int totalcost = (int) fullcost;
			// Check for supply
			if (tobuy < 0 || leftitems < tobuy && leftitems != -1) {
				player.sendMessage(config.Shop_MaxAmount(owner, item, leftitems, p));
				// Have Wallet
			} else if (fullcost >= Integer.MIN_VALUE && fullcost <= Integer.MAX_VALUE && wallet.cash(player.getName()) >= totalcost) {
				// Otherwise Buy All Items
				wallet.remove(player.getName(), totalcost);
				wallet.add(owner, totalcost);
				if (leftitems != -1) {
					amount.set(shopid, leftitems - tobuy);
				}
				// Each half of a large chest holds its own shop record, so the stock is written to
				// both to keep them equal.
				if (islargechest(block) != null) {
					if (leftitems != -1) {
						amount.set(shopid(islargechest(block)), leftitems - tobuy);
					}
				}
				// Add items players inventory
				additems(player, item, tobuy);
				player.sendMessage(config.Shop_Buy(owner, item, leftitems, p, tobuy));
				// Player Does Not Have Enough Money
			} else {
				wallet.messageNotEnough(player);
			}
		} else {
			player.sendMessage(config.s_NOTFOUND);
		}
	}

	/**
	 * removes a certin amount of items from shop
	 * 
	 * @param player
	 * @param block
	 */
	private void removeFromShop(Player player, Block block) {
		if (exists(block)) {
			if (isplayersshop(player, block) || CheckPerm.Has(player, "AEco.shop.admin")) {
				int id = shopid(block);
				ItemStack item = itemid.get(id);
				int a = cmdamount.get(cmdid(player.getName()));
				int currentamount = amount.get(id);
				// Unlimited shops have no stock to withdraw.
				if (currentamount == -1) {
					player.sendMessage(config.s_INFINITE);
				} else {
					// Example: 10 in stock, remove 4, and both halves are set to 6. A request
					// above 10 is refused with the max-amount message.
					if (a >= 0 && currentamount - a >= 0) {
						additems(player, item, a);
						amount.set(id, currentamount - a);
						if (islargechest(block) != null) {
							amount.set(shopid(islargechest(block)), currentamount - a);
						}
						player.sendMessage(config.Shop_RemoveItems(players.get(id), item, amount.get(id), price.get(id), a));
					} else {
						player.sendMessage(config.Shop_MaxAmount(players.get(id), item, amount.get(id), price.get(id)));
					}
				}
			} else {
				player.sendMessage(config.s_NOTYOUR);
			}
		} else {
			player.sendMessage(config.s_NOTFOUND);
		}
	}

	/**
	 * adds a certin amount of items to shop
	 * 
	 * @param player
	 * @param block
	 */
	private void addToShop(Player player, Block block) {
		if (exists(block)) {
			if (isplayersshop(player, block) || CheckPerm.Has(player, "AEco.shop.admin")) {
				int id = shopid(block);
				if (amount.get(id) == -1) {
					player.sendMessage(config.s_INFINITE);
				} else {
					ItemStack item = itemid.get(id);
					int a = cmdamount.get(cmdid(player.getName()));
					// The new total is computed before the inventory check, but it is stored only
					// when the check passes.
					int newamount = amount.get(id) + a;
					if (a >= 0 && checkInv(player, item, a)) {
						removeitems(player, item, a);
						amount.set(shopid(block), newamount);
						if (islargechest(block) != null) {
							amount.set(shopid(islargechest(block)), newamount);
						}
						player.sendMessage(config.Shop_AddItems(players.get(id), item, amount.get(id), price.get(id), a));
					} else {
						player.sendMessage(config.Shop_PlayerMaxAmount(item, a, price.get(id)));
					}
				}
			} else {
				player.sendMessage(config.s_NOTYOUR);
			}
		} else {
			player.sendMessage(config.s_NOTFOUND);
		}
	}

	/**
	 * removes a shop
	 * 
	 * @param player
	 * @param block
	 */
	private void removeShop(Player player, Block block) {
		if (exists(block)) {
			if (isplayersshop(player, block) || CheckPerm.Has(player, "AEco.shop.admin")) {
				int id = shopid(block);
				// Stock is returned to the player before the record is deleted, except for
				// unlimited shops.
				if (amount.get(id) != -1) {
					additems(player, itemid.get(id), amount.get(id));
				}
				remove(block);
				// Both halves of a large chest are deleted, because creation adds a record for
				// each.
				if (islargechest(block) != null) {
					remove(islargechest(block));
				}
				player.sendMessage(config.s_REMOVE);
			} else {
				player.sendMessage(config.s_NOTYOUR);
			}
		} else {
			player.sendMessage(config.s_NOTFOUND);
		}
	}

	/**
	 * creates a shop
	 * 
	 * @param player
	 * @param block
	 */
	private void createShop(Player player, Block block) {
		if (!exists(block)) {
			int id = cmdid(player.getName());
			ItemStack item = cmditem.get(id);
			int a = cmdamount.get(id);
			int p = cmdprice.get(id);
			// An amount of -1 creates an unlimited shop and needs the infinite permission. No
			// items are taken from the player for it.
			if (a > -1 || a == -1 && CheckPerm.Has(player, "AEco.shop.infinite")) {
				if (checkInv(player, item, a)) {
					add(player.getName(), block, item, a, p);
					if (a != -1) {
						removeitems(player, item, a);
					}
					// The neighbouring half gets its own record with the same amount, so buying
					// and restocking can update both.
					if (islargechest(block) != null) {
						add(player.getName(), islargechest(block), item, a, p);
					}
					player.sendMessage(config.s_CREATE);
					info(player, block);
				} else {
					player.sendMessage(config.Shop_PlayerMaxAmount(item, a, p));
				}
			} else {
				player.sendMessage(config.NOPREMISSION);
			}
		} else {
			player.sendMessage(config.s_CREATEONEXISTING);
		}
	}

	/**
	 * Removes items from player inventory
	 * 
	 * @param player
	 * @param item
	 * @param a
	 */
	private void removeitems(Player player, ItemStack item, int a) {
		int toremove = a;
		Inventory inv = player.getInventory();
		// Takes from matching stacks in inventory order until the requested amount is covered.
		// Example: stacks of 10 and 64, remove 20: the 10-stack is cleared, then 10 is taken from
		// the 64-stack, leaving 54.
		ItemStack[] contents = inv.getContents();
		for (int slot = 0; slot < contents.length; slot++) {
			ItemStack is = contents[slot];
			if (is != null) {
				if (is.getTypeId() == item.getTypeId() && is.getData().getData() == item.getData().getData()) {
					int size = is.getAmount();
					if (size > toremove) {
						is.setAmount(size - toremove);
						return;
					} else if (size == toremove) {
						inv.clear(slot);
						return;
					} else if (size < toremove) {
						inv.clear(slot);
						toremove -= size;
					}
				}
			}
		}
		return;
	}

	/**
	 * adds items to player inventory
	 * 
	 * @param player
	 * @param item
	 * @param a
	 */
	private void additems(Player player, ItemStack item, int a) {
		int toadd = a;
		Inventory inv = player.getInventory();
		// Hands items out in stacks of at most 64. Example: 150 gives 64, 64 and 22. A zero or
		// negative amount adds nothing. What does not fit drops at the player's feet.
		while (toadd > 0) {
			if (toadd >= 64) {
				ItemStack is = new ItemStack(item.getTypeId(), 64, (short) 0, (byte) item.getData().getData());
				for (ItemStack left : inv.addItem(is).values()) {
					player.getWorld().dropItem(player.getLocation(), left);
				}
				toadd -= 64;
			} else if (toadd < 64) {
				ItemStack is = new ItemStack(item.getTypeId(), toadd, (short) 0, (byte) item.getData().getData());
				for (ItemStack left : inv.addItem(is).values()) {
					player.getWorld().dropItem(player.getLocation(), left);
				}
				toadd -= toadd;
			}
		}
	}

	/**
	 * Private remove for deleting shops
	 * 
	 * @param block
	 */
	private void remove(Block block) {
		// Precondition: a shop exists at block, because the index from shopid is used directly.
		int id = shopid(block);
		players.remove(id);
		world.remove(id);
		itemid.remove(id);
		amount.remove(id);
		price.remove(id);
		shop_X.remove(id);
		shop_Z.remove(id);
		shop_Y.remove(id);
	}

	/**
	 * Private add for creating and cloning shops
	 * 
	 * @param owner
	 * @param block
	 * @param itemStack
	 * @param a
	 * @param p
	 */
	private void add(String owner, Block block, ItemStack itemStack, int a, int p) {
		players.add(owner);
		world.add(block.getWorld().getName());
		itemid.add(itemStack);
		amount.add(a);
		price.add(p);
		shop_X.add(block.getX());
		shop_Z.add(block.getZ());
		shop_Y.add(block.getY());
	}
}
