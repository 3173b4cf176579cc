/*
 * Routes a player's wallet, shop and sell commands to the economy and shop handlers. Before
 * dispatching, it checks the command name, the config switches, the argument count and shape, and
 * permissions. Shop subcommands only queue a pending action in AEco.SHOPS, which runs later on a
 * chest the player clicks. Each handled form returns true. Any other form, and any command from a
 * non-player sender, returns false, so Bukkit shows the command's usage text.
 */
package org.fenlevo.AEco;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.fenlevo.AEco.config.Message;
import org.fenlevo.AEco.permissions.CheckPerm;
import org.fenlevo.AEco.permissions.PermissionNode;

public class Commands implements CommandExecutor {

	/**
	 * Read registered commands
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		
		// Stays null for the console and other non-player senders, and every branch below needs a
		// player.
		Player player=null;
		if (sender instanceof Player)
			player=(Player) sender;
		
		// WALLET
		if (cmd.getName().equalsIgnoreCase("wallet")&&AEco.CONFIG.isEconomyEnabled()) {
			if (player!=null) {
				// We want to check our own account
				if (args.length==0) {
					if (CheckPerm.has(player, PermissionNode.ECONOMY_CHECK)) {
						AEco.ECONOMY.checkwallet(player, player.getName());
					}
					else {
						player.sendMessage(AEco.CONFIG.getMessage(Message.NO_PERMISSION));
					}
					return true;
				}
				// We want to check someone elses
				else if (args.length==1) {
					if (CheckPerm.has(player, PermissionNode.ECONOMY_CHECK_OTHER)) {
						AEco.ECONOMY.checkwallet(player, args[0]);
					}
					else {
						player.sendMessage(AEco.CONFIG.getMessage(Message.NO_PERMISSION));
					}
					return true;
				}
				// Change someone elses wallet
				else if (args.length==3&&Essentials.isNumberAndHigherThan(args[2], 0)) {
					if (CheckPerm.has(player, PermissionNode.ECONOMY_CHANGE)) {
						// The permission is checked before the operator, so a player without it
						// gets NO_PERMISSION; with it, an unknown operator falls through to false.
						if (args[1].equals("+")||args[1].equals("-")||args[1].equals("=")) {
							AEco.ECONOMY.change(player,args[0],args[1],Integer.parseInt(args[2]));
							return true;
						}
					}
					else {
						player.sendMessage(AEco.CONFIG.getMessage(Message.NO_PERMISSION));
						return true;
					}
				}
			}
		}
		// SHOP
		else if (cmd.getName().equals("shop")&&AEco.CONFIG.isEconomyEnabled()&&AEco.CONFIG.isShopsEnabled()) {
			if (player!=null) {
				if (args.length==1) {
					if (args[0].equals("remove")) {
						AEco.SHOPS.commandAdd(player, args[0]);
						return true;
					}
					else if (args[0].equals("abort")) {
						AEco.SHOPS.commandAbort(player);
						return true;
					}
				}
				else if (args.length==2) {
					if (Essentials.isNumberAndHigherThan(args[1], 0) && (args[0].equals("+")
							||args[0].equals("-")||args[0].equals("buy"))) {
						AEco.SHOPS.commandAdd(player, args[0], Integer.parseInt(args[1]));
						return true;
					}
				}
				else if (args.length==3) {
					// Stock may be 0 (above -1) but the price must be above 0, and the hand must
					// hold something other than air (type id 0).
					if (Essentials.isNumberAndHigherThan(args[1], -1)&&Essentials.isNumberAndHigherThan(args[2], 0)
							&&args[0].equals("create")&&player.getItemInHand().getTypeId()>0) {
						AEco.SHOPS.commandAdd(player, args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]));
						return true;
					}
				}
			}
		} 
		// SELL	
		else if (cmd.getName().equalsIgnoreCase("sell")&&player!=null&&player.getItemInHand()!=null) {
			if (!CheckPerm.has(player, PermissionNode.ECONOMY_SELL_TO_SERVER)) {
				player.sendMessage(AEco.CONFIG.getMessage(Message.NO_PERMISSION));
				return true;
			}
			if (args.length==0) {
				// Check price of item
				AEco.ECONOMY.getPriceInfo(player, player.getItemInHand());
				return true;
			}
			else if (args.length==1&&Essentials.isNumberAndHigherThan(args[0], 0)) {
				// Sell item
				AEco.ECONOMY.sellToServer(player, player.getItemInHand(), Integer.parseInt(args[0]));
				return true;
			}
		}
		
		return false;
	}

}
