/*
 * Parses /wallet and /shop, for players only. Wallet commands read or change balances at once.
 * Shop commands only queue a pending action with shop.cmdAddEvent, which a later left-click in
 * AEcoPlayerEvents completes. Returning false makes Bukkit show the command's usage.
 */
package org.fenlevo.AEco;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {
	private Wallet wallet;
	private Shop shop;
	private Config config;

	public Commands(AEco plugin, Config config, Wallet wallet, Shop shop){
		this.wallet = wallet;
		this.shop = shop;
		this.config = config;
	}

	/**
	 * Console senders leave player null, so both commands return false for them.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		Player player = null;
		if(sender instanceof Player){
			player = (Player)sender;
		}

		if(cmd.getName().equalsIgnoreCase("wallet")){
			if(player != null){
				if(args.length == 0){
					if(CheckPerm.Has(player, "AEco.wallet.check")){
						wallet.wallet(player);
					}else{
						player.sendMessage(config.NOPREMISSION);
					}
					return true;
				}else if(args.length == 1){
					if(CheckPerm.Has(player, "AEco.wallet.checkother")){
						wallet.walletother(player, args[0]);
					}else{
						player.sendMessage(config.NOPREMISSION);
					}
					return true;
				}else if((args.length == 3 && isPosNumber(args[2])) || args.length == 2){
					if(CheckPerm.Has(player, "AEco.wallet.change")){
						if(args.length == 2 && args[1].equals("remove")){
							wallet.removewallet(player, args[0]);
						}else if(args.length == 3 && (args[1].equals("+") || args[1].equals("-") || args[1].equals("="))){
							wallet.change(player, args[0], args[1], (Integer.parseInt(args[2])));
						}else{
							return false;
						}
					}else{
						player.sendMessage(config.NOPREMISSION);
					}
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}else if(cmd.getName().equals("shop") && player != null){
			if(args.length == 1){
				if(args[0].equals("remove")){
					shop.cmdAddEvent(player, args[0]);
				}else if(args[0].equals("abort")){
					shop.cmdAddEvent(player, args[0]);
				}else{
					return false;
				}
				return true;
			}else if(args.length == 2){
				if(!isPosNumber(args[1]) || (!args[0].equals("+") && !args[0].equals("-") && !args[0].equals("buy"))){
					return false;
				}else{
					shop.cmdAddEvent(player, args[0], Integer.parseInt(args[1]));
				}
				return true;
			}else if(args.length == 3){
				// "/shop create 10 5" needs a second argument of at least -1, a non-negative third
				// argument and a non-empty hand.
				if(isNumberHigher(args[1],-1) && isPosNumber(args[2]) && args[0].equals("create") && player.getItemInHand().getTypeId() > 0){
					shop.cmdAddEvent(player, args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]));
				}else{
					return false;
				}
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	/**
	 * Returns true when the parsed value is at least x. "-1" with x = -1 gives true, and "abc"
	 * gives false.
	 */
	private boolean isNumberHigher(String number, int x){
		try{
			int n = Integer.parseInt(number);
			if(n < x){
				return false;
			}
		}catch(NumberFormatException e){
			return false;
		}
		return true;
	}
	/**
	 * Zero counts as valid. Text outside int range throws NumberFormatException and gives false.
	 */
	private boolean isPosNumber(String number){
		try{
			int n = Integer.parseInt(number);
			if(n < 0){
				return false;
			}
		}catch(NumberFormatException e){
			return false;
		}
		return true;
	}
}
