package org.fenlevo.AEco.part.Shops;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.fenlevo.AEco.AEco;
import org.fenlevo.AEco.Essentials;
import org.fenlevo.AEco.Log;
import org.fenlevo.AEco.config.Message;
import org.fenlevo.AEco.permissions.CheckPerm;
import org.fenlevo.AEco.permissions.PermissionNode;

/**
 * Keeps the in-memory shop list and one pending command per player name. A queued command runs on
 * that player's next chest click through commandExecute.
 */
public class Shops {
	
	/*
	 * Standard constructor
	 * 
	 * plugin: the passed base class from any other file
	 */
	public Shops(AEco plugin) {
		
		/*
		 * Create path to file
		 */
		Shops.file_savedir = new File(plugin.getDataFolder(), "save/");
		// The paths are static, so the most recently constructed instance decides where every
		// instance saves.
		Shops.file_shop = new File(plugin.getDataFolder(), "save/shops.dsp");
		Shops.file_shoptemp = new File(plugin.getDataFolder(), "save/shops_temp.dsp");
		
		/*
		 * Load all shops
		 */
		load();
	}
	
	/*
	 * Create save structure if neccessary
	 */
	private void checkdirs() {
		if(!Shops.file_savedir.exists()) 
			try {
				Shops.file_savedir.mkdirs();
			} catch (Exception e) {
				Log.log("Could not create save directory!");
			}
		if(!Shops.file_shop.exists()) 
			try {
				Shops.file_shop.createNewFile();
			} catch (IOException e) {
				Log.log("Could not create shop save file!");
			}
	}
	
	/*
	 * Saves all shops to file, emptying the shop list
	 */
	public void save() {
		
		/*
		 * Check if directories exist
		 */
		checkdirs();
		
		/*
		 * Create temp save file
		 */
		try {
			// The temp file is deleted and recreated so that the append-mode writer below starts
			// from an empty file.
			if(Shops.file_shoptemp.exists()) Shops.file_shoptemp.delete();
			if(!Shops.file_shoptemp.exists()) Shops.file_shoptemp.createNewFile();
		} catch (IOException e) {
			Log.log("Could not create temp save file");
		}
		
		/*
		 * Open buffered writer
		 */
		// This writer appends. That is only correct because the temp file was just emptied.
		try (BufferedWriter BF = new BufferedWriter(new FileWriter(Shops.file_shoptemp, true))) {
			
			/*
			 * Save all shop strings to the file
			 */
			while(!this.shops.isEmpty()) {
				// Shops are taken from the front in list order, so the file keeps the list order.
				Shop temp = this.shops.get(0);
				
				/*
				 * Shop data format:
				 * 	PlayerName,WorldName,ItemType,ItemData,Amount,Price,X,Z,Y
				 */
				String templine = temp.getPlayer() + "," +
						temp.getWorld() + "," + temp.getItem().getTypeId() +
						"," + temp.getItem().getData().getData() + "," +
						temp.getAmount() + "," + temp.getPrice() + "," +
						temp.getX() + "," + temp.getZ() + "," + temp.getY() + "\n";
				
				// The shop leaves the list before it is written. If the write throws, the old save
				// file is kept below.
				this.shops.remove(0);
				
				BF.write(templine);
			}
			
			/*
			 * Close file to save data and release memory
			 */
			BF.close();
			
		} catch (IOException e) {
			Log.log("Could not save shops to file!");
			return;
		}
		
		/*
		 * Replace old save file with temp file
		 */
		if(Shops.file_shoptemp.exists()) {
			Shops.file_shop.delete();
			Shops.file_shoptemp.renameTo(Shops.file_shop);
		}
	}
	
	/*
	 * Loads the shops from file to class object
	 */
	private void load() {
		checkdirs();
		try {
			BufferedReader BR = new BufferedReader(new FileReader(Shops.file_shop.getAbsolutePath()));
			int y = 0;
			// Reading stops as soon as the reader reports no buffered input ready.
			while(BR.ready()) {
				String templine = BR.readLine();
				
				/*
				 * Extract the shop information
				 * 
				 * PlayerName,WorldName,ItemType,ItemData,Amount,Price,X,Z,Y
				 */
				if(templine != null) {
					// A comma inside a name shifts every later field. Only IOException is caught,
					// so a short or non-numeric line throws out of load and the constructor. An
					// example line is "Owner,world,4,0,64,10,100,-20,65", which gives type 4, data
					// 0, amount 64, price 10, x 100, z -20, y 65.
					String[] args = templine.split(",");
					// The file order is X,Z,Y and the constructor order is x,z,y. Price is index 5
					// and amount index 4, so the constructor receives them as price then amount.
					this.shops.add(new Shop(args[0], args[1], Integer.parseInt(args[6]), Integer.parseInt(args[7]), Integer.parseInt(args[8]), 
							Integer.parseInt(args[5]), Integer.parseInt(args[4]), Integer.parseInt(args[2]), 
							(byte) Integer.parseInt(args[3])));
				}
				// This counts lines read. It equals the number of shops added because any bad line
				// aborts the load.
				y++;
			}
			BR.close();
			Log.log(y + " shops loaded!");
		} catch (IOException e) {
			Log.log("Could not load shops save! Is your save corrupt?");
		}
	}
	
	/*
	 * Checks if the command buffer contains a command of the given player
	 * 
	 * player: player to be checked
	 */
	public boolean commandContains(String player) {
		return this.commandbuffer.containsKey(player);
	}
	
	/*
	 * Remove the command of the given player
	 * 
	 * player: player to be removed
	 */
	public void commandRemove(String player) {
		if(commandContains(player)) this.commandbuffer.remove(player);
	}
	
	/*
	 * Removes the current command of the player
	 * 
	 * player: player called the command
	 */
	public void commandAbort(Player player) {
		commandRemove(player.getName());
		player.sendMessage(AEco.CONFIG.getMessage(Message.SHOP_ABORT));
	}
	
	/*
	 * Add a new command for the specific player, this command will
	 * then be executed with the next available event which is 
	 * a job of the method called commandExecute
	 * 
	 * player: player called the command
	 * command: name of the command
	 */
	public void commandAdd(Player player, String command) {
		commandRemove(player.getName());
		// -1 marks an unused amount and price. No item is stored, so this form must not be used
		// for "create".
		this.commandbuffer.put(player.getName(), new CommandBuffer(command, null, -1, -1));
		player.sendMessage(AEco.CONFIG.getMessage(Message.CLICK_CHEST));
	}
	
	/*
	 * Add a new command for the specific player, this command will
	 * then be executed with the next available event which is 
	 * a job of the method called commandExecute
	 * 
	 * player: player called the command
	 * command: name of the command
	 * amount: amount to be used by the command [optional]
	 */
	public void commandAdd(Player player, String command, int amount) {
		commandRemove(player.getName());
		this.commandbuffer.put(player.getName(), new CommandBuffer(command, null, amount, -1));
		player.sendMessage(AEco.CONFIG.getMessage(Message.CLICK_CHEST));
	}
	
	/*
	 * Add a new command for the specific player, this command will
	 * then be executed with the next available event which is 
	 * a job of the method called commandExecute
	 * 
	 * player: player called the command
	 * command: name of the command
	 * amount: amount to be used by the command [optional]
	 * price: price to be used by the command [optional]
	 */
	public void commandAdd(Player player, String command, int amount, int price) {
		commandRemove(player.getName());
		// The item is taken from the hand when the command is queued, not when the chest is
		// clicked.
		this.commandbuffer.put(player.getName(), new CommandBuffer(command, player.getItemInHand(), amount, price));
		player.sendMessage(AEco.CONFIG.getMessage(Message.CLICK_CHEST));
	}
	
	/*
	 * Check if any command is stored for the specific player
	 * if there is a command a new event is called for execution
	 * of the stored command
	 * 
	 * player: player called the command
	 * block: block that was passed with this event
	 */
	public void commandExecute(Player player, Block block) {
		if(commandContains(player.getName())) {
			String event = this.commandbuffer.get(player.getName()).getCommand();
			
			// The handlers read this buffer entry themselves, so it must stay in the map until
			// they return.
			if(event.equals("remove")) {
				if(CheckPerm.has(player, PermissionNode.SHOP_USE)) removeShop(player, block);
				else player.sendMessage(AEco.CONFIG.getMessage(Message.NO_PERMISSION));
			}

			else if(event.equals("buy")) {
				if(CheckPerm.has(player, PermissionNode.SHOP_BUY)) buyFromShop(player, block);
				else player.sendMessage(AEco.CONFIG.getMessage(Message.NO_PERMISSION));
			}

			else if(event.equals("+")) {
				if(CheckPerm.has(player, PermissionNode.SHOP_USE)) addToShop(player, block);
				else player.sendMessage(AEco.CONFIG.getMessage(Message.NO_PERMISSION));
			}

			else if(event.equals("-")) {
				if(CheckPerm.has(player, PermissionNode.SHOP_USE)) removeFromShop(player, block);
				else player.sendMessage(AEco.CONFIG.getMessage(Message.NO_PERMISSION));
			}

			else if(event.equals("create")) {
				if(CheckPerm.has(player, PermissionNode.SHOP_USE)) createShop(player, block);
				else player.sendMessage(AEco.CONFIG.getMessage(Message.NO_PERMISSION));
			}
			
			// The entry is dropped after every click, whether the command ran, was refused or has
			// an unknown name. So one command serves exactly one click.
			commandRemove(player.getName());
		}
	}
	
	/*
	 * Checks if a shop with given specifications (block) 
	 * exists in the given world (block.getWorld)
	 * 
	 * block: block to check
	 */
	public boolean exists(Block block) {
		for (Shop shop : this.shops) if(shop.equals(block)) return true;
		return false;
	}
	
	/*
	 * Creates a new shop on given location
	 * using the values of an existing shop that belongs
	 * to a player
	 * 
	 * newshop: new block where shop should be created
	 * shop: where to get values from in order to create shop
	 */
	public void clone(Block new_shop, Block shop) {
		// The caller must ensure a shop exists on the source block, or this dereferences null. The
		// amount is copied as well, so a -1 source gives an infinite clone with the same owner.
		Shop temp = getShop(shop);

		add(temp.getPlayer(), new_shop, temp.getItem(), temp.getAmount(), temp.getPrice());
	}
	
	/*
	 * Prints out all information from an existing shop
	 * to a given player
	 * 
	 * player: player to send info to
	 * block: block to retrieve data from
	 */
	public void info(Player player, Block block) {
		// The caller must ensure a shop exists on this block.
		Shop temp = getShop(block);
		player.sendMessage(AEco.CONFIG.getMessage(Message.INFO0, temp.getPlayer(), temp.getItem(), temp.getAmount(), temp.getPrice()));
		player.sendMessage(AEco.CONFIG.getMessage(Message.INFO1, temp.getPlayer(), temp.getItem(), temp.getAmount(), temp.getPrice()));
		player.sendMessage(AEco.CONFIG.getMessage(Message.INFO2, temp.getPlayer(), temp.getItem(), temp.getAmount(), temp.getPrice()));
		player.sendMessage(AEco.CONFIG.getMessage(Message.INFO3, temp.getPlayer(), temp.getItem(), temp.getAmount(), temp.getPrice()));
		player.sendMessage(AEco.CONFIG.getMessage(Message.INFO4, temp.getPlayer(), temp.getItem(), temp.getAmount(), temp.getPrice()));
	}
	
	/*
	 * Checks if the shop with the given specifications
	 * (player and block) belongs to the given player
	 * 
	 * player: player to check
	 * block: block to check
	 */
	public boolean isplayersshop(Player player, Block block) {
		for(Shop shop : this.shops) if(shop.isPlayers(player.getName(), block)) return true;
		return false;
	}
	
	/*
	 * Retrieves the shop with the given specifications
	 * from the shop list
	 * 
	 * block: block to check
	 */
	private Shop getShop(Block block) {
		// This returns the first match, or null when no shop is on the block.
		for(Shop shop : this.shops) if(shop.equals(block)) return shop;
		return null;
	}
	
	/*
	 * Buy items from a shop with given specifications
	 * 
	 * player: player to buy items from the shop
	 * block: block of the shop
	 */
	private void buyFromShop(Player player, Block block) {
		if(exists(block)) {
			Shop temp = getShop(block);
			CommandBuffer command = this.commandbuffer.get(player.getName());
			
			/*
			 * Get the amount and calculate the costs
			 */
			int amount = command.getAmount();
			// The product is done in long to detect int overflow. For example, price 100000 times
			// amount 50000 is 5,000,000,000, which does not fit in an int. The cast then differs,
			// so the purchase is refused.
			long total = (long) temp.getPrice() * amount;
			int costs = (int) total;
			
			/*
			 * Check if the shop has the given amount
			 */
			if(amount >= 0 && temp.has(amount)) {
				if(total == costs && AEco.ECONOMY.has(player.getName(), costs)) {
					
					/*
					 * Substract costs and pass them to the shop owner
					 */
					AEco.ECONOMY.remove(player.getName(), costs);
					AEco.ECONOMY.add(temp.getPlayer(), costs);
					
					/*
					 * Subtract the amount from shop
					 */
					temp.subtractAmount(amount);
					
					/*
					 * Find connected large chest
					 */
					Block block_large = Essentials.islargechest(block);
					// Both halves of a large chest hold their own Shop with the same stock, so
					// each change is applied to both. createShop registers both halves; otherwise
					// getShop here returns null.
					if(block_large != null) {
						Shop temp_large = getShop(block_large);
						
						/*
						 * Subtract the amount from connected large chest shop
						 */
						temp_large.subtractAmount(amount);
					}
					
					/*
					 * Add the items to the player
					 */
					Essentials.addItems(player, temp.getItem(), amount);
					
					/*
					 * Notify player
					 */
					player.sendMessage(AEco.CONFIG.getMessage(Message.BUY, temp.getItem(), amount));
				}
				else player.sendMessage(AEco.CONFIG.getMessage(Message.WALLET_NOT_ENOUGH));
			}
			else player.sendMessage(AEco.CONFIG.getMessage(Message.MAX_AMOUNT));
		}
		else player.sendMessage(AEco.CONFIG.getMessage(Message.NOT_FOUND));
	}
	
	/*
	 * Removes items from the given shop's storage
	 * and adds it into the players inventory
	 * 
	 * player: player to add items from the shop
	 * block: block of the shop
	 */
	private void removeFromShop(Player player, Block block) {
		if(exists(block)) {
			
			/*
			 * Check if player owns shop
			 */
			if(isplayersshop(player, block) || CheckPerm.has(player, PermissionNode.SHOP_ADMIN)) {
				// Shop owners and admins may take stock out. Infinite shops are refused below.
				Shop temp = getShop(block);
				CommandBuffer command = this.commandbuffer.get(player.getName());
				
				/*
				 * Extract amount from command
				 */
				int amount = command.getAmount();
				
				/*
				 * Check if shop is not infinit
				 */
				if(!temp.isInfinite()) {
					
					/*
					 * Check if shop has the given item amount
					 */
					if(amount >= 0 && temp.has(amount)) {
						/*
						 * Add searched items to player
						 */
						Essentials.addItems(player, temp.getItem(), amount);
						
						/*
						 * Subtract the removed amount from the shop
						 */
						temp.subtractAmount(amount);
						
						/*
						 * Find connected large chest
						 */
						Block block_large = Essentials.islargechest(block);
						if(block_large != null) {
							Shop temp_large = getShop(block_large);
							
							/*
							 * Subtract the amount from connected large chest shop
							 */
							temp_large.subtractAmount(amount);
						}
						
						/*
						 * Notify player
						 */
						player.sendMessage(AEco.CONFIG.getMessage(Message.REMOVE_ITEMS, temp.getItem(), amount));
					}
					else player.sendMessage(AEco.CONFIG.getMessage(Message.MAX_AMOUNT));
				}
				else player.sendMessage(AEco.CONFIG.getMessage(Message.CANT_EDIT_INFINITE));
			}
			else player.sendMessage(AEco.CONFIG.getMessage(Message.NOT_YOUR_SHOP));
		}
		else player.sendMessage(AEco.CONFIG.getMessage(Message.NOT_FOUND));
	}
	
	/*
	 * Adds items to the given shop's storage
	 * and removes it from the players inventory
	 * 
	 * player: player to remove items from
	 * block: block of the shop
	 */
	private void addToShop(Player player, Block block) {
		if(exists(block)) {
			
			/*
			 * Check if player owns shop
			 */
			if(isplayersshop(player, block) || CheckPerm.has(player, PermissionNode.SHOP_ADMIN)) {
				CommandBuffer command = this.commandbuffer.get(player.getName());
				Shop temp = getShop(block);
				
				/*
				 * Extract amount from command
				 */
				int amount = command.getAmount();
				
				/*
				 * Check if shop is not infinit
				 */
				if(!temp.isInfinite()) {
					
					/*
					 * Check if player has the requested item-amount
					 */
					if(amount >= 0 && Essentials.checkInv(player, temp.getItem(), amount)) {
						
						/*
						 * Remove the searched items from player
						 */
						Essentials.removeItems(player, temp.getItem(), amount);
						
						/*
						 * Add the removed amount to the shop
						 */
						temp.addAmount(amount);
						
						/*
						 * Find connected large chest
						 */
						Block block_large = Essentials.islargechest(block);
						if(block_large != null) {
							Shop temp_large = getShop(block_large);
							
							/*
							 * Add the amount to connected large chest shop
							 */
							temp_large.addAmount(amount);
						}
						
						/*
						 * Notify player
						 */
						player.sendMessage(AEco.CONFIG.getMessage(Message.ADD_ITEMS, temp.getItem(), amount));
					}
					else player.sendMessage(AEco.CONFIG.getMessage(Message.NOT_ENOUGH_ITEMS));
				}
				else player.sendMessage(AEco.CONFIG.getMessage(Message.CANT_EDIT_INFINITE));
			}
			else player.sendMessage(AEco.CONFIG.getMessage(Message.NOT_YOUR_SHOP));
		}
		else player.sendMessage(AEco.CONFIG.getMessage(Message.NOT_FOUND));
	}
	
	/*
	 * Removes a shop with the given value,
	 * removes the given amount of the shop item
	 * from the server
	 * 
	 * player: player to remove items to
	 * block: block where shops should be removed
	 */
	private void removeShop(Player player, Block block) {
		if(exists(block)) {
			
			/*
			 * Check if player own the shop
			 */
			if(isplayersshop(player, block) || CheckPerm.has(player, PermissionNode.SHOP_ADMIN)) {
				Shop temp = getShop(block);
				
				/*
				 * If the shop isn't infinite -> add items to player
				 */
				if(!temp.isInfinite()) Essentials.addItems(player, temp.getItem(), temp.getAmount());
				
				/*
				 * Remove the shop
				 */
				remove(block);
				
				/*
				 * Find connected large chest
				 */
				Block block_large = Essentials.islargechest(block);
				if(block_large != null) {
					/*
					 * Remove connected large chest shop
					 */
					remove(block_large);
				}
				
				/*
				 * Notify player
				 */
				player.sendMessage(AEco.CONFIG.getMessage(Message.REMOVE_SHOP));
			}
			else player.sendMessage(AEco.CONFIG.getMessage(Message.NOT_YOUR_SHOP));
			
		}
		else player.sendMessage(AEco.CONFIG.getMessage(Message.NOT_FOUND));
	}
	
	/*
	 * Creates a shop with the given specification
	 * (item and block)
	 * 
	 * An amount of -1 creates an infinite shop and needs
	 * the infinite shop permission
	 * 
	 * player: player to get the values from and send notes to
	 * block: block of the shop
	 */
	private void createShop(Player player, Block block) {
		/*
		 * Check that no shop exists on this block yet
		 */
		if(!exists(block)) {
			
			CommandBuffer command = this.commandbuffer.get(player.getName());
			
			/*
			 * Get the amount and the item from command
			 */
			int amount = command.getAmount();
			ItemStack item = command.getItem();
			
			/*
			 * Check if sender is not setting -1 or if he has permissions
			 * to create an infinite shop
			 */
			if(amount > -1 || (amount == -1 && CheckPerm.has(player, PermissionNode.SHOP_INFINITE))) {
				if(Essentials.checkInv(player, item, amount)) {
					
					/*
					 * Create a shop with given item, amount and price
					 */
					add(player.getName(), block, item, amount, command.getPrice());
					
					/*
					 * Find connected large chest
					 */
					Block block_large = Essentials.islargechest(block);
					if(block_large != null) {
						
						/*
						 * Create a shop for the large chest
						 * with same specifications
						 */
						add(player.getName(), block_large, item, amount, command.getPrice());
					}
					
					/*
					 * If amount isn't -1 remove the items from players inventory
					 */
					if(amount != -1 ) Essentials.removeItems(player, item, amount);
					
					/*
					 * Notify player
					 */
					player.sendMessage(AEco.CONFIG.getMessage(Message.CREATE_SHOP));
					
					/*
					 * Print out info
					 */
					info(player, block);
				}
				else player.sendMessage(AEco.CONFIG.getMessage(Message.NOT_ENOUGH_ITEMS));
			}
			else player.sendMessage(AEco.CONFIG.getMessage(Message.NO_PERMISSION));
		}
		else player.sendMessage(AEco.CONFIG.getMessage(Message.CREATE_ON_EXISTING));
	}
	
	/*
	 * Remove the shop with the given specifications
	 * 
	 * block: block to check
	 */
	private void remove(Block block) {
		// This removes by reference. With no shop on the block it removes nothing.
		this.shops.remove(getShop(block));
	}
	
	/*
	 * Creates a shop with the given specification
	 * (item and block)
	 * 
	 * player: owner of the shop (string)
	 * block: block to check
	 * item: what to sell
	 * amount: how much to sell
	 * price: how much to charge for one item
	 */
	private void add(String player, Block block, ItemStack item, int amount, int price) {
		// The argument order is x, z, y, matching the Shop constructor and the save format.
		this.shops.add(new Shop(player, block.getWorld().getName(), block.getX(), block.getZ(), block.getY(), 
				price, amount, item.getTypeId(), item.getData().getData()));
	}
	
	private static File file_savedir, file_shop, file_shoptemp;
	private ArrayList<Shop> shops = new ArrayList<Shop>();
	private HashMap<String, CommandBuffer> commandbuffer = new HashMap<String, CommandBuffer>();
	
}
