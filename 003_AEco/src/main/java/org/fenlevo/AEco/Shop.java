/*
 * Keeps chest shops in memory as parallel lists indexed by shop, saves them to a comma-separated
 * file and runs each player's pending shop command against the block they click. A command is
 * queued first with cmdAddEvent; when the player then clicks a block, cmdexecute checks a
 * permission, calls the matching private handler and drops the queued command. Handlers find a
 * shop by block coordinates and world name through shopid, move items between the player's
 * inventory and the shop's stock, and move money through Economy. A double chest is held as two
 * entries with the same data, so each stock change is written to both halves.
 */
package org.fenlevo.AEco;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Shop
{

	/**
	 * Supplies the SHOPS switch read by the constructor and every message text sent to players.
	 */
	private Config config;
	
	private Economy economy;
	
	
	/**
	 * These paths are static, so each constructed Shop overwrites them for all instances.
	 */
	private static File savedir;
	private static File shop;
	private static File shoptemp;
	
	//Shops (an amount of -1 marks an infinite shop)
	private ArrayList<String> 		
	players = new ArrayList<String>();
	/**
	 * All eight shop lists must stay the same length, since index i in each one describes the same
	 * shop; add, remove and save always touch all eight together.
	 */
	private ArrayList<String> 		
	world = new ArrayList<String>();
	private ArrayList<ItemStack> 
	itemid = new ArrayList<ItemStack>();
	private ArrayList<Integer> 
	amount = new ArrayList<Integer>();
	private ArrayList<Integer> 
	price = new ArrayList<Integer>();
	/**
	 * Coordinates are kept, written and read in X, Z, Y order, which load relies on through
	 * columns 6, 7 and 8.
	 */
	private ArrayList<Integer> 
	shop_X = new ArrayList<Integer>();
	private ArrayList<Integer> 
	shop_Z = new ArrayList<Integer>();
	private ArrayList<Integer> 
	shop_Y = new ArrayList<Integer>();
	
	
	//Shop Cmds
	private ArrayList<String> 		
	cmdplayer = new ArrayList<String>();
	/**
	 * At most one pending command exists per player, because every cmdAddEvent first clears the
	 * player's old one; an amount or price of -1 means the command was given none.
	 */
	private ArrayList<String> 		
	cmdevent = new ArrayList<String>();
	private ArrayList<ItemStack> 
	cmditem = new ArrayList<ItemStack>();
	private ArrayList<Integer> 
	cmdamount = new ArrayList<Integer>();
	private ArrayList<Integer> 
	cmdprice = new ArrayList<Integer>();
	
	
	/**
	 * Shops are read from disk only when config.SHOPS is set; otherwise the lists start empty.
	 */
	public Shop(AEco plugin, Config config, Economy economy)
	{
		this.config = config;
		this.economy= economy;
		savedir = new File(plugin.getDataFolder(),"save/");
		shop = new File(plugin.getDataFolder(),"save/shop.dsp");
		shoptemp = new File(plugin.getDataFolder(),"save/shop_temp.dsp");
		if(config.SHOPS)
		load();
	}
	
	
	
	
	/**
	 * Makes sure the save directory and an empty shop file exist before any read or write;
	 * failures are only logged, so the following file access can still fail.
	 */
	private void checkdirs()
	{
		if(!savedir.exists()) {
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
			} catch(IOException e) {
				Log.log("Could not create shop save file!");
			}
		}
	}
	
	
	/**
	 * Writes every shop to the temp file first and only then replaces the shop file, so an
	 * IOException while writing returns before the rename and leaves the old shop file in place.
	 */
	public void save() {
		Log.log("Saving Shops...");
		checkdirs();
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
		try {
			// Entries are taken off the front of all eight lists as they are written, so after
			// save returns the in-memory shop lists are empty, or hold only the unwritten rest if
			// an error stopped the loop.
			while(!players.isEmpty()) {
				// Each shop becomes one line of nine fields: owner, world, type id, data byte,
				// amount, price, X, Z, Y.
				String templine =  players.get(0) + ","
						  + world.get(0) + ","
						  + itemid.get(0).getTypeId() + ","
						  + itemid.get(0).getData().getData() + ","
						  + amount.get(0) + ","
						  + price.get(0) + ","
						  + shop_X.get(0) + ","
						  + shop_Z.get(0) + ","
						  + shop_Y.get(0) + "\n";
				
				players.remove(0);
				world.remove(0);
				itemid.remove(0);
				amount.remove(0);
				price.remove(0);
				shop_X.remove(0);
				shop_Z.remove(0);
				shop_Y.remove(0);
				
				
				// The writer is opened in append mode for each line and closed straight away, so
				// the lines pile up in order in the temp file.
				BufferedWriter BF = new BufferedWriter(new FileWriter(shoptemp,true));
				BF.write(templine);
				BF.close();
			}
		} catch (IOException e) {
			Log.log("Could not save shops to file!");
			return;
		}
		if (shoptemp.exists()) {
			// Deleting the old file first lets the rename give the temp file the shop file's name.
			shop.delete();
			shoptemp.renameTo(shop);
		}
	}
	
	
	/**
	 * Appends every line of the shop file to the lists without clearing them first, so it expects
	 * to run once while the lists are still empty.
	 */
	public void load() {
		checkdirs();
		try {
			BufferedReader BR = new BufferedReader(new FileReader(shop.getAbsolutePath()));
			int y = 0;
			while(BR.ready()) {
				String templine = BR.readLine();
				if (templine != null) {
					players.add(templine.split(",")[0]);
					world.add(templine.split(",")[1]);				
					// Only type and data byte come from the file, and the stack size is 0, since
					// matching elsewhere compares type and data alone.
					itemid.add(new ItemStack(Material.getMaterial(Integer.parseInt(templine.split(",")[2])), 0, (short) 0,(byte) Integer.parseInt(templine.split(",")[3])));			
					amount.add(Integer.parseInt(templine.split(",")[4]));						
					price.add(Integer.parseInt(templine.split(",")[5]));				
					shop_X.add(Integer.parseInt(templine.split(",")[6]));			
					shop_Z.add(Integer.parseInt(templine.split(",")[7]));			
					shop_Y.add(Integer.parseInt(templine.split(",")[8]));
				}
				// The count covers every line read and is reported in the log.
				y++;
			}
			BR.close();
			Log.log(y + " shops loaded!");
		} catch (IOException e) {
			Log.log("Could not load shop save! Is your save corrupt?");
		}
	}
	
	public boolean cmdExists(String name) {
		return cmdplayer.contains(name);
	}
	/**
	 * Removes by one index from all five command lists so that they stay aligned.
	 */
	public void ifCmdExistsRemove(String player) {
		if(cmdplayer.contains(player)) {
			int id = cmdid(player);
			cmdplayer.remove(id);
			cmdevent.remove(id);
			cmditem.remove(id);
			cmdamount.remove(id);
			cmdprice.remove(id);
		}
	}
	public void cmdAddEvent(Player player, String event) {
		// "abort" only cancels any pending command; any other event is queued with the item,
		// amount and price left unset.
		if(event.equals("abort")) {
			ifCmdExistsRemove(player.getName());
		} else {
			ifCmdExistsRemove(player.getName());
			cmdplayer.add(player.getName());
			cmdevent.add(event);
			cmditem.add(new ItemStack(0));
			cmdamount.add(-1);
			cmdprice.add(-1);	
			player.sendMessage(config.s_CLICKCHEST);
		}
	}
	/**
	 * Queues a command that carries an amount, as buy, + and - read it from cmdamount.
	 */
	public void cmdAddEvent(Player player, String event, int amount) {
		ifCmdExistsRemove(player.getName());
		cmdplayer.add(player.getName());
		cmdevent.add(event);
		cmditem.add(new ItemStack(0));
		cmdamount.add(amount);
		cmdprice.add(-1);	
		player.sendMessage(config.s_CLICKCHEST);
	}
	/**
	 * The item held in hand when the command is given becomes the shop's item, which createShop
	 * later reads from cmditem.
	 */
	public void cmdAddEvent(Player player, String event,  int amount, int price) {
		ifCmdExistsRemove(player.getName());
		cmdplayer.add(player.getName());
		cmdevent.add(event);
		cmditem.add(player.getItemInHand());
		cmdamount.add(amount);
		cmdprice.add(price);	
		player.sendMessage(config.s_CLICKCHEST);
	}
	/**
	 * Expects the player to have a pending command, because cmdEvent indexes the lists with
	 * cmdid's result. After a known event the command is dropped whether or not the permission
	 * check passed; an unknown event stays queued.
	 */
	public void cmdexecute(Player player, Block block) {
		String event = cmdEvent(player.getName());
		if(event.equals("remove")) {
			// Remove, +, - and create all require AEco.shop.create; only buy uses AEco.shop.buy.
			if(CheckPerm.Has(player, "AEco.shop.create")) {
				removeShop(player, block);
			} else { player.sendMessage(config.NOPREMISSION); }
			ifCmdExistsRemove(player.getName());
		} else
		if(event.equals("buy")) {
			if(CheckPerm.Has(player, "AEco.shop.buy")) {
				buy(player, block);
			} else { player.sendMessage(config.NOPREMISSION); }
			ifCmdExistsRemove(player.getName());
		} else
		if(event.equals("+")) {
			if(CheckPerm.Has(player, "AEco.shop.create")) {
				addToShop(player, block);
			} else { player.sendMessage(config.NOPREMISSION); }
			ifCmdExistsRemove(player.getName());
		} else
		if(event.equals("-")) {
			if(CheckPerm.Has(player, "AEco.shop.create")) {
				removeFromShop(player, block);
			} else { player.sendMessage(config.NOPREMISSION); }
			ifCmdExistsRemove(player.getName());
		} else
		if (event.equals("create")) {
			if(CheckPerm.Has(player, "AEco.shop.create")) {
				createShop(player, block);
			} else { player.sendMessage(config.NOPREMISSION); }
			ifCmdExistsRemove(player.getName());
		}
	}
	/**
	 * Linear search giving the first index for the name, or -1 when the player has nothing queued.
	 */
	private int cmdid(String player){
		for(int x = 0; x < cmdplayer.size(); x++){
			String playertemp = cmdplayer.get(x);
			if (playertemp.equals(player)){
				return x;
			}
		}
		return -1;
	}
	private String cmdEvent(String player){
		return cmdevent.get(cmdid(player));
	}
	
	/**
	 * A block matches a shop only when X, Y, Z and world name all agree; a null block is never a
	 * shop.
	 */
	public boolean exists(Block block){
		if (block == null) { return false; }
		for (int x = 0; x < shop_X.size(); x++) {
			if ( block.getX() == shop_X.get(x) && block.getZ() == shop_Z.get(x) && block.getY() == shop_Y.get(x) && block.getWorld().getName().equals(world.get(x)) ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Copies the shop stored at large onto block with the same owner, item, amount and price, so
	 * that both halves of a double chest hold the same data.
	 */
	public void clone(Block block, Block large) {
		int id = shopid(large);
		String owner = players.get(id);
		add(owner, block, itemid.get(id), amount.get(id), price.get(id));
	}
	
	public void info(Player player, Block block) {
		int id = shopid(block);
		player.sendMessage(config.Shop_Info0(players.get(id), itemid.get(id), amount.get(id), price.get(id)));
		player.sendMessage(config.Shop_Info1(players.get(id), itemid.get(id), amount.get(id), price.get(id)));
		player.sendMessage(config.Shop_Info2(players.get(id), itemid.get(id), amount.get(id), price.get(id)));
		player.sendMessage(config.Shop_Info3(players.get(id), itemid.get(id), amount.get(id), price.get(id)));
		player.sendMessage(config.Shop_Info4(players.get(id), itemid.get(id), amount.get(id), price.get(id)));
	}
	
	/**
	 * Gives the first index whose coordinates and world match, or -1; callers check exists first.
	 */
	private int shopid(Block block){
		for (int x = 0; x < shop_X.size(); x++) {
			if ( block.getX() == shop_X.get(x) && block.getZ() == shop_Z.get(x) && block.getY() == shop_Y.get(x) && block.getWorld().getName().equals(world.get(x))) {
				return x;
			}
		}
		return -1;
	}
	
	/**
	 * True only when the block is a shop and the player's name equals its owner's name.
	 */
	public boolean isplayersshop(Player player, Block block){
		if(block == null) { return false; }
		for (int xx = 0; xx < shop_X.size(); xx++){
			if ( block.getX() == shop_X.get(xx) && block.getZ() == shop_Z.get(xx) && block.getY() == shop_Y.get(xx) && block.getWorld().getName().equals(world.get(xx))){
				if (player.getName().equals(players.get(xx))){
					return true;
				}
			}
		}
		return false;
	}
	
	
	
	/**
	 * Adds up the sizes of all stacks of the same type and data. For example, stacks of 64 and 10
	 * give 74, enough for 70. An amount of -1 always passes.
	 */
	private boolean checkInv(Player player, ItemStack item, int amount) {
		int found = 0;
		Inventory inv = player.getInventory();
		for (ItemStack stack : inv.getContents()) {
			if (stack == null) { continue; }
			if (stack.getTypeId() == item.getTypeId() && stack.getData().getData() == item.getData().getData()) {
				found += stack.getAmount();
			}
		}
		if (found >= amount) { return true; } else { return false; }
	}
	
	
	
	/**
	 * Takes the quantity from the player's pending command and charges unit price times quantity,
	 * e.g. price 5 and quantity 12 cost 60, moving that sum from buyer to owner.
	 */
	private void buy(Player player, Block block) {
		if (exists(block)) {
			int shopid = shopid(block);
			int leftitems = amount.get(shopid);
			int unitPrice = price.get(shopid);
			ItemStack item = itemid.get(shopid);
			String owner = players.get(shopid);
			int cmdid = cmdid(player.getName());
			int tobuy = cmdamount.get(cmdid);
			int totalcost = unitPrice * tobuy;
			
			// Refuses a negative quantity or more than the stock, e.g. stock 10 and quantity 12;
			// infinite stock (-1) skips the stock check.
			if (tobuy < 0 || (leftitems < tobuy && leftitems != -1)) {
				player.sendMessage(config.Shop_MaxAmount(owner, item, leftitems, unitPrice));
			} else {
				if (economy.cash(player.getName()) >= totalcost) {
					economy.remove(player.getName(), totalcost);
					economy.add(owner, totalcost);
					if (leftitems != -1) {
						amount.set(shopid, leftitems - tobuy);
					}
					// The other half of a double chest gets the same new stock so that both
					// entries stay equal.
					if (Essentials.islargechest(block) != null) {
						if (leftitems != -1) {
							amount.set(shopid(Essentials.islargechest(block)), leftitems - tobuy);
						}
					}
					Essentials.additems(player, item, tobuy);
					player.sendMessage(config.Shop_Buy(owner, item, unitPrice, tobuy));
				} else {
					economy.messageNotEnough(player);
				}
			}
		} else {
			player.sendMessage(config.s_NOTFOUND);
		}
	}
	
	/**
	 * Only the owner, or a holder of AEco.shop.admin, may take items out; both branches then do
	 * the same thing.
	 */
	private void removeFromShop(Player player, Block block) {
		if (exists(block)) {
				if (!isplayersshop(player, block)) {
					if (!CheckPerm.Has(player, "AEco.shop.admin")) {
						player.sendMessage(config.s_NOTYOUR);
					} else {		
						int id = shopid(block);
						ItemStack item = itemid.get(id);
						int count = cmdamount.get(cmdid(player.getName()));			
						int currentamount = amount.get(id);
						if (currentamount != -1) {
							// The count must be zero or more and no larger than the stock: stock
							// 30 and count 12 give the player 12 and leave 18, while count 40 is
							// refused.
							if (count >= 0 && currentamount - count >= 0) {
								Essentials.additems(player, item, count);
								amount.set(id, currentamount - count);
								if (Essentials.islargechest(block) != null) {
									amount.set(shopid(Essentials.islargechest(block)), currentamount - count);
								}
								player.sendMessage(config.Shop_RemoveItems(players.get(id), item, amount.get(id), price.get(id), count));
							} else {
								player.sendMessage(config.Shop_MaxAmount(players.get(id), item, amount.get(id), price.get(id)));
							}
						} else {
							player.sendMessage(config.s_INFINITE);
						}
					}
				} else  {
					int id = shopid(block);
					ItemStack item = itemid.get(id);
					int count = cmdamount.get(cmdid(player.getName()));
					int currentamount = amount.get(id);
					if (currentamount != -1) {
						if (count >= 0 && currentamount - count >= 0) {	
								Essentials.additems(player, item, count);
								amount.set(id, currentamount - count);
								if (Essentials.islargechest(block) != null) {
									amount.set(shopid(Essentials.islargechest(block)), currentamount - count);
								}
								player.sendMessage(config.Shop_RemoveItems(players.get(id), item, amount.get(id), price.get(id), count));
						} else {
							player.sendMessage(config.Shop_MaxAmount(players.get(id), item, amount.get(id), price.get(id)));
						}
					} else {
						player.sendMessage(config.s_INFINITE);
					}
				}
		} else {
			player.sendMessage(config.s_NOTFOUND);
		}		
	}
	
	/**
	 * Moves items from the player's inventory into the shop's stock; as with removal, non-owners
	 * need AEco.shop.admin.
	 */
	private void addToShop(Player player, Block block) {
		if (exists(block)) {
			if (!isplayersshop(player, block)) {
				if (!CheckPerm.Has(player, "AEco.shop.admin")) {
					player.sendMessage(config.s_NOTYOUR);
				} else {
					int id = shopid(block);
					if (amount.get(id) != -1) {
						ItemStack item = itemid.get(id);
						int count = cmdamount.get(cmdid(player.getName()));
						int newamount = amount.get(id) + count;
						// checkInv runs before the items are taken, so the player must hold the
						// full count; stock 18 plus count 12 becomes 30.
						if (count >= 0 && checkInv(player, item, count)) {
							Essentials.removeitems(player, item, count);
							amount.set(shopid(block), newamount);
							if (Essentials.islargechest(block) != null) {
								amount.set(shopid(Essentials.islargechest(block)), newamount);
							}
							player.sendMessage(config.Shop_AddItems(players.get(id), item, amount.get(id), price.get(id), count));
						} else {
							player.sendMessage(config.PlayerMaxAmount(item, count));
						}
					} else {
						player.sendMessage(config.s_INFINITE);
					}
				}
			} else {			
				int id = shopid(block);
				if (amount.get(id) != -1) {
					ItemStack item = itemid.get(id);
					int count = cmdamount.get(cmdid(player.getName()));
					int newamount = amount.get(id) + count;
					if (count >= 0 && checkInv(player, item, count)) {	
							Essentials.removeitems(player, item, count);
							amount.set(shopid(block), newamount);
							if (Essentials.islargechest(block) != null) {
								amount.set(shopid(Essentials.islargechest(block)), newamount);
							}
							player.sendMessage(config.Shop_AddItems(players.get(id), item, amount.get(id), price.get(id), count));
					} else {
						player.sendMessage(config.PlayerMaxAmount(item, count));
					}
				} else {						
					player.sendMessage(config.s_INFINITE);
				}
			}
		} else {
			player.sendMessage(config.s_NOTFOUND);
		}
	}
	
	/**
	 * Hands the remaining stock back to the player unless it is infinite, then deletes both halves
	 * of a double chest.
	 */
	private void removeShop(Player player, Block block) {
		if (exists(block)) {
			if (!isplayersshop(player, block)) {
				if (!CheckPerm.Has(player, "AEco.shop.admin")) {
					player.sendMessage(config.s_NOTYOUR);
				} else {
					int id = shopid(block);
					if (amount.get(id) != -1) {
						Essentials.additems(player, itemid.get(id), amount.get(id));
					}
					// remove shifts later indices down, which is why the other half is looked up
					// again by its block instead of by a saved index.
					remove(block);
					if (Essentials.islargechest(block) != null) {
						remove(Essentials.islargechest(block));
					}
					player.sendMessage(config.s_REMOVE);
				}
			} else {
				int id = shopid(block);
				if(amount.get(id) != -1) {
					Essentials.additems(player, itemid.get(id), amount.get(id));
				}
				remove(block);
				if (Essentials.islargechest(block) != null) {
					remove(Essentials.islargechest(block));
				}
				player.sendMessage(config.s_REMOVE);
			}
		} else {
			player.sendMessage(config.s_NOTFOUND);
		}
	}
	
	/**
	 * Creates a shop from the pending command's held item, amount and price, unless the block
	 * already holds a shop.
	 */
	private void createShop(Player player, Block block) {
		if (exists(block)) {
		player.sendMessage(config.s_CREATEONEXISTING);
		} else {
			int id = cmdid(player.getName());
			ItemStack item = cmditem.get(id);
			int count = cmdamount.get(id);
			int unitPrice = cmdprice.get(id);
			// A count of -1 creates an infinite shop and needs AEco.shop.infinite; any count of
			// zero or more is allowed to everyone who reached this point.
			if (count > -1 || (count == -1 && CheckPerm.Has(player, "AEco.shop.infinite"))) {
				if (checkInv(player, item, count)) {
					add(player.getName(), block, item, count, unitPrice);
					// Infinite shops take nothing from the player's inventory.
					if (count != -1) {
						Essentials.removeitems(player, item, count);
					}
					// Both halves of a double chest get an entry with the same owner, item, count
					// and price.
					if (Essentials.islargechest(block) != null) {
						add(player.getName(), Essentials.islargechest(block), item, count, unitPrice);
					}
					player.sendMessage(config.s_CREATE);
					info(player, block);
				} else {
					player.sendMessage(config.PlayerMaxAmount(item, count));
				}
			} else {
				player.sendMessage(config.NOPREMISSION);
			}
		}
	}
	
	/**
	 * Looks the shop up by block and deletes that index from all eight lists, keeping them
	 * aligned.
	 */
	private void remove(Block block) {	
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
	 * Appends one entry to each of the eight lists, so the new shop's index is the old list size.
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
