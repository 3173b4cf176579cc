/*
 * Handles the wallet, shop and sell commands for players only; a console sender ends up at the
 * final return false. Each branch checks a permission or config switch and validates the argument
 * count and numbers through Essentials.isNumberAndHigherThan. It then passes the work to the
 * static ECONOMY or SHOPS part. Any argument pattern that matches nothing returns false, which
 * makes Bukkit show the command's usage.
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

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		Player player = null;
		
		if (sender instanceof Player) {
			player = (Player) sender;
		}

		if (cmd.getName().equalsIgnoreCase("wallet") && AEco.CONFIG.isEconomyEnabled()) {

			if(player != null) {
				if (args.length == 0) {
					if (CheckPerm.has(player, PermissionNode.ECONOMY_CHECK)) {
						AEco.ECONOMY.checkwallet(player, player.getName());
						return true;
					} else {
						player.sendMessage(AEco.CONFIG.getMessage(Message.NO_PERMISSION));
						return true;
					}

				} else if (args.length == 1) {
					if (CheckPerm.has(player, PermissionNode.ECONOMY_CHECK_OTHER)) {
						AEco.ECONOMY.checkwallet(player, args[0]);
						return true;
					} else {
						player.sendMessage(AEco.CONFIG.getMessage(Message.NO_PERMISSION));
						return true;
					}

				} else if (args.length == 3 && Essentials.isNumberAndHigherThan(args[2], 0)) {
					if (CheckPerm.has(player, PermissionNode.ECONOMY_CHANGE)) {
						// An operator other than +, - or = drops through to return false, even
						// when the sender has the permission.
						if ((args[1].equals("+") || args[1].equals("-") || args[1].equals("="))) {
							AEco.ECONOMY.change(player, args[0], args[1], Integer.parseInt(args[2]));
							return true;
						}
					} else {
						player.sendMessage(AEco.CONFIG.getMessage(Message.NO_PERMISSION));
						return true;
					}
				}
			}

		} else if (cmd.getName().equals("shop") && AEco.CONFIG.isEconomyEnabled() && AEco.CONFIG.isShopsEnabled()) {
			
			if(player != null) {
				if (args.length == 1) {

					if (args[0].equals("remove")) {
						AEco.SHOPS.commandAdd(player,args[0]);
						return true;
					}

					if (args[0].equals("abort")) {
						AEco.SHOPS.commandAbort(player);
						return true;
					}

				} else if (args.length == 2) {

					// Two arguments are an action (+, - or buy) and an amount of at least 1.
					if (Essentials.isNumberAndHigherThan(args[1], 0)) {
						if (args[0].equals("+") || args[0].equals("-") || args[0].equals("buy")) {
							AEco.SHOPS.commandAdd(player,args[0], Integer.parseInt(args[1]));
							return true;
						}
					}

				} else if (args.length == 3) {

					// For create, the first number may be 0, since the bound of -1 accepts 0 and
					// up, while the second must be at least 1. An empty hand (type id 0) is
					// rejected.
					if (Essentials.isNumberAndHigherThan(args[1], -1) && Essentials.isNumberAndHigherThan(args[2], 0)) {
						if (args[0].equals("create")) {
							if (player.getItemInHand().getTypeId() > 0) {
								AEco.SHOPS.commandAdd(player,args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]));
								return true;
							}
						}
					}
				}
			}

		} else if (cmd.getName().equalsIgnoreCase("sell") && player != null && player.getItemInHand() != null) {
			
			// The config is not rechecked here, because AEco binds sell to this executor only when
			// economy and the sell setting are both enabled.
			if (!CheckPerm.has(player, PermissionNode.ECONOMY_SELL_TO_SERVER)) {
				player.sendMessage(AEco.CONFIG.getMessage(Message.NO_PERMISSION));
				return true;
			}

			// With no argument this shows price info for the held item; one argument of at least 1
			// sells that many of it.
			if (args.length == 0) {
				AEco.ECONOMY.getPriceInfo(player, player.getItemInHand());
				return true;
			} else if (args.length == 1) {
				if (Essentials.isNumberAndHigherThan(args[0], 0)) {
					AEco.ECONOMY.sellToServer(player, player.getItemInHand(), Integer.parseInt(args[0]));
					return true;
				}
			}
		}
		return false;
	}
}
