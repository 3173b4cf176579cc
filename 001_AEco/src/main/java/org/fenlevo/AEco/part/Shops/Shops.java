/*
 * Keeps the list of chest shops and persists it to a comma-separated save file. Shop actions run
 * in two steps: a /shop command stores a pending CommandBuffer under the player's name, and
 * commandExecute later applies it to the chest the player clicks, then clears it. Each action
 * checks whether a shop sits on the block, then permissions, ownership where needed, and stock or
 * inventory, and only then moves items and money. A double chest is held as two Shop entries, one
 * per half, and each stock change is applied to both.
 */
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

public class Shops {
	
	/**
	 * Searched by linear scan comparing each Shop with a block, and the first match wins.
	 */
	private ArrayList<Shop> shops=new ArrayList<>();
	/**
	 * Holds at most one pending command per player name, so a new commandAdd replaces any earlier
	 * one.
	 */
	private HashMap<String, CommandBuffer> commandbuffer=new HashMap<>();
	/**
	 * These are static, so they hold the paths set by the most recently constructed Shops.
	 */
	private static File file_savedir, file_shop, file_shoptemp;
	
	//******************************************************
	//                 INITIALIZATION
	//******************************************************
	
	public Shops(AEco plugin) {
		file_savedir=new File(plugin.getDataFolder(), "save/");
		file_shop=new File(plugin.getDataFolder(), "save/shops.dsp");
		file_shoptemp=new File(plugin.getDataFolder(), "save/shops_temp.dsp");
		
		// Loading happens at construction, which is also where the save directory and file get
		// created if they are absent.
		load();
	}
	
	/**
	 * Creates the save directory and an empty shops file when missing, so a first run reads an
	 * empty file rather than failing to open one.
	 */
	private void checkdirs() {
		if (!file_savedir.exists()) {
			try {
				file_savedir.mkdirs();
			} catch (Exception e) {
				Log.log("Could not create save directory!");
			}
		}
		if (!file_shop.exists()) {
			try {
				file_shop.createNewFile();
			} catch (IOException e) {
				Log.log("Could not create shop save file!");
			}
		}
	}
	
	//******************************************************
	//                FILE MANAGEMENT
	//******************************************************
	
	public void save() {
		checkdirs();
		try {
			if (file_shoptemp.exists())
				file_shoptemp.delete();
			if (!file_shoptemp.exists())
				file_shoptemp.createNewFile();
		} catch (IOException e) {
			Log.log("Could not create temp save file");
		}
		// The temp file was just recreated empty, so opening it in append mode still writes from
		// the start.
		try (BufferedWriter BF=new BufferedWriter(new FileWriter(file_shoptemp, true))) {
			// Each shop is taken off the list as its line is written, so the in-memory list is
			// empty once save finishes.
			while (!shops.isEmpty()) {
				Shop temp=shops.get(0);
				// Fields are written in the order owner, world, type id, data byte, amount, price,
				// x, z, y, and load reads the same positions.
				String templine=temp.getPlayer()+","
						+temp.getWorld()+","+temp.getItem().getTypeId()
						+","+temp.getItem().getData().getData()+","
						+temp.getAmount()+","+temp.getPrice()+","
						+temp.getX()+","+temp.getZ()+","
						+temp.getY()+"\n";
				shops.remove(0);
				BF.write(templine);
			}
			BF.close();
		} catch (IOException e) {
			Log.log("Could not save shops to file!");
			// Returning here leaves the previous shops file as it was, because the swap below has
			// not happened yet.
			return;
		}
		// The old file is deleted first so the fully written temp file can take its name.
		if (file_shoptemp.exists()) {
			file_shop.delete();
			file_shoptemp.renameTo(file_shop);
		}
	}

	private void load() {
		checkdirs();
		try {
			BufferedReader BR=new BufferedReader(new FileReader(file_shop.getAbsolutePath()));
			int y=0;
			// y grows once per line read and is reported as the count of shops loaded.
			while (BR.ready()) {
				String templine=BR.readLine();
				if (templine!=null) {
					String[] args=templine.split(",");
					// Arguments follow the Shop order owner, world, x, z, y, price, amount, type
					// id, data, so args[6], args[7], args[8] are x, z, y and the data value is
					// narrowed back to a byte.
					shops.add(new Shop(args[0], args[1], Integer.parseInt(args[6]),
							Integer.parseInt(args[7]), Integer.parseInt(args[8]), Integer.parseInt(args[5]),
							Integer.parseInt(args[4]), Integer.parseInt(args[2]), (byte) Integer.parseInt(args[3])));
				}
				y++;
			}
			BR.close();
			Log.log(y+" shops loaded!");
		} catch (IOException e) {
			Log.log("Could not load shops save! Is your save corrupt?");
		}
	}
	
	//******************************************************
	//               COMMAND MANAGEMENT
	//******************************************************
	
	public boolean commandContains(String player) {
		return commandbuffer.containsKey(player);
	}
	
	public void commandRemove(String player) {
		if (commandContains(player))
			commandbuffer.remove(player);
	}
	
	public void commandAbort(Player player) {
		commandRemove(player.getName());
	}
	
	/**
	 * The three commandAdd forms leave unused fields as null or -1; only the create form keeps the
	 * held item and the price, which createShop reads later.
	 */
	public void commandAdd(Player player, String command) {
		commandRemove(player.getName());
		commandbuffer.put(player.getName(),new CommandBuffer(command,null,-1,-1));
		player.sendMessage(AEco.CONFIG.getMessage(Message.CLICK_CHEST));
	}
	
	public void commandAdd(Player player, String command,int amount) {
		commandRemove(player.getName());
		commandbuffer.put(player.getName(),new CommandBuffer(command,null,amount, -1));
		player.sendMessage(AEco.CONFIG.getMessage(Message.CLICK_CHEST));
	}
	
	public void commandAdd(Player player, String command, int amount, int price) {
		commandRemove(player.getName());
		commandbuffer.put(player.getName(),new CommandBuffer(command, player.getItemInHand(), amount, price));
		player.sendMessage(AEco.CONFIG.getMessage(Message.CLICK_CHEST));
	}
	
	/**
	 * Called with the block the player clicked, and does nothing when that player has no pending
	 * command.
	 */
	public void commandExecute(Player player, Block block) {
		if (commandContains(player.getName())) {
			CommandBuffer temp=commandbuffer.get(player.getName());
			String event=temp.getCommand();
			if (event.equals("remove")) {
				if (CheckPerm.has(player, PermissionNode.SHOP_USE)) {
					removeShop(player, block);
				}
				else {
					player.sendMessage(AEco.CONFIG.getMessage(Message.NO_PERMISSION));
				}
			}
			else if (event.equals("buy")) {
				if (CheckPerm.has(player,PermissionNode.SHOP_BUY)) {
					buyFromShop(player, block);
				}
				else {
					player.sendMessage(AEco.CONFIG.getMessage(Message.NO_PERMISSION));
				}
			}
			else if (event.equals("+")) {
				if (CheckPerm.has(player, PermissionNode.SHOP_USE)) {
					addToShop(player, block);
				}
				else {
					player.sendMessage(AEco.CONFIG.getMessage(Message.NO_PERMISSION));
				}
			}
			else if (event.equals("-")) {
				if (CheckPerm.has(player, PermissionNode.SHOP_USE)) {
					removeFromShop(player, block);
				}
				else {
					player.sendMessage(AEco.CONFIG.getMessage(Message.NO_PERMISSION));
				}
			}
			else if (event.equals("create")) {
				if (CheckPerm.has(player,PermissionNode.SHOP_USE)) {
					createShop(player, block);
				}
				else {
					player.sendMessage(AEco.CONFIG.getMessage(Message.NO_PERMISSION));
				}
			}
			// The pending command is cleared after every outcome, including a denied permission or
			// an unrecognised command, so each command is used up by one click.
			commandRemove(player.getName());
		}
	}
	
	//******************************************************
	//               SHOP MANAGEMENT
	//******************************************************
	
	public boolean exists(Block block) {
		for (Shop shop : shops) {
			if (shop.equals(block))
				return true;
		}
		return false;
	}	
	
	/**
	 * Adds a new entry on new_shop carrying the owner, item, amount and price of the shop found on
	 * shop.
	 */
	public void clone(Block new_shop, Block shop) {
		Shop temp=getShop(shop);
		String owner=temp.getPlayer();
		add(owner, new_shop, temp.getItem(), temp.getAmount(), temp.getPrice());
	}
	
	/**
	 * All five lines receive the same values, and the dotted tokens in each message decide which
	 * value appears.
	 */
	public void info(Player player, Block block) {
		Shop temp=getShop(block);
		player.sendMessage(AEco.CONFIG.getMessage(Message.INFO0,temp.getPlayer(),temp.getItem(),temp.getAmount(),temp.getPrice()));
		player.sendMessage(AEco.CONFIG.getMessage(Message.INFO1,temp.getPlayer(),temp.getItem(),temp.getAmount(),temp.getPrice()));
		player.sendMessage(AEco.CONFIG.getMessage(Message.INFO2,temp.getPlayer(),temp.getItem(),temp.getAmount(),temp.getPrice()));
		player.sendMessage(AEco.CONFIG.getMessage(Message.INFO3,temp.getPlayer(),temp.getItem(),temp.getAmount(),temp.getPrice()));
		player.sendMessage(AEco.CONFIG.getMessage(Message.INFO4,temp.getPlayer(),temp.getItem(),temp.getAmount(),temp.getPrice()));
	}
	
	public boolean isplayersshop(Player player, Block block) {
		for (Shop shop : shops) {
			if (shop.isPlayers(player.getName(), block))
				return true;
		}
		return false;
	}
	
	//******************************************************
	//                 PSUEDO EVENT
	//******************************************************
	
	private Shop getShop(Block block) {
		for (Shop shop : shops) {
			if (shop.equals(block))
				return shop;
		}
		return null;
	}
	
	private void buyFromShop(Player player, Block block) {		
		if (exists(block)) {
			Shop temp=getShop(block);
			CommandBuffer command=commandbuffer.get(player.getName());
			int amount=command.getAmount();
			// The product is computed in long so an oversize total is caught: a price of 100000
			// for 50000 items gives 5000000000, above Integer.MAX_VALUE, and the purchase is
			// refused with WALLET_NOT_ENOUGH. The int costs is only used once the total fits.
			long total=(long) temp.getPrice()*amount;
			int costs=(int) total;
			
			if (temp.has(amount)) {
				if (total<=Integer.MAX_VALUE&&AEco.ECONOMY.has(player.getName(), costs)) {
					// Money moves from buyer to owner before the stock drops and the items are
					// handed over.
					AEco.ECONOMY.remove(player.getName(), costs);
					AEco.ECONOMY.add(temp.getPlayer(), costs);
					temp.subtractAmount(amount);
					// The other half of a double chest has its own Shop entry, and it is reduced
					// by the same amount so both halves report equal stock.
					Block block_large=Essentials.islargechest(block);
					if (block_large!=null)
						getShop(block_large).subtractAmount(amount);
					Essentials.addItems(player, temp.getItem(), amount);
					player.sendMessage(AEco.CONFIG.getMessage(Message.BUY,temp.getItem(),amount));
				}
				else {
					player.sendMessage(AEco.CONFIG.getMessage(Message.WALLET_NOT_ENOUGH));
				}
			}
			else {
				player.sendMessage(AEco.CONFIG.getMessage(Message.MAX_AMOUNT));
			}
		}
		else {
			player.sendMessage(AEco.CONFIG.getMessage(Message.NOT_FOUND));
		}
	}
	
	private void removeFromShop(Player player, Block block) {
		if (exists(block)) {
			// Only the owner or a holder of the admin node may take stock out.
			if (isplayersshop(player, block)||CheckPerm.has(player, PermissionNode.SHOP_ADMIN)) {
				Shop temp=getShop(block);
				CommandBuffer command=commandbuffer.get(player.getName());
				int amount=command.getAmount();
				if (!temp.isInfinite()) {
					if (temp.has(amount)) {
						Essentials.addItems(player, temp.getItem(), amount);
						temp.subtractAmount(amount);
						Block block_large=Essentials.islargechest(block);
						if (block_large!=null)
							getShop(block_large).subtractAmount(amount);
						player.sendMessage(AEco.CONFIG.getMessage(Message.REMOVE_ITEMS,temp.getItem(),amount));
					}
					else {
						player.sendMessage(AEco.CONFIG.getMessage(Message.MAX_AMOUNT));
					}
				}
				else {
					player.sendMessage(AEco.CONFIG.getMessage(Message.CANT_EDIT_INFINITE));
				}
			}
			else {
				player.sendMessage(AEco.CONFIG.getMessage(Message.NOT_YOUR_SHOP));
			}
		}
		else {
			player.sendMessage(AEco.CONFIG.getMessage(Message.NOT_FOUND));
		}	
	}
	
	private void addToShop(Player player, Block block) {
		if (exists(block)) {
			if (isplayersshop(player, block)||CheckPerm.has(player, PermissionNode.SHOP_ADMIN)) {
				CommandBuffer command=commandbuffer.get(player.getName());
				Shop temp=getShop(block);
				int amount=command.getAmount();
				if (!temp.isInfinite()) {
					// The whole deposit is refused when checkInv fails, before any item is taken
					// from the player.
					if (Essentials.checkInv(player, temp.getItem(), amount)) {
						Essentials.removeItems(player, temp.getItem(), amount);
						temp.addAmount(amount);
						Block block_large=Essentials.islargechest(block);
						if (block_large!=null)
							getShop(block_large).addAmount(amount);
						player.sendMessage(AEco.CONFIG.getMessage(Message.ADD_ITEMS,temp.getItem(),amount));
					}
					else {
						player.sendMessage(AEco.CONFIG.getMessage(Message.NOT_ENOUGH_ITEMS));
					}
				}
				else {
					player.sendMessage(AEco.CONFIG.getMessage(Message.CANT_EDIT_INFINITE));
				}
			}
			else {
				player.sendMessage(AEco.CONFIG.getMessage(Message.NOT_YOUR_SHOP));
			}
		}
		else {
			player.sendMessage(AEco.CONFIG.getMessage(Message.NOT_FOUND));
		}
	}
	
	private void removeShop(Player player, Block block) {
		if (exists(block)) {
			if (isplayersshop(player,block)||CheckPerm.has(player, PermissionNode.SHOP_ADMIN)) {
				Shop temp=getShop(block);
				// Remaining stock goes to the player who issued the command, who may be an admin
				// rather than the owner; an infinite shop gives back nothing.
				if (!temp.isInfinite())
					Essentials.addItems(player, temp.getItem(), temp.getAmount());
				// Both halves of a double chest are removed so that no entry is left behind on the
				// other half.
				remove(block);
				Block block_large=Essentials.islargechest(block);
				if (block_large!=null)
					remove(block_large);
				player.sendMessage(AEco.CONFIG.getMessage(Message.REMOVE_SHOP));
			}
			else {
				player.sendMessage(AEco.CONFIG.getMessage(Message.NOT_YOUR_SHOP));
			}
		}
		else {
			player.sendMessage(AEco.CONFIG.getMessage(Message.NOT_FOUND));
		}
	}
	
	private void createShop(Player player, Block block) {
		if (!exists(block)) {
			CommandBuffer command=commandbuffer.get(player.getName());
			int amount=command.getAmount();
			ItemStack item=command.getItem();
			// An amount of -1 makes an unlimited shop and needs SHOP_INFINITE, and in that case no
			// items are taken from the player.
			if (amount>-1||(amount==-1&&CheckPerm.has(player, PermissionNode.SHOP_INFINITE))) {
				if (Essentials.checkInv(player, item, amount)) {
					// Items are taken once for the whole shop, even when a second entry with the
					// same amount is added for the other half of a double chest.
					add(player.getName(), block, item, amount, command.getPrice());
					Block block_large=Essentials.islargechest(block);
					if (block_large!=null) {
						add(player.getName(),block_large,item,amount, command.getPrice());
					}
					if (amount!=-1)
						Essentials.removeItems(player, item, amount);
					player.sendMessage(AEco.CONFIG.getMessage(Message.CREATE_SHOP));
					info(player, block);
				}
				else {
					player.sendMessage(AEco.CONFIG.getMessage(Message.NOT_ENOUGH_ITEMS));
				}
			}
			else {
				player.sendMessage(AEco.CONFIG.getMessage(Message.NO_PERMISSION));
			}
		}
		else {
			player.sendMessage(AEco.CONFIG.getMessage(Message.CREATE_ON_EXISTING));
		}
	}
	
	private void remove(Block block) {
		shops.remove(getShop(block));
	}
	
	/**
	 * Only the item's type id and data byte are stored, which matches the save format; the stack
	 * size is not kept.
	 */
	private void add(String owner, Block block, ItemStack item, int amount, int price) {
		shops.add(new Shop(owner, block.getWorld().getName(), block.getX(),
				block.getZ(), block.getY(), price, amount, item.getTypeId(), item.getData().getData()));
	}
	
}
